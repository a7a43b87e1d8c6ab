package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for login, registration and logout.
 */
public interface AuthPresenter extends ValueHandler<AuthView> {
    void onLogin(String username);
    void onRegister(String email);
    void onLogout(String reason);
}
