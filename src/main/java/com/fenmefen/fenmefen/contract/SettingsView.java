package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View for settings; the theme is given as a resource id.
 */
public interface SettingsView extends Startable {
    /**
     * setToggles and setNotifications both take two booleans, but their meanings differ.
     */
    void setToggles(boolean notificationsEnabled, boolean soundEnabled);
    String getLanguage();
    void setNotifications(boolean sound, boolean vibration);
    void setTheme(int themeResId);
}
