package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.external.BaseMmoDto;
import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View that shows either the summary or the details of a BaseMmoDto.
 */
public interface MmoView extends Startable {
    void showMmo(BaseMmoDto mmo);
    void showMmoDetails(BaseMmoDto mmo);
}
