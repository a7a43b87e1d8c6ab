/*
 * Routes taps on contact texts to the view. Phone and fax texts open the dialer after passing
 * through FormatUtils.stripNonDigits, while website and mail texts are passed on unchanged.
 */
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
    public void onFaxClicked(String text) {
        // Fax numbers open the dialer the same way as phone numbers.
        view.openDialer(FormatUtils.stripNonDigits(text));
    }

    @Override
    public void onPhoneClicked(String text) {
        view.openDialer(FormatUtils.stripNonDigits(text));
    }

    @Override
    public void onWebsiteClicked(String text) {
        view.openBrowser(text);
    }

    @Override
    public void onMailClicked(String text) {
        view.openMailApp(text);
    }
}
