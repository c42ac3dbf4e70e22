package com.selvedex.phone.telephony.activecall.multipartyconference

import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel

/** Hears the parties of the multi-party conference whenever MultiPartyConferenceManager updates them. */
abstract class ConferenceDelegate {
    abstract fun onConferencePartiesUpdate(model: IMultiPartyConferenceViewModel, status: EMultiPartyConferenceCallStatus)
}
