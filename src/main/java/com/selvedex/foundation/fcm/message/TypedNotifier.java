package com.selvedex.foundation.fcm.message;

/**
 * Defines the interface of typed notifier
 */
public interface TypedNotifier {

    /**
     * Set whether the notifier is blocked to show notifications.
     *
     * @param blocked true if is blocked; false otherwise
     */
    void setBlocked(boolean blocked);

    /**
     * Cancel all notifications posted by this notifier.
     */
    void cancelAll();

    /**
     * Cancel the notification given by notificationId
     *
     * @param notificationId the id of notification to cancel
     */
    void cancelNotification(int notificationId);

    /**
     * Try to update group summary.
     */
    void cancelGroupSummary();

    /**
     * Get the group id which is compatible to summary notification of N+
     *
     * @return the group id of notifications
     */
    int getGroupId();
}
