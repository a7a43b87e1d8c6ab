package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * Requests a password reset for an e-mail address.
 */
public interface NotificationView extends Startable {
    void resetPassword(String email);
}
