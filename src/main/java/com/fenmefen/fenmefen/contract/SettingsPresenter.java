package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for settings; each setting has its own save method.
 */
public interface SettingsPresenter extends ValueHandler<SettingsView> {
    void saveTheme(int themeResId);
    void saveSound(boolean soundEnabled);
    void saveVibration(boolean vibrationEnabled);
    void saveAutoSync(boolean autoSyncEnabled);
    void saveDarkMode(boolean darkModeEnabled);
    void saveLanguage(String language);
    void savePrivacy(boolean privacyEnabled);
}
