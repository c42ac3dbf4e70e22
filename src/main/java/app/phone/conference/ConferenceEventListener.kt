/*
 * One callback reporting a conference update along with its ConferenceErrorType.
 */
package app.phone.conference

import com.selvedex.phone.telephony.activecall.multipartyconference.ConferenceErrorType

interface ConferenceEventListener {
    fun onConferenceUpdated(errorType: ConferenceErrorType)
}
