package com.selvedex.video.roomcontroller.controller

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.common.UserConfigUtils
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.FocusHelper
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.video.meeting.common.views.MeetingIdEdit
import com.selvedex.video.meeting.component.premeeting.join.JoinMeetingWithLoggedInFragment
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import app.binding.JoinWithIdFragmentBinding

class JoinWithIdFragment : AbstractBaseFragment(), WaitingRoomView {

    private var viewModel: RoomControllerViewModel? = null

    private var focusHelper: FocusHelper? = null

    /**
     * Null whenever the view is not created, so every view accessor below can return null.
     */
    private val viewBinding: JoinWithIdFragmentBinding?
        get() = binding as JoinWithIdFragmentBinding?

    private val meetingIdEdit: MeetingIdEdit?
        get() = viewBinding?.meetingIdEdit

    private val joinButton: Button?
        get() = viewBinding?.meetingJoinButton

    private val pmiEdit: MeetingIdEdit?
        get() = viewBinding?.personalMeetingIdEdit

    private val pmiButton: Button?
        get() = viewBinding?.personalMeetingJoinButton

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return JoinWithIdFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupButtons()
        // The view model is scoped to the activity, so it is shared with other fragments there.
        // Joins tapped before this assignment are dropped by the safe call.
        viewModel = ViewModelProvider(requireActivity()).get(RoomControllerViewModel::class.java)
    }

    /**
     * Used as a hook when the page loads. It hides the keyboard and asks the view model to show
     * the pre-meeting screen, and it always returns true.
     */
    override fun shouldAutoLoad(): Boolean {
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), meetingIdEdit?.windowToken)
        viewModel?.showPreMeeting()
        return true
    }

    override fun onViewDetached() {
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), meetingIdEdit?.windowToken)
    }

    private fun setupViews() {
        meetingIdEdit?.apply {
            setFormatConfig(JoinMeetingWithLoggedInFragment.ContextMeetingIdFormatConfig(requireContext()))
            // The join button's enabled state follows whether a meeting ID has been entered.
            addAfterTextChangedListener {
                updateJoinButton()
            }
        }

        pmiEdit?.apply {
            setFormatConfig(JoinMeetingWithLoggedInFragment.ContextMeetingIdFormatConfig(requireContext()))
            // The field is only a display. The PMI button reads the stored PMI again, so edits
            // here are not used.
            setText(UserConfigUtils.getRcvPMI())
        }
        initFocusHelper()
    }

    private fun initFocusHelper() {
        // Only the meeting ID field is attached to the focus helper, and it starts unfocused.
        focusHelper = FocusHelper(activity).apply { attach(meetingIdEdit) }
        focusHelper?.setFocused(false)
        meetingIdEdit?.setOnFocusChangeListener { _, hasFocus -> focusHelper?.setFocused(hasFocus) }
    }

    private fun setupButtons() {
        joinButton?.apply {
            setOnClickListener {
                // Spaces are removed from the entered meeting ID
                val address = meetingIdEdit?.editableText?.toString()?.replace(" ", "")?.trim() ?: ""
                joinMeeting(address)
                RoomControllerAnalytics.trackTappedButton("Join - entered meeting ID", "Join with ID screen")
            }
        }

        pmiButton?.setOnClickListener {
            val pmiAddress: String = UserConfigUtils.getRcvPMI()
            joinMeeting(pmiAddress)
            RoomControllerAnalytics.trackTappedButton("Join - PMID", "Join with ID screen")
        }
    }

    private fun updateJoinButton() {
        // A missing field counts as empty, so the button is disabled.
        val enable: Boolean = meetingIdEdit?.meetingId?.isNotEmpty() ?: false
        joinButton?.isEnabled = enable
    }

    private fun joinMeeting(address: String) {
        viewModel?.joinMeeting(address)
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), meetingIdEdit?.windowToken)
    }

    /**
     * Clears the field, restores numeric input, drops focusability and hides the keyboard. The
     * button is updated last so it matches the emptied field.
     */
    override fun reset() {
        meetingIdEdit?.setText("")
        meetingIdEdit?.inputType = InputType.TYPE_CLASS_NUMBER

        focusHelper?.setFocusable(meetingIdEdit, false)
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), meetingIdEdit?.windowToken)

        updateJoinButton()
    }

    override fun onDestroy() {
        // Detach before release, and both run before super.onDestroy.
        focusHelper?.detach(meetingIdEdit)
        focusHelper?.release()
        super.onDestroy()
    }

    companion object {
        const val TAG = "JoinWithIdFragment"

        fun newInstance(): JoinWithIdFragment = JoinWithIdFragment()
    }
}
