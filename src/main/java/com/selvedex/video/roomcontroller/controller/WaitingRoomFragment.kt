/*
 * Shows the waiting screen, whose title depends on a WaitingRoomMode, along with the meeting name,
 * a leave button and a popup tip with the formatted meeting ID. The mode comes from saved state or
 * from the arguments set by newInstance, both stored as the enum ordinal, and setWaitingMode can
 * change it later. The meeting name and ID come from the activity-scoped RoomControllerViewModel's
 * meetingDetail, and the ID is cached so the tip can be built on demand. Views are reached through
 * getters over the current binding, so every UI call is null-safe.
 */
package com.selvedex.video.roomcontroller.controller

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.AvUtils
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.view.popupwindow.AnchoredPopup
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.setButtonAccessibilityDelegate
import config.AppConfigProvider
import app.binding.WaitingRoomFragmentBinding
import com.attofficeathand.android.R.id as ResourceIds

class WaitingRoomFragment : AbstractBaseFragment(), WaitingRoomView {

    /**
     * Set in observeViewModel and taken from the activity, so it is shared with any other fragment
     * that asks that activity's provider for it.
     */
    private var viewModel: RoomControllerViewModel? = null
    private var meetingDetailPopup: AnchoredPopup? = null
    /**
     * Null until meetingDetail first emits, which keeps showMeetingDetailTip from doing anything;
     * it becomes an empty string when the emitted detail is null.
     */
    private var meetingId: String? = null
    /**
     * Picks the title text and the analytics screen name; it is restored in onViewCreated and
     * saved as its ordinal.
     */
    private var waitingMode: WaitingRoomMode = WaitingRoomMode.NONE

    private fun updateModeText() {
        // JOIN_BEFORE_HOST and WAITING_ROOM_IN_MEETING have their own titles; NONE and any other
        // mode use the generic waiting-room title from the app config.
        modeTextView?.text = when (waitingMode) {
            WaitingRoomMode.JOIN_BEFORE_HOST -> getString(
                AppConfigProvider.getConfig().joinBeforeHostTitleRes()
            )
            WaitingRoomMode.WAITING_ROOM_IN_MEETING -> getString(
                AppConfigProvider.getConfig().waitingRoomInMeetingTitleRes()
            )
            else -> getString(AppConfigProvider.getConfig().waitingRoomTitleRes())
        }
    }

    private fun hideHintAndUpdateMode() {
        hintView?.visibility = View.GONE
        updateModeText()
    }

    private fun observeViewModel() {
        viewModel = ViewModelProvider(requireActivity())[RoomControllerViewModel::class.java]

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // with a new view.
        viewModel?.meetingDetail?.observe(viewLifecycleOwner) { meetingDetail ->
            meetingInfoView?.text = meetingDetail?.meetingName ?: ""
            meetingId = meetingDetail?.meetingId ?: ""
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(ResourceIds.leaveButton).setOnClickListener {
            viewModel?.leaveMeeting()
            // JOIN_BEFORE_HOST reports the waiting-for-host screen name, and every other mode
            // reports the waiting-room name.
            RoomControllerAnalytics.trackTappedButton(
                buttonName = "Leave",
                screenName = if (waitingMode == WaitingRoomMode.JOIN_BEFORE_HOST) {
                    "Waiting for host screen"
                } else {
                    " Waiting room screen"
                }
            )
        }
        anchorIcon?.setOnClickListener {
            showMeetingDetailTip()
        }
    }

    @SuppressLint("InflateParams")
    private fun showMeetingDetailTip() {
        meetingId ?: return
        // The popup is built once and reused, and later calls only refresh its text and show it
        // again.
        if (meetingDetailPopup == null) {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.waiting_room_meeting_detail_tip_view, null)
            view.findViewById<TextView>(R.id.tipTextView)?.text = getString(
                R.string.meeting_id_with_content,
                AvUtils.formatMeetingIdWithSeparator(meetingId.orEmpty(), "-")
            )
            meetingDetailPopup = AnchoredPopup.Builder(requireContext())
                .setContentView(view)
                .setFocusable(true)
                .setTouchable(true)
                .setAllowFlip(true)
                .setClippingEnabled(true)
                .setOutsideTouchable(true)
                .setDimBackground(false)
                .setDimAmount(0.5f)
                .build()
        }
        // Refreshed on every show because meetingId can change after the popup was first built.
        meetingDetailPopup?.getContentView()?.findViewById<TextView>(R.id.tipTextView)?.text = getString(
            R.string.meeting_id_with_content,
            AvUtils.formatMeetingIdWithSeparator(meetingId.orEmpty(), "-")
        )
        anchorIcon?.let { meetingDetailPopup?.showAsDropDown(it, xAlign = 1, yAlign = 2) }
    }

    override fun hideMeetingDetailTip() {
        meetingDetailPopup?.dismissPopup()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return WaitingRoomFragmentBinding.inflate(inflater, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the ordinal, the same encoding newInstance puts in the arguments, so restore
        // reads both bundles alike.
        outState.putInt(ARG_WAITING_ROOM_MODE, waitingMode.ordinal)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments, and with neither bundle present -1 is passed; a null
        // from fromCode falls back to NONE.
        waitingMode = WaitingRoomMode.fromCode(
            savedInstanceState?.getInt(ARG_WAITING_ROOM_MODE) ?: arguments?.getInt(
                ARG_WAITING_ROOM_MODE
            ) ?: -1
        ) ?: WaitingRoomMode.NONE
        // The mode must be resolved first so the title matches it.
        hideHintAndUpdateMode()
        observeViewModel()
        setupClickListeners()
        requireView().findViewById<View>(ResourceIds.leaveButton).setButtonAccessibilityDelegate()
    }

    fun setWaitingMode(waitingMode: WaitingRoomMode) {
        // Without a binding only the field changes, and a later onViewCreated replaces it with the
        // mode from the bundles.
        this.waitingMode = waitingMode
        updateModeText()
    }

    override fun reset() {
        // Only closes the popup; the mode, the cached ID and the texts stay as they are.
        meetingDetailPopup?.dismissPopup()
    }

    /**
     * Recomputed on each access, so this getter and the view getters below return null whenever
     * the base class holds no binding.
     */
    private val binding: WaitingRoomFragmentBinding?
        get() = getBinding() as WaitingRoomFragmentBinding?

    private val meetingInfoView: TextView?
        get() = binding?.waitingRoomLayout?.meetingName

    private val modeTextView: TextView?
        get() = binding?.waitingRoomLayout?.title

    private val anchorIcon: FontIconTextView?
        get() = binding?.waitingRoomLayout?.detailIcon

    private val hintView: TextView?
        get() = binding?.waitingRoomLayout?.loginTip

    companion object {
        const val TAG = "WaitingRoomFragment"
        private const val ARG_WAITING_ROOM_MODE = "arg_waiting_room_mode"

        /**
         * onViewCreated reads the ordinal stored here when there is no saved state.
         */
        fun newInstance(mode: WaitingRoomMode): WaitingRoomFragment {
            val fragment = WaitingRoomFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_WAITING_ROOM_MODE, mode.ordinal)
            }
            return fragment
        }
    }
}
