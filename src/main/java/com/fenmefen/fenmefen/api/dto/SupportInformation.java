/*
 * Mutable holder that pairs a support message body and a type string with an optional Android Uri
 * for an attached file; it does not override equals or toString, so instances compare by identity.
 */
package com.fenmefen.fenmefen.api.dto;

import android.net.Uri;

public class SupportInformation {

    private String supportBody;

    private String supportType;

    private Uri filePath;

    public void setSupportBody(String supportBody) {
        this.supportBody = supportBody;
    }

    public String getSupportBody() {
        return supportBody;
    }

    public String getSupportType() {
        return supportType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public Uri getFilePath() {
        return filePath;
    }

    public void setFilePath(Uri filePath) {
        this.filePath = filePath;
    }

}
