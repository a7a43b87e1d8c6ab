package com.fenmefen.fenmefen.ui.session;

public interface SessionCallback {
    void setValue(String value, boolean valid);
    boolean isValid(String input);
    String getInput();
    void showError(String error);
    void dismiss();
}
