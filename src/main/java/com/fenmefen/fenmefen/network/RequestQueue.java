package com.fenmefen.fenmefen.network;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.util.NetworkUtils;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A single queue that runs requests one at a time in FIFO order, except for requests enqueued with
 * inFront, which are put in front.
 */
@SuppressWarnings("PMD")
public final class RequestQueue {

    private static RequestQueue instance;

    /**
     * The two lists are parallel, so a request and its callback must always be added and removed
     * at the same index.
     */
    private List<retrofit2.Call> pendingRequests = new ArrayList<>();
    private List<retrofit2.Callback> pendingCallbacks = new ArrayList<>();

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
            final retrofit2.Call request = pendingRequests.remove(0);
            final retrofit2.Callback callback = pendingCallbacks.remove(0);
            // When offline, the request fails immediately with a localized message instead of
            // being executed.
            if (NetworkUtils.isNetworkAvailable(UbiApp
                    .getInstance())) {
                request.enqueue(new retrofit2.Callback() {

                    @Override
                    public void onResponse(retrofit2.Call call, Response response) {
                        callback.onResponse(call, response);
                        processNext();
                    }

                    @Override
                    public void onFailure(retrofit2.Call call, Throwable t) {
                        callback.onFailure(call, t);
                        processNext();
                    }

                });
            } else {
                callback.onFailure(request, new Throwable(UbiApp
                        .getInstance()
                        .getResources()
                        .getString(R.string.VALIDATION_NO_INTERNET)));
                processNext();
            }

        } else {
            release();
        }
    }

    public void enqueue(retrofit2.Call request, boolean inFront, final retrofit2.Callback callback) {
        // Inserted at index 0, so a newer in-front request runs before older pending ones.
        if (inFront) {//place them in front of the queue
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
