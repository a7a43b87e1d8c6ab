package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View told which imprint contact line was tapped, with the line's text.
 */
public interface AuthView extends Startable {
    void onMailClicked(String email);
    void onWebsiteClicked(String website);
    void onPhoneClicked(String phone);
    void onFaxClicked(String fax);
}
