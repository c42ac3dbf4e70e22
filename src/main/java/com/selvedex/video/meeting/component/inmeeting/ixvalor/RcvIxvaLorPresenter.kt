/*
 * Builds the dial-in details for one meeting and pushes them into the given view, using a
 * controller created from the meeting id and that view. loadIxvaLorInfo fills the view with the
 * country count, the numbers of one resolved country, the meeting id, the participant id and the
 * PIN. updateIxvaLorNumber takes one shown number, prefixes it with the resolved country's calling
 * code through the controller, opens a call dialog and logs an analytics event. Both go through
 * resolveIxvaLorCountry, so the controller's selected country at call time decides which numbers
 * are used.
 */
package com.selvedex.video.meeting.component.inmeeting.ixvalor

import app.meeting.util.MeetingAnalytics
import android.content.Context
import com.selvedex.core.rcv.AvUtils
import com.selvedex.core.rcv.IIxvaLorCountry
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger

class RcvIxvaLorPresenter(meetingId: String, ixvaLorView: IxvaLorView) {
    private val ixvaLorView = ixvaLorView
    /**
     * The factory result may be null; every later use is guarded for that.
     */
    private val activeMeetingUiController =
        ControllerFacade.createActiveMeetingUi(meetingId, null, ixvaLorView)
    /**
     * Null whenever the active controller is null, which makes every country lookup below resolve
     * to null.
     */
    private val ixvaLorUiController = activeMeetingUiController?.ixvaLorUiController

    // Selected country, else the device's country, else US, else the first available one
    private fun resolveIxvaLorCountry(context: Context): IIxvaLorCountry? {
        val isoCode = AppUtil.getCountryCode(context)
        return ixvaLorUiController?.selectedCountry
            ?: ixvaLorUiController?.ixvaLorCountries?.firstOrNull {
                // Compared ignoring case, so a device code "gb" still matches a country whose
                // isoCode is "GB".
                it.isoCode().equals(
                    isoCode,
                    true
                )
            }
            ?: ixvaLorUiController?.ixvaLorCountries?.firstOrNull {
                it.isoCode().equals("US", true)
            }
            ?: ixvaLorUiController?.ixvaLorCountries?.firstOrNull()
    }

    fun loadIxvaLorInfo(context: Context) {
        // Returning here leaves every field of the view untouched, including the meeting id.
        if (activeMeetingUiController == null) {
            Logger.i(TAG, "(RcvIxvaLorPresenter.kt:26) load activeMeetingUiController is null")
            return
        }
        // Show countries and selected country items
        ixvaLorView.updateCountryState(ixvaLorUiController?.ixvaLorCountries?.size ?: 0)

        val targetCountry = resolveIxvaLorCountry(context)
        // If no country resolves, including when ixvaLorUiController is null, the no-numbers state
        // is shown instead.
        targetCountry?.run {
            ixvaLorView.showPhoneNumber(getCountryDisplayName(context))

            ixvaLorUiController?.let {
                // Each number is formatted with the country's calling code, and numbers the
                // formatter returns null for are dropped; with three numbers and one failing, the
                // view gets two.
                phoneNumbers().mapNotNull { origin ->
                    it.formatPhoneNumber(origin, callingCode())
                }
            }?.let {
                ixvaLorView.setIxvaLorNumbers(ArrayList(it))
            }
        } ?: ixvaLorView.hideIxvaLorInfo()

        // Show meeting id
        ixvaLorView.showMeetingId(AvUtils.formatMeetingId(activeMeetingUiController.meetingId))

        ixvaLorUiController?.participantId?.let {
            // Show the participant ID
            ixvaLorView.showParticipantId(it.toString())
        }

        ixvaLorUiController?.phonePassword?.let {
            // An empty PIN is treated like a missing one, so nothing is shown for it.
            if (it.isNotEmpty()) {
                // Show the pin if secured meeting
                ixvaLorView.showMeetingPassword(it)
            }
        }
    }

    /**
     * Update the input dial-in number.
     */
    fun updateIxvaLorNumber(inputContext: Context, displayIxvaLorNumber: String) {
        // With no resolvable country, neither the dialog nor the analytics event happens.
        val selectedCountry = resolveIxvaLorCountry(inputContext) ?: return
        val targetPhoneNumber =
            ixvaLorUiController?.getIxvaLorStringForNumberWithCallingCode(
                displayIxvaLorNumber,
                selectedCountry.callingCode()
            )
        ixvaLorView.showCellPhoneDialog(targetPhoneNumber)

        // Analytics: Click "dial-in"
        MeetingAnalytics.trackIxvaLorButton(selectedCountry.callingCode(), selectedCountry.countryName())
    }

    companion object {
        private const val TAG = "RcvIxvaLorPresenter"
    }
}
