/*
 * Shows a group's profile by hosting a GroupProfileFragment in the content container and putting a
 * header view above it. The header's message, video and conference buttons forward to the
 * fragment, and the fragment drives the header back through the ProfileHost setters. The video
 * button either starts a call at once or opens a bottom sheet of meeting options. A pick in that
 * sheet comes back through onItemSelected, which routes to scheduling, a video call or the huddle
 * flow. setupFragment passes groupId and groupType to a new fragment, so both must be read from
 * the intent before it runs.
 */
package com.selvedex.foundation.contacts.group.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.EGroupType
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.profile.AbstractProfileActivity
import com.selvedex.foundation.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.foundation.contacts.widget.ProfileAvatarView
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.huddle.status.HuddleStatusViewModel
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.widgets.image.AvatarType
import call.launcher.PhoneUtil
import app.debug.ui.DebugNavigator
import huddle.HuddleUtil
import app.meeting.VideoFeatureAccess
import routing.ScheduleResultCallback
import video.isSupportedVideoService

class GroupProfileActivity : AbstractProfileActivity(), SelectionListener,
    GroupProfileFragment.ProfileHost {
    /**
     * Assigned in onCreate. joinHuddle and showMeetingOptions query it by groupId, so neither may
     * run before onCreate.
     */
    private lateinit var huddleStatusViewModel: HuddleStatusViewModel
    /**
     * Assigned only in createHeaderView. The ProfileHost setters dereference it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var profileHeaderView: GroupProfileHeaderView
    /**
     * Holds either a newly created fragment or the one the fragment manager restored. It is null
     * until setupFragment runs, which is why every caller uses a safe call.
     */
    private var groupProfileFragment: GroupProfileFragment? = null
    /**
     * 0 means there is no usable id; readIntentExtras finishes the activity in that case.
     */
    private var groupId = 0L
    private var groupType: EGroupType? = null
    /**
     * Set to true by showHuddle and never reset. It adds the huddle entry to the options sheet
     * and, on its own, is enough to make the video button open that sheet.
     */
    private var huddleEnabled = false

    override fun showHuddle() {
        huddleEnabled = true
    }

    private fun initHeader() {
        setAvatarModel(ProfileAvatarView.ProfilePhoto(AvatarType.MULTI_USER_AVATAR))
    }

    override fun onContactUpdated() = showLoading()

    override fun onInviteRequested() = hideLoading()

    override fun getFragment(): Fragment? = groupProfileFragment

    override fun setConferenceEnabled(visible: Boolean) {
        profileHeaderView.setConferenceVisible(visible)
    }

    override fun setAvatar(photo: ProfileAvatarView.ProfilePhoto) {
        setAvatarModel(photo)
    }

    override fun setDisplayName(title: String) {
        profileHeaderView.setTitle(title)
    }

    override fun setVideoEnabled(visible: Boolean) {
        profileHeaderView.setVideoVisible(visible)
    }

    override fun setActionsEnabled(visible: Boolean) {
        profileHeaderView.setMessageVisible(visible)
    }

    private fun joinHuddle() {
        // If this group already has an active huddle, it is joined through its join URL; otherwise
        // the checks below decide what happens.
        val huddle = huddleStatusViewModel.getActiveHuddle(groupId)
        if (huddle != null) {
            HuddleUtil.joinHuddle(this, huddle.joinUrl, "Enter Huddle")
        } else {
            // The checks run in order and the first match wins: the leave-meeting dialog comes
            // first, then the call-in-progress dialog, and only when neither applies does the
            // huddle screen open directly.
            if (isMeetingEnabled()) {
                // Ask the user to confirm before leaving the current meeting
                showLeaveHuddleDialog()
            } else if (hasVideoService()) {
                PhoneUtil.showCallInProgressDialog(this, null)
            } else {
                startActivity(HuddleUtil.createIntent(this, groupId))
            }
        }
    }

    private fun hasVideoService(): Boolean {
        return PhoneUtil.isBusyWithCall(this)
    }

    private fun isMeetingEnabled(): Boolean {
        return ContactUtil.isNativeContactSyncEnabled() ||
                ContactUtil.isSecondaryContactSourceEnabled()
    }

    /**
     * Request code 3000 must match the check in onActivityResult, which uses the returned data to
     * start the scheduled meeting.
     */
    private fun scheduleVideoMeeting() {
        RouteRequest(this, "/video/meeting/schedule").apply {
            caller = ScheduleResultCallback(this@GroupProfileActivity)
            putBoolean("remove_pre_enter_email", false)
            putBoolean("extra_is_schedule_from_team", true)
            putLong("extra_group_id", groupId)
            putInt("extra_schedule_from", 3)
            withRequestCode(3000)
            navigate()
        }
    }

    private fun setupFragment(savedInstanceState: Bundle?) {
        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // rather than added again. The cast throws if the container holds a different fragment
        // type.
        if (savedInstanceState != null) {
            supportFragmentManager.findFragmentById(
                R.id.content_container_view
            )?.let {
                groupProfileFragment = it as GroupProfileFragment
            }
        } else {
            val fragment = GroupProfileFragment.newInstance(groupId, groupType)

            // commitNow runs the transaction synchronously, so the fragment is attached by the
            // time groupProfileFragment is set.
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_container_view, fragment)
                .commitNow()

            groupProfileFragment = fragment
        }
    }

    private fun showLeaveHuddleDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.huddle_leave_meeting_message)
            .setPositiveButton(R.string.huddle_leave_meeting_yes) { _, _ ->
                VideoFeatureAccess.getRouter()?.openMeetingSettings(this@GroupProfileActivity)
                VideoFeatureAccess.analytics?.hide()
                // This opens the same huddle screen as the plain branch of joinHuddle, after the
                // meeting router and analytics steps. Both buttons log the choice with a fixed
                // action value.
                startActivity(HuddleUtil.createIntent(this, groupId))
                MessageActionLogger.logHuddleOngoingMeetingAction(
                    actionValue = "Proceed"
                )
            }
            .setNegativeButton(R.string.huddle_leave_meeting_no) { _, _ ->
                MessageActionLogger.logHuddleOngoingMeetingAction(
                    actionValue = "Cancel"
                )
            }
            .show()
    }

    private fun showMeetingOptions() {
        // Items are added in a fixed order: the huddle entry if huddleEnabled, the schedule entry
        // for RC accounts only, and the video call entry always. For example, with huddles enabled
        // and a live huddle on a non-RC account, the sheet shows "join huddle" and then "start
        // video call".
        val items = mutableListOf<BottomItemModel>()
        if (huddleEnabled) {
            // Only the label depends on whether the huddle is live. Both labels carry
            // ACTION_JOIN_HUDDLE, and joinHuddle works out whether to join or start.
            val hint = if (huddleStatusViewModel.isHuddleLive(groupId)) {
                R.string.join_huddle
            } else {
                R.string.start_huddle
            }
            items.add(
                BottomItemModel(
                    ACTION_JOIN_HUDDLE,
                    R.string.icon_meetings,
                    hint
                )
            )
        }
        if (CommonProfileInformation.isRcAccount()) {
            items.add(
                BottomItemModel(
                    ACTION_SCHEDULE_VIDEO_MEETING,
                    R.string.icon_calendar,
                    R.string.schedule_video_meeting
                )
            )
        }
        items.add(
            BottomItemModel(
                ACTION_START_VIDEO_CALL,
                R.string.icon_meetings,
                R.string.start_video_call
            )
        )
        RcBottomSheetFragment.Builder(items).show(supportFragmentManager)
    }

    /**
     * groupId defaults to 0 and groupType may be null. A null intent leaves groupId at 0, and the
     * check below then finishes the activity.
     */
    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        intent?.also {
            groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0L)
            groupType = EnumExtras.getEnumExtra(intent, EGroupType::class.java, EXTRA_GROUP_TYPE)
        }
        if (groupId == 0L) {
            DebugNavigator.assertTrue("profile group id is 0", true)
            finish()
        }
    }

    override fun createHeaderView(): AbstractProfileHeaderView {
        // The new view is kept in profileHeaderView for the ProfileHost setters as well as
        // returned to the base class.
        profileHeaderView = GroupProfileHeaderView(this).also { profileView ->
            profileView.setMessageClickListener {
                groupProfileFragment?.openMessages()
            }

            profileView.setMeetingClickListener {
                // More than one meeting option only exists for these accounts or with huddles
                val hasService = CommonProfileInformation.isRcAccount() || huddleEnabled
                val service = CommonProfileInformation.currentVideoService()
                // The sheet needs both a supported video service and at least one extra option.
                // Without both, the click starts a video call directly.
                if (isSupportedVideoService(service) && hasService) {
                    showMeetingOptions()
                } else {
                    groupProfileFragment?.startVideoCall()
                }
            }

            profileView.setConferenceClickListener {
                groupProfileFragment?.startConferenceChat()
            }
        }
        return profileHeaderView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        huddleStatusViewModel = ViewModelProvider(this).get(HuddleStatusViewModel::class.java)
        initHeader()
        setupFragment(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the schedule request's RESULT_OK, with non-null data, starts a meeting; a cancel or
        // missing data does nothing.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            data?.let { VideoFeatureAccess.getRouter()?.startMeetingIntent(this, it) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button simply closes this activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemSelected(id: Int, tag: String) {
        // The ids match those given to BottomItemModel in showMeetingOptions. The tag is not used,
        // and unknown ids are ignored.
        when (id) {
            ACTION_SCHEDULE_VIDEO_MEETING -> {
                scheduleVideoMeeting()
            }

            ACTION_START_VIDEO_CALL -> {
                groupProfileFragment?.startVideoCall()
            }

            ACTION_JOIN_HUDDLE -> {
                joinHuddle()
            }

            else -> {}
        }
    }

    companion object {

        /**
         * Intent extra keys callers use to pass the group id and the group type.
         */
        const val EXTRA_GROUP_ID = "group_id"

        const val EXTRA_GROUP_TYPE = "group_type"

        /**
         * Item ids for the meeting options sheet, echoed back through onItemSelected.
         */
        private const val ACTION_SCHEDULE_VIDEO_MEETING = 1

        private const val ACTION_START_VIDEO_CALL = 2

        private const val ACTION_JOIN_HUDDLE = 3

        private const val TAG = "GroupProfileActivity"
    }
}
