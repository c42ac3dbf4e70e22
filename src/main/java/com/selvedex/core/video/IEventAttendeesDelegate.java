package com.selvedex.core.video;

public abstract class IEventAttendeesDelegate {
    public abstract void onAttendeesUpdate();
    public abstract void onInvitationSent(boolean in_result);
}
