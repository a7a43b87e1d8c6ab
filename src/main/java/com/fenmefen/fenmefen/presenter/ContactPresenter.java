/*
 * Passes mail and phone taps straight to the view, which opens the mail app or the dialer with the
 * given value unchanged. start does nothing.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.contract.ErrorPresenter;
import com.fenmefen.fenmefen.contract.ErrorView;

/**
 * Forwards contact actions to the view.
 */
public class ContactPresenter implements ErrorView {

    private ErrorPresenter view;

    public ContactPresenter(ErrorPresenter view) {
        this.view = view;
        view.handle(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void onMailClicked(String email) {
        view.openMailApp(email);
    }

    @Override
    public void onPhoneClicked(String phone) {
        view.openDialer(phone);
    }
}
