/*
 * Callback receiving an ESetPersonalRoomNameError code and the resulting string value.
 */
package com.selvedex.core.rcv;

public abstract class ISetRcvPRNCallback {
    public abstract void onPRNSet(ESetPersonalRoomNameError error, String value);
}
