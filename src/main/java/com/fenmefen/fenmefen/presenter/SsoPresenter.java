/*
 * Fetches the Sso list when start runs and shows the list, an empty state or an error. A chosen
 * Sso opens its consumption by id and name. Progress is shown before the request and hidden in
 * both callbacks.
 */
package com.fenmefen.fenmefen.presenter;

import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.contract.SsoView;
import com.fenmefen.fenmefen.network.DataApi;

import java.util.List;

/**
 * Loads the user's SSOs.
 */
public class SsoPresenter implements SsoView {

    private com.fenmefen.fenmefen.contract.SsoPresenter view;
    private List<SsoDto> ssos;
    private DataApi api;

    public SsoPresenter(com.fenmefen.fenmefen.contract.SsoPresenter view, DataApi api) {
        this.view = view;
        this.api = api;
        view.handle(this);
    }

    @Override
    public void start() {
        loadSsos();
    }

    @Override
    public void showConsumption(SsoDto sso) {
        view.openConsumption(sso.getSsoId(), sso.getSsoName());
    }

    private void loadSsos() {
        view.showProgress();
        api.fetchSsos(new DataApi.ResultCallback<List<SsoDto>>() {
            @Override
            public void onError(String message) {
                // On failure, the empty state is set before the message, as it is for an empty
                // result.
                view.onSsoEmpty();
                view.showError(message);
                view.hideProgress();
            }

            @Override
            public void onResult(List<SsoDto> ssoDtos) {
                // Kept in ssos but only read for the empty check below. A null list counts as
                // empty.
                ssos = ssoDtos;
                if (ssos != null && ssos.size() > 0) {
                    view.onSsoLoaded(ssoDtos);
                } else {
                    view.onSsoEmpty();
                }
                view.hideProgress();
            }
        });
    }
}
