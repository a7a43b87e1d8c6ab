package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * FAQ screen: shows the questions and opens customer support.
 */
public interface RefreshPresenter extends ValueHandler<RefreshView> {
    void showFaqs();
    void openCustomerSupport();
}
