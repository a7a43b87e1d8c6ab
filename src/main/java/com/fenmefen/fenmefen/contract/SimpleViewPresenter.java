package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for confirm/cancel dialogs backed by a SimpleView.
 */
public interface SimpleViewPresenter extends ValueHandler<SimpleView> {
    void onConfirm();
    void onInput(String text);
    void onCancel();
    void setBusy(boolean busy);
}
