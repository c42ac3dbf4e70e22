/*
 * Callback contract that receives the IParticipant whose media statistics changed.
 */
package com.selvedex.core.rcv;

public abstract class IParticipantMediaDelegate {
    public abstract void onParticipantMediaStatsUpdate(IParticipant participant);
}
