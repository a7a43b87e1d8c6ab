/*
 * Backs a support request form for one external charge point. start shows the point's address, or
 * "-" without one, and its id. loadContactDetails fills in a name from the profile and the
 * session's username. submitSupportRequest checks the email, formats the form into the given
 * template and posts it as a GENERAL request with an optional file, closing the screen on success.
 */
package com.fenmefen.fenmefen.presenter;

import android.net.Uri;

import com.fenmefen.fenmefen.api.dto.ProfileDto;
import com.fenmefen.fenmefen.api.dto.SupportInformation;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.contract.PhotoPresenter;
import com.fenmefen.fenmefen.contract.PhotoView;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.session.Session;
import com.fenmefen.fenmefen.util.EmailValidator;

import java.util.List;

public class SupportRequestPresenter implements PhotoView {

    private PhotoPresenter view;
    private DataApi                apiService;
    private ExternalSsoDto externalSso;

    public SupportRequestPresenter(PhotoPresenter view, DataApi apiService, ExternalSsoDto externalSso) {
        this.view = view;
        this.apiService = apiService;
        this.externalSso = externalSso;
        view.handle(this);
    }

    /**
     * Strips the brackets from the list's text form, e.g. [a, b] gives "a, b" and [] gives "". A
     * null list also gives "".
     */
    private String joinList(List<String> list) {
        if (list != null && list.toString().length() >= 2) {
            return list.toString().substring(1, list.toString().length() - 1);
        }
        return "";
    }

    private void sendSupportRequest(String content, Uri filePath) {
        SupportInformation support = new SupportInformation();
        support.setSupportType("GENERAL");
        support.setSupportBody(content);
        support.setFilePath(filePath);
        view.showProgress();

        apiService.postSupportRequest(support, new DataApi.CompletionCallback() {
            // On success the confirmation is shown before the screen closes.
            @Override public void onComplete() {
                view.hideProgress();
                view.showSuccess();
                view.goBack();
            }

            @Override public void onError(String message) {
                view.showError(message);
                view.hideProgress();
            }
        });
    }

    @Override
    public void submitSupportRequest(String template, List<String> problems, String light, String display, String message,
                              String name, String email, String mobile, boolean callBack, String language, Uri filePath) {
        // Emptiness is checked before validity, so each case gets its own message.
        if (email.isEmpty()) {
            view.showEmailEmptyError();
        } else if (!EmailValidator.isValidEmail(email)) {
            view.showEmailInvalidError();
        } else {
            // The template must take eleven %s arguments in this order: SSO id, address,
            // problems, light, display, message, name, email, mobile, call back, language.
            sendSupportRequest(String.format(template, externalSso.getSsoId(),
                    externalSso.getAddress() != null ? externalSso.getAddress().toSingleAddressString() : "-",
                    joinList(problems), light == null ? "" : light, display == null ? "" : display,
                    message, name, email, mobile, callBack ? "yes" : "no", language), filePath);
        }
    }
 
    @Override
    public void loadContactDetails() {
        view.showProgress();
        apiService.fetchProfile(new DataApi.ResultCallback<ProfileDto>() {
            @Override
            public void onResult(ProfileDto result) {
                // Personal accounts show first and last name, e.g. "Anna" and "Berg" give "Anna
                // Berg"; others show name1 and name2 joined by a space.
                boolean personal = result.getName1() == null || result.getName1().isEmpty();
                view.showContactDetails(personal ? result.getFirstName() + " " + result.getLastName() : result.getName1() + " " + result.getName2(),
                        Session.getInstance().getUsername());
                view.hideProgress();
            }

            @Override
            public void onError(String message) {
                // Failure only hides the progress and shows no message.
                view.hideProgress();
            }
        });
    }

    @Override
    public void start() {
        // Shows "-" when the point has no address.
        view.showChargePoint(externalSso.getAddress() != null ? externalSso.getAddress().toSingleAddressString() : "-",
                externalSso.getSsoId());
    }
}
