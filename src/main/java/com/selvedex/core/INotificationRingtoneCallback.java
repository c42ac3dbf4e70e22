/*
 * Single-method callback that reports, through its boolean, whether setting a ringtone succeeded.
 */
package com.selvedex.core;

public interface INotificationRingtoneCallback {
    void onRingtoneSetted(boolean success);
}
