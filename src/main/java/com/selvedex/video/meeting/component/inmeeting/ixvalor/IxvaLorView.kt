package com.selvedex.video.meeting.component.inmeeting.ixvalor

import base.BaseView

/**
 * View interface of [com.selvedex.video.meeting.component.inmeeting.ixvalor.RcvIxvaLorFragment]
 */
interface IxvaLorView : BaseView {

    /**
     * Hide the views which contain the dial in info
     */
    fun hideIxvaLorInfo()

    /**
     * Update country selection view
     *
     * 1. layout stays clickable to navigate the country selection
     * screen when more than one country is available;
     * 2. otherwise, disable layout clicks
     */
    fun updateCountryState(count: Int)

    /**
     * Show formatted meeting id
     */
    fun showMeetingId(formattedMeetingId: String)

    /**
     * Show participant id
     */
    fun showParticipantId(id: String)

    /**
     * Update dial in numbers
     */
    fun setIxvaLorNumbers(displayNumbers: ArrayList<String>)

    /**
     * Show cell phone dialog
     */
    fun showCellPhoneDialog(number: String?)

    /**
     * Show a telephone number
     */
    fun showPhoneNumber(number: String?)

    /**
     * Show meeting password
     */
    fun showMeetingPassword(meetingPassword: String)
}
