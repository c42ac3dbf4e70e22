/*
 * Declares the calls through which join-now and dial-in results reach whatever displays them: dial
 * models with their meeting URL, numbers per site, access codes, phone numbers, error messages,
 * option lists, a join dialog, an info click and an option field.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow

import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.video.meeting.common.api.JoinNowDialModel

/**
 * Receives the dial-in results to display.
 */
interface JoinNowIxvaLorCallback {

    fun showJoinNowIxvaLor(model: JoinNowDialModel, meetingUrl: String)

    fun showIxvaLorNumbers(site: String, ixvaLorNumbers: List<String>)

    fun showAccessCodes(accessCodeList: Array<String>, accessCodeText: String, meetingUrl: String)

    fun showPhoneNumber(phoneNumber: String, site: String)

    fun showErrorMessage(errorTitle: String, errorMessage: String)

    fun updateIxvaLorOptions(items: ArrayList<Int>, intlItemTitle: String, geoNumber: String, showGeoNumbers: Boolean)

    fun showJoinNowDialog(accountId: String, creatorName: String, creatorExtNumber: String, rcMeetingId: String, cellerId: String)

    fun onIxvaLorInfoClicked(meetingId: String, pinCode: String)

    fun showIxvaLorField(ixvaLorOptionField: FieldItem)
}
