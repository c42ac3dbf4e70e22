/*
 * Callback type that IFaxStatusNotificationUiController.create takes. One method gets a group, a
 * post, a title key and a type; the other gets a count and the controller.
 */
package com.selvedex.core;

public abstract class IFaxStatusNotificationDelegate {
    public abstract void onShowNotification(IGroup in_group, IPost in_post, String in_titleKey, ENotificationType in_notificationType);
    public abstract void onUnreadFailedFaxCountChanged(long in_unreadCount, IFaxStatusNotificationUiController in_controller);
}
