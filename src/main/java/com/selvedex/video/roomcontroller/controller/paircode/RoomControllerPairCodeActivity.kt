/*
 * Lets the user type a room pairing code and, once the view model accepts it, hands control to the
 * room controller screen. Submitting uppercases the code and sends it to PairCodeViewModel, whose
 * LiveData results and connection flags are observed here. When join-meeting info was passed in, a
 * valid code first asks PrepareRoomDelegate to prepare the room, and its Host callbacks either
 * launch the controller or show an error. The generic error dialogs share showAlertDialog, which
 * cancels the pending timeout, hides progress, and on dismiss releases the controller and finishes
 * with RESULT_OK. A 20-second timeout posted on the root layout during take-control shows the
 * connection-failed dialog unless it is cancelled first.
 */
package com.selvedex.video.roomcontroller.controller.paircode

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.MaskedTransformationMethod
import com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff.PrepareRoomDelegate
import com.selvedex.video.roomcontroller.PhoneAsController
import com.selvedex.video.roomcontroller.PhoneAsControllerManager
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.video.roomcontroller.select.JoinMeetingInfo
import com.selvedex.widgets.text.CleanableEditText
import app.binding.PairCodeBinding
import java.util.Locale

class RoomControllerPairCodeActivity : AbstractBaseActivity(), PrepareRoomDelegate.Host {
    companion object {
        private const val TAG = "RoomControllerPairCodeActivity"
        const val ROOM_INFO_NAME_EXTRA = "EXTRA_ROOM_INFO_NAME"
        const val JOIN_MEETING_INFO_EXTRA = "JOIN_MEETING_INFO"
        const val RESULT_BACK_PRESSED = 101
        private const val TIMEOUT_MILLIS = 20_000L
    }

    /**
     * Created once so that postDelayed and removeCallbacks both refer to the same Runnable
     * instance; removeCallbacks only cancels a matching instance.
     */
    private val timeoutRunnable: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable {
            showConnectionFailedDialog()
        }
    }

    /**
     * Set in onCreate to true only when a JoinMeetingInfo extra is present; it picks the
     * prepare-room path and the wording of the failure dialogs.
     */
    private var shouldPrepareRoom: Boolean = false

    private var roomInfoName: String? = null
    private var joinMeetingInfo: JoinMeetingInfo? = null

    private var binding: PairCodeBinding? = null
    /**
     * These getters read binding on each call, so before binding is set every call made through
     * them is skipped.
     */
    private val submitButton: Button? get() = binding?.pairCodeButton
    private val pairCodeInput: CleanableEditText? get() = binding?.pairCodeEdit
    private val statusView: TextView? get() = binding?.errorTextView
    private val editorContainer: View? get() = binding?.bottomLineView
    private val rootLayout: ConstraintLayout? get() = binding?.container

    private var viewModel: PairCodeViewModel? = null

    private var handoffController: PrepareRoomDelegate? = null

    /**
     * Only showAlertDialog stores its dialog here, so the dismiss in onPrepareFailed closes that
     * one and not the booked or not-available dialogs.
     */
    private var dialog: AlertDialog? = null

    /**
     * Disconnects the room through the view model, then releases the shared manager; called on
     * each path that abandons pairing through a dialog.
     */
    private fun releaseController() {
        viewModel?.disconnectRoom()
        PhoneAsControllerManager.instance.release()
    }

    private fun showAlertDialog(@StringRes title: Int, @StringRes message: Int) {
        // Cancels the timeout so it cannot open a second failure dialog on top of this one.
        rootLayout?.removeCallbacks(timeoutRunnable)

        hideProgressDialog()

        dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener {
                // Runs on any dismissal, not only the OK button, so closing the alert in any way
                // releases the controller and finishes.
                releaseController()

                finishWithResult()
            }.show()
    }

    private fun finishWithResult() {
        // RESULT_OK lets the caller tell this exit apart from a back press, which reports
        // RESULT_BACK_PRESSED (101).
        setResult(Activity.RESULT_OK)

        finish()
    }

    private fun showRoomBookedDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.room_is_booked)
            .setMessage(getString(R.string.room_is_booked_still_want_to_join_from_room, roomInfoName))
            .setPositiveButton(R.string.join) { _, _ ->
                // start take control
                onTakeControlRequired()
                // onTakeControlRequired runs first so that the timeout is armed and the manager is
                // initialised before the delegate takes control.
                handoffController?.takeControl()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                releaseController()

                // Releases and finishes without calling setResult.
                finish()
            }.show()
    }

    private fun setupTextWatcher() {
        pairCodeInput?.addAfterTextChangedListener {
            // The button is enabled only while the field holds text, and any typing hides an
            // earlier error message.
            submitButton?.isEnabled = it.isNotEmpty()

            if (it.isNotEmpty()) {
                statusView?.isVisible = false
            }
        }
    }

    private fun setupFocusListener() {
        pairCodeInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editorContainer?.background = ContextCompat.getDrawable(this, R.drawable.bg_editor_focused)
            } else {
                editorContainer?.background = ContextCompat.getDrawable(this, R.drawable.bg_editor_unfocused)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener(view: View) {
        view.setOnTouchListener { _, _ ->
            KeyboardUtil.hideKeyboardFromWindow(this, pairCodeInput?.windowToken)
            // Returning false leaves the touch unconsumed, so views under the finger still receive
            // it after the keyboard hides.
            false
        }
    }

    private fun setupSubmitButton() {
        submitButton?.setOnClickListener {
            RoomControllerAnalytics.trackTappedButton(
                "Pair",
                "Enter pairing code screen"
            )

            // Uppercased with the default locale, so "ab12" is sent as "AB12"; the log below
            // records only the length, never the code.
            val pairCode = pairCodeInput?.text.toString().uppercase(Locale.getDefault())
            Logger2.i(TAG, "(RoomControllerPairCodeActivity.kt:307) setPairCodeVerifyListener\$lambda-15 pairCode length = ${pairCode.length}")
            viewModel?.validatePairCode(pairCode)
        }
    }

    private fun showRoomNotAvailableDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.room_not_available)
            .setMessage(getString(R.string.meeting_room_already_and_select_another_room, roomInfoName))
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener {
                releaseController()

                finish()
            }.show()
    }

    private fun initViewModel() {
        // Meeting id and password come from the join info, and both are null when none was passed.
        handoffController = PrepareRoomDelegate(this, this, joinMeetingInfo?.meetingId, joinMeetingInfo?.meetingPassword).apply {
            setHost(this@RoomControllerPairCodeActivity)
        }

        val factory = PairCodeViewModel.ViewModelFactory()
        // ViewModelProvider returns the same view model instance to this activity across
        // configuration changes.
        viewModel = ViewModelProvider(this, factory).get(PairCodeViewModel::class.java)
    }

    private fun observeViewModel() {
        viewModel?.pairCodeValid?.observe(this) { result ->
            handlePairCodeResult(result)
        }

        viewModel?.bluetoothOff?.observe(this) {
            // Each flag reacts only to true; false or null is ignored.
            if (it == true) {
                showDisconnectedDialog(true)
            }
        }

        viewModel?.bleDistance?.observe(this) {
            if (it == true) {
                showDisconnectedDialog(false)
            }
        }

        viewModel?.connection?.observe(this) {
            if (it == true) {
                showConnectionFailedDialog()
            }
        }

        viewModel?.reconnecting?.observe(this) {
            if (it == true) {
                hideProgressDialog()
            } else {
                showProgressDialog(R.string.reconnecting_dots)
            }
        }

        viewModel?.actionFailed?.observe(this) {
            Logger2.i(TAG, "(RoomControllerPairCodeActivity.kt:115) initObserver\$lambda-5 connectionError = $it")

            if (it == true) {
                showConnectionFailedDialog()
            }
        }
    }

    private fun handlePairCodeResult(result: Boolean) {
        Logger2.i(TAG, "(RoomControllerPairCodeActivity.kt:123) handlePairCodeResult result = $result")

        if (result) {
            // On the prepare path the outcome arrives later through onPrepareWaiting or
            // onPrepareFailed.
            if (shouldPrepareRoom) {
                handoffController?.startPrepareRoom()
            } else {
                // With a null room name a valid code does nothing, though onCreate already
                // finishes when the name is missing.
                roomInfoName?.let {
                    PhoneAsControllerManager.instance.init(it)

                    statusView?.isVisible = false

                    viewModel?.requestHostHidePairCode()

                    // Start room controller activity
                    PhoneAsController.startRoomController(this@RoomControllerPairCodeActivity)

                    finishWithResult()

                    RoomControllerAnalytics.trackPairResult(true)
                }
            }
        } else {
            // Clearing the field runs the text watcher with empty text, which disables the button
            // and leaves the error visible.
            RoomControllerAnalytics.trackErrorMessage("Incorrect pairing code")
            statusView?.isVisible = true
            pairCodeInput?.setText("")
        }
    }

    private fun showDisconnectedDialog(bluetoothOff: Boolean) {
        showAlertDialog(
            R.string.disconnected_from_room,
            if (bluetoothOff) R.string.cannot_connect_room_as_bluetooth_off else R.string.cannot_connect_room_as_distance
        )
    }

    private fun showConnectionFailedDialog() {
        showAlertDialog(
            if (shouldPrepareRoom) R.string.cannot_join_meeting else R.string.disconnected_from_room,
            if (shouldPrepareRoom) R.string.cannot_start_meeting_message else R.string.cannot_connect_room_as_network
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.room_controller_pair_code_activity)

        // init binding
        binding = PairCodeBinding.bind(getContentView())

        roomInfoName = intent.getStringExtra(ROOM_INFO_NAME_EXTRA)
        joinMeetingInfo = intent.getSerializableExtra(JOIN_MEETING_INFO_EXTRA) as? JoinMeetingInfo
        shouldPrepareRoom = joinMeetingInfo != null

        Logger2.i(TAG, "(RoomControllerPairCodeActivity.kt:60) onCreate shouldPrepareRoom = $shouldPrepareRoom")

        // finish() does not stop onCreate, so the setup calls below still run for a missing name.
        if (roomInfoName.isNullOrEmpty()) {
            Logger2.e(TAG, "(RoomControllerPairCodeActivity.kt:62) onCreate Room info name can't be null or empty")
            finish()
        }

        // Masks the typed characters in the field.
        pairCodeInput?.transformationMethod = MaskedTransformationMethod()

        initViewModel()

        observeViewModel()

        setupSubmitButton()

        rootLayout?.let { setupTouchListener(it) }

        setupTextWatcher()

        setupFocusListener()
    }

    override fun onPrepareWaiting() {
        hideProgressDialog()

        // Same launch steps as a direct valid code, except that the manager is not initialised
        // here.
        roomInfoName?.let {
            statusView?.isVisible = false

            viewModel?.requestHostHidePairCode()

            // Start room controller activity
            PhoneAsController.startRoomController(this@RoomControllerPairCodeActivity)

            finishWithResult()

            RoomControllerAnalytics.trackPairResult(true)
        }
    }

    override fun onPrepareFailed(errCode: Int) {
        // Clears the timeout, the progress indicator and any earlier alert before a new dialog is
        // chosen.
        rootLayout?.removeCallbacks(timeoutRunnable)

        hideProgressDialog()

        dialog?.dismiss()

        // Code 3 shows the not-available dialog, code 4 the booked dialog that offers
        // take-control, and any other code the generic failure.
        when (errCode) {
            3 -> showRoomNotAvailableDialog()
            4 -> showRoomBookedDialog()
            else -> showConnectionFailedDialog()
        }
    }

    override fun onControllerError(status: MeetingErrorType) {
        val title: Int = when(status) {
            MeetingErrorType.TAP_LOCKED_CONFERENCE -> R.string.meeting_locked
            MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR -> R.string.no_matching_meeting
            else -> R.string.cannot_join_meeting
        }
        val message: Int = when(status) {
            MeetingErrorType.TAP_LOCKED_CONFERENCE -> R.string.meeting_locked_message
            MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR -> R.string.invalid_meeting_message
            MeetingErrorType.JOIN_MEETING_NON_COWORKER -> R.string.meeting_restricted
            MeetingErrorType.DENIED_FROM_WAITING_ROOM -> R.string.host_remove_you_from_this_meeting
            else -> R.string.cannot_start_meeting_message
        }
        // Waiting-room denial overrides the mapped title with unable_to_join_meeting while keeping
        // the same message.
        if (status == MeetingErrorType.DENIED_FROM_WAITING_ROOM) {
            showAlertDialog(
                R.string.unable_to_join_meeting,
                R.string.host_remove_you_from_this_meeting
            )
        } else {
            showAlertDialog(title, message)
        }
    }

    override fun onBackPressed() {
        // end this pair code activity
        setResult(RESULT_BACK_PRESSED)

        finish()

        super.onBackPressed()
    }

    override fun onDestroy() {
        // Detaches this activity from the delegate and cancels the timeout so neither calls back
        // into the destroyed screen.
        handoffController?.clearHost()

        rootLayout?.removeCallbacks(timeoutRunnable)

        super.onDestroy()
    }

    override fun onTakeControlRequired() {
        rootLayout?.let {
            // Removing before posting restarts the 20 000 ms window on a repeated request instead
            // of leaving two timeouts pending.
            it.removeCallbacks(timeoutRunnable)
            it.postDelayed(timeoutRunnable, TIMEOUT_MILLIS)
        }
        showProgressDialog()
        roomInfoName?.let {
            // Passes true as a second argument, unlike the single-argument init on the direct
            // pairing path.
            PhoneAsControllerManager.instance.init(it, true)
        }
    }
}
