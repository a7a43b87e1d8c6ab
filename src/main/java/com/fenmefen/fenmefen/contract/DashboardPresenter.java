package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for the dashboard; showProgress and hideProgress bracket a login request.
 */
public interface DashboardPresenter extends ValueHandler<DashboardView> {
    void loadDashboard();
    void refreshDashboard();
    void onDashboardFailed();
    void showProgress();
    void hideProgress();
    void setDashboardLoading(boolean loading);
    void openDetails();
    void closeDetails();
    void setDashboardVisible(boolean visible);
}
