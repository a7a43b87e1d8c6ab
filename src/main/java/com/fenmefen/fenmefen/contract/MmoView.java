package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.api.dto.external.BaseMmoDto;
import com.fenmefen.fenmefen.presenter.Startable;

/**
 * Told when a cable's consumption or support is requested.
 */
public interface MmoView extends Startable {
    void showConsumption(BaseMmoDto mmo);
    void requestSupport(BaseMmoDto mmo);
}
