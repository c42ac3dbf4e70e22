/*
 * Returned by IDeviceInfo.getDeviceType; HARDPHONE is the only constant.
 */
package com.selvedex.core.phone.telephony;

public enum EDeviceType {
    HARDPHONE;
}
