package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.SsoDto;
import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View side of the SSO screen; shows a single SsoDto.
 */
public interface SsoView extends Startable {
    void showSso(SsoDto sso);
}
