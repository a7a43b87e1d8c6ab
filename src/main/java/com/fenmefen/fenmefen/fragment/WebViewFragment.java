/*
 * Shows web pages in an embedded WebView with back, forward, reload and stop buttons and a
 * progress bar. Page start, finish and progress events go to the object given to handle(). That
 * object decides button states and progress and applies them through the set* methods. Link taps
 * are routed by handleUrl: mailto: and tel: links open external apps, and any other URL loads in
 * the same WebView. handle must run before onResume and getScreenName, which call the presenter
 * without a null check.
 */
package com.fenmefen.fenmefen.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenmefen.R;
import com.fenmefen.fenmefen.contract.SettingsPresenter;
import com.fenmefen.fenmefen.contract.SettingsView;
import com.fenmefen.fenmefen.util.ExternalAppsManager;
import com.fenmefen.fenmefen.util.ThemeUtils;

public class WebViewFragment extends BaseFragment implements SettingsPresenter {

    private SettingsView presenter;
    private WebView webView;
    private ImageView previousButton;
    private ImageView forwardButton;
    private ImageView reloadButton;
    private ImageView stopButton;
    private ProgressBar progressBar;

    public WebViewFragment() {
        screenTag = "WebViewScreenFragment";
    }

    /**
     * Always returns true, so the WebView never loads a tapped link by itself. Web URLs are loaded
     * here explicitly, and mail and phone links leave the page unchanged.
     */
    private boolean handleUrl(WebView webView, String url) {
        if (url.startsWith("mailto:")) {
            ExternalAppsManager.openEmailComposer(getActivity(), url);
        } else if (url.startsWith("tel:")) {
            ExternalAppsManager.openDialer(getActivity(), url);
        } else {
            webView.loadUrl(url);
        }

        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void bindViews() {
        previousButton = (ImageView)rootView.findViewById(R.id.web_view_previous);
        forwardButton = (ImageView)rootView.findViewById(R.id.web_view_forward);
        reloadButton = (ImageView)rootView.findViewById(R.id.web_view_reload);
        stopButton = (ImageView)rootView.findViewById(R.id.web_view_stop);
        progressBar = (ProgressBar)rootView.findViewById(R.id.web_view_progress_bar);

        webView = (WebView)rootView.findViewById(R.id.main_web_view);

        WebSettings webSettings = webView.getSettings();

        // Turns on JavaScript for every page shown.
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            // Back/forward availability is passed to the presenter at page start (onPageStarted) and
            // again when the page finishes (onPageFinished).
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads history from the fragment's webView field, the same instance as view, so
                // the presenter can enable or disable back and forward.
                presenter.onPageFinished(webView.canGoBack(), webView.canGoForward());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                presenter.onPageStarted(webView.canGoBack(), webView.canGoForward());
            }

            // Newer overload taking a request object. It shares the same routing as the older
            // string overload below.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(view, request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older string overload, kept so link routing behaves the same on devices that
                // call this form.
                return handleUrl(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Passes the 0–100 load progress on. The presenter decides whether to call
                // setProgress and setProgressVisible.
                presenter.onProgressChanged(progress);
            }
        });

        previousButton.setOnClickListener((View v) -> {
            onPreviousClick(v);
        });

        forwardButton.setOnClickListener((View v) -> {
            onForwardClick(v);
        });

        reloadButton.setOnClickListener((View v) -> {
            onReloadClick(v);
        });

        stopButton.setOnClickListener((View v) -> {
            onStopClick(v);
        });

        Drawable drawable = progressBar.getProgressDrawable();
        // Tints layer index 1 of the progress bar's drawable using the activity's theme.
        ThemeUtils.tintDrawableByIndex(drawable, 1, getActivity());
    }

    private void onPreviousClick(View v) {
        webView.goBack();
    }

    private void onForwardClick(View v) {
        webView.goForward();
    }

    private void onReloadClick(View v) {
        webView.reload();
    }

    private void onStopClick(View v) {
        webView.stopLoading();
    }

    /**
     * A disabled button is drawn at half opacity and ignores taps. A later setOnClickListener call
     * would make it clickable again, so these setters are meant to run after bindViews.
     */
    private void setButtonEnabled(ImageView button, boolean isEnabled) {
        button.setAlpha(isEnabled ? 1.0f : 0.5f);
        button.setClickable(isEnabled);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public String getScreenName() {
        // The screen title comes from presenter.getTitle(), so presenter must be set before
        // this is called.
        return  presenter.getTitle();
    }

    @Override
    public void setStopEnabled(boolean isEnabled) {
        setButtonEnabled(stopButton, isEnabled);
    }

    @Override
    public void setReloadEnabled(boolean isEnabled) {
        setButtonEnabled(reloadButton, isEnabled);
    }

    @Override
    public void setBackEnabled(boolean isEnabled) {
        setButtonEnabled(previousButton, isEnabled);

    }

    @Override
    public void setProgressVisible(boolean visible) {
        // GONE removes the bar from layout, so the page takes its space while nothing loads.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handle(SettingsView presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_web_view_screen, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setForwardEnabled(boolean isEnabled) {
        setButtonEnabled(forwardButton, isEnabled);
    }
}
