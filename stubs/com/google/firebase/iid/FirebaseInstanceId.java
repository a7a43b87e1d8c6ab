/*
 * Stand-in for Firebase Instance ID (a push service that can't be had here). The id is made on
 * this machine, a random UUID kept for the process until deleteInstanceId; it also serves as the
 * token. getInstanceId() returns a task that has already completed with it.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String id;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        String token = id;
        InstanceIdResult result = () -> token;
        return Tasks.forResult(result);
    }

    /** Forgets the id; the next getInstanceId() makes a new one. */
    public synchronized void deleteInstanceId() {
        id = null;
    }
}
