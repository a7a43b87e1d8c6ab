/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (a push service that can't be had here):
 * a push message read from the extras of the intent that delivers it. Keys starting with
 * "gcm.notification." make up its notification part (title_loc_key, title_loc_args,
 * body_loc_key, body_loc_args; the args as a JSON array of strings); the other keys that don't
 * start with "google." or "gcm." are its data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final String titleLocKey;
        private final String[] titleLocArgs;
        private final String bodyLocKey;
        private final String[] bodyLocArgs;

        private Notification(Bundle bundle) {
            titleLocKey = bundle.getString(NOTIFICATION_PREFIX + "title_loc_key");
            titleLocArgs = strings(bundle.getString(NOTIFICATION_PREFIX + "title_loc_args"));
            bodyLocKey = bundle.getString(NOTIFICATION_PREFIX + "body_loc_key");
            bodyLocArgs = strings(bundle.getString(NOTIFICATION_PREFIX + "body_loc_args"));
        }

        private static String[] strings(String json) {
            if (json == null) {
                return null;
            }
            try {
                JSONArray array = new JSONArray(json);
                String[] values = new String[array.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = array.optString(i);
                }
                return values;
            } catch (JSONException e) {
                return null;
            }
        }

        public String getTitleLocalizationKey() {
            return titleLocKey;
        }

        public String[] getTitleLocalizationArgs() {
            return titleLocArgs;
        }

        public String getBodyLocalizationKey() {
            return bodyLocKey;
        }

        public String[] getBodyLocalizationArgs() {
            return bodyLocArgs;
        }
    }
}
