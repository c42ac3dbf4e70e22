/*
 * Callback contract for participant-list events: per-item changes with join time and change type,
 * active-count updates and list-level notices.
 */
package com.selvedex.core.rcv;

public abstract class IParticipantListDelegate {
    public abstract void didChangeData(IParticipant participant, long joinTime, DataChangeType changeType, long mute);

    public abstract void endChangeData();

    public abstract void onActiveCountChange(int count);

    public abstract void onListUpdate();

    public abstract void willChangeData();
}
