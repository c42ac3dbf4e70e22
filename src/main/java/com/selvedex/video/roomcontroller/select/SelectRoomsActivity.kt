/*
 * Lets the user pick a nearby meeting room to control from the phone and, when launched with
 * JoinMeetingInfo, hands a meeting join off to that room. Once the permission is granted, the
 * activity builds the list, creates a PrepareRoomDelegate and a SelectRoomsViewModel, then asks
 * for room status. Clicking a room starts a connect under a timeout, and the connectionStatus
 * observer sends the result to starting the controller, a pair-code screen or the delegate's
 * prepare step. The delegate reports back through the Host callbacks. Each failure ends in
 * showErrorDialog, which disconnects on dismissal and may close the activity.
 */
package com.selvedex.video.roomcontroller.select

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.EmptyRecyclerBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff.PrepareRoomDelegate
import com.selvedex.video.roomcontroller.DisconnectType
import com.selvedex.video.roomcontroller.PhoneAsController
import com.selvedex.video.roomcontroller.PhoneAsControllerManager
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import app.crumb.ModelProvider

class SelectRoomsActivity : AbstractBaseActivity(), PrepareRoomDelegate.Host, ModelProvider {
    /**
     * True only when the launch intent carried JoinMeetingInfo. It selects meeting-join wording in
     * showConnectFailure and is passed to the view model factory.
     */
    private var shouldPrepareRoom = false
    private var joinMeetingInfo: JoinMeetingInfo? = null
    private var binding: EmptyRecyclerBinding? = null
    private val adapter = RoomSelectAdapter()
    /**
     * Every delayed runnable is posted to this one main-thread handler, so removeCallbacks with
     * the same Runnable instance cancels a pending one.
     */
    private val mainHandler by lazy { Handler(mainLooper) }
    /**
     * Fallback for when emptyRooms never emits. The emptyRooms observer cancels it on its first
     * value.
     */
    private val showEmptyRunnable = Runnable {
        showEmptyState()
    }
    /**
     * Fires when a connect or take-control attempt gets no answer, so the list becomes selectable
     * again. Every result or error path removes it first so it cannot fire after an answer.
     */
    private val timeoutRunnable = Runnable {
        viewModel?.resetState()
        adapter.clearSelection()
        adapter.setIsConnectingState(false)
        RoomControllerAnalytics.trackErrorMessage("Timeout")
    }
    private var dialog: AlertDialog? = null
    private var viewModel: SelectRoomsViewModel? = null
    private var connectRoomName: String? = null
    private var handoff: PrepareRoomDelegate? = null
    /**
     * The receiver is registered only in the permission-granted path, and unregisterReceiver
     * throws IllegalArgumentException for a receiver that was never registered, so onDestroy
     * checks this flag.
     */
    private var receiverRegistered: Boolean = false

    override fun getModel(): CrumbModel =
        CrumbModel("Phone as controller", "Glip_Mobile_meeting_selectRoomToControl")

    /**
     * Reacts to location provider changes. If location is now off, it cancels any pending timeout
     * and shows an error dialog that finishes the activity; turning location on does nothing here.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if(!PhoneAsController.isLocationEnabled(this@SelectRoomsActivity)) {
                mainHandler.removeCallbacks(timeoutRunnable)
                val title = getString(R.string.disconnected_from_room)
                val message = getString(R.string.location_is_off)
                showErrorDialog(title, message, true)
            }
        }
    }
    private var receiver = Receiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup, including the layout, happens only after the grant. On denial the activity
        // finishes without showing content.
        PermissionChecker
            .with(this)
            .permissions(AppPermissions.ROOM_CONTROLLER)
            .onGranted {
                initWithPermission()
                val intentFilter = IntentFilter()
                intentFilter.addAction(PROVIDERS_CHANGED_ACTION)
                registerReceiver(receiver, intentFilter)
                receiverRegistered = true
            }
            .onDenied { finish() }
            .request()
    }

    private fun initWithPermission() {
        setContentView(R.layout.selec_rooms_activity)
        binding = EmptyRecyclerBinding.bind(getContentView())
        // The safe cast gives null when the extra is missing or of another type, which makes
        // shouldPrepareRoom false.
        joinMeetingInfo = intent.getSerializableExtra(EXTRA_JOIN_MEETING_INFO) as? JoinMeetingInfo
        shouldPrepareRoom = joinMeetingInfo != null
        Logger.i(TAG, "shouldPrepareRoom = $shouldPrepareRoom")
        setupRoomList()
        // Must run before the viewModel calls below, because viewModel is assigned inside it and
        // those calls would otherwise do nothing on null.
        observeViewModel()
        showProgressBar()
        viewModel?.disconnectRoom()
        viewModel?.queryRoomStatus()
        mainHandler.postDelayed(showEmptyRunnable, SHOW_EMPTY_DELAY_MS)
    }

    /**
     * Handles the pair-code screen started with REQUEST_CODE_JOIN. RESULT_OK closes this screen,
     * result code 101 asks the view model to hide the pair code, and any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_JOIN) {
            when (resultCode) {
                Activity.RESULT_OK -> finish()
                101 -> viewModel?.requestHidePairCode()
            }
        }
    }

    override fun onPrepareWaiting() {
        hideLoading()
        PhoneAsController.startRoomController(this)
        finish()
    }

    /**
     * Error codes 3 and 4 get their own dialogs and every other code gets the generic failure.
     * None of these dialogs finish the activity.
     */
    override fun onPrepareFailed(errorCode: Int) {
        mainHandler.removeCallbacks(timeoutRunnable)
        when (errorCode) {
            3 -> showRoomNotAvailable()
            4 -> showRoomBookedDialog()
            else -> showConnectFailure()
        }
    }

    /**
     * Restarts the timeout with the shorter 20-second limit and re-inits the controller manager
     * for the last clicked room. If no room was clicked yet, connectRoomName is null and only the
     * timer and loading start.
     */
    override fun onTakeControlRequired() {
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.postDelayed(timeoutRunnable, TAKE_CONTROL_TIMEOUT_MS)
        showLoading()
        connectRoomName?.let { roomName ->
            val controller = PhoneAsControllerManager.instance
            controller.init(roomName, true)
        }
    }

    /**
     * titleId starts as cannot_join_meeting and some branches replace it. For example,
     * JOIN_MEETING_NON_COWORKER keeps that title with the meeting_restricted message. Every case
     * finishes the activity when dismissed.
     */
    override fun onControllerError(status: MeetingErrorType) {
        var titleId = R.string.cannot_join_meeting
        val msgId = when (status) {
            MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR -> {
                titleId = R.string.no_matching_meeting
                R.string.invalid_meeting_message
            }

            MeetingErrorType.TAP_LOCKED_CONFERENCE -> {
                titleId = R.string.meeting_locked
                R.string.meeting_locked_message
            }

            MeetingErrorType.JOIN_MEETING_NON_COWORKER -> R.string.meeting_restricted

            MeetingErrorType.DENIED_FROM_WAITING_ROOM -> {
                titleId = R.string.unable_to_join_meeting
                R.string.host_remove_you_from_this_meeting
            }

            else -> R.string.cannot_start_meeting_message
        }
        mainHandler.removeCallbacks(timeoutRunnable)
        val title = getString(titleId)
        val message = getString(msgId)
        showErrorDialog(title, message, true)
    }

    override fun onDestroy() {
        // Detaches from the delegate and cancels both runnables so that neither touches this
        // activity after destruction.
        handoff?.clearHost()
        mainHandler.removeCallbacks(showEmptyRunnable)
        mainHandler.removeCallbacks(timeoutRunnable)
        if (receiverRegistered) {
            unregisterReceiver(receiver)
        }
        receiverRegistered = false
        super.onDestroy()
    }

    private fun showRoomNotAvailable() {
        val title = getString(R.string.room_not_available)
        // connectRoomName is formatted into the message and is null if no room was clicked.
        val message = getString(R.string.meeting_room_already_and_select_another_room, connectRoomName)
        showErrorDialog(title, message, false)
    }

    private fun showRoomBookedDialog() {
        // Join restarts the timeout, re-inits the controller and then asks the delegate to take
        // control. Cancel disconnects and releases the manager but keeps the activity open. This
        // dialog is not stored in the dialog field.
        AlertDialog.Builder(this)
            .setTitle(R.string.room_is_booked)
            .setMessage(getString(R.string.room_is_booked_still_want_to_join_from_room, connectRoomName))
            .setPositiveButton(R.string.join) { _, _ ->
                onTakeControlRequired()
                handoff?.takeControl()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                disconnectRoom()
            }
            .show()
    }

    private fun setupRoomList() {
        // Each click replaces any pending timeout with a fresh 30-second one, puts the adapter
        // into its connecting state and records the room name for later dialogs and take-control.
        adapter.setItemClickListener { _, info ->
            mainHandler.removeCallbacks(timeoutRunnable)
            mainHandler.postDelayed(timeoutRunnable, ROOM_TIMEOUT_MS)
            adapter.setIsConnectingState(true)
            viewModel?.connectRoom(info)
            connectRoomName = info?.name
        }
        binding?.recyclerView?.adapter = adapter
    }

    private fun observeViewModel() {
        // Meeting id and password come from the join info, so both are null when the activity was
        // launched without it.
        handoff = PrepareRoomDelegate(
            this,
            this,
            joinMeetingInfo?.meetingId,
            joinMeetingInfo?.meetingPassword
        )
        handoff?.setHost(this)
        // ViewModelProvider keeps one instance per activity across configuration changes. The
        // factory receives shouldPrepareRoom.
        viewModel = ViewModelProvider(
            this,
            SelectRoomsViewModel.ViewModelFactory(shouldPrepareRoom)
        ).get(SelectRoomsViewModel::class.java)
        // The first emission cancels the empty-state fallback. Only an exact true shows the empty
        // view; false or null shows the list.
        viewModel?.emptyRooms?.observe(this) {
            mainHandler.removeCallbacks(showEmptyRunnable)
            hideProgressBar()
            if (it == true) {
                binding?.emptyView?.visibility = View.VISIBLE
                binding?.recyclerView?.visibility = View.GONE
            } else {
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.emptyView?.visibility = View.GONE
            }
        }
        viewModel?.roomInfos?.observe(this, Observer { result ->
            adapter.updateRooms(result?.roomList, result?.connectingRoomId)
        })
        viewModel?.connectionStatus?.observe(this, Observer { connected ->
            mainHandler.removeCallbacks(timeoutRunnable)
            adapter.clearSelection()
            adapter.setIsConnectingState(false)
            // A null isSuccessful counts as failure and a null statusCode becomes 1. For example,
            // both null leads to showPairingError(1), which falls to the generic failure branch.
            handleConnectResult(connected?.isSuccessful ?: false, connected?.statusCode ?: 1, connected!!.roomInfoName)
        })
        viewModel?.proximityStatusLive?.observe(this, Observer { isActive ->
            isActive?.let {
                // A null value is skipped and true does nothing. Only false shows the Bluetooth
                // error and closes the activity.
                if (!isActive) {
                    mainHandler.removeCallbacks(timeoutRunnable)
                    adapter.clearSelection()
                    val title = getString(R.string.disconnected_from_room)
                    val message = getString(R.string.cannot_connect_room_as_bluetooth_off)
                    showErrorDialog(title, message, true)
                }
            }
        })
    }

    /**
     * The same errorCode is read against two different tables. For example, 4 after a successful
     * connect matches no branch and does nothing, while 4 after a failed connect shows the
     * incompatible-room dialog.
     */
    private fun handleConnectResult(isConnected: Boolean, errorCode: Int, name: String?) {
        if (isConnected) {
            handleJoinResult(errorCode, name)
        } else {
            showPairingError(errorCode)
        }
    }

    /**
     * Code 0 starts the controller, 3 opens the pair-code screen only when name is non-null, and 7
     * starts the delegate's prepare step. Any other code does nothing, and the observer has
     * already reset the adapter.
     */
    private fun handleJoinResult(errorCode: Int, name: String?) {
        when (errorCode) {
            0 -> {
                PhoneAsController.startRoomController(this)
                RoomControllerAnalytics.trackPairResult(true)
                finish()
            }

            3 -> {
                name?.let {
                    PhoneAsController.startPairCodeActivity(this, it, REQUEST_CODE_JOIN, joinMeetingInfo)
                }
            }

            7 -> {
                handoff?.startPrepareRoom()
            }
        }
    }

    /**
     * Only code 2 and the else branch record a failed pair result. Codes 4, 5 and 6 show dialogs
     * that leave the activity open.
     */
    private fun showPairingError(errorCode: Int) {
        when (errorCode) {
            2 -> {
                showBluetoothOffError()
                RoomControllerAnalytics.trackDisconnectError(DisconnectType.BLUETOOTH_OFF)
                RoomControllerAnalytics.trackPairResult(false)
                RoomControllerAnalytics.trackErrorMessage("Failed to pair a room")
            }

            5 -> {
                val title = getString(R.string.app_upgrade_need)
                val message = getString(R.string.need_update_version_to_control_rooms)
                showErrorDialog(title, message, false)
            }

            6 -> {
                val title = getString(R.string.app_upgrade_need)
                val message = getString(R.string.contact_it_admin_to_update_rooms, getString(R.string.full_app_name))
                showErrorDialog(title, message, false)
            }

            4 -> {
                val title = getString(R.string.cannot_connect_to_room)
                val message = getString(R.string.cannot_connect_to_room_content)
                showErrorDialog(title, message, false)
                RoomControllerAnalytics.trackErrorMessage("Cannot control an incompatible room")
            }

            else -> {
                showConnectFailure()
                RoomControllerAnalytics.trackPairResult(false)
                RoomControllerAnalytics.trackErrorMessage("Failed to pair a room")
            }
        }
    }

    /**
     * Also reached through showEmptyRunnable when no room data arrives within SHOW_EMPTY_DELAY_MS.
     */
    private fun showEmptyState() {
        hideProgressBar()
        binding?.emptyView?.visibility = View.VISIBLE
        binding?.recyclerView?.visibility = View.GONE
    }

    override fun showProgressBar() {
        super.showProgressBar()
        // Makes the progress container focusable and gives it a description, so accessibility
        // services announce it as a wait.
        findViewById<FrameLayout>(R.id.progress_bar_container)?.apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            contentDescription = getString(R.string.accessibility_please_wait)
            isClickable = false
            isFocusable = true
        }
    }

    private fun showConnectFailure() {
        // With join info present this gives cannot_join_meeting with cannot_start_meeting_message;
        // otherwise it gives cannot_connect_to_room with the move-closer message.
        val title = if (shouldPrepareRoom) {
            R.string.cannot_join_meeting
        } else {
            R.string.cannot_connect_to_room
        }
        val message = if (shouldPrepareRoom) {
            R.string.cannot_start_meeting_message
        } else {
            R.string.cannot_connect_to_room_moving_closer_again
        }
        showErrorDialog(getString(title), getString(message), false)
    }

    private fun showBluetoothOffError() {
        val title = getString(R.string.disconnected_from_room)
        val message = getString(R.string.cannot_connect_room_as_bluetooth_off)
        showErrorDialog(title, message, true)
    }

    /**
     * Runs on every error-dialog dismissal and on Cancel in the booked-room dialog.
     */
    private fun disconnectRoom() {
        viewModel?.disconnectRoom()
        PhoneAsControllerManager.instance.release()
    }

    /**
     * The dismiss listener runs on OK, back or an outside tap alike, so any dismissal disconnects
     * the room. The activity closes only when finish is true.
     */
    private fun showErrorDialog(title: String, message: String, finish: Boolean) {
        hideLoading()
        dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener {
                disconnectRoom()
                if (finish) {
                    finish()
                }
            }
            .show()
    }

    companion object {
        private const val TAG = "SelectRoomsActivity"
        const val EXTRA_JOIN_MEETING_INFO = "join_meeting_info"
        private const val REQUEST_CODE_JOIN = 100
        /**
         * System broadcast action sent when location providers change; this is what the Receiver
         * listens for.
         */
        private const val PROVIDERS_CHANGED_ACTION = "android.location.PROVIDERS_CHANGED"
        /**
         * Limit for an answer after a room click.
         */
        private const val ROOM_TIMEOUT_MS = 30_000L
        /**
         * Delay before the empty state is shown if no room data arrives.
         */
        private const val SHOW_EMPTY_DELAY_MS = 30_000L
        /**
         * Limit for the take-control step started by onTakeControlRequired.
         */
        private const val TAKE_CONTROL_TIMEOUT_MS = 20_000L
    }
}
