package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View that supplies the entered device name and can clear it.
 */
public interface DeviceNameView extends Startable {
    String getDeviceName();
    void clearDeviceName();
}
