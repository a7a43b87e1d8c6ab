package com.fenmefen.fenmefen.contract;

import android.net.Uri;

import com.fenmefen.fenmefen.presenter.Startable;

import java.util.List;

/**
 * Sends the support request for a charge point and loads the user's contact details.
 */
public interface PhotoView extends Startable {
    /**
     * Eleven positional arguments: the body template, the form's fields in the template's order,
     * and the attachment Uri.
     */
    void submitSupportRequest(String template, List<String> problems, String light, String display, String message, String name, String email, String mobile, boolean callBack, String language, Uri filePath);
    void loadContactDetails();
}
