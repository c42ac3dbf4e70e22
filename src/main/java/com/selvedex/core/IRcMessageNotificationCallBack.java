/*
 * Notification callbacks: one delivers an IRcMessageNotificationInfo to show, and the other
 * signals completion.
 */
package com.selvedex.core;

public interface IRcMessageNotificationCallBack {
    void onRcMessageNotificationComplete();
    void onShowRcMessageNotification(IRcMessageNotificationInfo messageInfo);
}
