/*
 * An in-meeting banner that shows the title, duration, unread count and on-hold label, and
 * forwards taps and lifecycle events to an optional presenter. View references are null until
 * onViewCreated, so setters called earlier have no effect. Without a presenter, clicks, start and
 * stop do nothing.
 */
package com.selvedex.video.meeting.banner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.widgets.utils.AccessibilityUtils

open class MeetingBannerItem(
    bannerHostView: ActivityHost,
    private val parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "MEETING_BANNER"), View.OnClickListener {

    /**
     * Set from outside through setPresenter. onStart calls onAttach on it, and onStop calls
     * onDetach.
     */
    private var presenter: RcvMeetingBannerItemPresenter? = null

    private var titleText: TextView? = null
    private var durationText: TextView? = null
    private var unreadText: TextView? = null
    private var onHoldText: TextView? = null

    init {
        setListener(bannerItemListener)
    }

    fun setPresenter(presenter: RcvMeetingBannerItemPresenter) {
        this.presenter = presenter
    }

    fun setDuration(duration: String) {
        durationText?.text = duration
        // The spoken description is built from the same duration string shown on screen.
        durationText?.run {
            contentDescription = AccessibilityUtils.getDurationDescription(context, duration)
        }
    }

    fun showOnHoldText() {
        onHoldText?.visibility = View.VISIBLE
    }

    fun hideOnHoldText() {
        onHoldText?.visibility = View.GONE
    }

    fun openMeetingDetails() {
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        val sessionId = RcvMeetingsManager.getInstance().sessionId
        // A missing session id is passed as an empty string.
        MeetingNavigator.openQualityFeedback(parent.context, meetingId, sessionId ?: "")
    }

    fun setUnreadCount(count: Int) {
        if (count == 0) {
            unreadText?.visibility = View.GONE
        } else {
            unreadText?.visibility = View.VISIBLE
            // Counts above 99 are capped for display, so 150 shows "99+".
            unreadText?.text = if (count > 99) "99+" else count.toString()
        }

        // The description uses the real count even when the label is capped or hidden, so 150 is
        // read as 150 and a count of 0 still gets a description.
        unreadText?.contentDescription = parent.context.resources.getQuantityString(
            R.plurals.accessibility_unread_item,
            count,
            count
        )
    }

    fun showReturnToCallLabel() {
        titleText?.setText(R.string.tap_to_return_to_video_call)
    }

    fun showReturnToWaitingRoomLabel() {
        titleText?.setText(R.string.tap_to_return_to_waiting_room)
    }

    override fun getLayoutResId() = R.layout.meeting_banner_item_view

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The whole banner view is the click target. onClick passes the clicked view's context to
        // the presenter's join handler.
        view.setOnClickListener(this)

        titleText = view.findViewById(R.id.title_text)
        durationText = view.findViewById(R.id.duration_text)
        unreadText = view.findViewById(R.id.umi_text)
        onHoldText = view.findViewById(R.id.meeting_on_hold_text)
    }

    override fun onClick(view: View) {
        presenter?.onJoinClick(view.context)
    }

    override fun onStart() {
        presenter?.onAttach()
    }

    override fun onStop() {
        presenter?.onDetach()
    }
}
