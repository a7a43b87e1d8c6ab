/*
 * Tells the view whether the user is in Great Britain, based on LocationManager. If the location
 * check is ready at start, the answer is shown at once. If not, a two-second timer observed on the
 * main thread checks once more, and a check that is still not ready counts as not in Great
 * Britain. The timer is held in subscriptions so that stop can cancel it.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.contract.LocationTrackingPresenter;
import com.fenmefen.fenmefen.contract.LocationTrackingView;
import com.fenmefen.fenmefen.util.LocationManager;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Shows the settings that depend on the location check; waits two seconds for the check if it is not ready yet.
 */
public class SettingsPresenter implements LocationTrackingView {

    private LocationTrackingPresenter view;
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public SettingsPresenter(LocationTrackingPresenter view) {
        this.view = view;
        view.handle(this);
    }

    @Override
    public void start() {
        view.showProgress();
        if (LocationManager.isInitialized()) {
            view.setUk(LocationManager.isInGreatBritain());
            view.hideProgress();
        } else {
            subscriptions.add(Single.timer(2L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(tick -> applyLocationCheck(tick)));
        }
    }

    private void applyLocationCheck(Long ticks) throws Exception {
        view.setUk(LocationManager.isInitialized() && LocationManager.isInGreatBritain());
        view.hideProgress();
    }

    @Override
    public void stop() {
        // clear disposes the pending timer but keeps the container usable, so a later start can
        // add a new one.
        subscriptions.clear();
    }

    @Override
    public void onContactClicked() {
        view.openMailApp("support@evcharging-uk.example");
    }

    @Override
    public void onRegisterClicked() {
        view.openBrowser("https://www.evcharging-uk.example/product/smartcable/");
    }
}
