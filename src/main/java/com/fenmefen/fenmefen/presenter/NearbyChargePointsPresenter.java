package com.fenmefen.fenmefen.presenter;

import c.c.c.a.g_2;

import com.google.android.gms.maps.model.LatLng;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.contract.ExternalSsoPresenter;
import com.fenmefen.fenmefen.contract.ProgressView;
import com.fenmefen.fenmefen.util.ExternalSsoRepository;
import com.fenmefen.fenmefen.util.GeoUtils;
import com.fenmefen.fenmefen.util.LocationManager;

import d.b.b_2;
import d.b.j.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows external SSOs sorted by distance from the last known location.
 */
public class NearbyChargePointsPresenter implements ProgressView {

    private ExternalSsoPresenter view;

    private ExternalSsoRepository locationService;

    private a_2 subscriptions;

    public NearbyChargePointsPresenter(ExternalSsoPresenter view, ExternalSsoRepository locationService) {
        this.view = view;
        this.locationService = locationService;
        view.handle(this);
        subscriptions = new a_2();
    }
  
    private void onSsoListReady(List<ExternalSsoDto> sortedList) throws Exception {
        view.onExternalSsoLoaded(sortedList);
        view.clearProviders();
    }

    private void onChargingCheck(Boolean charging) throws Exception {
        // A true value means loading is still running, so only a reload is shown.
        if (charging) {
            view.reloadProviders();
        } else {
            sortByDistance(locationService.getFilteredSsos());
        }
    }

    private void sortByDistance(List<ExternalSsoDto> unsortedList) {
        view.reloadProviders();
        subscriptions.c(b_2.g(() -> {
            // Sorts a copy so the repository's list is left unchanged.
            List<ExternalSsoDto> sortedList = new ArrayList<>(unsortedList);
            LatLng currentLatLng = LocationManager.getLastLatLng();
            // Each distance is cast to int before subtracting, so parts below one unit are lost.
            Collections.sort(sortedList, (o1, o2) ->
                    (int) g_2.b(currentLatLng, GeoUtils.toLatLng2(o1.getAddress().getLocation()))
                            - (int) g_2.b(currentLatLng, GeoUtils.toLatLng2(o2.getAddress().getLocation())));
            return sortedList;
        }).o(d.b.o.a_2.a())
            .i(d.b.i.b.a_2.a())
            .l(this::onSsoListReady));
    }

    @Override
    public void showProgress() {
        view.loadExternalSso();
    }

    @Override
    public void hideProgress() {
        view.clearProviders();
        // Disposes the subscriptions; start builds a new container for the next run.
        subscriptions.f();
    }

    @Override
    public void start() {
        subscriptions = new a_2();
        // With an empty cache it waits for loading to finish before sorting.
        if (locationService.isCacheEmpty()) {
            subscriptions.c(locationService.observeLoading().l(this::onChargingCheck));
        } else {
            sortByDistance(locationService.getFilteredSsos());
        }
    }

}
