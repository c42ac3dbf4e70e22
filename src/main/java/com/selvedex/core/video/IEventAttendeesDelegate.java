package com.selvedex.core.video;

import com.selvedex.core.joinnow.IJoinNowEvent;

/**
 * Receives attendee-list updates and invitation results once passed to
 * IEventAttendeesUiController.setDelegate.
 */
public abstract class IEventAttendeesDelegate {
    public abstract void onAttendeesUpdate();

    public abstract void onInvitationSent(boolean in_result);
}
