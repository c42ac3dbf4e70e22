/*
 * Shows one tab of recent meetings, either all past meetings or only recordings, chosen by the
 * state string stored in the fragment arguments. The fragment acts as the view for
 * RecentsPresenter. It builds the presenter once the view exists and asks it to load on first
 * visibility. The presenter then calls back into the show and hide methods to switch progress, the
 * empty view, error toasts, paging and the list data. Swipe gestures and long-press deletion are
 * routed back to the presenter.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import app.binding.RecyclerRefreshBinding
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.IRecentsMeetingModel
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.core.rcv.RecentsMeetingErrorType
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.base.fragment.list.AbstractBaseListFragment
import com.selvedex.uikit.base.fragment.list.SwipeRefreshFooter
import com.selvedex.uikit.base.fragment.list.SwipeRefreshHeader
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.widgets.recyclerview.NestedContextRecyclerView
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout as RefreshEvent

class RecentsMeetingsListFragment : AbstractBaseListFragment(), RefreshableFragment, RecentsMeetingView {
    /**
     * Stays ALL until onCreate reads the argument; it is passed to the presenter and the adapter
     * and drives the empty-view setup, so it must be final before the view is created.
     */
    private var state: RecentsListState = RecentsListState.ALL

    private lateinit var adapter: RecentsMeetingsAdapter
    private lateinit var fullAdapter: StickyHeadersWrapperAdapter
    private lateinit var presenter: RecentsPresenter

    private lateinit var emptyView: EmptyView

    override fun getLayoutResId() = R.layout.recents_meetings_list_fragment

    override fun getRecyclerViewId() = R.id.callLogListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to ALL; bundles built by newInstance hold state.name, so
        // valueOf finds a matching constant for them.
        val recentState = arguments?.getString(ARG_RECENTS_STATE) ?: RecentsListState.ALL.name
        state = RecentsListState.valueOf(recentState)
    }

    override fun onResume() {
        super.onResume()
        MeetingAnalytics.trackRecentsList(state)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefresh()
        clearRecyclerPadding()
        // Both onFirstVisible and the adapter's long-press handler read this lateinit field, so
        // neither may run before this assignment.
        presenter = RecentsPresenter(this, state)
    }

    override fun setupViews() {
        // If the container or its empty_view cannot be found, nothing below is configured.
        val view = containerView?.findViewById<EmptyView>(R.id.empty_view) ?: return
        emptyView = view

        // Only ALL and RECORDINGS get their own image and title; any other state keeps the
        // EmptyView defaults.
        when (state) {
            RecentsListState.ALL -> {
                emptyView.setImageResource(R.drawable.img_recentempty)
                emptyView.setTitle(R.string.no_past_meetings_are_available)
            }
            RecentsListState.RECORDINGS -> {
                emptyView.setImageResource(R.drawable.img_recordingempty)
                emptyView.setTitle(R.string.no_recordings_are_available)
            }
            else -> Unit
        }
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        presenter.loadMeetings()
    }

    override fun showProgress(forceRefresh: Boolean) {
        onPermissionUpdated()
        if (forceRefresh) {
            // A forced refresh hides the list container with INVISIBLE, which keeps its layout
            // space, until hideProgress3 makes it visible again.
            bindingContainer?.visibility = View.INVISIBLE
        }
    }

    override fun hideProgress3() {
        hideProgress()
        bindingContainer?.visibility = View.VISIBLE
    }

    override fun showContentView() {
        emptyView.visibility = View.GONE
    }

    override fun showLoadError(state: RecentsListState, recentsMeetingErrorType: RecentsMeetingErrorType?) {
        // The state parameter shadows the field here. SERVER_UNAVAILABLE_ERROR maps to a
        // tab-specific text and UNKNOWN_ERROR to a generic one. A null or other type yields an
        // empty string, which suppresses the toast below.
        val message = when (recentsMeetingErrorType) {
            RecentsMeetingErrorType.SERVER_UNAVAILABLE_ERROR -> when (state) {
                RecentsListState.ALL -> getString(R.string.recent_meetings_unavailable_message)
                RecentsListState.RECORDINGS -> getString(R.string.recordings_unavailable_message)
            }
            RecentsMeetingErrorType.UNKNOWN_ERROR -> getString(R.string.unknown_error_message)
            else -> ""
        }
        if (message.isNotEmpty()) {
            ToastUtils.makeToast(requireContext(), ToastUtils.ToastPosition.CENTER, ToastUtils.ToastType.ERROR, message)
                .show()
        }
    }

    override fun showDeleteError() {
        RecordingDialogs.showDeleteFailureToast(requireContext())
    }

    override fun showNoMoreData() {
        // Marks paging as finished on the refresh layout, then may append the recordings tip
        // footer.
        bindingRefreshLayout?.setNoMoreData(true)
        addRecordingTipsFooter()
    }

    override fun scrollToTop() {
        RecyclerViewUtils.scrollRecyclerViewToTop(recyclerView)
    }

    override fun finishRefreshing() {
        // Stops both indicators, so one call ends either a pull-to-refresh or a load-more
        // animation.
        bindingRefreshLayout?.apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
    }

    override fun showMeetings(meetings: List<IRecentsMeetingModel>) {
        adapter.setMeetings(meetings)
    }

    fun reloadMeetings() {
        // Does nothing when there is no view; otherwise it clears the no-more-data flag first, so
        // paging works again after a full reload.
        view?.let {
            bindingRefreshLayout?.setNoMoreData(false)
            presenter.loadMeetings()
        }
    }

    override fun createAdapter(): StickyHeadersWrapperAdapter {
        // The inner adapter is kept for showMeetings, and the sticky-header wrapper is what the
        // list shows. A tap opens details only when the item view's tag is an
        // IRecentsMeetingModel.
        adapter = RecentsMeetingsAdapter(state).apply {
            setItemClickListener { view, _ ->
                view.tag.let { tag ->
                    if (tag is IRecentsMeetingModel) {
                        MeetingNavigator.openRecentMeetingDetails(view.context, tag.toRecentsMeetingModel())
                    }
                }
            }
            // Returning true consumes the long press only when the presenter reports a recording
            // at that position; false lets the event pass on.
            itemLongClickListener = { view, position ->
                if (presenter.hasRecordingVideo(position)) {
                    PopupMenu(requireContext(), view, Gravity.END).apply {
                        menu.clear()
                        // The position is stored as the menu item's group id so the click handler
                        // can recover it as item.groupId; a long press on row 3 leads to
                        // deleteRecording(3).
                        menu.add(position, MENU_ITEM_ID_DELETE_RECORDING, 0, R.string.delete_recording)
                        setOnMenuItemClickListener { item ->
                            RecordingDialogs.showDeleteRecordingDialog(requireContext()) { _, _ ->
                                if (AppUtil.checkAppPermissions(requireContext())) {
                                    // Deletion runs only after the user confirms the dialog and
                                    // the app permission check passes.
                                    presenter.deleteRecording(item.groupId)
                                }
                            }
                            true
                        }
                    }.show()
                    true
                } else {
                    false
                }
            }
        }
        fullAdapter = StickyHeadersWrapperAdapter(adapter)
        return fullAdapter
    }

    private fun addRecordingTipsFooter() {
        if (state != RecentsListState.RECORDINGS) {
            return
        }
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            // The footer is added once, only to a non-empty list with no existing footer, so
            // repeated showNoMoreData calls do not stack tips.
            if (fullAdapter.itemCount > 0 && fullAdapter.footerViewsCount == 0) {
                val untoggledView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.recording_phoenix_tips_footerview, recyclerView, false)
                fullAdapter.addFooterView(untoggledView)
            }
        }
    }

    /**
     * These getters return null whenever binding is null, which is why every caller uses safe
     * calls.
     */
    private val bindingRecyclerView: NestedContextRecyclerView?
        get() = (binding as RecyclerRefreshBinding?)?.recyclerView

    private val bindingContainer: FrameLayout?
        get() = (binding as RecyclerRefreshBinding?)?.container

    private val bindingRefreshLayout: SmartRefreshLayout?
        get() = (binding as RecyclerRefreshBinding?)?.refreshLayout

    private fun clearRecyclerPadding() {
        bindingRecyclerView?.setPadding(0, 0, 0, 0)
    }

    private fun setupRefresh() {
        bindingRefreshLayout?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setRefreshHeader(SwipeRefreshHeader(context))
            setRefreshFooter(SwipeRefreshFooter(context))
            setHeaderHeight(60.0f)
            setFooterHeight(60.0f)
            setNoMoreData(false)
            setEnableOverScrollDrag(true)
            // Load-more pulls go to onRefresh, which fetches the next page. Pull-to-refresh goes
            // to onLoadMore, which clears the no-more-data flag and reloads from scratch.
            setOnLoadMoreListener { onRefresh(it) }
            setOnRefreshListener { onLoadMore(it) }
        }
    }

    private fun onRefresh(@Suppress("UNUSED_PARAMETER") it: RefreshEvent) {
        presenter.loadMore()
    }

    private fun onLoadMore(it: RefreshEvent) {
        it.setNoMoreData(false)
        presenter.reload()
    }

    /**
     * Converts the interface model to a concrete RecentsMeetingModel for navigation. The date
     * becomes its time value and a missing recording stays null. Each participant's avatar colour
     * is resolved against the fragment context.
     */
    private fun IRecentsMeetingModel.toRecentsMeetingModel(): RecentsMeetingModel = RecentsMeetingModel(
        detailDisplayName,
        identifier,
        displayMeetingId,
        duration,
        date.time,
        recording?.let { RecordingModel(it.contentUri, it.duration, it.state) },
        isAvailableSharing,
        participants.map {
            RecentsParticipantModel(
                it.fullName,
                // photo thumbnail size
                it.getHeadshotUrlWithSize(192),
                it.initialsAvatarName,
                AvatarColorPalette.getColor2(context, it.headshotColor),
                it.personId,
                it.extensionId
            )
        }
    )

    companion object {
        private const val ARG_RECENTS_STATE = "recent_state"

        private const val MENU_ITEM_ID_DELETE_RECORDING = 0

        // Stores the state by its enum name, the form onCreate reads back with valueOf.
        fun newInstance(state: RecentsListState) = RecentsMeetingsListFragment().apply {
            arguments = bundleOf(
                ARG_RECENTS_STATE to state.name
            )
        }
    }
}
