package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * Told when the FAQ screen's contact line is tapped.
 */
public interface RefreshView extends Startable {
    void onContactClicked();
}
