package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * Told of each scanned code and of taps on the torch button.
 */
public interface SimpleView extends Startable {
    void onCodeScanned(String content);
    void toggleTorch();
}
