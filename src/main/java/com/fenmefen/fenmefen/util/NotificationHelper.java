/*
 * Turns an incoming Firebase notification payload into a local system notification. The title and
 * body are looked up as localized string resources with their arguments, and selected data fields
 * are copied as extras onto an intent for MainActivity. showNotification drives this flow, and
 * postNotification registers the channel before every post. A static counter supplies both the
 * PendingIntent request code and the notification id, so each message gets one matching value.
 */
package com.fenmefen.fenmefen.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.fenmefen.R;
import com.fenmefen.fenmefen.activity.MainActivity;

import app.strings.StringTable;

import java.util.Map;
import java.util.MissingFormatArgumentException;

public final class NotificationHelper {

    public static final String PUSH_KEY_1 = StringTable.getString(-4278731633695L);
    public static final String PUSH_KEY_2 = StringTable.getString(-4300206470175L);
    public static final String PUSH_KEY_3 = StringTable.getString(-4356041045023L);
    public static final String PUSH_KEY_4 = StringTable.getString(-4377515881503L);
    public static final String PUSH_KEY_5 = StringTable.getString(-4502069933087L);
    private static final String PUSH_KEY_6 = StringTable.getString(-4618034050079L);

    /**
     * Starts at 0 in each process. showNotification reads it for the request code before
     * postNotification post-increments it, so both use the same number for one message.
     */
    private static int nextNotificationId = 0;

    private static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only on API 26+
            String name = context.getString(R.string.NOTIFICATION_CHANNEL_NAME);
            String description = context.getString(R.string.NOTIFICATION_CHANNEL_DESCRIPTION);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String id = context.getString(R.string.NOTIFICATION_CHANNEL_ID);
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getNotificationManager(context);
            // Registering an id that already exists does not reset the user's settings for that
            // channel, so repeating this before each post keeps them.
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(StringTable.getString(-3655961375775L));
    }

    /**
     * Treats key as a string resource name. Returns null when there is no key, when no resource
     * matches (getIdentifier gives 0) or when the format needs more arguments than supplied.
     */
    private static String resolveString(String key, String[] parameters, Context context) {
        Resources resources = context.getResources();
        // A null key short-circuits to 0, so getIdentifier is never called with null.
        int id = key == null ? 0 : resources.getIdentifier(key, StringTable.getString(-3711795950623L), context.getPackageName());
        if (id > 0) {
            if (parameters != null && parameters.length > 0) {
                try {
                    // The array is spread as the varargs, so %1$s in the resource takes
                    // parameters[0]. Extra arguments are ignored by the formatter.
                    return context.getString(id, parameters);
                } catch (MissingFormatArgumentException e) {
                    return null;
                }
            } else {
                return context.getString(id);
            }
        } else {
            return null;
        }
    }

    public static void showNotification(RemoteMessage.Notification notification, Map<String, String> data, Context context) {
        // Data-only messages, which carry no notification block, show nothing.
        if (notification == null) {
            return;
        }

        String titleKey = notification.getTitleLocalizationKey();
        String[] titleParameters = notification.getTitleLocalizationArgs();
        String messageKey = notification.getBodyLocalizationKey();
        String[] messageParameters = notification.getBodyLocalizationArgs();
        String titleString = resolveString(titleKey, titleParameters, context);
        // A missing title falls back to the app name, but a missing body skips the notification
        // entirely.
        if (titleString == null || titleString.isEmpty()) {
            titleString = context.getString(R.string.GENERAL_APP_NAME);
        }
        String messageString = resolveString(messageKey, messageParameters, context);
        if (messageString == null || messageString.isEmpty()) {
            return;
        }

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, MainActivity.class);
        // Send optional custom data to main activity
        if (data != null && data.containsKey(StringTable.getString(-3741860721695L))) {
            String actionType = data.get(StringTable.getString(-3741860721695L));
            resultIntent.putExtra(StringTable.getString(-3784810394655L), actionType);
            if (actionType.equals(StringTable.getString(-3806285231135L))) {
                if (data.containsKey(StringTable.getString(-3930839282719L)) && data.containsKey(StringTable.getString(-3952314119199L))) {
                    String socketUid = data.get(StringTable.getString(-3930839282719L));
                    resultIntent.putExtra(StringTable.getString(-4029623530527L), socketUid);

                    String sessionId = data.get(StringTable.getString(-3952314119199L));
                    resultIntent.putExtra(StringTable.getString(-4106932941855L), sessionId);
                }
            } else if (actionType.equals(StringTable.getString(-4162767516703L))) {
            }
        }
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, delivering the intent to
        // onNewIntent and finishing any activities above it instead of stacking a new instance.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Using the counter as the request code keeps the PendingIntents of separate notifications
        // distinct. Otherwise equal intents would share one PendingIntent and its extras.
        // FLAG_CANCEL_CURRENT replaces any earlier one with the same code, so the extras are
        // fresh.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, nextNotificationId, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        postNotification(context, titleString, messageString, resultPendingIntent);
    }

    private static void postNotification(Context context, String titleString, String messageString, PendingIntent contentIntent) {
        createChannel(context);

        String channelId = context.getString(R.string.NOTIFICATION_CHANNEL_ID);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(titleString)
                .setSmallIcon(R.drawable.status_icon)
                .setContentText(messageString)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageString));
        Notification notification = builder.build();

        // AUTO_CANCEL dismisses the notification when it is tapped. From API 26 on, sound and
        // vibration follow the channel's settings instead of these defaults.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Setting the field directly has the same effect as setContentIntent on the builder.
        notification.contentIntent = contentIntent;

        NotificationManager notificationManager = getNotificationManager(context);
        // The id used here equals the request code chosen in showNotification, then the counter
        // advances for the next message.
        notificationManager.notify(nextNotificationId++, notification);
    }
}
