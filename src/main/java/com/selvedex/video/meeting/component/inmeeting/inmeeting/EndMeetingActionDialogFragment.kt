/*
 * Shows a dialog of ways to end the user's part in a meeting and reports the choice to a listener.
 * Callers build it through newInstance, which stores three flags in the arguments; onStart reads
 * them back to decide which options are made visible. The listener is found in onAttach and
 * cleared in onDetach. It is the parent fragment or, failing that, the host activity. Every option
 * dismisses the dialog before calling the listener.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.logging.InMeetingLogger
import com.attofficeathand.android.R
import config.AppConfigProvider

class EndMeetingActionDialogFragment : DialogFragment() {

    companion object {
        private const val KEY_IS_PSTN = "argument_is_pstn"
        private const val KEY_IS_HOST_OR_MODERATOR = "arg_is_host_or_moderator"
        private const val KEY_IS_BREAKOUT_ROOM = "arg_is_breakout_room"

        /**
         * A null isPstn is stored as false, so the telephone option is not made visible.
         */
        fun newInstance(isPstn: Boolean?, isHostOrModerator: Boolean, isBreakoutRoom: Boolean): EndMeetingActionDialogFragment {
            val dialogFragment = EndMeetingActionDialogFragment()

            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_PSTN, isPstn ?: false)
            bundle.putBoolean(KEY_IS_HOST_OR_MODERATOR, isHostOrModerator)
            bundle.putBoolean(KEY_IS_BREAKOUT_ROOM, isBreakoutRoom)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    private var listener: EndMeetingActionListener? = null

    /**
     * Each flag reader returns false when the arguments bundle is absent, for example after direct
     * construction without newInstance.
     */
    private fun isBreakoutRoom(args: Bundle?) = args?.getBoolean(KEY_IS_BREAKOUT_ROOM)
        ?: false

    private fun isHostOrModerator(args: Bundle?) = args?.getBoolean(KEY_IS_HOST_OR_MODERATOR)
        ?: false

    private fun isPstn(args: Bundle?) = args?.getBoolean(KEY_IS_PSTN)
        ?: false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment wins when both it and the activity implement the listener. If
        // neither does, listener stays null and the options only dismiss the dialog.
        if (parentFragment is EndMeetingActionListener) {
            listener = parentFragment as EndMeetingActionListener
        } else if (activity is EndMeetingActionListener) {
            listener = activity as EndMeetingActionListener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        if (context == null) {
            // activity is needed as the AlertDialog context, so creation fails without
            // it.
            throw RuntimeException("EndMeetingActionDialogFragment was not attached to an activity yet")
        } else {
            return AlertDialog.Builder(context)
                .setView(R.layout.end_meeting_action_dialog)
                .create()
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        // super.onStart shows the dialog, so the inflated layout views can be looked up only after
        // this call.
        super.onStart()
        dialog?.findViewById<TextView>(R.id.leave_the_meeting_text)?.apply {
            // The leave option is wired unconditionally, and its text is read from the app config
            // at each start.
            text = getString(AppConfigProvider.getInstance().getLeaveMeetingTextRes())
            setOnClickListener {
                dismiss()
                listener?.onLeaveMeeting()
                InMeetingLogger.logParticipantInfo("(Dialog) Leave meeting")
            }
        }

        if (isBreakoutRoom(arguments)) {
            dialog?.findViewById<View>(R.id.return_to_main_meeting_text)
                ?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        dismiss()
                        listener?.onReturnToMainMeeting()
                    }
                }
        }

        if (isPstn(arguments)) {
            dialog?.findViewById<View>(R.id.leave_with_telephone_connected_text)
                ?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        dismiss()
                        listener?.onLeaveWithTelephoneConnected()
                        InMeetingLogger.logParticipantInfo("(Dialog) Leave with telephone connected")
                    }
                }
        }

        // Ending for everyone needs host or moderator and is withheld inside a breakout room. For
        // example, a host in a breakout room with PSTN gets leave, return to main meeting and
        // leave with telephone connected, but not end.
        if (isHostOrModerator(arguments) && !isBreakoutRoom(arguments)) {
            dialog?.findViewById<TextView>(R.id.end_the_meeting_text)
                ?.apply {
                    text = getString(AppConfigProvider.getInstance().endMeetingTextRes)
                    visibility = View.VISIBLE
                    setOnClickListener {
                        dismiss()
                        listener?.onEndMeetingForEveryone()
                        InMeetingLogger.logParticipantInfo("(Dialog) End meeting for everyone")
                    }
                }
        }
    }

    interface EndMeetingActionListener {

        fun onReturnToMainMeeting()

        fun onEndMeetingForEveryone()

        fun onLeaveWithTelephoneConnected()

        fun onLeaveMeeting()
    }
}
