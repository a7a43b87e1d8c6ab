package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.contract.RefreshPresenter;
import com.fenmefen.fenmefen.contract.RefreshView;

/**
 * Forwards help actions to the view.
 */
public class HelpPresenter implements RefreshView {

    private RefreshPresenter view;

    public HelpPresenter(RefreshPresenter view) {
        this.view = view;
        view.handle(this);
    }

    @Override
    public void start() {
        // Shows the FAQs as soon as the screen starts.
        view.showFaqs();
    }

    @Override
    public void onContactClicked() {
        view.openCustomerSupport();
    }
}
