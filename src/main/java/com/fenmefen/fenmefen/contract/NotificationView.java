package com.fenmefen.fenmefen.contract;

import com.fenmefen.fenmefen.presenter.Startable;

/**
 * View that shows a single notification message.
 */
public interface NotificationView extends Startable {
    void showNotification(String message);
}
