package com.selvedex.core.video;

import com.selvedex.core.joinnow.IJoinNowEvent;

public abstract class IEventAttendeesDelegate {
    public abstract void onAttendeesUpdate();

    public abstract void onEventsDataReady();

    public abstract void onInvitationSent(boolean in_result);

    public abstract void onLoadEvent(IJoinNowEvent event);

    public abstract void onRefreshEventsDataReady();
}
