package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Opens the mail app or dialer for a support contact line.
 */
public interface ErrorPresenter extends ValueHandler<ErrorView> {
    void openMailApp(String email);
    void openDialer(String phone);
}
