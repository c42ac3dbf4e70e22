/*
 * Opens one fixed URL for both join entry points and does nothing for the call, direct-join and
 * leave callbacks.
 */
package com.selvedex.video.meeting.common.action

import android.app.Activity
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.video.meeting.webinar.WebinarManager

class OpenUrlAction2(
    private val activity: Activity,
    private val url: String
) : ActivityMeetingActions(activity) {

    override fun supportsNativeJoin(): Boolean {
        return false
    }

    override fun onJoinMeeting(id: Long, options: MeetingOptions) {
        openUrl()
    }

    override fun onJoinMeetingByName(userName: String, options: MeetingOptions, withVideo: Boolean) {
        openUrl()
    }

    override fun onStartVideoCall(id: Long, withVideo: Boolean) {
        // Intentionally empty
    }

    override fun onJoinDirect(id: Long, withVideo: Boolean) {
        // Intentionally empty
    }

    override fun onLeaveMeeting() {
        // Intentionally empty
    }

    /**
     * Checks run in order and the first match wins. A webinar link joins through WebinarManager,
     * then a supported deep link opens externally, so an http URL passing that check never reaches
     * the browser. Other http URLs open in the browser, and anything left also opens externally.
     */
    private fun openUrl() {
        if (WebinarManager.isWebinarLink(url)) {
            WebinarManager.joinWebinar(activity, url)
        } else if (IntentUtils.isDeepLinkSupported(activity, url)) {
            IntentUtils.openExternalUrl(activity, url)
        } else if (SchemeUtil.isHttp(url)) {
            IntentUtils.openInBrowser(activity, url)
        } else {
            IntentUtils.openExternalUrl(activity, url)
        }
    }
}
