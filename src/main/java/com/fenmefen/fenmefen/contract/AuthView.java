package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View with a separate error channel for login, password and email.
 */
public interface AuthView extends Startable {
    void showLoginError(String error);
    void showPasswordError(String error);
    void showEmailError(String error);
    void showAuthMessage(String message);
}
