package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * Takes the login credentials and the taps on the login screen's links.
 */
public interface DashboardView extends Startable {
    void onNoAccountClicked();
    void onForgotPasswordClicked();
    void login(String email, String password);
    void onPrivacyClicked();
}
