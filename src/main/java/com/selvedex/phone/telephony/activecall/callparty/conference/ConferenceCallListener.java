/*
 * Receives the conference state each time a participant is added, updated or removed.
 */
package com.selvedex.phone.telephony.activecall.callparty.conference;

public interface ConferenceCallListener {
    void onConferenceParticipantAdded(ConferenceCallState state);

    void onConferenceParticipantUpdated(ConferenceCallState state);

    void onConferenceParticipantRemoved(ConferenceCallState state);
}
