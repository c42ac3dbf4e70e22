/*
 * Builds conference invitation text from the conference info in the UI controller's view model and
 * hands it to the view to send by email, message or SMS. It also forwards dial-in number and
 * join-before-host changes to that controller. The controller is created with this presenter as
 * its delegate, so results come back through the overridden callbacks, which re-read the view
 * model and push it to the view. Each invite is assembled in the same order: greeting, dial-in
 * block, optional join link, and, for the email form only, tips and branding.
 */
package com.selvedex.phone.telephony.rcconference

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.IRcConferenceInfo
import com.selvedex.core.IRcConferenceInfoDelegate
import com.selvedex.core.IRcConferenceUiController
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.app.platform.ControllerFacade

class RcConferenceInvitePresenter(
    private val view: RcConferenceView
) : IRcConferenceInfoDelegate() {

    /**
     * Built during construction with this presenter as delegate. The conference info is read from
     * its view model at each use rather than cached here.
     */
    private val uiController: IRcConferenceUiController = ControllerFacade.createRcConferenceUi(this, view)

    /**
     * Returns the dial-in block, and fullList picks the email layout over the shorter one. With
     * several numbers, each line is the location (or the toll-free label when the location is
     * blank) plus the canonical number. Example: with eight numbers and fullList false, count is
     * tested before it is incremented, so the sixth pass sees 5 and breaks after appending, which
     * leaves six lines.
     */
    private fun buildConferenceInfoText(context: Context, info: IRcConferenceInfo, fullList: Boolean): String {
        val conferenceInfoText = StringBuilder()
        // An empty list also takes the else branch, which reads defaultIxvaLorPhoneNumber and
        // ignores the list.
        val conferenceInfoString = if (info.ixvaLorPhoneNumberList().size > 1) {
            conferenceInfoText.append(context.getString(R.string.dial_in_numbers))
            var count = 0
            for (ixvaLorPhoneNumber in info.ixvaLorPhoneNumberList()) {
                conferenceInfoText.append("\n")
                conferenceInfoText.append(
                    if (ixvaLorPhoneNumber.location().isNullOrBlank()) {
                        context.getString(R.string.toll_free)
                    } else {
                        ixvaLorPhoneNumber.location()
                    }
                )
                conferenceInfoText.append(" ")
                conferenceInfoText.append(PhoneNumberUtil2.getInstance().toCanonical(ixvaLorPhoneNumber.phoneNumber()))

                // Without the full list, stop after the sixth number
                if (count++ >= 5 && !fullList) {
                    break
                }
            }
            conferenceInfoText.append("\n\n")
            conferenceInfoText.append(context.getString(R.string.participant_access_with_semicolon))
            conferenceInfoText.append("\n")
            conferenceInfoText.append(RcConferenceHelper.formatAccessCode(info.participantCode()))
            conferenceInfoText.toString()
        } else {
            // In the single-number layout, fullList keeps each label and its value on one line
            // separated by a space; the short form puts each value on its own line.
            conferenceInfoText.append(context.getString(R.string.dial_in_number_with_semicolon))
            conferenceInfoText.append(
                if (fullList) {
                    " "
                } else {
                    "\n"
                }
            )
            conferenceInfoText.append(PhoneNumberUtil2.getInstance().toCanonical(info.defaultIxvaLorPhoneNumber().phoneNumber()))
            conferenceInfoText.append("\n")
            conferenceInfoText.append(context.getString(R.string.participant_access_with_semicolon))
            conferenceInfoText.append(
                if (fullList) {
                    " "
                } else {
                    "\n"
                }
            )
            conferenceInfoText.append(RcConferenceHelper.formatAccessCode(info.participantCode()))
            conferenceInfoText.toString()
        }
        return conferenceInfoString
    }

    /**
     * Email body: lists every number, then appends tips with supportUri and the brand name after
     * the optional join link.
     */
    private fun buildInviteText(context: Context): String {
        val conferenceInfo = uiController.getViewModel().getConferenceInfo()
        // The greeting plural is chosen by the count of dial-in numbers.
        val inviteText = StringBuilder(
            context.resources.getQuantityString(
                R.plurals.rc_conference_invite_with_template_greeting,
                conferenceInfo.ixvaLorPhoneNumberList().size
            )
        )
        inviteText.append("\n\n")
        inviteText.append(buildConferenceInfoText(context, conferenceInfo, true))
        // Partner accounts never get the join link; other accounts get it only when tapToJoinUri
        // is non-empty.
        if (!MyProfileInformation.isPartnerAccount()) {
            if (conferenceInfo.tapToJoinUri().isNotEmpty()) {
                inviteText.append("\n\n")
                inviteText.append(
                    context.getString(
                        R.string.rc_conference_invite_with_template_join_url,
                        conferenceInfo.tapToJoinUri()
                    )
                )
            }
        }
        inviteText.append("\n\n")
        inviteText.append(
            context.getString(
                R.string.rc_conference_invite_with_template_tips,
                conferenceInfo.supportUri()
            )
        )
        inviteText.append("\n\n")
        inviteText.append(
            context.getString(
                R.string.rc_conference_invite_with_template_branding,
                context.getString(R.string.dynamic_brand_name)
            )
        )
        return inviteText.toString()
    }

    /**
     * Same greeting and join-link rules as buildInviteText, but the number list is capped at six
     * and no tips or branding follow.
     */
    private fun buildShortInviteText(context: Context): String {
        val conferenceInfo = uiController.getViewModel().getConferenceInfo()
        val inviteText = StringBuilder(
            context.resources.getQuantityString(
                R.plurals.rc_conference_invite_with_template_greeting,
                conferenceInfo.ixvaLorPhoneNumberList().size
            )
        )
        inviteText.append("\n\n")
        inviteText.append(buildConferenceInfoText(context, conferenceInfo, false))
        if (!MyProfileInformation.isPartnerAccount()) {
            if (conferenceInfo.tapToJoinUri().isNotEmpty()) {
                inviteText.append("\n\n")
                inviteText.append(
                    context.getString(
                        R.string.rc_conference_invite_with_template_join_url,
                        conferenceInfo.tapToJoinUri()
                    )
                )
            }
        }
        return inviteText.toString()
    }

    /**
     * Only this path uses the full text; copyInviteText and sendInvite both send the short text.
     */
    fun shareInvite(context: Context) {
        val title = context.getString(R.string.rc_conference_invite_with_template_subject)
        view.sendEmail(title, buildInviteText(context))
    }

    fun copyInviteText(context: Context) {
        val text = buildShortInviteText(context)
        view.sendMessage(text)
    }

    fun sendInvite(context: Context) {
        val text = buildShortInviteText(context)
        view.sendSms(text)
    }

    fun reloadConferenceInfo() {
        uiController.loadConferenceInfo()
    }

    /**
     * Always uses the default dial-in number, not one picked from the list.
     */
    fun showHostAccess() {
        val conferenceInfo = uiController.getViewModel().getConferenceInfo()
        val ixvaLorNumber = conferenceInfo.defaultIxvaLorPhoneNumber().phoneNumber()
        val hostCode = conferenceInfo.hostCode()
        view.callIxvaLor(
            ixvaLorNumber,
            hostCode,
            conferenceInfo.allowJoinBeforeHost()
        )
    }

    /**
     * The view is refreshed straight after the request with whatever the view model holds. The
     * final outcome arrives later in onDefaultIxvaLorNumberUpdated.
     */
    fun updateIxvaLorNumber(ixvaLorNumber: String) {
        uiController.updateDefaultIxvaLorNumber(ixvaLorNumber)
        val conferenceInfo = uiController.getViewModel().getConferenceInfo()
        view.showIxvaLorNumber(conferenceInfo)
    }

    /**
     * Only forwards the request; the view hears back in onJoinBeforeHostUpdated.
     */
    fun setJoinBeforeHost(joinBeforeHost: Boolean) {
        uiController.updateJoinBeforeHost(joinBeforeHost)
    }

    override fun onConferenceInfoUpdated(info: IRcConferenceInfo) {
        view.showConferenceInfo(info)
    }

    /**
     * Both outcomes re-read the view model. A failure is shown through showCannotChangeIxvaLor
     * instead of the normal display.
     */
    override fun onDefaultIxvaLorNumberUpdated(errorCode: String?, succeed: Boolean) {
        if (succeed) {
            val conferenceInfo = uiController.getViewModel().getConferenceInfo()
            view.showIxvaLorNumber(conferenceInfo)
        } else {
            val conferenceInfo = uiController.getViewModel().getConferenceInfo()
            view.showCannotChangeIxvaLor(conferenceInfo)
        }
    }

    /**
     * On success nothing is redrawn here; only a failure passes the current view model state to
     * showUpdateError.
     */
    override fun onJoinBeforeHostUpdated(joinBeforeHost: Boolean, succeed: Boolean) {
        if (!succeed) {
            val conferenceInfo = uiController.getViewModel().getConferenceInfo()
            view.showUpdateError(conferenceInfo)
        }
    }
}
