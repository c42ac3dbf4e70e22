/*
 * Runs the hand-off of the current meeting to a room once the user enters a pair code. A text
 * watcher calls verifyPairCode when the input reaches PAIR_CODE_LENGTH characters.
 * PairCodeViewModel.pairCodeValid then drives onPairCodeResult, which arms a timeout and asks
 * PrepareRoomDelegate to prepare the room. The delegate reports back through the Host callbacks,
 * which lead either to onHandOffSucceeded or to a failure dialog. Dismissing a failure dialog
 * calls finishHandOff, which releases the controller, disconnects the room and reports visibility
 * to the parent. bindViewModel must run before observeViewModels, because the observers read
 * view-model fields that start out null.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.ActiveMeetingHandOffPairCodeFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.runOnDetach
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.utils.KeyboardUtil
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
import com.selvedex.video.roomcontroller.controller.paircode.PairCodeViewModel
import com.selvedex.widgets.text.BoxEditText
import com.selvedex.widgets.utils.isTouchExplorationEnabled

/**
 * [HandOffPairCodeFragment] displays the pair code input view for hand off feature.
 */
class HandOffPairCodeFragment :
    AbstractMeetingLifeCycleFragment(),
    SlidableView.SlideOutListener,
    PrepareRoomDelegate.Host {
    /**
     * Fires only if no outcome cancels it within CONNECTION_TIMEOUT_MS of a valid pair code. It is
     * posted on slidableView, so it runs on the main thread, which is why the unsynchronized lazy
     * is enough. showResultDialog, onPrepareFailed, onPairCodeResult (before reposting) and the
     * view-detach hook all remove it.
     */
    private val timeoutRunnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            RoomControllerAnalytics.trackHandoffResult(
                "Failure",
                PAIR_CODE_PAGE_TITLE
            )
            RoomControllerAnalytics.trackHandoffError("Timeout")
            showLoading()
            showResultDialog(
                R.string.can_not_hand_off_to_room,
                R.string.unable_to_hand_off_try_again,
                false
            )
        }
    }

    /**
     * Captures whatever slidableView returns on first access. That first access is in
     * onViewCreated, after the binding exists, so the presenter gets the real view rather than
     * null.
     */
    private val handOffPresenter by lazy(LazyThreadSafetyMode.NONE) {
        HandOffLayoutUpdater(requireContext(), slidableView)
    }

    // Callback interface for parent fragment to interact with.
    private var parentCallback: HandOffCallback? = null
    /**
     * These view-model and delegate references stay null until bindViewModel assigns them. Every
     * use is null-safe.
     */
    private var pairCodeViewModel: PairCodeViewModel? = null
    private var handOffController: PrepareRoomDelegate? = null
    private var roomStateViewModel: ScreenSharingViewModel? = null
    private var bluetoothViewModel: LocalParticipantViewModel? = null
    private var audioSourceViewModel: AudioRouteViewModel? = null

    /**
     * Read from the fragment arguments. It is used for the room-in-use dialog title and for
     * PhoneAsControllerManager.init in onTakeControlRequired.
     */
    private var roomInfoName: String? = null
    private var resultDialog: AlertDialog? = null
    /**
     * Holds the latest validation result. The parent receives its negation through
     * onHandOffVisibilityChanged.
     */
    private var pairCodeVerified = false
    /**
     * Mirrors isLocalSharing from the sharing-state LiveData. It picks which success branch
     * onHandOffSucceeded takes.
     */
    private var joinAsController = false

    /**
     * Returns null whenever no view binding exists. That is why the view getters below, and all
     * their callers, use safe calls.
     */
    private val binding: ActiveMeetingHandOffPairCodeFragmentBinding?
        get() = getBinding<ActiveMeetingHandOffPairCodeFragmentBinding>()

    private val slidableView: SlidableView?
        get() = binding?.slidableView

    private val abortButton: ImageView?
        get() = binding?.pairCodeLayout?.handleView

    private val pairCodeInput: BoxEditText?
        get() = binding?.pairCodeLayout?.pairCodeBox

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = ActiveMeetingHandOffPairCodeFragmentBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if the parent fragment does not implement HandOffCallback, in which case
        // every parent notification is silently skipped.
        parentCallback = parentFragment as? HandOffCallback
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the hand-off layout for rotation or size changes, using the same call
        // onViewCreated makes for the starting configuration.
        handOffPresenter.updateLayoutForConfiguration(newConfig)
    }

    override fun onDetach() {
        parentCallback = null
        super.onDetach()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The key matches the one written by create. A fragment built without create gets a null
        // name.
        roomInfoName = arguments?.getString(ROOM_INFO_NAME_KEY)
        Logger2.d(TAG, "(HandOffPairCodeFragment.kt:83) onViewCreated roomInfoName $roomInfoName")

        handOffPresenter.updateLayoutForConfiguration(resources.configuration)
        bindViewModel()
        observeViewModels()
        initListeners()
        parentCallback?.onHandOffTitleChanged(PAIR_CODE_PAGE_TITLE)

        // Tied to the view rather than the fragment. When the view goes away, the delegate loses
        // its host and the pending timeout is dropped, so neither can touch a view that no longer
        // exists.
        view.runOnDetach {
            handOffController?.clearHost()
            slidableView?.removeCallbacks(timeoutRunnable)
        }
    }

    private fun initListeners() {
        pairCodeInput?.addTextChangedListener(PairCodeTextWatcher())
        slidableView?.setSlideOutListener(this)
        focusPairCodeInput()
        bindAbortButton()
    }

    private fun finishHandOff() {
        PhoneAsControllerManager.instance.release()
        pairCodeViewModel?.disconnectRoom()
        reportPairingState()
    }

    private fun focusPairCodeInput() {
        pairCodeInput?.requestFocus()
        KeyboardUtil.showKeyboard(context, pairCodeInput)
    }

    /**
     * An explicit click handler is added only under touch exploration. Otherwise aborting relies
     * on the slide gesture, which reaches onSlideOut through the SlideOutListener.
     */
    private fun bindAbortButton() {
        val context = requireContext()
        if (context.isTouchExplorationEnabled()) {
            abortButton?.setOnClickListener {
                onSlideOut()
            }
        }
    }

    private fun bindViewModel() {
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        val meetingPassword = RcvMeetingsManager.getInstance().meetingPassword

        // The delegate gets this fragment as its host right away, which makes the startPrepareRoom
        // outcome reach onPrepareWaiting, onPrepareFailed, onControllerError and
        // onTakeControlRequired.
        handOffController = PrepareRoomDelegate(
            this,
            this,
            meetingId,
            meetingPassword,
            true
        ).apply { setHost(this@HandOffPairCodeFragment) }
        val activity = requireActivity()
        val audioSourceViewModelFactory = AudioRouteViewModel.AudioRouteViewModelFactory(
            meetingId,
            ResourceUtils.getBoolean2(requireContext())
        )
        // Scoped to the activity, so the audio-route state is shared beyond this fragment. The
        // three view models below are scoped to this fragment and are discarded with it.
        audioSourceViewModel = ViewModelProvider(
            activity,
            audioSourceViewModelFactory
        )[AudioRouteViewModel::class.java]
        pairCodeViewModel = ViewModelProvider(
            this,
            PairCodeViewModel.ViewModelFactory()
        )[PairCodeViewModel::class.java]

        bluetoothViewModel = ViewModelProvider(
            this,
            LocalParticipantViewModel.Factory(meetingId)
        )[LocalParticipantViewModel::class.java]

        roomStateViewModel = ViewModelProvider(
            this,
            ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId)
        )[ScreenSharingViewModel::class.java]
    }

    /**
     * Triggers verification only when a change produces a full-length code that differs from the
     * text before the change.
     */
    private inner class PairCodeTextWatcher : TextWatcher {
        // Used to check {s.toString} has been changed or not in {afterTextChanged}
        private var previousText: String? = null

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            // Snapshots the text before each edit, so afterTextChanged can tell a real change from
            // a set-to-same-value.
            previousText = s.toString()
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {}

        override fun afterTextChanged(s: Editable?) {
            val newText = s?.toString().orEmpty()
            // For example, typing "6" after "12345" gives "123456", which differs from "12345", so
            // it is verified. clearPairCodeInput sets "", whose length 0 is below 6, so no
            // verification runs. Longer text such as "1234567" also passes the length check.
            if (newText.length >= PAIR_CODE_LENGTH && newText != previousText) {
                verifyPairCode(newText)
            }
        }
    }

    /**
     * Ends the hand-off with a message. The timeout is cleared first so it cannot open a second
     * dialog. The button has no listener of its own, and the dismiss listener runs finishHandOff,
     * so every way of closing the dialog finishes the hand-off.
     */
    private fun showResultDialog(@StringRes title: Int, @StringRes msg: Int, showCancel: Boolean) {
        slidableView?.removeCallbacks(timeoutRunnable)
        // showCancel only switches the button label between close and ok.
        val positiveLabelResId = if (showCancel) {
            R.string.close
        } else {
            R.string.ok
        }

        resultDialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(positiveLabelResId, null)
            .setOnDismissListener { finishHandOff() }
            .show()
    }

    /**
     * Shown when the room is busy in a meeting. Unlike showResultDialog, it is not kept in
     * resultDialog, but its dismissal also calls finishHandOff.
     */
    private fun showRoomInUseDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.can_not_hand_off_to_room_with_name, roomInfoName))
            .setMessage(getString(R.string.room_is_already_in_use))
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { finishHandOff() }
            .show()
    }

    /**
     * Not cancelable and never calls finishHandOff. Try again only clears the input, so the user
     * stays on this page to re-enter the code.
     */
    private fun showPairCodeErrorDialog() {
        AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setTitle(R.string.unable_to_pair)
            .setMessage(getString(R.string.check_the_pair_code_and_try_again))
            .setPositiveButton(R.string.try_again) { _, _ -> clearPairCodeInput() }
            .show()
    }

    /**
     * The result arrives asynchronously through the pairCodeValid observer, not as a return value.
     */
    private fun verifyPairCode(pairCode: String) {
        Logger2.d(TAG, "(HandOffPairCodeFragment.kt:328) startVerifyPairCode")
        hideLoading()
        pairCodeViewModel?.validatePairCode(pairCode)
    }

    private fun reportPairingState() {
        parentCallback?.onHandOffVisibilityChanged(!pairCodeVerified)
    }

    private fun clearPairCodeInput() {
        pairCodeInput?.setText("")
    }

    /**
     * Asks the host to hide its pair code and keeps the phone from joining audio. When the phone
     * is sharing locally, it stays in the meeting with video unmuted and releases the controller
     * manager. Otherwise it leaves the meeting with the telephone connected and starts the room
     * controller. requireContext throws if the fragment is detached at that point.
     */
    private fun onHandOffSucceeded() {
        pairCodeViewModel?.requestHostHidePairCode()

        audioSourceViewModel?.setAudioSource(EAudioSource.DONT_JOIN_AUDIO)
        RoomControllerAnalytics.trackHandoffResult(
            "Success",
            PAIR_CODE_PAGE_TITLE
        )

        if (joinAsController) {
            bluetoothViewModel?.setLocalVideoMute(false)
            PhoneAsControllerManager.instance.release()
        } else {
            RcvMeetingsManager.getInstance().leaveWithTelephoneConnected(requireContext())
            PhoneAsController.startRoomController(requireContext(), true)
        }
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), slidableView?.windowToken)
        slidableView?.visibility = View.GONE
    }

    private fun onPairCodeResult(result: Boolean) {
        pairCodeVerified = result
        Logger2.d(TAG, "(HandOffPairCodeFragment.kt:200) handlePairCodeResult result = $result")
        if (result) {
            // The timeout is removed before posting so a repeated true result restarts the
            // countdown instead of stacking a second one.
            slidableView?.apply {
                removeCallbacks(timeoutRunnable)
                postDelayed(timeoutRunnable, CONNECTION_TIMEOUT_MS)
            }
            // The outcome comes back through the Host callbacks further down.
            handOffController?.startPrepareRoom()
        } else {
            showLoading()
            RoomControllerAnalytics.trackHandoffError("Error pairing code")
            showPairCodeErrorDialog()
        }
    }

    /**
     * Observers bound to viewLifecycleOwner stop when the view is destroyed. Each failure LiveData
     * acts only on true, so false or null values are ignored.
     */
    private fun observeViewModels() {
        roomStateViewModel?.getSharingState()?.observe(viewLifecycleOwner) {
            joinAsController = it.isLocalSharing
        }
        pairCodeViewModel?.bluetoothOff?.observe(viewLifecycleOwner) {
            if (it == true) {
                RoomControllerAnalytics.trackHandoffError("Bluetooth is off")
                RoomControllerAnalytics.trackHandoffResult(
                    "Failure",
                    PAIR_CODE_PAGE_TITLE
                )
                showResultDialog(
                    R.string.can_not_hand_off_to_room,
                    R.string.cannot_hand_off_to_room_as_bluetooth_off,
                    true
                )
            }
        }
        pairCodeViewModel?.bleDistance?.observe(viewLifecycleOwner) {
            if (it == true) {
                RoomControllerAnalytics.trackHandoffError("Disconnected to room - out of Bluetooth range")
                RoomControllerAnalytics.trackHandoffResult(
                    "Failure",
                    PAIR_CODE_PAGE_TITLE
                )
                showResultDialog(
                    R.string.can_not_hand_off_to_room,
                    R.string.cannot_connect_room_as_distance,
                    true
                )
            }
        }
        pairCodeViewModel?.connection?.observe(viewLifecycleOwner) {
            if (it == true) {
                RoomControllerAnalytics.trackHandoffResult(
                    "Failure",
                    PAIR_CODE_PAGE_TITLE
                )
                showResultDialog(
                    R.string.can_not_hand_off_to_room,
                    R.string.unable_to_hand_off_try_again,
                    false
                )
            }
        }
        pairCodeViewModel?.pairCodeValid?.observe(viewLifecycleOwner) {
            onPairCodeResult(it)
        }
        pairCodeViewModel?.actionFailed?.observe(viewLifecycleOwner) { connectionError ->
            Logger2.d(
                TAG,
                "(HandOffPairCodeFragment.kt:182) initObserver\$lambda-6 connectionError = $connectionError"
            )
            if (connectionError == true) {
                onHandOffError()
            }
        }
    }

    /**
     * Records an abort and notifies the parent. It does not call finishHandOff, so the controller
     * manager is not released and the room is not disconnected here.
     */
    override fun onSlideOut() {
        RoomControllerAnalytics.trackHandoffResult(
            "Abort",
            PAIR_CODE_PAGE_TITLE
        )
        parentCallback?.onHandOffVisibilityChanged(!pairCodeVerified)
    }

    /**
     * The delegate reporting that it is waiting counts as a successful hand-off.
     */
    override fun onPrepareWaiting() {
        showLoading()
        onHandOffSucceeded()
    }

    /**
     * Cancels the timeout before either branch, since an outcome has arrived.
     */
    override fun onPrepareFailed(code: Int) {
        slidableView?.removeCallbacks(timeoutRunnable)
        if (code == 3) { // Room is busy in meeting.
            showLoading()
            RoomControllerAnalytics.trackHandoffResult(
                "Failure",
                PAIR_CODE_PAGE_TITLE
            )
            RoomControllerAnalytics.trackHandoffError(
                ROOM_IN_MEETING_REASON
            )
            showRoomInUseDialog()
        } else {
            onHandOffError()
        }
    }

    override fun onControllerError(status: MeetingErrorType) {
        // The error is logged by its enum ordinal, so reordering MeetingErrorType changes the
        // reported value.
        RoomControllerAnalytics.trackHandoffError(status.ordinal.toString())
        onHandOffError()
    }

    /**
     * Shared failure path for actionFailed, prepare codes other than 3, and controller errors. All
     * of them end in the non-cancel result dialog.
     */
    private fun onHandOffError() {
        showLoading()
        RoomControllerAnalytics.trackHandoffResult(
            "Failure",
            PAIR_CODE_PAGE_TITLE
        )
        showResultDialog(
            R.string.can_not_hand_off_to_room,
            R.string.unable_to_hand_off_try_again,
            false
        )
    }

    override fun onTakeControlRequired() {
        // Initializes the controller manager only when a room name was supplied; with no name this
        // callback does nothing.
        roomInfoName?.let {
            PhoneAsControllerManager.instance.init(it)
        }
    }

    companion object {
        const val TAG = "HandOffPairCodeFragment"
        private const val ROOM_INFO_NAME_KEY = "hand_off_room_info_name"
        private const val PAIR_CODE_PAGE_TITLE = "Enter pairing code"
        private const val ROOM_IN_MEETING_REASON = "Room is in meeting"
        /**
         * 20,000 ms, so a valid code that gets no outcome within 20 seconds shows the failure
         * dialog.
         */
        private const val CONNECTION_TIMEOUT_MS = 20_000L
        /**
         * The minimum input length that triggers verification in PairCodeTextWatcher.
         */
        private const val PAIR_CODE_LENGTH = 6

        /**
         * Stores controllerName under ROOM_INFO_NAME_KEY, which onViewCreated reads back into
         * roomInfoName. A null name is stored as given.
         */
        fun create(
            controllerName: String?
        ): HandOffPairCodeFragment {
            val fragment = HandOffPairCodeFragment()
            val args = Bundle().apply {
                putString(ROOM_INFO_NAME_KEY, controllerName)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
