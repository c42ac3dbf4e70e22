/*
 * Receives an updated meeting note together with an IMeetingError for the update.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingNoteDelegate {
    public abstract void onUpdateMeetingNote(String note, IMeetingError error);
}
