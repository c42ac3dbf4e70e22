/*
 * An interface rather than an abstract class, with two methods; the second receives an
 * ICallRecord.
 */
package com.selvedex.core;

public interface IHandleMissedCallNotificationCallBack {
    void onHandleMissedCallNotificationComplete();
    void onShowMissedCallNotification(ICallRecord record);
}
