package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for the dashboard; onResume and onPause forward the lifecycle events.
 */
public interface DashboardPresenter extends ValueHandler<DashboardView> {
    void loadDashboard();
    void refreshDashboard();
    void onDashboardFailed();
    void onResume();
    void onPause();
    void setDashboardLoading(boolean loading);
    void openDetails();
    void closeDetails();
    void setDashboardVisible(boolean visible);
}
