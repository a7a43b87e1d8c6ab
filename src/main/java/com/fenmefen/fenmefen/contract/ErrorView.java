package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View told which support contact line was tapped, with the line's text.
 */
public interface ErrorView extends Startable {
    void onPhoneClicked(String phone);
    void onMailClicked(String email);
}
