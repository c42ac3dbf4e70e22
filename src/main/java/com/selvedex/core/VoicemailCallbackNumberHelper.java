/*
 * Single native static method returns a callback number string for the given notification info.
 */
package com.selvedex.core;

public final class VoicemailCallbackNumberHelper {
    public static native String getVoicemailNotificationActualCallbackNumber(IRcMessageNotificationInfo info);
}
