package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * PDF viewer; the document is shown from raw bytes and saved from its Base64 text.
 */
public interface DeviceNamePresenter extends ValueHandler<DeviceNameView> {
    void showPdf(byte[] bytes);
    void savePdf(String fileName, String encodedPdf);
}
