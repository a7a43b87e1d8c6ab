/*
 * Declares the presenter side of a password reset: progress and busy state, an error message or a
 * success dialog, and going back.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Password reset form, bound to a NotificationView.
 */
public interface NotificationPresenter extends ValueHandler<NotificationView> {
    void goBack();
    void showProgress();
    void hideProgress();
    void showResetError(String message);
    void showSuccessDialog();
    void setBusy(boolean busy);
}
