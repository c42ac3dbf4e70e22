package com.selvedex.core.video;

public abstract class IInviteParticipantWithZoomByGlipCallback {
    public abstract void onInvite(boolean success);
}
