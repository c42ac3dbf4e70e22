/*
 * Listener for delegate management. onAdd, onDelete and onLoad report an IMeetingError, and
 * onDelegateUpdate passes a participant model and an int.
 */
package com.selvedex.core.rcv;

public abstract class IManageDelegatesDelegate {
    public abstract void onAdd(long id, String value, IMeetingError error);

    public abstract void onDelegateUpdate(IRecentsParticipantModel model, int value);

    public abstract void onDelete(String id, IMeetingError error);

    public abstract void onLoad(IMeetingError error);
}
