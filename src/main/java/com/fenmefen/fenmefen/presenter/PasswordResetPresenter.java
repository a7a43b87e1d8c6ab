/*
 * Sends a password reset request for the given address and shows progress while it runs. Success
 * ends the busy state and shows a confirmation dialog. Failure shows the error and goes back.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.contract.NotificationPresenter;
import com.fenmefen.fenmefen.contract.NotificationView;
import com.fenmefen.fenmefen.network.DataApi;

/**
 * Requests a password reset for an e-mail address.
 */
public class PasswordResetPresenter implements NotificationView {

    private NotificationPresenter view;
    private DataApi api;

    public PasswordResetPresenter(NotificationPresenter view, DataApi api) {
        this.view = view;
        this.api = api;
        view.handle(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void resetPassword(String email) {
        // Busy while the request is running, and no longer once it succeeds.
        view.setBusy(true);
        view.showProgress();
        api.resetPassword(email, new DataApi.CompletionCallback() {
            @Override
            public void onComplete() {
                view.hideProgress();
                view.setBusy(false);
                view.showSuccessDialog();
            }

            @Override
            public void onError(String message) {
                // Failure shows the reset error, then leaves the screen through goBack.
                view.hideProgress();
                view.showResetError(message);
                view.goBack();
            }
        });
    }
}
