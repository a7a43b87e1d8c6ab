/*
 * View contract that supplies a subtitle string beyond the Startable methods.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

public interface SubtitleView extends Startable {
    String getSubtitle();
}
