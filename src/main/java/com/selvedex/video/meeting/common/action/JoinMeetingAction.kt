/*
 * Routes meeting actions to an outside meeting app, a browser or an install prompt. Every entry
 * point first has to pass the canJoin gate. Join and join-by-name open the meeting fixed at
 * construction through openBrandedMeeting. That method picks a brand from the URL and, when the
 * brand's app launches, builds a join URI carrying the display name, password and token. Meeting
 * items open from their embedded URL. The call paths hand the id to a MeetingStarter built on this
 * action.
 */
package com.selvedex.video.meeting.common.action

import android.app.Activity
import android.net.Uri
import app.meeting.branding.MeetingBrandingHelper
import app.meeting.util.MeetingAppInstaller
import com.selvedex.common.branding.Brand
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.video.IZoomMeetingItemWrapper
import com.selvedex.uikit.utils.IntentUtils

class JoinMeetingAction(
    activity: Activity,
    private val joinMeetingId: String,
    private val joinMeetingUrl: String,
    private val joinMeetingPwd: String?,
    private val joinMeetingToken: String?
) : ActivityMeetingActions(activity), ZoomItemMeetingActions {

    private val mediaHelper = MeetingStarter(this)
    private val activity: Activity = activity

    override fun supportsNativeJoin(): Boolean {
        return false
    }

    override fun showZoomMeetingItem(meeting: IZoomMeetingItemWrapper) {
        // Loading is hidden before the gate check, so it is cleared even when canJoin turns the
        // join down.
        hideLoading()
        if (canJoin()) {
            joinEmbeddedMeeting(meeting.embeddedMeetingUrl())
        }
    }

    override fun onJoinMeeting(id: Long, options: MeetingOptions) {
        if (canJoin()) {
            // The id and options passed in are not used; the meeting always comes from the
            // constructor arguments.
            openBrandedMeeting(joinMeetingId, joinMeetingUrl)
        }
    }

    override fun onJoinMeetingByName(userName: String, options: MeetingOptions, withVideo: Boolean) {
        if (canJoin()) {
            openBrandedMeeting(joinMeetingId, joinMeetingUrl)
        }
    }

    override fun onStartVideoCall(id: Long, withVideo: Boolean) {
        if (canJoin()) {
            hideLoading()
            mediaHelper.startOneOnOne(id)
        }
    }

    override fun onJoinDirect(id: Long, withVideo: Boolean) {
        if (canJoin()) {
            hideLoading()
            mediaHelper.startGroup(id)
        }
    }

    override fun onLeaveMeeting() {
        if (canJoin()) {
            hideLoading()
            mediaHelper.startInstant()
        }
    }

    private fun openBrandedMeeting(meetingId: String, meetingUrl: String) {
        val brand = MeetingBrandingHelper.getBrandTargetByMeetingUrl(meetingUrl)
        // A URL with no brand match goes straight to IntentUtils.openUrl. Otherwise the result of
        // launchMeetingApp picks the path, and when it returns false, Brand.BT falls back to the
        // browser while every other brand gets the install prompt.
        if (brand != null) {
            if (MeetingAppInstaller.launchMeetingApp(activity, brand)) {
                openInBrandedApp(brand, meetingId)
            } else if (brand == Brand.BT) {
                IntentUtils.openInBrowser(activity, meetingUrl)
            } else {
                MeetingAppInstaller.promptInstallMeetingApp(activity, forStart = false, meetingAppBrand = brand)
            }
        } else {
            IntentUtils.openUrl(activity, meetingUrl)
        }
    }

    private fun openInBrandedApp(brand: Brand, meetingId: String) {
        // The id is appended to the brand's prefix and the query is built on top. For id 123 with
        // an empty password and token abc, the result is prefix + 123 with uname set to the
        // display name and tk=abc, and no pwd.
        val meetingUri = Uri.parse(MeetingBrandingHelper.getMeetingJoinUriPrefix(brand) + meetingId)
            .buildUpon()
            .apply {
                appendQueryParameter("uname", CommonProfileInformation.getUserDisplayName())
                if (!joinMeetingPwd.isNullOrEmpty()) {
                    appendQueryParameter("pwd", joinMeetingPwd)
                }
                if (!joinMeetingToken.isNullOrEmpty()) {
                    appendQueryParameter("tk", joinMeetingToken)
                }
            }
            .toString()
        IntentUtils.openUrl(activity, meetingUri)
    }

    private fun joinEmbeddedMeeting(embeddedMeetingUrl: String) {
        if (IntentUtils.canHandleUri(activity, embeddedMeetingUrl)) {
            IntentUtils.openUrl(activity, embeddedMeetingUrl)
        } else {
            MeetingAppInstaller.promptInstallMeetingApp(activity, true)
        }
    }

    private fun canJoin(): Boolean {
        // Joining goes ahead only when promptEmbeddedMeetingsChange returns false.
        return !MeetingAppInstaller.promptEmbeddedMeetingsChange(activity, null)
    }
}
