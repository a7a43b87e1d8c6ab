package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.contract.AuthPresenter;
import com.fenmefen.fenmefen.contract.AuthView;
import com.fenmefen.fenmefen.util.FormatUtils;

/**
 * Forwards support actions to the view.
 */
public class SupportLinksPresenter implements AuthView {

    private AuthPresenter view;

    public SupportLinksPresenter(AuthPresenter view) {
        this.view = view;
        view.handle(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void showAuthMessage(String text) {
        view.onRegister(FormatUtils.stripNonDigits(text));
    }

    @Override
    public void showEmailError(String text) {
        view.onRegister(FormatUtils.stripNonDigits(text));
    }

    @Override
    public void showPasswordError(String text) {
        view.onLogin(text);
    }

    @Override
    public void showLoginError(String text) {
        view.onLogout(text);
    }
}
