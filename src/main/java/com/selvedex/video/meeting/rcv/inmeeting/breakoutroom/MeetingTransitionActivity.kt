/*
 * Shows a loading screen while the meeting moves between the main room and a breakout room. If
 * switching has already finished when it is created, it opens the active meeting and closes at
 * once. Otherwise it shows a status message and registers a listener for the end of the
 * transition. A STATUS_OK result reopens the meeting after 500 ms and finishes. A null error shows
 * a retry dialog, and dismissing that dialog finishes the activity. Any other error goes to
 * MeetingUtil. The dialog flag is saved with the instance state and restored on recreation.
 */
package com.selvedex.video.meeting.rcv.inmeeting.breakoutroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.binding.LoadingBinding
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import config.AppConfigProvider
import app.meeting.util.MeetingUtil

class MeetingTransitionActivity : AbstractBaseActivity() {
    private var binding: LoadingBinding? = null
    private val titleView: TextView?
        get() = binding?.loadingText

    /**
     * Written into the saved state so a recreated activity can show the retry dialog again.
     */
    private var isErrorDialogShown: Boolean = false

    private fun restoreErrorDialogState(savedInstanceState: Bundle?) {
        // A missing bundle or missing key both give false.
        isErrorDialogShown = savedInstanceState?.getBoolean(ARG_IS_ERROR_DIALOG_SHOWN, false) ?: false
        if (isErrorDialogShown) {
            showErrorDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(ARG_IS_ERROR_DIALOG_SHOWN, isErrorDialogShown)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transition may end before this screen exists, so no end event would arrive. In that
        // case it opens the meeting with the same arguments as navigateToMeeting. It then returns
        // early, so no layout is set and no listener is registered.
        if (!RcvMeetingsManager.getInstance().isBreakoutRoomSwitching) {
            Logger.warn(TAG, "breakout room transition already finished")
            MeetingNavigator.startActiveMeeting(
                this,
                RcvMeetingsManager.getInstance().meetingId,
                false,
                RcvMeetingsManager.getInstance().unreadChatMessage,
                RcvMeetingsManager.getInstance().isHostAudioUnmuted,
                RcvMeetingsManager.getInstance().isHostVideoUnmuted,
                false,
            )
            finish()
            return
        }
        restoreErrorDialogState(savedInstanceState)
        setContentView(R.layout.breakout_room_activity)
        binding = LoadingBinding.bind(getContentView())
        updateTitle()
        RcvMeetingsManager.getInstance().addBreakoutRoomTransitionListener(breakoutRoomListener)
    }

    override fun onDestroy() {
        RcvMeetingsManager.getInstance().setBreakoutRoomStateListener(breakoutRoomListener)
        isErrorDialogShown = false
        super.onDestroy()
    }

    /**
     * Left empty so the user cannot leave the screen in the middle of a transition.
     */
    override fun onBackPressed() {
        // do nothing;
    }

    private fun updateTitle() {
        getToolbar().visibility = View.GONE
        titleView?.run {
            // When isBreakoutRoomEnabled is true the text says you are returning to the main
            // meeting. Otherwise it fills moving_you_into with rcvInfo.
            text = if (RcvMeetingsManager.getInstance().isBreakoutRoomEnabled) {
                getString(R.string.returning_you_to_the_main_meeting)
            } else {
                getString(
                    R.string.moving_you_into,
                    RcvMeetingsManager.getInstance().rcvInfo
                )
            }
        }
    }

    private fun navigateToMeeting() {
        MeetingNavigator.startActiveMeeting(
            this,
            RcvMeetingsManager.getInstance().meetingId,
            false,
            RcvMeetingsManager.getInstance().unreadChatMessage,
            RcvMeetingsManager.getInstance().isHostAudioUnmuted,
            RcvMeetingsManager.getInstance().isHostVideoUnmuted,
            false,
        )
    }

    private fun showErrorDialog() {
        // Dismissing the retry dialog in any way closes this screen.
        val afterDismissErrorDialog: (DialogInterface) -> Unit = {
            finish()
        }
        DialogUtils.showDialogWithResIdsAndDismiss(
            this,
            AppConfigProvider.getInstance().retryTitle,
            AppConfigProvider.getInstance().retryText,
            afterDismissErrorDialog
        )
    }

    /**
     * Property initializers run at construction, so this object already exists when onCreate
     * registers it.
     */
    private val breakoutRoomListener = object : BreakoutRoomTransitionListener {
        override fun onBreakoutRoomTransition(
            type: EBreakoutRoomsEventType,
            error: IMeetingError?
        ) {
            // A missing error is treated as a failure rather than a success.
            if (error == null) { // No error details: show the generic retry dialog
                Logger.error(TAG, "error is null")
                showErrorDialog()
                return
            }
            if (error.type() == MeetingErrorType.STATUS_OK) {
                // Rejoin the meeting after a short delay
                MainThreadExecutor.instance.postDelayed({ returnToMeeting() }, 500)
                return
            }
            // Every other error type is left to MeetingUtil, whose callback closes this screen.
            MeetingUtil.handleRcvMeetingError(this@MeetingTransitionActivity, error, true) {
                finish()
            }
        }
    }

    private fun returnToMeeting() {
        // Starts the meeting screen before finishing, so the user moves straight from this screen
        // to the meeting.
        navigateToMeeting()
        finish()
    }

    companion object {
        const val TAG = "MeetingTransitionActivity"
        const val ARG_IS_ERROR_DIALOG_SHOWN = "arg_is_error_dialog_shown"
    }
}
