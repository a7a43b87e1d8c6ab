/*
 * Presenter contract bound to an SsoView that shows progress, errors, the loaded SSO list or an
 * empty state, and opens consumption.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

public interface SsoPresenter extends ValueHandler<SsoView> {
    void showProgress();
    void hideProgress();
    void showError(String message);
    void onSsoLoaded(List<SsoDto> ssoList);
    void onSsoEmpty();
    void openConsumption(String ssoId, String ssoName);
}
