/*
 * Receives Firebase Cloud Messaging pushes and passes each message's notification payload and data
 * map, with the application context, to NotificationHelper for display. New tokens are passed only
 * to the superclass.
 */
package com.fenmefen.fenmefen.service.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenmefen.fenmefen.util.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // For data-only messages getNotification returns null, so NotificationHelper receives null
        // there.
        NotificationHelper.showNotification(remoteMessage.getNotification(), remoteMessage.getData(), getApplicationContext());
    }

    @Override
    public void onNewToken(String value) {
        super.onNewToken(value);
    }

}
