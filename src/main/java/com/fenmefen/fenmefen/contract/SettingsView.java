package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * Told when a web page starts or finishes loading and of its progress; supplies the screen title.
 */
public interface SettingsView extends Startable {
    void onPageStarted(boolean canGoBack, boolean canGoForward);
    String getTitle();
    void onPageFinished(boolean canGoBack, boolean canGoForward);
    void onProgressChanged(int progress);
}
