/*
 * Builds shareable text for meeting links and scheduled-meeting invitations and hands it to a
 * system share flow. `getShareMeetingText` picks whose name appears in the link text.
 * `showInviteDialog` reads a scheduled-meeting model from an intent and offers an invite dialog
 * whose buttons are tracked through `MeetingAnalytics`. Its invite path and
 * `shareJoinNowInvitation` fill the same invitation template and both end in `launchShareIntent`,
 * which chooses the share mechanism by API level.
 */
package app.meeting.util

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.BrandUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.foundation.share.ShareEntryActivity
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.TimeFormat
import com.selvedex.video.meeting.rcv.schedule.RcvScheduledMeetingModel
import java.util.concurrent.TimeUnit

object MeetingShareHelper {

    @JvmStatic
    fun getShareMeetingText(context: Context, link: String?, localUserName: String? = null): String {
        // A null link is treated as "" both for the brand lookup and in the text, and a null brand
        // name becomes "".
        val meetingBrandName = BrandUtil.getBrandNameForRCVScheduleMeeting(link ?: "") ?: ""
        // Being logged in takes precedence, so a supplied `localUserName` is ignored whenever a
        // profile session exists.
        return if (CommonProfileInformation.isLoggedIn()) {
            // Use current user name to share meeting link
            context.getString(R.string.share_meeting_link_text, getUserName(), meetingBrandName, link ?: "")
        } else if (!localUserName.isNullOrEmpty()) {
            context.getString(R.string.share_meeting_link_text, localUserName, meetingBrandName, link ?: "")
        } else {
            // This template has no name slot and takes only the brand name and the link.
            context.getString(R.string.join_ixlevan_meeting, meetingBrandName, link ?: "")
        }
    }

    private fun getUserName(): String {
        val name = CommonProfileInformation.getFirstName()
        // Uses the first name when it has text; otherwise it uses the display name, or "" if that
        // is null.
        return if (name.isNullOrEmpty()) {
            CommonProfileInformation.getUserDisplayName() ?: ""
        } else {
            name
        }
    }

    private fun sendInvitationEmail(context: Context, model: RcvScheduledMeetingModel) {
        val startTime = model.settings.startTime
        // The end time is the start plus the duration converted from minutes. For example, a
        // 30-minute meeting adds 1,800,000 ms.
        val endTime = TimeUnit.MINUTES.toMillis(model.duration) + startTime

        // The third argument renders as "date, start - end" with the time zone on the end time
        // only. The brand is looked up with an empty link rather than the meeting link.
        val content = context.getString(
            R.string.share_meeting_invitation_without_calendar_content,
            BrandUtil.getBrandNameForRCVScheduleMeeting(""),
            model.meetingName,
            "${TimeFormat.formatDateInShortUsStyleWithoutYear(startTime)}, ${TimeFormat.formatTimeInShort12Hours(startTime)} - ${TimeFormat.formatTimeInShort12HoursHasTimeZone(endTime)}.",
            model.linkToJoin
        )
        val dialogTitle = context.getString(R.string.invite_via_other_apps)
        launchShareIntent(context, content, dialogTitle)
    }

    @JvmStatic
    fun showInviteDialog(context: Context, intent: Intent?) {
        // A null intent or a missing extra means no dialog is shown.
        val model = intent?.getParcelableExtra<RcvScheduledMeetingModel>("extra_schedule_meeting_model")
        if (model != null) {
            AlertDialog.Builder(context)
                .setTitle(R.string.share_an_invitation_dialog_title)
                .setMessage(R.string.share_an_invitation_dialog_content)
                .setPositiveButton(R.string.share_invite) { dialog, which -> onInviteClicked(context, model, dialog, which) }
                .setNegativeButton(R.string.close) { dialog, which -> onCloseClicked(dialog, which) }
                .show()
        }
    }

    private fun onInviteClicked(context: Context, model: RcvScheduledMeetingModel, dialog: DialogInterface, which: Int) {
        // The button press is recorded before the invitation text is built and shared.
        MeetingAnalytics.trackShareMeetingInvite("Share invite")
        sendInvitationEmail(context, model)
    }

    private fun onCloseClicked(dialog: DialogInterface, which: Int) {
        // Both buttons report under the same tracking call, told apart only by the label string.
        MeetingAnalytics.trackShareMeetingInvite("Close")
        dialog.dismiss()
    }

    fun launchShareIntent(context: Context, text: String, title: String) {
        // On API 29 (Q) and above, the text goes to `IntentUtils.shareText` together with a
        // component for `ShareEntryActivity`. Below that level, the exclusion-list path is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            IntentUtils.shareText(context, text, title, ComponentName(context, ShareEntryActivity::class.java))
        } else {
            val shootList: List<ResolveInfo> = IntentUtils.getMailApps(context)
            // Mail apps and this app itself are left out of the chooser
            val excludedComponentNames = shootList.asSequence()
                .map { it.activityInfo.packageName }
                .plus(context.packageName)
                .toList()
            // The exclusion list holds package names: every mail app's package plus this app's own
            // package.
            IntentUtils.shareTextExcluding(context, text, excludedComponentNames, title)
        }
    }

    fun shareJoinNowInvitation(context: Context, event: IJoinNowEvent) {
        // The event times are converted to epoch milliseconds so the same formatters as the
        // scheduled-meeting path can be used.
        val startTime = DateUtils2.toEpochMillis(event.startTime)
        val endTime = DateUtils2.toEpochMillis(event.endTime)
        // `event.location` fills the slot that holds `linkToJoin` in the scheduled-meeting
        // invitation.
        val content = context.getString(
            R.string.share_meeting_invitation_without_calendar_content,
            BrandUtil.getBrandNameForRCVScheduleMeeting(""),
            event.title,
            "${TimeFormat.formatDateInShortUsStyleWithoutYear(startTime)}, ${TimeFormat.formatTimeInShort12Hours(startTime)} - ${TimeFormat.formatTimeInShort12HoursHasTimeZone(endTime)}.",
            event.location
        )
        val dialogTitle = context.getString(R.string.invite_via_other_apps)
        launchShareIntent(context, content, dialogTitle)
    }
}
