package com.selvedex.core.video;

/**
 * Passed at controller creation; onListUpdated signals that the person list changed.
 */
public abstract class IInviteParticipantWithZoomViewModelDelegate {
    public abstract void onListUpdated();
}
