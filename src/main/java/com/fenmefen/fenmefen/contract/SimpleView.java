package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View that shows a single message and can dismiss it.
 */
public interface SimpleView extends Startable {
    void showMessage(String message);
    void dismissMessage();
}
