/*
 * Stand-in for Firebase Instance ID's InstanceIdResult (a push service that can't be had here):
 * the token the app hands to its back end for push messages.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
