/*
 * Lazily created singleton that keeps the user id and username in memory. Its login check first
 * restores the stored settings, then requires both an access token and a refresh token.
 */
package com.fenmefen.fenmefen.session;

import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.util.PreferenceStore;

/**
 * Process-wide holder of the user id and the name the user logged in with.
 */
public final class Session {
    private static Session instance;
    /**
     * Holds 0 until setUserId is called.
     */
    private int userId;
    private String username;

    private Session () {
    }

    public static Session getInstance() {

        if(instance == null) {
            instance = new Session();
        }

        return instance;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public boolean isLoggedIn() {
        PreferenceStore store = PreferenceStore.getInstance();
        // Settings are restored before the tokens are read, so the check runs after the restore.
        store.restoreSettings();
        return RemoteApi.getAccessToken() != null && RemoteApi.getRefreshToken() != null;
    }
}
