/*
 * View contract with no methods of its own beyond those inherited from Startable.
 */
package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

public interface EmptyView extends Startable {
}
