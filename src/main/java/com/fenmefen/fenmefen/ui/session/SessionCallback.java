/*
 * Declares boolean flags stored by key, a getter and setter for the user role, and a reset for the
 * flags.
 */
package com.fenmefen.fenmefen.ui.session;

public interface SessionCallback {
    void setFlag(String key, boolean value);
    boolean getFlag(String key);
    String getUserRole();
    void setUserRole(String role);
    void resetFlags();
}
