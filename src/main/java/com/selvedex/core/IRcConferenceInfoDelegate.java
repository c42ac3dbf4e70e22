/*
 * Callback contract passed to IRcConferenceUiController.create; a subclass receives conference
 * info, default-number and join-before-host updates.
 */
package com.selvedex.core;

public abstract class IRcConferenceInfoDelegate {
    public abstract void onConferenceInfoUpdated(IRcConferenceInfo conferenceInfo);
    public abstract void onDefaultIxvaLorNumberUpdated(String conferenceId, boolean personalMeeting);
    public abstract void onJoinBeforeHostUpdated(boolean enable, boolean personalMeeting);
}
