package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter that reacts to an error being dismissed or retried.
 */
public interface ErrorPresenter extends ValueHandler<ErrorView> {
    void onErrorDismissed(String errorInfo);
    void onErrorRetry(String errorInfo);
}
