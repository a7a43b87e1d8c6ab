package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for device naming; the image is passed as raw bytes.
 */
public interface DeviceNamePresenter extends ValueHandler<DeviceNameView> {
    void uploadDeviceImage(byte[] bytes);
    /**
     * The old name is passed alongside the new one.
     */
    void renameDevice(String newName, String oldName);
}
