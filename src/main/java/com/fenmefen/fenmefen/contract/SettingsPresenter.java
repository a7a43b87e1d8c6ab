package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Web view screen: loads a URL and sets its navigation buttons and progress bar.
 */
public interface SettingsPresenter extends ValueHandler<SettingsView> {
    void setProgress(int progress);
    void setStopEnabled(boolean enabled);
    void setReloadEnabled(boolean enabled);
    void setBackEnabled(boolean enabled);
    void setProgressVisible(boolean visible);
    void loadUrl(String url);
    void setForwardEnabled(boolean enabled);
}
