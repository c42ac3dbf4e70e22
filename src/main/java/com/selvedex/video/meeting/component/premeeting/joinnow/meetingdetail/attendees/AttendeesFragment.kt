/*
 * Shows an event's attendee list in one of two modes, chosen from the count argument: a limited
 * preview with an invite header and a view-all footer, or the full list with load-more paging.
 * Arguments are read first. Then onViewCreated builds the refresh layout, the RecyclerView and the
 * presenter, and onStart asks the presenter to load. The presenter calls back showAttendees and
 * setLoadingVisible, which push the view model into AttendeesAdapter, update the count header and
 * report a plural subtitle to the host. Invite clicks go to the host MeetingDetailListener, and
 * view-all clicks open the full list screen.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.AttendeeListBinding
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.video.IEventAttendeesViewModel
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.base.fragment.list.SwipeRefreshFooter
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.MeetingDetailListener
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AttendeesFragment : AbstractBaseFragment(), AttendeesView {
    /**
     * True when no count limit was passed. It is set in readArguments and read by every setup
     * step, so it must be settled before onViewCreated.
     */
    private var showAllAttendees = false
    /**
     * Wraps attendeesAdapter so that the invite header and the view-all footer can be added around
     * the rows.
     */
    private lateinit var fullAdapter: StickyHeadersWrapperAdapter
    /**
     * Holds the host context when it implements AttendeeActionListener, and receives the plural
     * subtitle text.
     */
    private var subtitleView: AttendeeActionListener? = null
    private lateinit var eventId: String
    private lateinit var eventInstanceId: String
    private var startTime: Long = 0
    /**
     * The preview limit. DEFAULT_COUNT (-1) means no limit.
     */
    private var participantCount = -1
    private lateinit var presenter: AttendeesListPresenter
    private lateinit var providerId: ECalendarProviderId
    private var detailListener: MeetingDetailListener? = null
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var attendeesAdapter: AttendeesAdapter? = null
    /**
     * Created on the first result that exceeds the limit, and reused afterwards.
     */
    private var footerView: View? = null

    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            eventId = it.getString(ARG_EVENT_ID) ?: ""
            eventInstanceId = it.getString(ARG_INSTANCE_ID) ?: ""
            // Falls back to DEVICE when no provider is stored.
            providerId = EnumExtras.getEnumArgument(it, ECalendarProviderId::class.java, ARG_PROVIDER_ID) ?: ECalendarProviderId.DEVICE
            startTime = it.getLong(ARG_START_TIME)
            // A missing count reads as DEFAULT_COUNT, which selects the full list.
            participantCount = it.getInt(ARG_COUNT, DEFAULT_COUNT)
        }
        // Without a count limit the full list is shown
        showAllAttendees = participantCount == DEFAULT_COUNT
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding = AttendeeListBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both listeners are optional. A host that implements neither gets no callbacks.
        if (context is MeetingDetailListener) detailListener = context
        if (context is AttendeeActionListener) subtitleView = context
    }

    override fun onStart() {
        super.onStart()
        // Runs after onViewCreated, so presenter is already set. Data loads again each time the
        // fragment restarts.
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefreshLayout()
        setupRecyclerView()
        // Created after the views so that the presenter is ready before onStart calls loadData.
        presenter = AttendeesListPresenter(eventId, eventInstanceId, startTime, providerId, this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showAttendees(viewModel: IEventAttendeesViewModel?, isAppending: Boolean) {
        hideProgress()
        // In full-list mode the presenter passes isAppending as true, so a model with count 0 ends
        // the screen through finish().
        if (isAppending && viewModel != null && viewModel.count == 0) {
            finish()
            return
        }
        updateCountText(viewModel)
        updateSubtitle(viewModel)
        val count = viewModel?.totalCount ?: 0
        // Only the preview adds the footer, and only when the total exceeds the limit: with
        // participantCount 5 and totalCount 12, the footer offers all 12. In full mode isAppending
        // is true, so the footer is never added.
        if (count > participantCount && !isAppending) addViewAllFooter(count)
        // The whole list is rebound because the model object may be replaced on every update.
        attendeesAdapter?.apply { this.viewModel = viewModel; notifyDataSetChanged() }
    }

    override fun setLoadingVisible(isLoading: Boolean) {
        // true ends the current load-more animation and leaves paging on. false marks the end of
        // data and turns paging off, which the presenter does once the full list has nothing more.
        if (isLoading) refreshLayout?.finishLoadMore() else
        {refreshLayout?.finishLoadMoreWithNoMoreData(); refreshLayout?.setEnableLoadMore(false)}
    }

    private val binding: AttendeeListBinding? get() = getViewBinding() as AttendeeListBinding?
    private val countView: TextView? get() = binding?.participantHeaderTextView
    private fun updateCountText(viewModel: IEventAttendeesViewModel?) {
        // In full mode the count reaches the host through updateSubtitle, so the header is hidden.
        if (showAllAttendees) {
            countView?.visibility = View.GONE
        } else {
            val count = viewModel?.totalCount ?: 0
            // Zero falls back to the singular label with no number. Any other total, such as 12,
            // fills the counted string.
            countView?.text = if (count == 0) getString(R.string.participant)
            else getString(R.string.participants_with_count, count)
        }
    }

    private fun setupRecyclerView() {
        // Without a view or a recycler view, setup stops and no adapter is attached.
        recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return
        attendeesAdapter = AttendeesAdapter()
        fullAdapter = StickyHeadersWrapperAdapter(attendeesAdapter!!)
        recyclerView?.apply {
            adapter = fullAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // The invite header belongs only to the preview mode.
            if (!showAllAttendees) addInviteHeader(this)
        }
    }

    private fun setupRefreshLayout() {
        refreshLayout = view?.findViewById(R.id.refresh_layout)
        refreshLayout?.apply {
            // Pull-to-refresh is never used; only the footer-side load-more is configured.
            setEnableRefresh(false)
            setEnableLoadMore(showAllAttendees)
            setRefreshFooter(SwipeRefreshFooter(context))
            setFooterHeight(60f)
            // The preview is marked as having no more data, so its footer never triggers paging.
            setNoMoreData(!showAllAttendees)
        }
    }

    private fun loadData() {
        // onPermissionUpdated runs before the presenter load on each start.
        onPermissionUpdated()
        // The load follows the mode: the whole list, or only participantCount entries.
        if (showAllAttendees) presenter.loadAllAttendees() else
        presenter.loadNAttendees(participantCount)
    }

    private fun updateSubtitle(viewModel: IEventAttendeesViewModel?) {
        val count = viewModel?.totalCount ?: 0
        // The same count picks the plural form and fills it, so 1 and 12 can give different
        // wording.
        subtitleView?.onAttendeeSelected(resources.getQuantityString(R.plurals.number_of_participants, count, count))
    }

    private fun addInviteHeader(recyclerView: RecyclerView) {
        val header = LayoutInflater.from(requireContext()).inflate(R.layout.meeting_detail_send_invite_header, recyclerView, false)
        // The click is forwarded to the host MeetingDetailListener, if there is one.
        header.setOnClickListener(::onInviteHeaderClicked)
        fullAdapter.addHeaderView(header)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onInviteHeaderClicked(v: View) {
        detailListener?.onInviteClicked()
    }

    private fun addViewAllFooter(count: Int) {
        // The label and the click count are fixed by the first call, and later calls reuse the
        // same view.
        if (footerView == null) {
            footerView = LayoutInflater.from(requireContext()).inflate(R.layout.meeting_detail_view_all_attendee_footer, recyclerView, false)
            (footerView as? TextView)?.apply {
                text = getString(R.string.view_all_participants_with_count, count)
                setOnClickListener { onViewAllClicked(count, it) }
            }
        }
        footerView?.let { fullAdapter.addFooterView(it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onViewAllClicked(count: Int, v: View) {
        // Opens the full list screen with the same event identifiers and the total count.
        MeetingNavigator.openAttendeesList(requireContext(), eventId, eventInstanceId, startTime, count, providerId)
    }

    companion object {
        private const val ARG_EVENT_ID = "arg_event_id"
        private const val ARG_INSTANCE_ID = "arg_event_instanceid"
        private const val ARG_COUNT = "arg_event_count"
        private const val ARG_PROVIDER_ID = "arg_event_providerid"
        private const val ARG_START_TIME = "arg_event_start_time"
        /**
         * Passed as count to request the full list.
         */
        private const val DEFAULT_COUNT = -1

        /**
         * A count of DEFAULT_COUNT gives the full list, and any other value gives a preview of
         * that many attendees.
         */
        fun newInstance(eventId: String, instanceId: String, startTime: Long, count: Int, providerId: ECalendarProviderId): Fragment {
            return AttendeesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_EVENT_ID, eventId)
                    putString(ARG_INSTANCE_ID, instanceId)
                    putLong(ARG_START_TIME, startTime)
                    putInt(ARG_COUNT, count)
                    EnumExtras.putEnumArgument(this, ARG_PROVIDER_ID, providerId)
                }
            }
        }
    }
}
