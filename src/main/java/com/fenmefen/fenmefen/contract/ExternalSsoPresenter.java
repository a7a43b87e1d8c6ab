/*
 * Presenter contract bound to a ProgressView that receives the loaded charge point list, brackets
 * loading with progress calls and goes back.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.view.ValueHandler;

import java.util.List;

public interface ExternalSsoPresenter extends ValueHandler<ProgressView> {
    void goBack();
    void onExternalSsoLoaded(List<ExternalSsoDto> ssoList);
    void showProgress();
    void hideProgress();
}
