/*
 * Callback contract notified with the IParticipant whose state was updated.
 */
package com.selvedex.core.rcv;

public abstract class IParticipantDelegate {
    public abstract void onParticipantUpdate(IParticipant participant);
}
