/*
 * Notified when a recents meeting model finishes updating or when one of its participants changes.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsMeetingModelDelegate {
    public abstract void onFinishUpdate(IRecentsMeetingModel arg0);

    public abstract void onParticipantUpdate(IRecentsMeetingModel arg0, IRecentsParticipantModel arg1, long arg2);
}
