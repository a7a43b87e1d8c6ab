package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View for the dashboard, with a title/subtitle summary.
 */
public interface DashboardView extends Startable {
    void showDashboard();
    void hideDashboard();
    void showSummary(String title, String subtitle);
    void clearDashboard();
}
