/*
 * Password-set callback; it reports errors with the same enum type as the PMI callback.
 */
package com.selvedex.core.rcv;

public abstract class ISetRcvPasswordCallback {
    public abstract void onPasswordSet(ESetPersonalMeetingIdError error, String value);
}
