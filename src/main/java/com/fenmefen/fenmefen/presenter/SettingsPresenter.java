package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.contract.LocationTrackingPresenter;
import com.fenmefen.fenmefen.contract.LocationTrackingView;
import com.fenmefen.fenmefen.util.LocationManager;

import d.b.f_2;
import d.b.j.a_2;

import java.util.concurrent.TimeUnit;

/**
 * Shows the settings that depend on the location check; waits two seconds for the check if it is not ready yet.
 */
public class SettingsPresenter implements LocationTrackingView {

    private LocationTrackingPresenter view;
    /**
     * Holds the delayed check so stop can cancel it.
     */
    private a_2 subscriptions = new a_2();

    public SettingsPresenter(LocationTrackingPresenter view) {
        this.view = view;
        view.handle(this);
    }

    @Override
    public void start() {
        view.startTracking();
        // If the location check is not ready, it is tried again once after two seconds.
        if (LocationManager.initialized()) {
            view.setTracking(LocationManager.isInGreatBritain());
            view.resumeTracking();
        } else {
            subscriptions.c(f_2.f(2L, TimeUnit.SECONDS)
                    .b(d.b.i.b.a_2.a())
                    .c(tick -> updateConnectivity(tick)));
        }
    }

    private void updateConnectivity(Long ticks) throws Exception {
        // A check still not ready after the wait counts as not in Great Britain.
        view.setTracking(LocationManager.initialized() && LocationManager.isInGreatBritain());
        view.resumeTracking();
    }

    @Override
    public void stop() {
        // Cancels a pending check so it does not reach the view after the screen stops.
        subscriptions.d();
    }

    @Override
    public void hideTracking() {
        view.onLocationError("support@evcharging-uk.example");
    }

    @Override
    public void showTracking() {
        view.onLocationUpdate("https://www.evcharging-uk.example/product/smartcable/");
    }
}
