package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View that only shows a refresh state.
 */
public interface RefreshView extends Startable {
    void showRefresh();
}
