package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.contract.SettingsPresenter;
import com.fenmefen.fenmefen.contract.SettingsView;

/**
 * Shows a web page with a title; on page start and finish it sets the web view's buttons and
 * progress bar.
 */
public class ChargeStatusPresenter implements SettingsView {

    private SettingsPresenter view;
    private String                 url;
    private String                 title;

    public ChargeStatusPresenter(SettingsPresenter view, String url, String title) {
        this.view = view;
        this.url = url;
        this.title = title;
        view.handle(this);
    }

    @Override
    public void onPageStarted(boolean canGoBack, boolean canGoForward) {
        view.setBackEnabled(canGoBack);
        view.setForwardEnabled(canGoForward);
        // Values opposite to those in onPageFinished: reload off, stop and progress bar on.
        view.setReloadEnabled(false);
        view.setStopEnabled(true);
        view.setProgressVisible(true);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onPageFinished(boolean canGoBack, boolean canGoForward) {
        view.setBackEnabled(canGoBack);
        view.setForwardEnabled(canGoForward);
        // Values opposite to those in onPageStarted.
        view.setReloadEnabled(true);
        view.setStopEnabled(false);
        view.setProgressVisible(false);
    }

    @Override
    public void start() {
        view.loadUrl(url);
    }

    @Override
    public void onProgressChanged(int progress) {
        view.setProgress(progress);
    }
}
