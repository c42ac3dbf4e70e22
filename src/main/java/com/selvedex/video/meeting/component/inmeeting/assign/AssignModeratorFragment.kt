/*
 * Lets the user pick moderators before leaving a meeting, then leaves in the way the leave-type
 * argument names. A sticky-header wrapper goes around AssignModeratorAdapter, an
 * AssignModeratorViewModel is built for the current meeting id, and the screen reacts to its
 * LiveData: each model refreshes the list, empty status switches between list and empty view, and
 * action, result, finish and leave-meeting events drive the exit. Tapping leave asks the view
 * model for an action. Assigning waits for a result that either shows a toast and leaves, or shows
 * a failure dialog that reloads the list once dismissed.
 */
package com.selvedex.video.meeting.component.inmeeting.assign

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meeting.util.MeetingAnalytics
import config.AppConfigProvider
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.rcv.inmeeting.pinning.PinningViewModel
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import app.binding.AssignModeratorBinding

class AssignModeratorFragment : AbstractBaseFragment() {
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): AssignModeratorBinding {
        return AssignModeratorBinding.inflate(inflater, parent, false)
    }

    /**
     * Holds one of the companion's leave-type constants, taken from arguments and saved across
     * recreation; leaveMeeting picks the exit path from it.
     */
    private var leaveType: String? = null
    /**
     * Wall-clock time when the screen opened; leaveMeeting reports the time elapsed since then.
     */
    private var pageStartTime = 0L
    /**
     * Forwards each row toggle to the view model; until setupViewModel runs, viewModel is null and
     * a toggle is not recorded.
     */
    private val adapter: AssignModeratorAdapter = AssignModeratorAdapter { isChecked, pid ->
        viewModel?.setParticipantChecked(isChecked, pid)
    }
    /**
     * Gets the same model as adapter through updateAdapters and is handed to the sticky-header
     * wrapper as its second adapter.
     */
    private var selectionState = AssignModeratorParticipantsAdapter()
    private var headerAdapter: StickyHeadersWrapperAdapter? = null
    private var viewModel: AssignModeratorViewModel? = null
    private var pinningViewModel: PinningViewModel? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.leave, menu)
        tintLeaveMenuItem(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // leave btn
        if (item.itemId == R.id.menu_leave) {
            // The view model decides what the leave tap means and answers through getAction.
            viewModel?.updateAction()
        }
        return true
    }

    /**
     * Reached from the ASSIGN_MODERATOR action: it stops when AppUtil.checkAppPermissions returns
     * false, otherwise it shows loading and starts the assignment, whose outcome arrives through
     * getResult.
     */
    private fun showLeaveErrorDialog() {
        val appPermissionGranted =
            AppUtil.checkAppPermissions(requireContext())
        if (!appPermissionGranted) {
            return
        }
        showLoading3()
        viewModel?.assignModerators()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(LEAVE_TYPE, leaveType)
        outState.putLong(KEY_PAGE_START_TIME, pageStartTime)
    }

    /**
     * Runs after onViewCreated, so on recreation the saved values replace the ones onViewCreated
     * just set; pageStartTime keeps the first opening time, and the reported duration then spans
     * the recreation.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            leaveType = savedInstanceState.getString(LEAVE_TYPE)
            pageStartTime = savedInstanceState.getLong(KEY_PAGE_START_TIME)
        }
    }

    private val binding: AssignModeratorBinding?
        get() = getBinding<AssignModeratorBinding>()

    private val emptyView: EmptyView?
        get() = binding?.emptyView

    private val recyclerView: RecyclerView?
        get() = binding?.recyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leaveType = arguments?.getString(LEAVE_TYPE)
        pageStartTime = System.currentTimeMillis()
        setHasOptionsMenu(true)
        // Order matters: the list must exist before observers deliver a model, and the view model
        // must exist before observeViewModel and updateContentState use it.
        setupRecyclerView()
        setupViewModel()
        observeViewModel()

        updateContentState()
    }

    private fun observeViewModel() {
        viewModel?.apply {
            // Every new model hides both progress indicators and rebinds the list.
            getModel().observe(viewLifecycleOwner) { model ->
                hideProgress()
                hideLoading3()
                updateAdapters(model)
            }
            getEmptyViewStatus().observe(viewLifecycleOwner) { status ->
                if (status.hasParticipant) {
                    emptyView?.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                } else {
                    emptyView?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                }
                // The empty-view text depends only on hasPstnUsers, whether or not the empty view
                // is visible.
                emptyView?.setContent(
                    if (status.hasPstnUsers) {
                        getString(R.string.no_one_is_eligible_to_be_a_moderator)
                    } else {
                        getString(AppConfigProvider.getInstance().baseBranding)
                    }
                )
            }
            getResult().observe(viewLifecycleOwner) { result ->
                hideLoading3()
                // A null result counts as a failure with a count of 0, which then picks the plural
                // form of the failure title.
                if (result != null && result.isSuccess) {
                    showAssignSuccessToast(result.assignCount)
                    leaveMeeting()
                } else {
                    showAssignFailureDialog(result?.assignCount ?: 0)
                }
            }
            getFinish().observe(viewLifecycleOwner) {
                requireActivity().finish()
            }
            getAction().observe(viewLifecycleOwner) { action ->
                when (action) {
                    AssignModeratorViewModel.Action.LEAVE_MEETING -> {
                        // Leaving without choosing anyone: the view model records that no
                        // moderator is assigned before the meeting is left.
                        assignNoModerator()
                        leaveMeeting()
                    }

                    AssignModeratorViewModel.Action.ASSIGN_MODERATOR -> showLeaveErrorDialog()

                    else -> {
                        Logger2.b(
                            TAG,
                            StringBuffer().append("(")
                                .append("AssignModeratorFragment.kt").append(":")
                                .append(189).append(") ").append("initObserver\$lambda-9\$lambda-7 ")
                                .append("Receive null value for LeaveMeetingActionType")
                                .append("").toString()
                        )
                    }
                }
            }
            getLeaveMeeting().observe(viewLifecycleOwner) {
                leaveMeeting()
            }
        }
    }

    private fun leaveMeeting() {
        // Logs the time spent on this screen and the pinning summary before leaving.
        val elapsed = System.currentTimeMillis() - pageStartTime
        MeetingAnalytics.trackAssignModeratorsDuration(elapsed)
        reportPageStats()
        // Any leave type other than RETURN_TO_MAIN or LEAVE_ACTIVE_MEETING, including
        // LEAVE_WITH_TEL_CONNECTED and null, leaves with the telephone connected.
        if (leaveType == RETURN_TO_MAIN) {
            RcvMeetingsManager.getInstance().resetBreakoutRooms()
        } else if (leaveType == LEAVE_ACTIVE_MEETING) {
            RcvMeetingsManager.getInstance().leaveActiveMeeting(requireContext())
        } else {
            RcvMeetingsManager.getInstance().leaveWithTelephoneConnected(requireContext())
        }
        requireActivity().finish()
    }

    private fun setupRecyclerView() {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Inside apply, adapter means RecyclerView.adapter, so the list adapter is reached
            // through this@AssignModeratorFragment; the wrapper, which also holds the header view,
            // becomes the RecyclerView's adapter and feeds the sticky decoration.
            headerAdapter = StickyHeadersWrapperAdapter(
                this@AssignModeratorFragment.adapter,
                selectionState
            )
            val header = LayoutInflater.from(requireContext())
                .inflate(R.layout.assign_moderator_list_header_layout, recyclerView, false)
            var headerHintText = header.findViewById<TextView>(R.id.headerHintText)
            headerHintText.text = AppConfigProvider.getInstance().meetingOptionLabel
            headerAdapter?.addHeaderView(header)
            adapter = headerAdapter
            addItemDecoration(StickyHeaderDecoration(headerAdapter!!))
        }
    }

    private fun setupViewModel() {
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        val factory = AssignModeratorViewModel.Factory(meetingId)
        // Scoped to this fragment and built by the factory with the current meeting id.
        viewModel = ViewModelProvider(
            this,
            factory
        )[AssignModeratorViewModel::class.java]
        // Scoped to the activity, so any code using the activity's provider shares this instance;
        // its counters feed reportPageStats.
        pinningViewModel = ViewModelProvider(requireActivity())[PinningViewModel::class.java]
    }

    private fun updateContentState() {
        // Until the first model arrives the adapter reports 0 items, so the first call goes to
        // onPermissionUpdated; later calls, such as after the failure dialog, show loading while
        // the list reloads.
        if (adapter.itemCount > 0) {
            showLoading3()
        } else {
            onPermissionUpdated()
        }

        viewModel?.loadParticipants()
    }

    private fun reportPageStats() {
        val rcvMeetingsManager = RcvMeetingsManager.getInstance()
        val meetingId = rcvMeetingsManager.meetingId
        // Pinning values missing because there is no pinning view model are reported as zeros.
        val pinTimes = pinningViewModel?.pinTimes ?: 0
        val unpinTimes = pinningViewModel?.unpinTimes ?: 0
        val avgPinTime = pinningViewModel?.avgPinTime ?: 0L
        val meetingDuration = pinningViewModel?.meetingDuration ?: 0L
        val maxNumberOfPin = pinningViewModel?.maxNumberOfPin ?: 0L
        val participantNumberWithMaxPin = pinningViewModel?.participantNumberWithMaxPin ?: 0L
        MeetingAnalytics.trackPinningSummary(
            meetingId,
            pinTimes,
            unpinTimes,
            avgPinTime,
            meetingDuration,
            maxNumberOfPin,
            participantNumberWithMaxPin
        )
    }

    private fun tintLeaveMenuItem(menu: Menu?) {
        val leaveMenuItem = menu?.findItem(R.id.menu_leave) ?: return
        val leaveTextColor = ContextCompat.getColor(requireContext(), R.color.colorInteractiveF01)
        val spannableString = SpannableString(leaveMenuItem.title)
        // The span covers the whole title, from 0 to its length, so the entire label takes the
        // leave color.
        spannableString.setSpan(
            ForegroundColorSpan(leaveTextColor),
            0,
            spannableString.length,
            0
        )
        leaveMenuItem.title = spannableString
    }

    private fun showAssignFailureDialog(assignCount: Int) {
        AlertDialog.Builder(requireContext()).setTitle(
            resources.getQuantityString(
                R.plurals.assign_moderator_failed_title,
                assignCount
            )
        ).setMessage(getString(R.string.please_try_again))
            .setOnDismissListener {
                // Dismissing the dialog, by OK or any other way, reloads the participants so the
                // user can try again.
                updateContentState()
            }.setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showAssignSuccessToast(assignCount: Int) {
        ToastUtils.showToastText(
            requireContext(),
            resources.getQuantityText(R.plurals.assign_moderator_success, assignCount),
            Toast.LENGTH_LONG
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAdapters(model: IAssignModeratorViewModel) {
        selectionState.viewModel = model
        adapter.setViewModel(model)
        // Both adapters get the same model first; a single notify on the wrapper then redraws
        // header and rows together.
        headerAdapter?.notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "AssignModeratorFragment"
        /**
         * Leave-type values passed through newInstance and compared in leaveMeeting.
         */
        const val LEAVE_ACTIVE_MEETING = "leave_active_meeting"
        const val LEAVE_WITH_TEL_CONNECTED = "leave_with_tel_connected"
        const val RETURN_TO_MAIN = "return_to_main"
        const val LEAVE_TYPE: String = "leave_type"
        const val KEY_PAGE_START_TIME = "key_page_start_time"

        /**
         * Stores the leave type in arguments, where onViewCreated reads it back.
         */
        fun newInstance(leaveType: String): AssignModeratorFragment {
            return AssignModeratorFragment().apply {
                arguments = Bundle().apply {
                    putString(LEAVE_TYPE, leaveType)
                }
            }
        }
    }
}
