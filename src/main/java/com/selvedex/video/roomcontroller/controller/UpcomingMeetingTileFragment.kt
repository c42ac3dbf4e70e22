/*
 * Shows a tile for the next meeting, taken from RoomControllerViewModel.upcomingEvent2, or a
 * no-meeting view when there is no valid event. Each emission passes through onEventChanged into
 * bindEvent, which fills in the time range, title and organizer, sets the status colour and alpha,
 * shows or hides the join button and reinstalls an accessibility delegate. How the user joins
 * depends on whether touch exploration was on when the view was created. If it was, the whole
 * details layout is the target, and a tap joins only while the join button is visible. If it was
 * not, only the join button is wired. Both routes end in joinMeeting, which logs, tracks analytics
 * and asks the view model to join.
 */
package com.selvedex.video.roomcontroller.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EJoinAction
import com.selvedex.core.rcv.EUpcomingEventDisplayStyle
import com.selvedex.core.rcv.EUpcomingEventStatus
import com.selvedex.core.rcv.IUpcomingEvent
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.AccessibilityUtils.setAccessibilityDelegate
import app.binding.UpcomingMeetingTileBinding

class UpcomingMeetingTileFragment : AbstractBaseFragment() {
    /**
     * Null until onViewCreated. joinMeeting still tracks analytics when it is null, because only
     * the model call uses a safe call.
     */
    private var viewModel: RoomControllerViewModel? = null

    /**
     * These getters read through the nested controllerUpcomingMeeting binding on every access and
     * yield null whenever either binding level is absent.
     */
    private val endTimeView: TextView?
        get() = viewBinding?.controllerUpcomingMeeting?.endTimeTextView

    private val joinButton: TextView?
        get() = viewBinding?.controllerUpcomingMeeting?.joinTextView

    private val organizerView: TextView?
        get() = viewBinding?.controllerUpcomingMeeting?.meetingHostTextView

    private val backgroundView: View?
        get() = viewBinding?.controllerUpcomingMeeting?.meetingStatusView

    private val titleView: TextView?
        get() = viewBinding?.controllerUpcomingMeeting?.meetingTitleTextView

    private val noMeetingView: TextView?
        get() = viewBinding?.noUpcomingView

    private val startTimeView: TextView?
        get() = viewBinding?.controllerUpcomingMeeting?.startTimeTextView

    private val detailsLayout: LinearLayout?
        get() = viewBinding?.upcomingMeetingLayout

    private val viewBinding: UpcomingMeetingTileBinding?
        get() = binding as UpcomingMeetingTileBinding?

    private val titleViewFor: TextView?
        get() = titleView

    /**
     * The accessibility delegate reads these aliases, so it uses whatever texts the tile holds
     * when the node info is built.
     */
    private val startTimeViewFor: TextView?
        get() = startTimeView

    private val endTimeViewFor: TextView?
        get() = endTimeView

    private val organizerViewFor: TextView?
        get() = organizerView

    private fun joinMeeting() {
        Logger2.i(TAG, "(UpcomingMeetingTileFragment.kt:84) joinMeeting ${"Enter"}")
        RoomControllerAnalytics.trackTappedButton(
            "Join scheduled meeting",
            "Upcoming meeting screen"
        )
        viewModel?.joinUpcomingMeeting()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return UpcomingMeetingTileBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the same activity-scoped instance that SharingFragment obtains, so both
        // fragments observe one model.
        viewModel = ViewModelProvider(requireActivity()).get(RoomControllerViewModel::class.java).apply {
            upcomingEvent2.observe(viewLifecycleOwner, ::onEventChanged)
        }

        requireContext().apply {
            // Touch exploration is checked only here. Turning it on or off afterwards does not
            // change which view joins until the view is created again.
            if (AccessibilityUtils.isTouchExplorationEnabled(this)) {
                detailsLayout?.apply {
                    isFocusable = true
                    isClickable = true
                    // The layout is made focusable and clickable, so a screen reader treats the
                    // whole tile as one actionable item.
                    setOnClickListener(::onDetailsClicked)
                }
            } else {
                // In touch exploration mode this branch is skipped, so the join button gets no
                // listener from this method.
                joinButton?.setOnClickListener(::onJoinClicked)
            }
        }
    }

    private fun onEventChanged(event: IUpcomingEvent?) {
        // Example: an event whose meetingId is "" or null makes this false, so the no-meeting view
        // shows even though the event is not null.
        val isValid = event?.meetingId?.isNotEmpty() == true

        if (event == null || !isValid) {
            noMeetingView?.visibility = View.VISIBLE
            detailsLayout?.visibility = View.GONE
        } else {
            noMeetingView?.visibility = View.GONE
            detailsLayout?.visibility = View.VISIBLE
            // bindEvent runs only for valid events. The fields of a hidden tile keep their
            // previous values.
            bindEvent(event)
        }
    }

    private fun onDetailsClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Visibility here matches the enabled test in updateJoinButton. A tap joins only for an
        // ONGOING or UPCOMING status with the JOIN action.
        if (joinButton?.visibility == View.VISIBLE) {
            joinMeeting()
        }
    }

    private fun onJoinClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        joinMeeting()
    }

    /**
     * Bind the upcoming meeting event to the tile views.
     *
     * @param event Upcoming meeting event to show
     */
    private fun bindEvent(event: IUpcomingEvent) {
        // bindEvent runs on every emission and installs a fresh delegate each time, replacing the
        // previous one on the layout.
        bindTimeRange(event.startTime, event.endTime, event.isAllDay, event.status)
        titleView?.text = event.title
        bindOrganizer(event.displayStyle, event.organizer)
        updateStatusStyle(event.status)
        updateJoinButton(event.status, event.joinAction)
        setupAccessibilityDescription()
    }

    private fun bindTimeRange(startTime: Long, endTime: Long, isAllDays: Boolean, status: EUpcomingEventStatus) {
        // The all-day check comes first. An ongoing all-day event shows all_day with an empty end
        // text, not now_until.
        if (isAllDays) {
            val allDayString = requireContext().getString(R.string.all_day)
            startTimeView?.text = allDayString
            endTimeView?.text = ""
        } else if (status == EUpcomingEventStatus.ONGOING) {
            // An ongoing event shows now_until in the start view and its formatted end time in the
            // end view, so the start time is not shown.
            val end = DateUtils2.convertTime(endTime)
            val endTimeString = DurationFormatter.formatTime(end, requireContext())
            startTimeView?.setText(R.string.now_until)
            endTimeView?.text = endTimeString
        } else {
            // Both times pass through DateUtils2.convertTime and then
            // DurationFormatter.formatTime, using the current context.
            val start = DateUtils2.convertTime(startTime)
            val startTimeString = DurationFormatter.formatTime(start, requireContext())
            val end = DateUtils2.convertTime(endTime)
            val endTimeString = DurationFormatter.formatTime(end, requireContext())

            startTimeView?.text = startTimeString
            endTimeView?.text = endTimeString
        }
    }

    private fun setupAccessibilityDescription() {
        detailsLayout?.apply {
            setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info?.apply {
                            // The format string receives four arguments in this order: start text,
                            // end text, title, organizer. The arguments are read at query time, so
                            // they follow the latest bind.
                            val contentDescText =
                                requireContext().getString(
                                    R.string.accessibility_upcoming_tile,
                                    startTimeViewFor?.text,
                                    endTimeViewFor?.text,
                                    titleViewFor?.text,
                                    organizerViewFor?.text
                                )

                            contentDescription = contentDescText
                        }
                    }
                }
            )
        }
    }

    private fun bindOrganizer(style: EUpcomingEventDisplayStyle, organizer: String) {
        // Either of the two hide styles removes the organizer view. Every other style shows it
        // with the given name.
        if (style == EUpcomingEventDisplayStyle.DISPLAY_HIDE_HOST_NAME || style == EUpcomingEventDisplayStyle.DISPLAY_HIDE_SUBJECT_AND_HOST_NAME) {
            organizerView?.visibility = View.GONE
        } else {
            organizerView?.apply {
                visibility = View.VISIBLE
                text = organizer
            }
        }
    }

    private fun updateJoinButton(status: EUpcomingEventStatus, action: EJoinAction) {
        // Example: UPCOMING with JOIN enables and shows the button. ONGOING with any other action,
        // or any other status, disables and hides it.
        val enabled = (status == EUpcomingEventStatus.ONGOING || status == EUpcomingEventStatus.UPCOMING) && action == EJoinAction.JOIN

        joinButton?.isEnabled = enabled
        joinButton?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun updateStatusStyle(status: EUpcomingEventStatus) {
        // ONGOING and UPCOMING are drawn at full opacity. Every other status is dimmed to 0.3.
        when (status) {
            EUpcomingEventStatus.ONGOING, EUpcomingEventStatus.UPCOMING -> {
                backgroundView?.alpha = FULL_ALPHA
            }

            else -> {
                backgroundView?.alpha = DIMMED_ALPHA
            }
        }
        // Each status gets its own colour resource: ONGOING uses colorVideo03 and UPCOMING uses
        // colorVideo04. Every other status shares colorVideo05 along with the dimmed alpha.
        backgroundView?.setBackgroundResource(
            when (status) {
                EUpcomingEventStatus.ONGOING -> {
                    R.color.colorVideo03
                }

                EUpcomingEventStatus.UPCOMING -> {
                    R.color.colorVideo04
                }

                else -> {
                    R.color.colorVideo05
                }
            }
        )
    }

    companion object {
        private const val TAG = "UpcomingMeetingTileFragment"

        /**
         * The alpha to be used when we want to 'dim' the view
         */
        private const val DIMMED_ALPHA = 0.3f

        /**
         * The alpha to be used when we want to set the view to full opacity
         */
        private const val FULL_ALPHA = 1.0f
    }
}
