/*
 * Told the deleted meeting and an IMeetingError once a recording delete completes.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsRecordingDeleteCallback {
    public abstract void didDelete(IRecentsMeetingModel meeting, IMeetingError error);
}
