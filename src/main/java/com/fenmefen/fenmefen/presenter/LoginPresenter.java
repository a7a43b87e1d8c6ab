/*
 * Runs login in steps. It first gets the Firebase instance id result, then sends the name,
 * password and that token to login, and on success fetches the profile with fetchMe. The profile
 * goes to onUserLoaded, which subclasses must supply, and clearing loading and progress is then up
 * to them. Either failure hides progress, ends loading and reports onLoginFailed.
 */
package com.fenmefen.fenmefen.presenter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenmefen.fenmefen.api.dto.external.MeDto;
import com.fenmefen.fenmefen.contract.DashboardPresenter;
import com.fenmefen.fenmefen.contract.DashboardView;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.fenmefen.fenmefen.model.Token;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.util.LocaleHelper;

import java.util.Locale;

/**
 * Logs the user in and loads the user's profile.
 */
public abstract class LoginPresenter implements DashboardView {

    protected DashboardPresenter view;
    protected DataApi api;
    protected SessionCallback preferences;
    protected FirebaseInstanceId firebase;

    public LoginPresenter(DashboardPresenter view, DataApi api, SessionCallback preferences, FirebaseInstanceId firebase) {
        this.view = view;
        this.api = api;
        this.preferences = preferences;
        this.firebase = firebase;
        view.handle(this);
    }

    @Override
    public void start() {
        // The no-account option is shown only when the app locale is the Locale.ENGLISH instance
        // itself, since the comparison is by reference. A locale with a country, such as en-GB,
        // does not match.
        view.setNoAccountVisible(LocaleHelper.getAppLocale() == Locale.ENGLISH);
    }

    private void performLogin(String name, String password, com.google.firebase.iid.InstanceIdResult instanceResult) {
        view.setLoading(true);
        view.showProgress();
        api.login(name, password, instanceResult.getToken(), new DataApi.ResultCallback<Token>() {
            @Override
            public void onError(String message) {
                view.hideProgress();
                view.setLoading(false);
                view.onLoginFailed();
            }

            @Override
            public void onResult(Token result) {
                api.fetchMe(new DataApi.ResultCallback<MeDto>() {
                    @Override
                    public void onError(String message) {
                        // Clears the session through RemoteApi, then reports failure the same way
                        // as a failed login.
                        RemoteApi.getInstance().clearSession();
                        view.hideProgress();
                        view.setLoading(false);
                        view.onLoginFailed();
                    }

                    @Override
                    public void onResult(MeDto profile) {
                        // Progress and loading stay on here, and onUserLoaded is left to handle
                        // them.
                        onUserLoaded(profile);
                    }
                });
            }
        });
    }

    @Override
    public void login(String name, String password) {
        // Login waits for the instance id: performLogin runs only from the success listener.
        firebase.getInstanceId()
                .addOnSuccessListener(result -> performLogin(name, password, result));
    }

    @Override
    public void onPrivacyClicked() {
        view.openPrivacy();
    }

    @Override
    public void onForgotPasswordClicked() {
        view.openForgotPassword();
    }

    @Override
    public void onNoAccountClicked() {
        view.openNoAccount();
    }

    public abstract void onUserLoaded(MeDto profile);
}
