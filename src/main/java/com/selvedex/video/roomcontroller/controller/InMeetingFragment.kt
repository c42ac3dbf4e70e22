/*
 * Runs the in-meeting controller screen: mic, camera, speaker-volume, end-meeting and link-sharing
 * controls bound to a view model shared with the host activity. Setup in onViewCreated reads the
 * seek bar, wires accessibility and click listeners, restores the connecting flag, then subscribes
 * to the view model, so its updates overwrite the restored defaults. The isConnecting flag drives
 * updateControlsState, which disables every control while connecting. User actions go back to the
 * view model through its toggle, volume and leave calls, and each tap is also sent to analytics.
 */
package com.selvedex.video.roomcontroller.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.AvUtils
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.attofficeathand.android.R
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.video.roomcontroller.controller.actiondialog.ControllerActionDialogFragment
import com.selvedex.video.roomcontroller.controller.actiondialog.ControllerActionItem
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import config.AppConfigProvider
import app.binding.InMeetingBinding

class InMeetingFragment :
    AbstractBaseFragment(),
    ControllerActionDialogFragment.ActionItemClickListener,
    WaitingRoomView {
    /**
     * Each getter re-reads the binding on every access, so all view accessors return null when no
     * view binding is present and every call site must use safe calls.
     */
    private val binding get() = viewBinding as InMeetingBinding?
    private val micStatusView get() = binding?.inMeetingMain?.audioActionButton
    private val micTextView get() = binding?.inMeetingMain?.audioActionTextView
    private val connectingTextView get() = binding?.inMeetingMain?.connectingTextView
    private val endMeetingButton get() = binding?.inMeetingMain?.endMeetingButton
    private val linkSharingImageView get() = binding?.inMeetingMain?.linkSharingImageView
    private val meetingTitleLayout get() = binding?.inMeetingMain?.meetingTitleLayout
    private val meetingTitleView get() = binding?.inMeetingMain?.meetingTitleView
    private val speakerVolumeSeekBar get() = binding?.inMeetingVolume?.speakerVolumeSeekBar
    private val speakerVolumeView get() = binding?.inMeetingVolume?.speakerVolumeView
    private val videoStatusView get() = binding?.inMeetingMain?.videoActionButton
    private val videoTextView get() = binding?.inMeetingMain?.videoActionTextView
    private val volumeContainer get() = binding?.inMeetingVolume?.containerLayout

    private var viewModel: RoomControllerViewModel? = null
    /**
     * Last speaker volume, as seek-bar progress, that came from the view model. A drag only
     * reaches the view model when its final position differs from this value.
     */
    private var volume: Int = 0
    private var isConnecting: Boolean = false

    private var actionDialog: ControllerActionDialogFragment? = null
    private var brandName: String? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = InMeetingBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the volume from the seek bar's initial progress, before any speaker status
        // arrives.
        volume = speakerVolumeSeekBar?.progress ?: 0
        setupAccessibility()
        setupClickListeners()
        restoreState(savedInstanceState)
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ARG_IS_CONNECTING, isConnecting)
    }

    /**
     * With touch exploration on, the title row is made clickable and announced as a button,
     * because in that mode it takes over link sharing from the share icon.
     */
    private fun setupAccessibility() {
        val context = requireContext()
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            meetingTitleLayout?.run {
                isClickable = true
                isFocusable = true
                AccessibilityUtils.setButtonAccessibilityDelegate(this)
            }
        }

        micStatusView?.setAccessibilityDelegate(
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // The spoken description is the visible label, plus a locked-by-moderator note
                    // when the button reports it is muted.
                    var actionString = micTextView?.text.toString()

                    if (micStatusView?.isMuted() == true) {
                        actionString += getString(
                            com.attofficeathand.android.R.string.accessibility_locked_by_moderator
                        )
                    }
                    info?.contentDescription = actionString
                    // Reported as enabled only when the button is neither in its disabled state
                    // nor disabled as a view.
                    info?.isEnabled = micStatusView?.isDisabled() != true && micStatusView?.isEnabled == true
                }
            }
        )
        videoStatusView?.let { videoView ->
            videoView.setAccessibilityDelegate(
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        var videoActionString = videoTextView?.text.toString()
                        if (videoView.isMuted()) {
                            videoActionString += getString(
                                com.attofficeathand.android.R.string.accessibility_locked_by_moderator
                            )
                        }
                        info?.contentDescription = videoActionString
                        info?.isEnabled = !videoView.isDisabled() && videoView.isEnabled
                    }
                }
            )
        }
        meetingTitleLayout?.setAccessibilityDelegate(
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    meetingTitleLayout?.let {
                        // The title row is read as one node, described by its children's combined
                        // descriptions.
                        info?.contentDescription = AccessibilityUtils.collectChildDescriptions(it)
                    }
                }
            }
        )
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // Bundle.getBoolean returns a non-null false when the key is missing, so once a saved
        // state exists the fragment arguments are never consulted.
        isConnecting = savedInstanceState?.getBoolean(ARG_IS_CONNECTING)
            ?: arguments?.getBoolean(ARG_IS_CONNECTING)
            ?: false
        // A null meeting ID in the arguments leaves the title row as it is.
        arguments?.getString(ARG_MEETING_ID)?.let {
            updateMeetingId(it)
        }
        updateControlsState()

        // Moves accessibility focus to the connecting message so screen-reader users hear that the
        // meeting is still connecting.
        if (isConnecting) {
            connectingTextView?.let {
                AccessibilityUtils.sendFocusEvents(it)
            }
        }
    }

    private fun observeViewModel() {
        // Scoped to the activity, so this fragment shares the same view model instance with the
        // activity and its other fragments.
        viewModel = requireActivity().let { ViewModelProvider(it).get(RoomControllerViewModel::class.java) }.apply {
            audioStatus?.observe(viewLifecycleOwner) {
                // A null status is ignored, so the mic keeps its last state and label.
                it?.let { status ->
                    micStatusView?.setState(status.disable, status.mute, status.lock)
                    micTextView?.setText(
                        if (status.mute) R.string.unmute_mic else R.string.mute_mic
                    )
                }
            }

            videoStatus?.observe(viewLifecycleOwner) {
                it?.let { status ->
                    videoStatusView?.setState(status.disable, status.mute, status.lock)
                    videoTextView?.setText(
                        if (status.mute) R.string.turn_on_camera else R.string.turn_off_camera
                    )
                }
            }

            speakerStatus?.observe(viewLifecycleOwner) {
                // The volume controls are hidden when there is no speaker status or the speaker is
                // disabled.
                volumeContainer?.visibility = if (it == null || it.disable) View.GONE else View.VISIBLE
                // Without a status the volume is treated as full
                val progress = ((it?.volume ?: 1.0f) * MAX_VOLUME_PROGRESS).toInt()
                // Skips redundant writes so an unchanged value does not reset the seek bar or
                // icon.
                if (volume != progress) {
                    volume = progress
                    speakerVolumeSeekBar?.progress = progress
                    updateVolumeIcon(progress)
                }
            }

            meetingDetail?.observe(viewLifecycleOwner) {
                // A null detail clears the title row through an empty ID and stores an empty link
                // for sharing.
                val meetingId = it?.meetingId ?: ""
                updateMeetingId(meetingId)
                linkSharingImageView?.tag = it?.link ?: ""
                brandName = it?.brandName
            }
        }
    }

    /**
     * Picks the speaker icon by progress band: 0 is off, 1 to 50 low, 51 to 75 good, and anything
     * else, such as 76 to 100, full.
     */
    private fun updateVolumeIcon(progress: Int) {
        speakerVolumeView?.setImageResource(
            when (progress) {
                0 -> com.attofficeathand.android.R.drawable.ic_audio_off
                in 1..50 -> com.attofficeathand.android.R.drawable.ic_audio_less
                in 51..75 -> com.attofficeathand.android.R.drawable.ic_audio_good
                else -> com.attofficeathand.android.R.drawable.ic_audio_full
            }
        )
    }

    private fun setupClickListeners() {
        speakerVolumeSeekBar?.setOnSeekBarChangeListener(volumeChangeListener)

        // The click callback supplies the disabled and muted flags; a disabled mic only shows the
        // locked warning, but the tap is tracked in both cases.
        micStatusView?.clickListener = { disable, isMute ->
            if (disable) {
                showLockedWarning(true)
            } else {
                viewModel?.toggleAudioMute()
            }
            RoomControllerAnalytics.trackTappedButton(
                if (isMute) {
                    "Unmute mic"
                } else {
                    "Mute mic"
                },
                "In meeting screen"
            )
        }
        // Tapping the label behaves exactly like tapping the mic button.
        micTextView?.setOnClickListener {
            micStatusView?.performClick()
        }
        videoStatusView?.clickListener = { disable, isMute ->
            if (disable) {
                showLockedWarning(false)
            } else {
                viewModel?.toggleVideoMute()
            }
            RoomControllerAnalytics.trackTappedButton(
                if (isMute) {
                    "Turn on camera"
                } else {
                    "Turn off camera"
                },
                "In meeting screen"
            )
        }
        videoTextView?.setOnClickListener {
            videoStatusView?.performClick()
        }
        endMeetingButton?.setOnClickListener {
            // While still connecting the meeting is left at once; otherwise the user must confirm
            // in the leave dialog.
            if (isConnecting) {
                viewModel?.leaveMeeting()
                RoomControllerAnalytics.trackTappedButton(
                    "Leave meeting",
                    "In meeting screen"
                )
            } else {
                showLeaveDialog()
            }
        }

        val context = requireContext()
        // Only one control shares the link: the title row under touch exploration, otherwise the
        // share icon.
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            meetingTitleLayout?.setOnClickListener {
                shareMeetingLink()
            }
        } else {
            linkSharingImageView?.setOnClickListener {
                shareMeetingLink()
            }
        }
    }

    private fun shareMeetingLink() {
        // The link is read from the share icon's tag, which the meeting-detail observer sets.
        val link = linkSharingImageView?.tag as? String
        // The text is filled with the profile first name, the brand name or an empty string, and
        // the link.
        val shareLink = getString(
            R.string.share_meeting_link_text,
            CommonProfileInformation.getFirstName(),
            brandName ?: "",
            link
        )
        IntentUtils.shareText(requireContext(), shareLink, 0)
        RoomControllerAnalytics.trackTappedButton(
            "Share meeting URL",
            "In meeting screen"
        )
    }

    /**
     * The flag picks the mic message when true and the camera message when false.
     */
    private fun showLockedWarning(isMicMute: Boolean) {
        val message = resources.getString(
            if (isMicMute) {
                R.string.cannot_unmute_mic_when_locked
            } else {
                R.string.cannot_unmute_video_when_locked
            }
        )
        val context = requireContext()
        // The warning is shown only if the hosting activity implements MessageHost; otherwise
        // nothing appears.
        if (context is MessageHost) {
            context.showToast(BannerMessage(BannerType.ERROR, message), TOAST_DURATION_MS)
        }
    }

    private val volumeChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Refreshes the icon on every progress change, whether from a drag or from the
        // speaker-status observer.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            updateVolumeIcon(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Not used
        }

        // The new volume is sent once, when the drag ends, and only if it differs from the last
        // value from the view model.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (seekBar.progress != volume) {
                // Progress is converted back to a fraction; for example 37 becomes 0.37.
                viewModel?.setHostVolume(
                    seekBar.progress / MAX_VOLUME_PROGRESS
                )
                RoomControllerAnalytics.trackTappedButton(
                    "Adjust volume",
                    "In meeting screen"
                )
            }
        }
    }

    /**
     * Offers a leave item and a cancel item; the reference is kept so reset can dismiss the
     * dialog.
     */
    private fun showLeaveDialog() {
        actionDialog = ControllerActionDialogFragment.Builder()
            .addItem(
                ControllerActionItem(
                    ACTION_LEAVE_ID,
                    AppConfigProvider.getInstance().getLeaveMeetingTextRes(),
                    false
                )
            )
            .addItem(
                ControllerActionItem(
                    ACTION_CANCEL_ID,
                    R.string.cancel,
                    true
                )
            )
            .setSupportDarkMode(false)
            .show(childFragmentManager)
    }

    /**
     * Any item clears the stored dialog, but only the leave item leaves the meeting.
     */
    override fun onActionItemClick(item: ControllerActionItem) {
        if (item.actionId == ACTION_LEAVE_ID) {
            viewModel?.leaveMeeting()
            RoomControllerAnalytics.trackTappedButton(
                "Leave meeting",
                "In meeting screen"
            )
        }
        actionDialog = null
    }

    private fun updateMeetingId(meetingId: String) {
        Logger2.d(
            TAG,
            "(InMeetingFragment.kt:264) updateMeetingId " + "meetingId = $meetingId  meetingTitleView = $meetingTitleView"
        )
        // An empty ID hides the title row instead of showing an empty title.
        if (meetingId.isEmpty()) {
            meetingTitleLayout?.visibility = View.GONE
        } else {
            meetingTitleLayout?.visibility = View.VISIBLE
            // The ID is formatted with dash separators before being placed in the title text.
            meetingTitleView?.text = resources.getString(
                R.string.id_with_content,
                AvUtils.formatMeetingIdWithSeparator(meetingId, "-")
            )
        }
    }

    private fun updateControlsState() {
        // While connecting, the mic and camera are put into the disabled state with their default
        // labels; once connected, their state comes from the view-model observers.
        if (isConnecting) {
            micStatusView?.setState(true, false, false)
            videoStatusView?.setState(true, false, false)
            micTextView?.setText(R.string.mute_mic)
            videoTextView?.setText(R.string.turn_off_camera)
        }
        // Every control is enabled or disabled as one unit by the connecting flag, and the speaker
        // icon and share icon are also dimmed to 0.4 alpha while connecting.
        speakerVolumeView?.alpha = if (isConnecting) DISABLED_ALPHA else ENABLED_ALPHA
        speakerVolumeSeekBar?.isEnabled = !isConnecting
        connectingTextView?.visibility = if (isConnecting) {
            View.VISIBLE
        } else {
            View.GONE
        }
        meetingTitleLayout?.isEnabled = !isConnecting
        meetingTitleView?.isEnabled = !isConnecting
        linkSharingImageView?.isEnabled = !isConnecting
        linkSharingImageView?.alpha = if (!isConnecting) ENABLED_ALPHA else DISABLED_ALPHA
        micStatusView?.isEnabled = !isConnecting
        videoStatusView?.isEnabled = !isConnecting
        videoTextView?.isEnabled = !isConnecting
        micTextView?.isEnabled = !isConnecting
    }

    /**
     * Public entry point for the host to change the connecting state; a null meeting ID keeps the
     * current title.
     */
    fun updateConnectingState(isConnecting: Boolean, meetingId: String?) {
        // The focus event is sent only on a change from connected to connecting, not when
        // connecting is repeated or ends.
        val needSendEvent = !this.isConnecting && isConnecting
        this.isConnecting = isConnecting
        updateControlsState()
        if (meetingId != null) {
            updateMeetingId(meetingId)
        }
        Logger2.i(
            TAG,
            "(InMeetingFragment.kt:308) updateConnectingState " + "isConnecting:$isConnecting, meetingId:$meetingId "
        )
        if (needSendEvent) {
            connectingTextView?.let {
                AccessibilityUtils.sendFocusEvents(it)
            }
        }
    }

    /**
     * Clears the title, closes any open leave dialog and reapplies the control states for the
     * current connecting flag.
     */
    override fun reset() {
        updateMeetingId("")
        actionDialog?.dismiss()
        updateControlsState()
    }

    /**
     * Contract that the hosting activity implements to show the locked-control warning banner.
     */
    interface MessageHost {
        fun showToast(message: BannerMessage, delay: Long)
    }

    companion object {
        const val TAG = "InMeetingFragment"
        /**
         * Bundle keys shared by newInstance, restoreState and onSaveInstanceState.
         */
        private const val ARG_IS_CONNECTING = "arg_is_connecting"
        private const val ARG_IS_CONTROLLED_BY_SELF = "arg_is_controlled_by_self"
        private const val ARG_MEETING_ID = "arg_meeting_id"
        /**
         * IDs of the leave-dialog items, matched against the clicked item in onActionItemClick.
         */
        private const val ACTION_LEAVE_ID = 1
        private const val ACTION_CANCEL_ID = 0

        private const val DISABLED_ALPHA = 0.4f
        private const val ENABLED_ALPHA = 1.0f
        /**
         * Float, so dividing seek-bar progress by it gives a fractional volume instead of integer
         * division.
         */
        private const val MAX_VOLUME_PROGRESS = 100.0f
        private const val TOAST_DURATION_MS = 3000L

        /**
         * Creates the fragment with its starting state in the arguments; a null meeting ID is
         * stored as null and then ignored by restoreState.
         */
        fun newInstance(
            isConnecting: Boolean,
            isControlledBySelf: Boolean,
            meetingId: String?
        ): InMeetingFragment = InMeetingFragment().apply {
            arguments = bundleOf(
                ARG_IS_CONNECTING to isConnecting,
                ARG_IS_CONTROLLED_BY_SELF to isControlledBySelf,
                ARG_MEETING_ID to meetingId
            )
        }
    }
}
