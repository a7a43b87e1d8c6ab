/*
 * Lists charge points from the shared ExternalSsoRepository, sorted by distance from the last
 * known location. start sorts the cached filtered list at once or, if the cache is empty, waits on
 * the repository's loading stream until it reports false. Sorting runs on the computation
 * scheduler, and the result reaches the view on the main thread, where progress is hidden. stop
 * disposes subscriptions, and start builds a new container.
 */
package com.fenmefen.fenmefen.presenter;

import com.google.maps.android.SphericalUtil;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.contract.ExternalSsoPresenter;
import com.fenmefen.fenmefen.contract.ProgressView;
import com.fenmefen.fenmefen.util.ExternalSsoRepository;
import com.fenmefen.fenmefen.util.GeoUtils;
import com.fenmefen.fenmefen.util.LocationManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearbyChargePointsPresenter implements ProgressView {

    private ExternalSsoPresenter view;

    private ExternalSsoRepository ssoRepository;

    private CompositeDisposable subscriptions;

    public NearbyChargePointsPresenter(ExternalSsoPresenter view, ExternalSsoRepository ssoRepository) {
        this.view = view;
        this.ssoRepository = ssoRepository;
        view.handle(this);
        subscriptions = new CompositeDisposable();
    }
  
    /**
     * Runs on the main thread and ends the progress that sortByDistance started.
     */
    private void onSsoListReady(List<ExternalSsoDto> sortedList) throws Exception {
        view.onExternalSsoLoaded(sortedList);
        view.hideProgress();
    }

    private void onLoadingChanged(Boolean loading) throws Exception {
        // A true value means loading is still running, so only the progress is shown.
        if (loading) {
            view.showProgress();
        } else {
            sortByDistance(ssoRepository.getFilteredSsos());
        }
    }

    /**
     * Sorts a copy, leaving the repository's list unchanged.
     */
    private void sortByDistance(List<ExternalSsoDto> unsortedList) {
        view.showProgress();
        subscriptions.add(Observable.fromCallable(() -> {
            List<ExternalSsoDto> sortedList = new ArrayList<>(unsortedList);
            LatLng currentLatLng = LocationManager.getLastLatLng();
            // Distances in metres are cut to int before subtracting. For 1200.7 and 800.2 the
            // result is 1200 - 800 = 400, so the second entry sorts first.
            Collections.sort(sortedList, (o1, o2) ->
                    (int) SphericalUtil.computeDistanceBetween(currentLatLng, GeoUtils.toLatLng(o1.getAddress().getLocation()))
                            - (int) SphericalUtil.computeDistanceBetween(currentLatLng, GeoUtils.toLatLng(o2.getAddress().getLocation())));
            return sortedList;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onSsoListReady));
    }

    @Override
    public void showMap() {
        view.goBack();
    }

    @Override
    public void stop() {
        view.hideProgress();
        subscriptions.dispose();
    }

    @Override
    public void start() {
        // A disposed CompositeDisposable disposes anything added later, so without a new one each
        // start after stop would cancel its own work at once.
        subscriptions = new CompositeDisposable();
        if (ssoRepository.isCacheEmpty()) {
            subscriptions.add(ssoRepository.observeLoading().subscribe(this::onLoadingChanged));
        } else {
            sortByDistance(ssoRepository.getFilteredSsos());
        }
    }

}
