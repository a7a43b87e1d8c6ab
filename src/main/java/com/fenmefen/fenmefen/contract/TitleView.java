/*
 * View contract that supplies a title string beyond the Startable methods.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

public interface TitleView extends Startable {
    String getTitle();
}
