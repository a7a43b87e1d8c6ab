package com.fenmefen.fenmefen.network;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.util.NetworkUtils;

import i.r;

import java.util.ArrayList;
import java.util.List;

/**
 * A single queue that runs requests one at a time in FIFO order, except for token related
 * requests, which are put in front.
 */
@SuppressWarnings("PMD")
public final class RequestQueue {

    private static RequestQueue instance;

    /**
     * The two lists are parallel, so a request and its callback must always be added and removed
     * at the same index.
     */
    private List<i.b_2> pendingRequests = new ArrayList<>();
    private List<i.d_2> pendingCallbacks = new ArrayList<>();

    private boolean busy;

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        // Lazy creation is unsynchronized, so the first call is assumed to happen on one thread.
        if (instance == null) {
            instance = new RequestQueue();
            instance.release();
        }
        return instance;
    }

    private void release() {
        busy = false;
    }

    /**
     * Each completion triggers the next request, so busy stays true until the queue drains.
     */
    private void processNext() {
        busy = true;
        if (!pendingRequests.isEmpty()) {
            final i.b_2 request = pendingRequests.remove(0);
            final i.d_2 callback = pendingCallbacks.remove(0);
            // When offline, the request fails immediately with a localized message instead of
            // being executed.
            if (NetworkUtils.isNetworkAvailable(UbiApp
                    .getInstance())) {
                request.R(new i.d_2() {

                    @Override
                    public void a(i.b_2 call, r bResponse) {
                        callback.a(call, bResponse);
                        processNext();
                    }

                    @Override
                    public void b(i.b_2 call, Throwable t) {
                        callback.b(call, t);
                        processNext();
                    }

                });
            } else {
                callback.b(request, new Throwable(UbiApp
                        .getInstance()
                        .getResources()
                        .getString(R.string.VALIDATION_NO_INTERNET)));
                processNext();
            }

        } else {
            release();
        }
    }

    public void enqueue(i.b_2 request, boolean isTokenRelated, final i.d_2 callback) {
        // Inserted at index 0, so a newer token request runs before older pending ones.
        if (isTokenRelated) {//place them in front of the queue
            pendingRequests.add(0, request);
            pendingCallbacks.add(0, callback);

        } else {
            pendingRequests.add(request);
            pendingCallbacks.add(callback);

        }
        // If a chain is already running, it will pick up the new entry, so starting another one
        // would run requests concurrently.
        if (!busy) {//start process if it's not running at the moment
            processNext();

        }
    }

}
