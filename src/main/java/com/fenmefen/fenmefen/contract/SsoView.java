package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View side of the SSO screen; told when an SSO's consumption is asked for.
 */
public interface SsoView extends Startable {
    void showConsumption(SsoDto sso);
}
