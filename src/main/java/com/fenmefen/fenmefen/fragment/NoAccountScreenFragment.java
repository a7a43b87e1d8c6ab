/*
 * Shows the screen for users without an account: setUk picks the description text and which one of
 * the register and contact buttons is visible, and taps are sent to a LocationTrackingView passed
 * to handle. The presenter starts on each resume and stops on each stop. The location service is
 * connected in onStart and its updates are stopped in onStop, before the presenter is stopped.
 */
package com.fenmefen.fenmefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.contract.LocationTrackingPresenter;
import com.fenmefen.fenmefen.contract.LocationTrackingView;
import com.fenmefen.fenmefen.error.AppStateException;
import com.fenmefen.fenmefen.util.ExternalAppsManager;
import com.fenmefen.fenmefen.util.LocationManager;

public class NoAccountScreenFragment extends BaseFragment implements LocationTrackingPresenter {
    private TextView descriptionView;
    private Button registerButton;
    private Button contactButton;

    private LocationTrackingView presenter;

    public NoAccountScreenFragment() {
        super();
        screenTag = "NoAccountScreenFragment";
    }

    private void bindViews() {
        descriptionView = (TextView) rootView.findViewById(R.id.no_account_description);
        registerButton = (Button) rootView.findViewById(R.id.no_account_link);
        contactButton = (Button) rootView.findViewById(R.id.no_account_contact);

        registerButton.setOnClickListener(v -> onRegisterClick(v));
        contactButton.setOnClickListener(v -> onContactClick(v));
    }

    private void onRegisterClick(View v) {
        presenter.onRegisterClicked();
    }

    private void onContactClick(View v) {
        presenter.onContactClicked();
    }

    /**
     * For true the UK text and register button are shown with contact hidden; for false it is the
     * reverse, so one of the two buttons is visible.
     */
    @Override
    public void setUk(boolean isUk) {
        descriptionView.setText(isUk ? R.string.NO_ACCOUNT_DESCRIPTION_UK : R.string.NO_ACCOUNT_DESCRIPTION_OTHER);
        registerButton.setVisibility(isUk ? View.VISIBLE : View.GONE);
        contactButton.setVisibility(isUk ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses the application instance as context, so this still works when the fragment has no
     * activity.
     */
    @Override
    public void openMailApp(String email) {
        ExternalAppsManager.shareEmail(UbiApp.getInstance(), email, "", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void openBrowser(String url) {
        ExternalAppsManager.openWebsite(getActivity(), url);
    }

    /**
     * An AppStateException from connect is swallowed, so the screen still opens when location
     * cannot be connected.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            LocationManager.getInstance().connect();
        } catch (AppStateException e) {
            // ignored
        }
    }

    @Override
    public void onStop() {
        // Checks isInitialized before calling getInstance, whereas onStart relies on the try block
        // instead.
        if (LocationManager.isInitialized()) {
            LocationManager.getInstance().stopUpdates();
        }

        presenter.stop();

        super.onStop();
    }

    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public void showProgress() {
        showProgressOverlay();
    }

    @Override
    public void handle(LocationTrackingView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideProgress() {
        hideProgressOverlay();
    }

    /**
     * bindViews reads the rootView field, so rootView must be assigned before it is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_no_account, container, false);
        bindViews();
        return rootView;
    }
}
