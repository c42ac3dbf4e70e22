/*
 * Lists callbacks for a personal meeting settings screen. The load, ID-updated and both error
 * callbacks each carry the personal meeting model and the user type for team description, so the
 * view can redraw from them; the error callbacks also carry a nullable error value. The other
 * callbacks mark the start of a request and set the feature's enabled state and switch.
 */
package com.selvedex.video.settings

import com.selvedex.core.common.EUserTypeForTeamDescription
import com.selvedex.core.rcv.ESetPersonalMeetingIdError
import com.selvedex.core.rcv.ESetPersonalRoomNameError
import com.selvedex.core.rcv.IPersonalMeetingModel
import base.BaseView

interface PersonalMeetingSettingView : BaseView {
    fun onPersonalMeetingModelLoaded(
        personalMeetingModel: IPersonalMeetingModel,
        userTypeForTeamDescription: EUserTypeForTeamDescription
    )

    fun onPersonalMeetingIdUpdated(
        personalMeetingModel: IPersonalMeetingModel,
        userTypeForTeamDescription: EUserTypeForTeamDescription
    )

    fun onSetMeetingIdError(
        personalMeetingModel: IPersonalMeetingModel,
        userTypeForTeamDescription: EUserTypeForTeamDescription,
        err: ESetPersonalMeetingIdError?
    )

    fun onSetRoomNameError(
        personalMeetingModel: IPersonalMeetingModel,
        userTypeForTeamDescription: EUserTypeForTeamDescription,
        err: ESetPersonalRoomNameError?
    )

    fun onPersonalMeetingRequestStarted()

    fun setPersonalMeetingEnabled(enable: Boolean)

    fun setPersonalMeetingSwitch(enable: Boolean)

}
