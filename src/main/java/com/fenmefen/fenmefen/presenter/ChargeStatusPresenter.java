package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.contract.SettingsPresenter;
import com.fenmefen.fenmefen.contract.SettingsView;

/**
 * Stores an identifier and code; both toggle methods save fixed vibration, sound and dark-mode
 * values.
 */
public class ChargeStatusPresenter implements SettingsView {

    private SettingsPresenter view;
    private String                 identifier;
    private String                 code;

    public ChargeStatusPresenter(SettingsPresenter view, String identifier, String code) {
        this.view = view;
        this.identifier = identifier;
        this.code = code;
        view.handle(this);
    }

    @Override
    public void setToggles(boolean sync, boolean privacy) {
        view.saveAutoSync(sync);
        view.savePrivacy(privacy);
        // Values opposite to those in setNotifications: vibration off, sound and dark mode on.
        view.saveVibration(false);
        view.saveSound(true);
        view.saveDarkMode(true);
    }

    @Override
    public String getLanguage() {
        return code;
    }

    @Override
    public void setNotifications(boolean sync, boolean privacy) {
        view.saveAutoSync(sync);
        view.savePrivacy(privacy);
        // Values opposite to those in setToggles.
        view.saveVibration(true);
        view.saveSound(false);
        view.saveDarkMode(false);
    }

    @Override
    public void start() {
        view.saveLanguage(identifier);
    }

    @Override
    public void setTheme(int mode) {
        view.saveTheme(mode);
    }
}
