/*
 * Callback contract for conference state changes and per-participant actions, each reported with a
 * ConferenceErrorType.
 */
package app.phone.conference

import com.selvedex.phone.telephony.activecall.multipartyconference.ConferenceErrorType

interface ConferenceActionListener {
    fun onConferenceStateChanged(errorType: ConferenceErrorType)
    fun onParticipantAction(errorType: ConferenceErrorType, participantName: String, action: String)
}
