/*
 * Callback contract whose only hook, onRcvListUpdated, reports a list update.
 */
package com.selvedex.core.rcv;

public abstract class IInviteParticipantViewModelDelegate {
    public abstract void onRcvListUpdated();
}
