/*
 * Handles scanned codes: content opens as a URL when it matches Android's web URL pattern and
 * starts with one of five prefixes from StringTable; otherwise a scan error is shown. A torch flag
 * starts off and flips on each toggle.
 */
package com.fenmefen.fenmefen.presenter;

import android.util.Patterns;

import com.fenmefen.fenmefen.contract.SimpleView;
import com.fenmefen.fenmefen.contract.SimpleViewPresenter;

import app.strings.StringTable;

import java.util.Arrays;
import java.util.List;

public class UrlPresenter implements SimpleView {

    private SimpleViewPresenter view;
    private boolean torchOn;
    /**
     * The prefixes are read once, when the class loads.
     */
    private static final List<String> allowedPrefixes = Arrays.asList(
        /* 0 */ StringTable.getString(-9677505524767L),
        /* 1 */ StringTable.getString(-9776289772575L),
        /* 2 */ StringTable.getString(-9896548856863L),
        /* 3 */ StringTable.getString(-10025397875743L),
        /* 4 */ StringTable.getString(-10158541861919L)
    );

    public UrlPresenter(SimpleViewPresenter view) {
        this.view = view;
        view.handle(this);
    }

    /**
     * Both tests must pass, and startsWith compares prefixes case-sensitively.
     */
    private boolean isAllowedUrl(String url) {
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return false;
        }
        for (String prefix : allowedPrefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCodeScanned(String content) {
        if (isAllowedUrl(content)) {
            view.openUrl(content);
        } else {
            view.showScanError();
        }
    }

    @Override
    public void toggleTorch() {
        torchOn = !torchOn;
        view.setTorchOn(torchOn);
    }

    @Override
    public void start() {
        view.resumeScanning();
    }
}
