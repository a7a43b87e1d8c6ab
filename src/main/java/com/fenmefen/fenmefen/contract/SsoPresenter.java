package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

/**
 * Presenter for SSO entries, bound to an SsoView.
 */
public interface SsoPresenter extends ValueHandler<SsoView> {
    void loadSso();
    void refreshSso();
    void selectSso(String ssoId);
    void onSsoLoaded(List<SsoDto> ssoList);
    /**
     * Separate from onSsoLoaded so an empty result has its own path.
     */
    void onSsoEmpty();
    void submitSso(String label, String identifier);
}
