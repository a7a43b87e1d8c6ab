package com.fenmefen.fenmefen.presenter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenmefen.fenmefen.api.dto.external.MeDto;
import com.fenmefen.fenmefen.contract.DashboardPresenter;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.fenmefen.fenmefen.events.EventBus;
import com.fenmefen.fenmefen.events.EventMarker;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.util.FormatUtils;

/**
 * Login flow that turns fleet managers away: their role is reported as an error, and every other
 * role is stored and logged in.
 */
public class FleetManagerPresenter extends LoginPresenter {

    public FleetManagerPresenter(DashboardPresenter view, DataApi apiService, SessionCallback preferences, FirebaseInstanceId firebase) {
        super(view, apiService, preferences, firebase);
    }

    @Override
    public void onUserLoaded(MeDto profile) {
        view.hideProgress();
        view.setLoading(false);
        // Compares the normalized role against "fleet_manager" exactly.
        if (FormatUtils.normalizeUserRole(profile.getRole()).equals("fleet_manager")) {
            // Clears the remote session before showing the error.
            RemoteApi.getInstance().clearSession();
            view.showFleetManagerError();
        } else {
            preferences.setUserRole(FormatUtils.normalizeUserRole(profile.getRole()));
            EventBus.getInstance().post(new EventMarker());
        }
    }
}
