/*
 * Receives share flow events: load and share results carrying an IMeetingError, and participant
 * updates from the meeting or company list.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsShareDelegate {
    public abstract void didLoad(IMeetingError arg0);

    public abstract void didShare(long arg0, long arg1, IMeetingError arg2);

    public abstract void onCompanyParticipantUpdate(IRecentsParticipantModel arg0, long arg1);

    public abstract void onParticipantUpdate(IRecentsParticipantModel arg0, long arg1);
}
