/*
 * Stand-in for play-services-base's PendingResult (GoogleApiClient's services need the Google
 * Play services app, which this host lacks): the answer of a call, handed to a callback.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    /** The callback gets the result on the main thread. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
