/*
 * Presenter for calling a phone number out of a meeting. It takes its call-phone controller from
 * the active meeting's call-out controller. It either resets the input to an empty number and
 * default country code, or applies the number model that this controller builds.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.callout

import android.content.Context
import com.selvedex.core.rcv.ICallPhoneUiController
import com.selvedex.video.meeting.component.inmeeting.callmeout.CallMeOutPresenter
import com.selvedex.video.meeting.component.inmeeting.callmeout.CallMeOutView

class CallOutPresenter(view: CallMeOutView, meetingId: String) : CallMeOutPresenter(view, meetingId) {

    /**
     * Evaluated on first access, not when the presenter is constructed.
     */
    override val callPhoneUiController: ICallPhoneUiController by lazy {
        activeMeetingController.callOutUiController
    }

    fun dialNumber(context: Context, phoneNumber: String?) {
        // Without a number, clear the input and fall back to the default country code.
        if (phoneNumber == null) {
            setPhoneNumber("")
            setCountryCode(getDefaultCountryCode(context))
            return
        }
        // The controller turns the raw string into the model that the base presenter applies.
        applyPhoneNumberModel(callPhoneUiController.getCallPhoneNumber(phoneNumber))
    }
}
