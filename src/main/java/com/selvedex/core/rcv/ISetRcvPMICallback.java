/*
 * Callback receiving a PMI-setting error code and the resulting string value.
 */
package com.selvedex.core.rcv;

public abstract class ISetRcvPMICallback {
    public abstract void onPMISet(ESetPersonalMeetingIdError error, String value);
}
