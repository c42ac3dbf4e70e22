/*
 * Receives the result of adding, deleting or editing an ERL as a success flag and an error code
 * string.
 */
package com.selvedex.core.phone.telephony;

public abstract class IERLActionCallback {
    public abstract void onERLAdded(boolean success, String errorCode);

    public abstract void onERLDeleted(boolean success, String errorCode);

    public abstract void onERLEdited(boolean success, String errorCode);
}
