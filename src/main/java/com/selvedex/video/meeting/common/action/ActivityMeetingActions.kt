/*
 * Guards MeetingActions over an Activity. Each public action first runs permission checks through
 * MeetingUtil and, only when they pass, calls a protected hook that does nothing unless a subclass
 * overrides it. Video-call actions also need an available video service, while the two
 * join-meeting actions check permissions alone. Loading and availability are handed to the
 * Activity when it implements FragmentCallbacks or BaseView.
 */
package com.selvedex.video.meeting.common.action

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import base.BaseView
import base.FragmentCallbacks
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DialogUtils
import app.meeting.util.MeetingUtil

/**
 * Base implementation of MeetingActions backed by an Activity.
 */
open class ActivityMeetingActions(private val activity: Activity) : MeetingActions {

    private fun canJoinMeeting(): Boolean {
        return hasMeetingPermissions()
    }

    private fun hasMeetingPermissions(): Boolean {
        return MeetingUtil.checkMeetingAllowed(activity, null) &&
            MeetingUtil.checkNotInVideoCall(activity, null)
    }

    /**
     * Short-circuits, so ensureVideoServiceAvailable runs only after both permission checks pass.
     */
    private fun canStartVideoCall(): Boolean {
        return hasMeetingPermissions() && MeetingUtil.ensureVideoServiceAvailable(activity)
    }

    /**
     * With confirm true, onJoinDirect runs only if the user taps Start, and Cancel dismisses the
     * dialog. Failed checks return silently with no callback.
     */
    override fun startVideoCall(meetingId: Long, confirm: Boolean, withVideo: Boolean) {
        if (canStartVideoCall()) {
            if (confirm) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.start_a_video_call_with_question_mark)
                    .setMessage(R.string.start_a_video_call_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.start) { _, _ ->
                        onJoinDirect(meetingId, withVideo)
                    }.show()
            } else {
                onJoinDirect(meetingId, withVideo)
            }
        }
    }

    protected open fun onJoinDirect(meetingId: Long, withVideo: Boolean) {
    }

    override fun leaveMeeting() {
        if (canStartVideoCall()) {
            onLeaveMeeting()
        }
    }

    protected open fun onLeaveMeeting() {
    }

    override fun joinVideoById(meetingId: Long, withVideo: Boolean) {
        if (canStartVideoCall()) {
            onStartVideoCall(meetingId, withVideo)
        }
    }

    protected open fun onStartVideoCall(meetingId: Long, withVideo: Boolean) {
    }

    override fun joinMeetingWithOptions(meetingId: Long, options: MeetingOptions) {
        if (canJoinMeeting()) {
            onJoinMeeting(meetingId, options)
        }
    }

    protected open fun onJoinMeeting(meetingId: Long, options: MeetingOptions) {
    }

    override fun joinMeeting(userName: String, options: MeetingOptions, withVideo: Boolean) {
        if (canJoinMeeting()) {
            onJoinMeetingByName(userName, options, withVideo)
        }
    }

    protected open fun onJoinMeetingByName(userName: String, options: MeetingOptions, withVideo: Boolean) {
    }

    override fun supportsNativeJoin(): Boolean {
        return false
    }

    /**
     * Does nothing when the activity does not implement FragmentCallbacks, and the same holds for
     * showLoading.
     */
    override fun hideLoading() {
        (activity as? FragmentCallbacks)?.hideLoading()
    }

    override fun showLoading() {
        (activity as? FragmentCallbacks)?.showLoading()
    }

    /**
     * A BaseView activity decides for itself, and any other activity counts as available until it
     * is finishing or destroyed.
     */
    override fun isViewAvailable(): Boolean {
        return if (activity is BaseView) {
            activity.isViewAvailable()
        } else {
            !activity.isDestroyed && !activity.isFinishing
        }
    }

    open fun alert(
        title: Int,
        message: Int,
        titleArgs: Array<Any>,
        messageArgs: Array<Any>
    ) {
        // The loading indicator is hidden first, even when the view is gone and no dialog follows.
        hideLoading()
        if (!isViewAvailable()) {
            return
        }

        // String.format is applied only when there are arguments, so a resource with a literal
        // percent sign shows as written when no args are given. With titleArgs ["Team"], a title
        // containing %1$s gets Team substituted.
        val dialogTitle = if (titleArgs.isEmpty()) {
            activity.getString(title)
        } else {
            String.format(activity.getString(title), *titleArgs)
        }
        val dialogMessage = if (messageArgs.isEmpty()) {
            activity.getString(message)
        } else {
            String.format(activity.getString(message), *messageArgs)
        }

        DialogUtils.showDialogWithText(activity, dialogTitle, dialogMessage)
    }
}
