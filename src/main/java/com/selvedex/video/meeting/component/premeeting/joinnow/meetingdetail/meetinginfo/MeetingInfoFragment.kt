/*
 * Shows the details of one join-now event: title, location, day, live status, time range and a
 * join control. newInstance stores the ids, start time, provider and recurring flag in the
 * arguments. onViewCreated wires the buttons and accessibility, then builds a MeetingInfoPresenter
 * from those arguments, starting its status updates and a first load. Event data arrives through
 * updateMeetingInfo, which restyles the views in a fixed order. Clicks are forwarded to a host
 * implementing MeetingDetailListener or, while the status is IDLE, produce a toast; onDestroyView
 * stops and destroys the presenter.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.meetinginfo

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.viewbinding.ViewBinding
import app.binding.MeetingInfoBinding
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventStatus
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.utils.getEnumArgument
import com.selvedex.uikit.utils.putEnumArgument
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.MeetingDetailListener
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.setAccessibilityDelegate
import text.StringUtils

class MeetingInfoFragment : AbstractBaseFragment(), MeetingInfoView {

    companion object {

        private const val KEY_MEETING_ID = "EXTRA_MEETING_ID"
        private const val KEY_EVENT_ID = "EXTRA_EVENT_ID"
        private const val KEY_START_TIME = "EXTRA_START_TIME"
        private const val KEY_PROVIDER_ID = "EXTRA_PROVIDER_ID"
        private const val KEY_IS_RECURRING_MEETING = "EXTRA_IS_RECURRING_MEETING"
        private const val TAG = "MeetingInfoFragment"

        /**
         * Everything the fragment later reads from arguments is written here; initPresenter and
         * hideRecurringDetails read these keys back.
         */
        fun newInstance(
            instanceId: String, eventId: String, startTime: Long,
            providerId: ECalendarProviderId, isRecurringMeeting: Boolean
        ): MeetingInfoFragment {
            val fragment = MeetingInfoFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MEETING_ID, instanceId)
            bundle.putString(KEY_EVENT_ID, eventId)
            bundle.putLong(KEY_START_TIME, startTime)
            bundle.putEnumArgument(KEY_PROVIDER_ID, providerId)
            bundle.putBoolean(KEY_IS_RECURRING_MEETING, isRecurringMeeting)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Handler for detailMoreBtn; it does nothing when the host does not implement
         * MeetingDetailListener.
         */
        private fun onJoinButtonClicked(fragment: MeetingInfoFragment, view: View) {
            if (fragment.listener != null) {
                fragment.listener!!.onRefresh()
            }
        }

        /**
         * Handler for detailJoinBtn while the event status is not IDLE; it forwards to the
         * listener's onLoadMore.
         */
        private fun onJoinEnabledClicked(fragment: MeetingInfoFragment, view: View) {
            if (fragment.listener != null) {
                fragment.listener!!.onLoadMore()
            }
        }

        /**
         * Handler for detailJoinBtn while the status is IDLE; it only shows a toast and needs an
         * attached fragment, because it calls requireContext.
         */
        private fun onJoinDisabledClicked(fragment: MeetingInfoFragment, view: View) {
            ToastUtils.showToast(
                fragment.requireContext(),
                R.string.meeting_can_not_joined
            )
        }
    }

    /**
     * Null until initPresenter succeeds, and it stays null when an id argument is missing, which
     * makes the lifecycle calls below no-ops.
     */
    private var presenter: MeetingInfoPresenter? = null
    /**
     * Set only when the attaching context implements MeetingDetailListener.
     */
    private var listener: MeetingDetailListener? = null
    /**
     * The view getters below return null while the base binding is null, so updates are skipped
     * when there is no view.
     */
    private fun getMeetingInfoBinding(): MeetingInfoBinding? = super.binding as MeetingInfoBinding?
    private fun getJoinButton(): FontIconButton? {
        return getMeetingInfoBinding()?.detailMoreBtn
    }

    private fun getDateView(): TextView? {
        return getMeetingInfoBinding()?.detailStartDateText
    }

    private fun getStatusView(): TextView? {
        return getMeetingInfoBinding()?.detailStateText
    }

    private fun getTimeView(): TextView? {
        return getMeetingInfoBinding()?.detailTimeIntervalText
    }

    private fun getTitleView(): TextView? {
        return getMeetingInfoBinding()?.detailTitleText
    }

    private fun getLocationView(): TextView? {
        return getMeetingInfoBinding()?.detailLocationText
    }

    private fun getContainer(): ConstraintLayout? {
        return getMeetingInfoBinding()?.infoContainer
    }

    private fun getJoinNowView(): TextView? {
        return getMeetingInfoBinding()?.detailJoinBtn
    }

    private fun getDivider(): View? {
        return getMeetingInfoBinding()?.lineView
    }

    /**
     * Public toggle for detailMoreBtn; GONE also removes the space the button takes.
     */
    fun setJoinButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            getJoinButton()?.visibility = View.VISIBLE
        } else {
            getJoinButton()?.visibility = View.GONE
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return MeetingInfoBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MeetingDetailListener) {
            listener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Status updates stop before destruction. The field is not cleared, but the next
        // onViewCreated replaces it with a new presenter.
        presenter?.stopUpdatingEventsStatus()
        presenter?.destroy()
    }

    override fun onStart() {
        super.onStart()
        // initPresenter already loads once, so on first display the event loads twice; later
        // onStart calls reload it each time the fragment starts again.
        presenter?.loadEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupJoinButton()
        initPresenter()
        initAccessibility()
    }

    private fun setupJoinButton() {
        getJoinButton()?.setOnClickListener {
            onJoinButtonClicked(
                this, it
            )
        }
    }

    private fun initAccessibility() {
        getJoinNowView()?.run {
            ViewCompat.setAccessibilityDelegate(
                this, ButtonAccessibilityDelegate()
            )
        }
    }

    private fun initPresenter() {
        val meetingId = arguments?.getString(KEY_MEETING_ID)
        val eventId = arguments?.getString(KEY_EVENT_ID)
        // getLong already yields 0 for a missing key; the elvis only covers absent arguments.
        val startTime = arguments?.getLong(KEY_START_TIME) ?: 0L
        // Falls back to DEVICE when the arguments are absent or getEnumArgument yields null.
        val providerId = arguments?.getEnumArgument(
            ECalendarProviderId::class.java,
            KEY_PROVIDER_ID
        ) ?: ECalendarProviderId.DEVICE
        // Without both ids no presenter is created, and the views keep their inflated defaults.
        if (meetingId.isNullOrEmpty() || eventId.isNullOrEmpty()) {
            Logger2.log(
                TAG,
                "(MeetingInfoFragment.kt:157) initPresenter InstanceId id or event id is null or empty, exit"
            )
            return
        }

        MeetingInfoPresenter(
            this, meetingId, eventId, providerId, startTime
        ).also {
            // Status updates start before the first load; onDestroyView stops them.
            it.startUpdatingEventsStatus()
            it.loadEvent()
            presenter = it
        }
    }

    /**
     * Views are filled in dependency order: updateContentDescription reads texts and visibility
     * set by the earlier steps, and hideRecurringDetails runs last, so its GONE overrides what
     * updateStatus chose.
     */
    override fun updateMeetingInfo(event: IJoinNowEvent?) {
        if (event == null) {
            Logger2.log(TAG, "(MeetingInfoFragment.kt:83) updateMeetingInfo Get null event information")
            return
        }

        getTitleView()?.text = event.title
        // A null or empty location hides the row rather than leaving an empty line.
        if (event.getLocation().isNullOrEmpty()) {
            getLocationView()?.visibility = View.GONE
        } else {
            getLocationView()?.visibility = View.VISIBLE
            getLocationView()?.text = event.getLocation()
        }
        // The helpers below all receive these converted values, not the event's raw times.
        val startTime = DateUtils2.toMillis(event.startTime)
        val endTime = DateUtils2.toMillis(event.endTime)
        updateDate(startTime)
        updateStatus(
            startTime, endTime, event.eventStatus,
            event.isAllDay()
        )
        updateJoinButton(event.eventStatus)
        updateTimeRange(event.isAllDay(), startTime, endTime)
        updateContentDescription(event)
        hideRecurringDetails()
    }

    private fun hideRecurringDetails() {
        // For recurring meetings the date, status, divider and time views are hidden, whatever
        // updateStatus set.
        if (arguments?.getBoolean(KEY_IS_RECURRING_MEETING) == true) {
            getDateView()?.visibility = View.GONE
            getDivider()?.visibility = View.GONE
            getStatusView()?.visibility = View.GONE
            getTimeView()?.visibility = View.GONE
        }
    }

    private fun updateDate(date: Long) {
        // Bit 1 marks today, bit 2 marks tomorrow
        val dayFlags = DateUtils2.getDayFlags(date)
        // Today is tested first, so flags of 3 (both bits set) show today. With neither bit set,
        // the weekday and date are formatted by DateUtils for the device locale.
        getDateView()?.text = when {
            (dayFlags and 1) == 1 -> getString(R.string.today)
            (dayFlags and 2) == 2 -> getString(R.string.tomorrow)
            else -> DateUtils.formatDateTime(
                requireContext(), date,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY
            )
        }
    }

    private fun updateStatus(
        startTime: Long,
        endTime: Long,
        status: EJoinNowEventStatus,
        allDay: Boolean
    ) {
        // Any status other than UPCOMING or ONGOING hides both the status text and the divider.
        when (status) {
            EJoinNowEventStatus.UPCOMING -> showUpcomingStatus(startTime)
            EJoinNowEventStatus.ONGOING -> showOngoingStatus(endTime, allDay)
            else -> hideStatus()
        }
    }

    private fun hideStatus() {
        getStatusView()?.visibility = View.GONE
        getDivider()?.visibility = View.GONE
    }

    private fun showOngoingStatus(endTime: Long, allDay: Boolean) {
        getStatusView()?.run {
            // For all-day events the status and divider are hidden; otherwise the end time is
            // shown in the warning colour.
            if (allDay) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                val endTimeString =
                    DurationFormatter.formatTime(
                        endTime, requireContext()
                    )
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorWarningF02
                    )
                )
                text = getString(
                    R.string.now_until_time,
                    endTimeString
                )
            }
        }

        getDivider()?.visibility = if (allDay) View.GONE else View.VISIBLE
    }

    private fun showUpcomingStatus(startTime: Long) {
        getStatusView()?.run {
            visibility = View.VISIBLE
            setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorSuccessF02
                )
            )
            // Integer division truncates, then 1 is added. If the two toSeconds values differ by
            // 90, 90/60 = 1 and the text shows 2, while a difference of 30 shows 1. Kotlin
            // truncates toward zero, so a start up to 59 seconds in the past also shows 1.
            val minutesAhead: Long =
                1 + ((DateUtils2.toSeconds(
                    startTime
                ) - DateUtils2.toSeconds(
                    System.currentTimeMillis()
                )) / 60)
            text = getString(R.string.starts_in_min, minutesAhead)
        }

        getDivider()?.visibility = View.VISIBLE
    }

    private fun updateTimeRange(allDay: Boolean, startTime: Long, endTime: Long) {
        // All-day events use the all-day label for both the visible text and the spoken
        // description.
        if (allDay) {
            getTimeView()?.run {
                val allDayDesc = getString(R.string.all_day)
                text = allDayDesc
                contentDescription = allDayDesc
            }
        } else {
            val startTimeString =
                DurationFormatter.formatTime(startTime, requireContext())
            val endTimeString = DurationFormatter.formatTime(endTime, requireContext())

            getTimeView()?.run {
                text = getString(
                    R.string.detail_time_interval,
                    startTimeString, endTimeString
                )

                // The spoken description differs from the visible interval: it joins separate
                // start and end phrases with a comma.
                contentDescription = "${getString(R.string.accessibility_start_from, startTimeString)}," +
                        getString(R.string.accessibility_end_to, endTimeString)
            }
        }
    }

    private fun updateJoinButton(status: EJoinNowEventStatus) {
        // Every status except IDLE enables joining. The listener is replaced on each update, so
        // only the handler for the latest status is active.
        if (status != EJoinNowEventStatus.IDLE) {
            getJoinNowView()?.let {
                it.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorNeutralF01
                    )
                )
                it.setBackgroundResource(R.drawable.bg_rect_primary_ripple)
                it.setOnClickListener(
                    { view ->
                        onJoinEnabledClicked(this, view)
                    }
                )
            }
        } else {
            getJoinNowView()?.let {
                it.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorDisabledF02
                    )
                )
                it.setBackgroundResource(R.drawable.bg_rect_text200_ripple)
                it.setOnClickListener(
                    { view ->
                        onJoinDisabledClicked(this, view)
                    }
                )
            }
        }
    }

    private fun updateContentDescription(event: IJoinNowEvent?) {
        if (event == null) {
            return
        }
        // Builds a list like title, location, date, status, time, separated by commas. Location is
        // dropped when blank and status when its view is not visible; the list ends with the time
        // view's description.
        val contentDescription = StringBuilder()

        // The title is read back from the view, so updateMeetingInfo must set it first.
        val title = getTitleView()?.text.toString()
        val location = event.location
        contentDescription.append(title).append(", ")
        if (!StringUtils.isBlank(location)) {
            contentDescription.append(location).append(", ")
        }
        val date = getDateView()?.text.toString()
        contentDescription.append(date).append(", ")
        if (getStatusView()?.visibility == View.VISIBLE) {
            contentDescription.append(getStatusView()?.text.toString()).append(", ")
        }
        val time = getTimeView()?.contentDescription
        contentDescription.append(time)

        getContainer()?.contentDescription = contentDescription.toString()
    }

    /**
     * Makes accessibility services announce the join TextView as a button.
     */
    inner class ButtonAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.let {
                it.className = Button::class.java.name
            }
        }
    }
}
