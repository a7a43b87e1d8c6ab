package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View for errors and warnings, each shown as a message.
 */
public interface ErrorView extends Startable {
    void showError(String message);
    void showWarning(String message);
}
