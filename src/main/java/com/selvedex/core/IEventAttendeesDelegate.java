package com.selvedex.core;

/**
 * For event attendees controller callback
 * Usually, client needs to update UI with retrieved attendees data
 */

public abstract class IEventAttendeesDelegate {
    /**
     * Callback when all attendees loaded
     * Usually, client needs to update UI
     *
     * @return no return value
     */
    public abstract void onAttendeesLoaded();

    /**
     * Callback when attendee invitation sent or error occur when sending it
     * Usually, if success flag is false, client needs to show an error toast
     *
     * @param success indicates whether the sending invitation operation is successful
     * @return no return value
     */
    public abstract void onInvitationSent(boolean success);

    /**
     * Callback when additional attendees loaded
     * Usually, client needs to update UI
     *
     * @return no return value
     */
    public abstract void onAttendeesLoadMore();
}
