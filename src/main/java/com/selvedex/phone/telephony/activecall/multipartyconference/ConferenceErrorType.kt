/*
 * Failure kinds for conference actions, which ConferenceCallPresenter's listener maps to view
 * errors.
 */
package com.selvedex.phone.telephony.activecall.multipartyconference

enum class ConferenceErrorType {
    CREATING_SESSION_FAILED,
    MERGING_PARTY_FAILED,
    MERGING_PARTY_OVER_LIMITED,
    CANNOT_FIND_CALL,
    DELETING_PARTY_FAILED
}
