/*
 * Fetches the cable list when start runs, picking the fleet-user request or the plain one by the
 * stored user role. It reports a non-empty list, an empty state or an error to the view. Each
 * outcome ends with hideProgress, matching the showProgress that begins loading. A chosen cable
 * becomes either a consumption screen request or a support mail request.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.FleetUserMmDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.external.BaseMmoDto;
import com.fenmefen.fenmefen.contract.MmoPresenter;
import com.fenmefen.fenmefen.contract.MmoView;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.fenmefen.fenmefen.network.DataApi;

import java.util.List;

/**
 * Loads the user's cables, for fleet users or regular users.
 */
public class CablesPresenter implements MmoView {

    private MmoPresenter view;
    private DataApi api;
    private SessionCallback preferences;

    public CablesPresenter(MmoPresenter view, DataApi api, SessionCallback preferences) {
        this.view = view;
        this.api = api;
        this.preferences = preferences;
        view.handle(this);
    }

    @Override
    public void start() {
        loadCables();
    }

    private void loadCables() {
        view.showProgress();
        // Throws if no user role is stored; fleet users get a different list type.
        if (preferences.getUserRole().equals("fleet_user")) {
            api.fetchFleetUserMms(new DataApi.ResultCallback<List<FleetUserMmDto>>() {
                @Override
                public void onError(String message) {
                    showError(message);
                }

                @Override
                public void onResult(List<FleetUserMmDto> result) {
                    // A null list counts as empty, so the view gets onMmoEmpty rather than a null
                    // list.
                    if (result != null && result.size() > 0)
                        view.onFleetUsersLoaded(result);
                    else
                        view.onMmoEmpty();

                    view.hideProgress();
                }
            });
        } else {
            api.fetchMms(new DataApi.ResultCallback<List<MmDto>>() {
                @Override
                public void onError(String message) {
                    showError(message);
                }

                @Override
                public void onResult(List<MmDto> result) {
                    if (result != null && result.size() > 0) view.onMmosLoaded(result);
                    else view.onMmoEmpty();
                    view.hideProgress();
                }
            });
        }
    }

    /**
     * Shared by both error callbacks: the list is set to empty before the message is shown, and
     * progress is hidden last.
     */
    private void showError(String message) {
        view.onMmoEmpty();
        view.showError(message);
        view.hideProgress();
    }

    @Override
    public void showConsumption(BaseMmoDto mmo) {
        // Consumption is opened by cable id and name, while the support mail uses the cable
        // identifier instead.
        view.openConsumption(mmo.getCableId(), mmo.getCableName());
    }

    @Override
    public void requestSupport(BaseMmoDto mmo) {
        // A null cable sends no mail, and a missing contract number is sent as "-".
        if (mmo != null) {
            final String support = "support@evcharging.example";
            view.sendSupportMail(support, mmo.getCableIdentifier(), mmo.getContractNumber() != null ? mmo.getContractNumber() : "-");
        }
    }
}
