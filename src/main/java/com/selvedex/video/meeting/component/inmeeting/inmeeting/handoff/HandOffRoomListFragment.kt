/*
 * Drives the hand-off of an ongoing meeting from the phone to a nearby room: it scans for rooms,
 * lets the user pick one, connects and pairs, then either passes control to the room or explains
 * why it could not. The fragment reads the meeting id and password from RcvMeetingsManager, builds
 * a PrepareRoomDelegate that calls back into it as host, and observes SelectRoomsViewModel for the
 * room list, an empty result, the connection status and the Bluetooth state. Each stage arms a
 * delayed Runnable on the list view (scan, connect, pairing or no-rooms timer), and later
 * callbacks remove it. Progress goes to the parent fragment through HandOffCallback and to
 * RoomControllerAnalytics, with currentStatus as the stage label. Closing the error or room-in-use
 * dialog releases the controller, disconnects the room and tells the parent whether it may
 * reconnect.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.HandOffRoomListBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.runOnDetach
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.rse.core.RoomInfo
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.AbstractMeetingLifeCycleFragment
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.AudioRouteViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.LocalParticipantViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.SlidableView
import com.selvedex.video.roomcontroller.PhoneAsController
import com.selvedex.video.roomcontroller.PhoneAsControllerManager
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.video.roomcontroller.select.SelectRoomsViewModel

class HandOffRoomListFragment :
    AbstractMeetingLifeCycleFragment(),
    SlidableView.SlideOutListener,
    PrepareRoomDelegate.Host {

    /**
     * Set from the parent fragment in onAttach and cleared in onDetach; it is null whenever the
     * parent does not implement HandOffCallback, and then every notification is skipped.
     */
    private var listener: HandOffCallback? = null

    /**
     * Captures roomListView at its first access, so it must not be touched before the binding is
     * inflated; setupRoomListView is the first caller in onViewCreated.
     */
    private val presenterLazy: HandOffLayoutUpdater by lazy(LazyThreadSafetyMode.NONE) { HandOffLayoutUpdater(requireContext(), roomListView) }

    private var roomSelectViewModel: SelectRoomsViewModel? = null

    private var connectViewModel: ScreenSharingViewModel? = null

    private var roomInfoViewModel: LocalParticipantViewModel? = null

    private var handOffViewModel: AudioRouteViewModel? = null

    private var pairingController: PrepareRoomDelegate? = null

    /**
     * Name of the room last tapped; it is used to start pairing, in the hand-off selection
     * callback and in the room-in-use dialog title.
     */
    private var connectRoomInfoName: String? = null

    /**
     * Mirrors isLocalSharing from the sharing state and decides in onConnectSuccess whether the
     * phone stays in the meeting or leaves it.
     */
    private var roomInMeeting = false

    /**
     * Only dialogs from showErrorDialog are stored here, so handleConnectResult can close one
     * (which triggers resetScan) before it handles a new result.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * True from a room tap until the next connection status arrives; timeoutTask passes its
     * negation to connectTimeOut.
     */
    private var connecting = false
    /**
     * Stage label sent with every analytics result; while it is null, reportFailure reports
     * nothing.
     */
    private var currentStatus: String? = null
    /**
     * Cleared only when a pair is accepted; its value is what onHandOffExpandedChanged receives.
     */
    private var canReconnect = true

    private val binding: HandOffRoomListBinding?
        get() = getBinding<HandOffRoomListBinding>()

    private val roomListView: HandOffRoomListView?
        get() = binding?.listView

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return HandOffRoomListBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? HandOffCallback
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenterLazy.updateLayoutForConfiguration(newConfig)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Fires 10 s after the scan starts unless the emptyRooms observer removes it first.
     */
    private val scanTimeoutTask: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            Logger2.log(TAG, "scan room time out")
            showNoAvailableRooms()
        }
    }
    companion object {
        /**
         * Timers in milliseconds: 10 s for the scan, 30 s to connect after a tap, 20 s for pairing
         * after take-control, and 3 s showing the no-rooms message before the parent is notified.
         * The status labels below go to analytics and to onHandOffTitleChanged.
         */
        private const val SCAN_TIMEOUT_MS = 10000L
        private const val CONNECT_TIMEOUT_MS = 30000L
        private const val PAIR_TIMEOUT_MS = 20000L
        private const val NO_ROOMS_DELAY_MS = 3000L
        private const val DETECT_ROOMS_STATUS = "Detect nearby rooms"
        private const val SELECT_ROOM_STATUS = "Select room to pair"
        private const val NO_ROOMS_STATUS = "No available rooms"
        private const val IN_MEETING_STATUS = "Room is in meeting"
        private const val DISCONNECTED_STATUS = "Disconnected to room - out of Bluetooth range"
        private const val BLUETOOTH_OFF_STATUS = "Bluetooth is off"
        private const val TIMEOUT_STATUS = "Timeout"

        const val TAG = "HandOffRoomListFragment"

        fun create() = HandOffRoomListFragment()
    }

    /**
     * Order matters: the view models are bound before the observers and the list view use them,
     * and any old room connection is dropped before the new scan and its timer start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        initObservers()
        setupRoomListView()
        roomSelectViewModel?.disconnectRoom()
        roomSelectViewModel?.findRooms()
        roomListView?.postDelayed(scanTimeoutTask, SCAN_TIMEOUT_MS)
        currentStatus = DETECT_ROOMS_STATUS
        listener?.onHandOffTitleChanged(DETECT_ROOMS_STATUS)
        roomListView?.showHandOffRoomTitle()

        // The cleanup block passed to runOnDetach drops the delegate's host and removes all three
        // delayed runnables posted on the list view.
        view.runOnDetach {
            pairingController?.clearHost()
            roomListView?.apply {
                removeCallbacks(timeoutTask)
                removeCallbacks(scanTimeoutTask)
                removeCallbacks(noRoomsTask)
            }
        }
    }

    private fun setupRoomListView() {
        presenterLazy.updateLayoutForConfiguration(resources.configuration)

        roomListView?.apply {
            setSlideOutListener(this@HandOffRoomListFragment)
            // A tap restarts the 30 s connect timer, removing it first so repeated taps never
            // stack timers, then records the name and asks for a connection; the outcome arrives
            // through connectionStatus.
            onItemClickListener = { _, item: RoomInfo ->
                connecting = true
                removeCallbacks(timeoutTask)
                postDelayed(timeoutTask, CONNECT_TIMEOUT_MS)
                connectRoomInfoName = item.name
                roomSelectViewModel?.connectRoom(item)
            }
            onTopClickListener = {
                onSlideOut()
            }
            setTopHandleOnClickListener()
        }
    }

    /**
     * Sliding out counts as an abort at the current stage and falls back to the detect label when
     * no stage is set yet.
     */
    override fun onSlideOut() {
        RoomControllerAnalytics.trackHandoffResult("Abort", currentStatus ?: DETECT_ROOMS_STATUS)
        listener?.onHandOffExpandedChanged(canReconnect)
    }

    private fun bindViewModel() {
        val manager = RcvMeetingsManager.getInstance()
        val meetingId = manager.meetingId
        pairingController = PrepareRoomDelegate(this, this, meetingId, manager.meetingPassword, true)
        pairingController?.setHost(this)
        // Scoped to the activity, so the audio source set during hand-off is shared with other
        // fragments of that activity; the other view models are scoped to this fragment.
        val observeViewModelProvider = ViewModelProvider(requireActivity(), AudioRouteViewModel.AudioRouteViewModelFactory(meetingId, ResourceUtils.getBoolean2(requireContext())))
        handOffViewModel = observeViewModelProvider[AudioRouteViewModel::class.java]
        roomSelectViewModel = ViewModelProvider(this, SelectRoomsViewModel.ViewModelFactory(true))[SelectRoomsViewModel::class.java]
        roomInfoViewModel = ViewModelProvider(this, LocalParticipantViewModel.Factory(meetingId))[LocalParticipantViewModel::class.java]
        connectViewModel = ViewModelProvider(this, ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId))[ScreenSharingViewModel::class.java]
    }

    private fun initObservers() {
        connectViewModel?.getSharingState()?.observe(viewLifecycleOwner) { e ->
            roomInMeeting = e.isLocalSharing
        }

        // Any emission cancels the scan timer, including false; only true shows the no-rooms
        // state.
        roomSelectViewModel?.emptyRooms?.observe(viewLifecycleOwner) { filled ->
            roomListView?.removeCallbacks(scanTimeoutTask)

            if (filled == true) {
                Logger2.log(TAG, "room empty")
                showNoAvailableRooms()
            }
        }

        roomSelectViewModel?.roomInfos?.observe(viewLifecycleOwner, this::handleRoomListChanged)

        roomSelectViewModel?.connectionStatus?.observe(viewLifecycleOwner, this::handleConnectResult)

        roomSelectViewModel?.proximityStatusLive?.observe(viewLifecycleOwner, this::handleBluetoothStateChanged)
    }

    private fun handleRoomListChanged(wrapper: SelectRoomsViewModel.RoomInfosWrapper?) {
        roomListView?.apply {
            setHandOffRoomTitle(requireContext().getString(R.string.select_room))
            setRoomList(wrapper?.roomList)
        }
        currentStatus = SELECT_ROOM_STATUS
        listener?.onHandOffTitleChanged(SELECT_ROOM_STATUS)
    }

    /**
     * Every status, successful or not, clears the list, stops the connect timer and closes an open
     * error dialog before it is decoded. A null result becomes (false, 1), which reaches the
     * generic unable-to-hand-off branch.
     */
    private fun handleConnectResult(result: SelectRoomsViewModel.ConnectionStatus?) {
        roomListView?.clearRoomList()
        roomListView?.removeCallbacks(timeoutTask)
        alertDialog?.dismiss()
        connecting = false
        handleErrorCode(result?.isSuccessful ?: false, result?.statusCode ?: 1)
    }

    private fun handleBluetoothStateChanged(isBluetoothOn: Boolean?) {
        if (isBluetoothOn == false) {
            roomListView?.removeCallbacks(timeoutTask)
            roomListView?.clearRoomList()
            RoomControllerAnalytics.trackHandoffError(BLUETOOTH_OFF_STATUS)
            reportFailure()
            showErrorDialog(R.string.can_not_hand_off_to_room, R.string.cannot_hand_off_to_room_as_bluetooth_off, true)
        }
    }

    /**
     * On failure the code picks the message: 5 and 6 show upgrade dialogs, 4 a cannot-connect
     * dialog, 2 an out-of-range dialog with a Close button, and any other code the generic dialog.
     * For example, (false, 4) reports Failure with currentStatus and shows an OK dialog whose
     * dismissal calls resetScan. The upgrade dialogs go through DialogUtils and do not reset the
     * scan here.
     */
    private fun handleErrorCode(connectionSuccess: Boolean, statusCode: Int) {
        if (connectionSuccess) {
            handleSessionState(statusCode)
        } else if (statusCode == 5) {
            reportFailure()
            val message = getString(R.string.need_update_version_to_control_rooms)
            showUpgradeDialog(message)
        } else if (statusCode == 6) {
            reportFailure()
            val message = getString(R.string.contact_it_admin_to_update_rooms, getString(R.string.full_app_name))
            showUpgradeDialog(message)
        } else if (statusCode == 4) {
            reportFailure()
            showErrorDialog(
                R.string.cannot_connect_to_room,
                R.string.cannot_connect_to_room_content
            )
        } else if (statusCode == 2) {
            RoomControllerAnalytics.trackHandoffError(DISCONNECTED_STATUS)
            reportFailure()
            showErrorDialog(
                R.string.can_not_hand_off_to_room,
                R.string.cannot_connect_room_as_distance,
                true
            )
        } else {
            showUnableToHandOff()
        }
    }

    /**
     * After a successful connection the code is read as a session state: 3 completes the hand-off,
     * 7 starts room preparation through the delegate, and any other value does nothing.
     */
    private fun handleSessionState(sessionState: Int) {
        when (sessionState) {
            3 -> onPairAccepted()
            7 -> pairingController?.startPrepareRoom()
        }
    }

    /**
     * Does nothing if no room was tapped; otherwise reconnect is disabled before the parent learns
     * which room was chosen.
     */
    private fun onPairAccepted() {
        connectRoomInfoName?.let {
            canReconnect = false
            updateHandOffState()
            listener?.onHandOffRoomSelected(it)
        }
    }

    private fun updateHandOffState() {
        listener?.onHandOffExpandedChanged(isExpanded = canReconnect)
    }

    /**
     * Delegate callback that calls hideLoading3 and then starts pairing.
     */
    override fun onTakeControlRequired() {
        hideLoading3()
        startConnect()
    }

    /**
     * Replaces the connect timer with the 20 s pairing timer, then initializes the controller
     * manager with the tapped room's name.
     */
    private fun startConnect() {
        roomListView?.apply {
            removeCallbacks(timeoutTask)
            postDelayed(timeoutTask, PAIR_TIMEOUT_MS)
        }
        connectRoomInfoName?.let {
            PhoneAsControllerManager.instance.init(it)
        }
    }

    /**
     * Calls showLoading3 and then treats the wait as a completed connection.
     */
    override fun onPrepareWaiting() {
        showLoading3()
        onConnectSuccess()
    }

    /**
     * Reason 3 records the in-meeting error and shows the named room-in-use dialog; other reasons
     * show the generic dialog, which reports the failure itself.
     */
    override fun onPrepareFailed(reason: Int) {
        roomListView?.removeCallbacks(timeoutTask)

        when (reason) {
            3 -> {
                RoomControllerAnalytics.trackHandoffError(IN_MEETING_STATUS)
                reportFailure()
                showRoomInUseDialog()
            }
            else -> {
                showUnableToHandOff()
            }
        }
    }

    /**
     * Analytics receives the error's ordinal as its label.
     */
    override fun onControllerError(error: MeetingErrorType) {
        roomListView?.removeCallbacks(timeoutTask)
        RoomControllerAnalytics.trackHandoffError(error.ordinal.toString())
        showUnableToHandOff()
    }

    /**
     * Audio is set not to join before branching. If the local user is sharing, local video is
     * unmuted, the controller released and the parent notified; otherwise the list is hidden, the
     * meeting is left with its session kept and the room controller is started.
     */
    private fun onConnectSuccess() {
        handOffViewModel?.setAudioSource(EAudioSource.DONT_JOIN_AUDIO)
        currentStatus?.apply {
            RoomControllerAnalytics.trackHandoffResult("Success", this)
        }
        if (roomInMeeting) {
            roomInfoViewModel?.setLocalVideoMute(false)
            PhoneAsControllerManager.instance.release()
            updateHandOffState()
        } else {
            roomListView?.apply {
                visibility = View.GONE
                RcvMeetingsManager.getInstance().leaveMeetingKeepSession(requireContext())
                PhoneAsController.startRoomController(requireContext(), true)
            }
        }
    }

    /**
     * Shared by the connect and pairing stages; it reports failure, tells the view model whether a
     * connect was still pending by passing true when no tap is outstanding, and clears the list.
     */
    private val timeoutTask: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            reportFailure()
            RoomControllerAnalytics.trackHandoffError(TIMEOUT_STATUS)
            roomSelectViewModel?.connectTimeOut(!connecting)
            roomListView?.clearRoomList()
        }
    }

    private fun reportFailure() {
        currentStatus?.let {
            RoomControllerAnalytics.trackHandoffResult("Failure", it)
        }
    }

    /**
     * Runs when an error or room-in-use dialog closes: it drops the controller and the room
     * connection, then sends the parent the current canReconnect.
     */
    private fun resetScan() {
        PhoneAsControllerManager.instance.release()
        roomSelectViewModel?.disconnectRoom()
        updateHandOffState()
    }

    /**
     * Reached from the scan timeout or an empty result; it restarts the 3 s noRoomsTask, so a
     * repeated call delays the parent notification instead of sending it twice. All updates sit
     * inside apply, so nothing changes when there is no list view.
     */
    private fun showNoAvailableRooms() {
        roomListView?.apply {
            currentStatus = NO_ROOMS_STATUS
            listener?.onHandOffTitleChanged(NO_ROOMS_STATUS)
            setHandOffRoomTitle(requireContext().getString(R.string.no_available_rooms_found_nearby))
            removeCallbacks(noRoomsTask)
            postDelayed(noRoomsTask, NO_ROOMS_DELAY_MS)
        }
    }

    private val noRoomsTask: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            updateHandOffState()
        }
    }

    private fun showUnableToHandOff() {
        reportFailure()
        showErrorDialog(
            R.string.can_not_hand_off_to_room,
            R.string.unable_to_hand_off_try_again
        )
    }

    /**
     * isClose picks the Close label over OK; the dialog is kept in alertDialog, and dismissing it
     * from any source runs resetScan.
     */
    private fun showErrorDialog(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        isClose: Boolean = false
    ) {
        val positiveBtnText = if (isClose) R.string.close else R.string.ok
        alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(positiveBtnText, null)
            .setOnDismissListener { onErrorDialogDismissed() }
            .show()
    }

    private fun onErrorDialogDismissed() {
        resetScan()
    }

    /**
     * The title includes the tapped room's name; this dialog is not stored in alertDialog.
     */
    private fun showRoomInUseDialog() {
        val title = getString(R.string.can_not_hand_off_to_room_with_name, connectRoomInfoName)
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(getString(R.string.room_is_already_in_use))
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { onRoomInUseDialogDismissed() }
            .show()
    }

    private fun onRoomInUseDialogDismissed() {
        resetScan()
    }

    private fun showUpgradeDialog(message: String) {
        DialogUtils.showDialogWithText(
            requireContext(),
            getString(R.string.app_upgrade_need),
            message
        )
    }
}
