package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View that supplies the PDF's file name and starts its download.
 */
public interface DeviceNameView extends Startable {
    String getFileName();
    void downloadPdf();
}
