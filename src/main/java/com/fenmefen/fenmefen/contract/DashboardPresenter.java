/*
 * Declares the login presenter's calls: opening the forgot-password, no-account and privacy
 * screens, reporting login or fleet manager failures, and toggling loading and link visibility.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Login screen; showProgress and hideProgress bracket a login request.
 */
public interface DashboardPresenter extends ValueHandler<DashboardView> {
    void openForgotPassword();
    void openNoAccount();
    void onLoginFailed();
    void showProgress();
    void hideProgress();
    void setLoading(boolean loading);
    void openPrivacy();
    void showFleetManagerError();
    void setNoAccountVisible(boolean visible);
}
