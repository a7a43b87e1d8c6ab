package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Support request form for one charge point, bound to a PhotoView.
 */
public interface PhotoPresenter extends ValueHandler<PhotoView> {
    void showEmailEmptyError();
    void showEmailInvalidError();
    void showProgress();
    void hideProgress();
    void showError(String message);
    void showSuccess();
    void showChargePoint(String address, String ssoId);
    void showContactDetails(String name, String email);
    void goBack();
}
