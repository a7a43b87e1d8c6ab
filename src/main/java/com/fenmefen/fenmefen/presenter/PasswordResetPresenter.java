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
    public void showNotification(String email) {
        // Enabled while the request is running and disabled again once it succeeds.
        view.setNotificationsEnabled(true);
        view.loadNotifications();
        api.resetPassword(email, new DataApi.CompletionCallback() {
            @Override
            public void onComplete() {
                view.refreshNotifications();
                view.setNotificationsEnabled(false);
                view.clearNotifications();
            }

            @Override
            public void onError(String message) {
                view.refreshNotifications();
                view.openNotification(message);
                view.dismissNotifications();
            }
        });
    }
}
