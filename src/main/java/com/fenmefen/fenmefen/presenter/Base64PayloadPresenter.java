package com.fenmefen.fenmefen.presenter;

import android.util.Base64;

import com.fenmefen.fenmefen.contract.DeviceNamePresenter;
import com.fenmefen.fenmefen.contract.DeviceNameView;

/**
 * Holds a Base64 payload and its file name; registers itself with the sender on construction, so the
 * sender can call back before this constructor returns.
 */
public class Base64PayloadPresenter implements DeviceNameView {
    private final String encodedPayload;
    private final String fileName;
    private final DeviceNamePresenter sender;

    public Base64PayloadPresenter(DeviceNamePresenter sender, String encodedPayload, String fileName) {
        this.sender = sender;
        this.encodedPayload = encodedPayload;
        this.fileName = fileName;
        sender.handle(this);
    }

    private void decodePayload() {
        // A null payload means nothing is decoded or uploaded; an invalid Base64 string makes
        // Base64.decode throw IllegalArgumentException.
        if (encodedPayload != null) {
            byte[] decoded = Base64.decode(encodedPayload, Base64.DEFAULT);
            sender.showPdf(decoded);
        }
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void downloadPdf() {
        // Passes the still-encoded payload, not the decoded bytes.
        sender.savePdf(fileName, encodedPayload);
    }

    @Override
    public void start() {
        decodePayload();
    }
}
