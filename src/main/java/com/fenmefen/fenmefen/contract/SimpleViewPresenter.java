package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * QR code scanner: opens an allowed URL, shows the scan error, resumes scanning, sets the torch.
 */
public interface SimpleViewPresenter extends ValueHandler<SimpleView> {
    void showScanError();
    void openUrl(String url);
    void resumeScanning();
    void setTorchOn(boolean torchOn);
}
