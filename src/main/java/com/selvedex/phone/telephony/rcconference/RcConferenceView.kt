package com.selvedex.phone.telephony.rcconference

import com.selvedex.core.IRcConferenceInfo
import base.BaseView

/**
 * Callbacks the presenter uses to drive the conference screen. The error methods take the current
 * info so the view can restore the switch and dial-in number to their stored values.
 */
interface RcConferenceView : BaseView {
    /**
     * Show that updating the conference settings failed
     *
     * @param info current information
     */
    fun showUpdateError(info: IRcConferenceInfo)

    /**
     * Show new dial-in number
     *
     * @param info conference info
     */
    fun showIxvaLorNumber(info: IRcConferenceInfo)

    /**
     * Open system Message application for sending text
     *
     * @param template message content
     */
    fun sendSms(template: String)

    /**
     * Show dialog about cannot update ixvalor-number
     *
     * @param info conference info
     */
    fun showCannotChangeIxvaLor(info: IRcConferenceInfo)

    /**
     * Call dial-in number with access code
     *
     * @param phoneNumber phone number to call
     * @param accessCode participant access code
     * @param joinBeforeHost whether or not it is join before host scenario
     */
    fun callIxvaLor(phoneNumber: String, accessCode: String, joinBeforeHost: Boolean)

    /**
     * Open system Email application to share conference information
     *
     * @param subject of email
     * @param template information to be share
     */
    fun sendEmail(subject: String, template: String)

    /**
     * Open Rc message in glip
     *
     * @param template message content
     */
    fun sendMessage(template: String)

    /**
     * Show conference information
     *
     * @param info conference information
     */
    fun showConferenceInfo(info: IRcConferenceInfo)
}
