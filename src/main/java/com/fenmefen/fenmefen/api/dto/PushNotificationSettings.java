package com.fenmefen.fenmefen.api.dto;

/**
 * Request body of the profile update: the push notification flag with the time zone and locale
 * it is sent with, under the same names as in ProfileDto.
 */
public class PushNotificationSettings {
    private String timeZone;
    private String locale;
    /**
     * This is a primitive, so it is false until set and never null, unlike the two strings.
     */
    private boolean canReceivePushNotifications;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isCanReceivePushNotifications() {
        return canReceivePushNotifications;
    }

    public void setCanReceivePushNotifications(boolean canReceivePushNotifications) {
        this.canReceivePushNotifications = canReceivePushNotifications;
    }
}
