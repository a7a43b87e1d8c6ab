package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

public interface EmptyPresenter extends ValueHandler<EmptyView> {
    void saveEntry(String destination, String reference, String ownerId);
    void updateEntry(String id, String reference);
    /**
     * All three arguments are in milliseconds: initial delay, repeat interval, and overall
     * timeout.
     */
    void scheduleRetry(long delayMillis, long intervalMillis, long timeoutMillis);
    void deleteEntry(String id, String type);
    /**
     * completed is a boxed Boolean, so callers may pass null as well as true or false.
     */
    void onResult(Boolean completed, String message, String status);
}
