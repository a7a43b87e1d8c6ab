package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Opens the browser, dialer or mail app for an imprint contact line.
 */
public interface AuthPresenter extends ValueHandler<AuthView> {
    void openBrowser(String website);
    void openDialer(String phone);
    void openMailApp(String email);
}
