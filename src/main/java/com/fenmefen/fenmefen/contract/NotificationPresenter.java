package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.view.ValueHandler;

/**
 * Presenter for the notification list, bound to a NotificationView.
 */
public interface NotificationPresenter extends ValueHandler<NotificationView> {
    void dismissNotifications();
    void loadNotifications();
    void refreshNotifications();
    void openNotification(String notificationId);
    void clearNotifications();
    void setNotificationsEnabled(boolean enabled);
}
