/*
 * Runs the phone-side screens for controlling a room. It watches a RoomControllerViewModel's live
 * data and turns each change into a fragment swap, a dialog, a progress indicator or a timed
 * banner. Control states pass through handleViewModelState, which either refreshes the fragment
 * already shown under the mapped tag or calls showFragment to add or reveal one with a slide whose
 * direction depends on the screen order. A control leader removes the screen content from
 * accessibility and closes open dialogs. onCreate must bind the views before initViewModel,
 * because every observer writes through the bindings, and two flags survive recreation through the
 * saved bundle.
 */
package com.selvedex.video.roomcontroller.controller

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.utils.ConsumableValue
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.IControlLeader
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import com.selvedex.video.roomcontroller.DisconnectType
import com.selvedex.video.roomcontroller.ControllerAlertError
import com.selvedex.video.roomcontroller.PhoneAsController
import com.selvedex.video.roomcontroller.PhoneAsControllerManager
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import app.resources3.AppConfig
import app.binding.RoomTakeControlBinding as RoomControllerActivityBinding
import app.binding.ActiveMeetingAppBarBinding as RoomControllerAppBarViewBinding

/**
 * Acts as InMeetingFragment's MessageHost, so in-meeting fragments can raise banners through
 * showToast.
 */
class RoomControllerActivity : AbstractBaseActivity(), InMeetingFragment.MessageHost {

    // region properties
    private var viewModel: RoomControllerViewModel? = null

    /**
     * Screen named by the latest state; trackScreen uses it for the analytics label when no
     * waiting mode applies. It starts at PRE_MEETING, which trackScreen reports as the upcoming
     * meeting screen.
     */
    private var currentState = ControlScreen.PRE_MEETING

    /**
     * Waiting mode from the latest state. Before any state arrives it is null, which differs from
     * NONE and is not JOIN_BEFORE_HOST, so trackScreen reports the waiting room screen.
     */
    private var waitingRoomStatus: WaitingRoomMode? = null

    /**
     * Null until onCreate binds it, and never set when onCreate finishes early; the getters below
     * reach views only through it with ?. calls.
     */
    private var mainBinding: RoomControllerActivityBinding? = null

    private var appBarBinding: RoomControllerAppBarViewBinding? = null

    /**
     * Tag of the fragment last shown by showFragment; it decides between updating in place and
     * swapping, picks the slide direction and routes the back press.
     */
    private var currentFragmentTag: String? = null

    // Whether the meeting was handed off to the room; used to show the hand-off tip.
    private var isHandOffMeeting = false

    // Hides the banner after its display time.
    private val hideRunnable: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        // A single instance is kept so removeCallbacks can cancel the hide posted by an earlier
        // showToast.
        Runnable {
            hideRootLayout()
        }
    }

    /**
     * Set whenever a disconnect dialog is shown and saved with the instance state, so a recreated
     * activity does not finish in onCreate for no longer controlling the room.
     */
    private var disconnectAlertShowing = false

    // #handOffTipShowing: to avoid showing multiple times for an upcoming meeting
    private var handOffTipShowing = false

    /**
     * Kept so dismissDialogs can close it and showCameraPermissionDialog can refuse a second copy
     * while one is up.
     */
    private var cameraPermissionDialog: AlertDialog? = null

    /**
     * Kept so dismissDialogs can close it and showUnmuteDialog can refuse a second copy while one
     * is up.
     */
    private var unmuteDialog: AlertDialog? = null

    /**
     * Holds only the latest error dialog, since each showErrorDialog call replaces it.
     */
    private var errorDialog: AlertDialog? = null
    // endregion

    // region lifecycle
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.room_controller_activity)

        // Both flags come from the saved bundle; on a first launch the bundle is null and both
        // read as false.
        val controllingDialogShowing = bundle?.getBoolean(DISCONNECT_ALERT_SHOWING_KEY, false) ?: false
        handOffTipShowing = bundle?.getBoolean(HAND_OFF_TIP_SHOWING_KEY, false) ?: false

        val msg = "isDialogShowing = $controllingDialogShowing isHandOffTipShowing = $handOffTipShowing"
        Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(78)
            .append(") ").append("onCreate").append(" ").append(msg) }.toString())

        // Leave at once when the phone no longer controls a room, unless a disconnect dialog was
        // showing before recreation. Returning here leaves the bindings and the view model unset.
        if (!PhoneAsController.isControllingRoom() && !controllingDialogShowing) {
            Logger2.warn(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(83)
                .append(") ").append("onCreate").append(" ").append("It's not controlling room.") }.toString())
            finish()
            return
        }

        // Only a caller that sets this extra gets the hand-off dialog or banner from
        // showHandOffTipIfNeeded.
        isHandOffMeeting = intent.getBooleanExtra(HAND_OFF_MEETING_EXTRA, false)

        // The bindings must exist before setupAccessibility and the observers, because both reach
        // every view through them.
        mainBinding = RoomControllerActivityBinding.bind(getContentView())
        appBarBinding = RoomControllerAppBarViewBinding.bind(getAppBarView())
        setupAccessibility()
        // The tap is recorded against whatever screen currentState or waitingRoomStatus names at
        // that moment.
        getTakeControlView()?.setOnTakeControlClickListener {
            viewModel?.takeControl()
            trackScreen("Take control")
        }

        // The observers attach after the bindings. A live data that already holds a value delivers
        // it once the activity is started.
        initViewModel()
        updateBrandingVisibility()
        // Runs last, so the dialog or banner it shows uses views that are already bound.
        showHandOffTipIfNeeded()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.room_controller_menu, menu)
        return true
    }

    override fun onResume() {
        super.onResume()

        // Clears the toolbar title on every resume; the room name is written to the separate title
        // view by updateTitle.
        getToolbar()?.title = ""
    }

    override fun onBackPressed() {
        // The tap is recorded before deciding who handles it, so every back press is counted.
        trackScreen("Back")
        // Let the current fragment handle the back press first.
        val frg = supportFragmentManager.findFragmentByTag(currentFragmentTag)
        // A fragment whose shouldAutoLoad is true consumes the back press. When no fragment matches
        // the current tag, the press goes to the default handling.
        if ((frg as? AbstractBaseFragment)?.shouldAutoLoad() == true) {
            return
        }

        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The view model is told to disconnect before the screen closes, and returning true
            // marks the item as handled.
            R.id.menu_disconnect -> {
                trackScreen("Disconnect")
                viewModel?.disconnect()
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Drops any pending banner hide so the runnable does not fire after the activity is
        // destroyed.
        getContainerLayout()?.removeCallbacks(hideRunnable)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Both keys are read back in onCreate after recreation.
        outState.putBoolean(DISCONNECT_ALERT_SHOWING_KEY, disconnectAlertShowing)
        outState.putBoolean(HAND_OFF_TIP_SHOWING_KEY, handOffTipShowing)
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.room_controller_app_bar_view
    }

    /**
     * Shows a banner whose icon matches the message type and hides it after durationMs. A new
     * banner cancels the previous hide, so the newest message keeps its full time. Setting
     * handOffTipShowing here is saved with the instance state, so a recreated activity skips
     * showHandOffTipIfNeeded.
     */
    override fun showToast(message: BannerMessage, durationMs: Long) {
        handOffTipShowing = true

        getContainerLayout()?.visibility = View.VISIBLE

        // The gap between icon and text and the icon's edge length come from dimension resources,
        // cut to whole pixels by toInt.
        val margin = resources.getDimension(R.dimen.controller_in_meeting_link_sharing_icon_margin).toInt()
        val iconSize = resources.getDimension(R.dimen.controller_in_meeting_link_sharing_icon_size).toInt()
        val icon = when (message.type) {
            BannerType.ERROR -> R.drawable.ic_alert
            BannerType.WARNING -> R.drawable.ic_warning
            BannerType.SUCCESS -> R.drawable.ic_success
            BannerType.NORMAL -> R.drawable.ic_normal
        }.let {
            // A zero resource id yields no drawable, and the text then shows without an icon.
            if (it == 0) {
                return@let null
            }

            // setCompoundDrawables draws nothing without bounds, so the icon gets a square
            // iconSize on each side.
            ContextCompat.getDrawable(this, it)?.apply {
                setBounds(0, 0, iconSize, iconSize)
            }
        }
        getHintView()?.setCompoundDrawables(icon, null, null, null)

        getHintView()?.compoundDrawablePadding = margin
        getHintView()?.text = message.message

        getContainerLayout()?.run {
            // Cancel any earlier timer first, or it could hide this banner before its own
            // durationMs has passed.
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, durationMs)
        }
    }
    // endregion

    // region private methods
    private fun trackScreen(actionName: String) {
        // Any waiting mode other than NONE takes priority over currentState. JOIN_BEFORE_HOST is
        // reported as waiting for host, and every other mode, null included, as the waiting room.
        if (waitingRoomStatus != WaitingRoomMode.NONE) {
            if (waitingRoomStatus == WaitingRoomMode.JOIN_BEFORE_HOST) {
                RoomControllerAnalytics.trackTappedButton(actionName, "Waiting for host screen")
            } else {
                RoomControllerAnalytics.trackTappedButton(actionName, "Waiting room screen")
            }
        } else {
            // PRE_MEETING and any unlisted screen fall to the else branch and count as the
            // upcoming meeting screen.
            val screen = when (currentState) {
                ControlScreen.JOIN_WITH_ID -> "Join with ID screen"
                ControlScreen.IN_MEETING -> "In meeting screen"
                ControlScreen.PASSWORD -> "Enter meeting password screen"
                ControlScreen.WAITING_ROOM -> "Waiting room screen"
                ControlScreen.SHARING_INFO -> "Local share - info screen"
                ControlScreen.SHARING_HINT -> "Local share - guide screen"
                else -> "Upcoming meeting screen"
            }
            RoomControllerAnalytics.trackTappedButton(actionName, screen)
        }
    }

    private fun initViewModel() {
        // ViewModelProvider returns the same view model after a configuration change, so the new
        // observers pick up existing data instead of starting over.
        viewModel = ViewModelProvider(this).get(RoomControllerViewModel::class.java).apply {
            // Each live data is nullable, so a missing one just gets no observer.
            userName?.observe(this@RoomControllerActivity) {
                updateTitle(it)
            }

            controlLeader2?.observe(this@RoomControllerActivity) {
                handleControlLeader(it)
            }

            controllerState?.observe(this@RoomControllerActivity) {
                handleViewModelState(it)
            }

            disconnectType?.observe(this@RoomControllerActivity) {
                handleConnectionError(it)
            }

            reconnecting?.observe(this@RoomControllerActivity) {
                handleReconnectStatus(it)
            }

            sharingState?.observe(this@RoomControllerActivity) {
                handleInMeetingState(it)
            }

            eventName?.observe(this@RoomControllerActivity) {
                handleRcvEvent(it)
            }

            // Runs on every onCreate that gets this far, after every observer is attached.
            checkHostFeatures()
        }
    }

    private fun updateTitle(text: String?) {
        // A null name empties the title instead of showing the word null.
        getTitleView()?.text = text ?: ""
    }

    private fun getTitleView() = appBarBinding?.roomTitleView

    /**
     * Banner form of the hand-off notice, with the room name filled into the string and shown for
     * MESSAGE_DURATION_MS.
     */
    private fun showControllingHint() {
        val message = BannerMessage(
            BannerType.NORMAL,
            getString(
                R.string.phone_is_now_controlling_room_tap_disconnect_to_stop,
                PhoneAsControllerManager.instance.roomInfoName
            )
        )
        showToast(message, MESSAGE_DURATION_MS)
    }

    private fun handleInMeetingState(status: ControllerAlertError?) {
        val msg = "isInMeeting: ${status?.isInMeeting} errorType = ${status?.errorType}"
        Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(215)
            .append(") ").append("initViewModel\$lambda-10").append(" ").append(msg) }.toString())
        // Progress is cleared before either dialog is shown.
        hideProgressDialog()
        // isInMeeting true means the meeting was interrupted; otherwise it is a join failure. A
        // null status goes to showJoinError with a null type, which returns without a dialog.
        if (status?.isInMeeting == true) {
            showMeetingInterrupted()
        } else {
            showJoinError(status?.errorType)
        }
    }

    private fun handleRcvEvent(event: RcvEventName?) {
        Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(224)
            .append(") ").append("initViewModel\$lambda-11").append(" ").append("event = $event") }.toString())
        // Only the two moderator unmute requests open a dialog; every other event is ignored here.
        when (event) {
            RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR -> showUnmuteDialog()
            RcvEventName.HOSTCONTROL_VIDEO_UNMUTED_BY_MODERATOR -> showCameraPermissionDialog()
            else -> { // no-op
            }
        }
    }

    private fun handleControlLeader(controlLeader: IControlLeader?) {
        // A non-null leader shows the take-control view and a null one hides it; the leader is
        // passed on in both cases.
        getTakeControlView()?.visibility = controlLeader?.let { View.VISIBLE } ?: View.GONE
        getTakeControlView()?.setControlLeader(controlLeader)

        // While a leader exists, open dialogs are closed and a waiting-room fragment drops its
        // detail tip.
        if (controlLeader != null) {
            // dismiss dialogs
            dismissDialogs()
            val frg = currentFragmentTag?.let { supportFragmentManager.findFragmentByTag(it) }
            (frg as? WaitingRoomView)?.run {
                onViewDetached()
                hideMeetingDetailTip()
            }
        }

        // update accessibility state
        updateAccessibilityState()
    }

    private fun getTakeControlView() = mainBinding?.remoteControlLeaderView

    /**
     * Handles each new control state by recording its screen and waiting mode, then mapping the
     * screen to a fragment tag.
     */
    private fun handleViewModelState(state: ConsumableValue<ControlState>?) {
        // Only a state not yet taken is acted on; a null state or an already taken value returns
        // early.
        val stateValue = state?.getValue() ?: return
        // Reached only for a value not yet taken, so a state delivered again to a re-attached
        // observer changes nothing.
        Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(190)
            .append(") ").append("initViewModel\$lambda-6").append(" ").append("state: $stateValue") }.toString())

        // Recorded before any fragment work, so trackScreen names the new screen even while the
        // transaction is still pending.
        currentState = stateValue.controlScreen
        waitingRoomStatus = stateValue.waitingMode

        // A screen missing from fragmentTags falls back to TAG. Nothing is found under it the
        // first time, so showFragment adds the fragment from createFragment's else branch.
        val tag = fragmentTags[stateValue.controlScreen] ?: TAG
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        // Updating in place needs the tag to be current and the fragment to exist. After
        // recreation currentFragmentTag starts null, so the first state always goes through
        // showFragment.
        if (currentFragmentTag == tag && fragment != null) {
            // The fragment is already shown; only update it.
            restoreFragmentState(fragment, stateValue)
        } else {
            showFragment(stateValue)
        }
    }

    /**
     * Pushes a state into a fragment that already exists. The as? casts turn a fragment of an
     * unexpected type into a no-op, and PRE_MEETING and SHARING_HINT have nothing to refresh.
     */
    private fun restoreFragmentState(frg: Fragment?, state: ControlState) {
        Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(311)
            .append(") ").append("updateFragmentState").append(" ").append("enter") }.toString())
        when (state.controlScreen) {
            ControlScreen.JOIN_WITH_ID -> {
                (frg as? JoinWithIdFragment)?.reset()
            }
            ControlScreen.IN_MEETING -> {
                (frg as? InMeetingFragment)?.updateConnectingState(state.isConnecting, state.meetingId)
            }
            ControlScreen.PASSWORD -> {
                (frg as? PasswordFragment)?.updateViews(state.isConnecting, state.isControlledBySelf)
            }
            ControlScreen.WAITING_ROOM -> {
                (frg as? WaitingRoomFragment)?.setWaitingMode(state.waitingMode)
            }
            ControlScreen.SHARING_INFO -> {
                (frg as? SharingFragment)?.clearSomeoneSharingName()
            }
            else -> { // no-op
            }
        }
    }

    private fun handleConnectionError(type: DisconnectType?) {
        // A null type, such as before any disconnect, shows nothing.
        if (type == null) {
            return
        }

        Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(204)
            .append(") ").append("initViewModel\$lambda-8").append(" ").append("type: $type") }.toString())
        showDisconnectDialog(type)
    }

    private fun handleReconnectStatus(reconnect: Boolean) {
        Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(210)
            .append(") ").append("initViewModel\$lambda-9").append(" ").append("reconnect status: $reconnect") }.toString())
        handleReconnectState(reconnect)
    }

    private fun handleReconnectState(reconnected: Boolean) {
        // True means the connection is back and hides the progress. False shows the reconnecting
        // progress until a later true arrives.
        if (reconnected) {
            // hide progress
            hideProgressDialog()
        } else {
            // show reconnecting progress
            showProgressDialog(R.string.reconnecting_dots)
        }
    }

    /**
     * Returns whether a dialog was shown. Only the three listed types have a message, and any
     * other type returns false with no dialog. Closing the dialog in any way finishes the
     * activity.
     */
    private fun showDisconnectDialog(type: DisconnectType): Boolean {
        hideProgressDialog()
        disconnectAlertShowing = true
        val errorMsg = when (type) {
            DisconnectType.CONNECTION -> R.string.cannot_connect_room_as_network
            DisconnectType.BLE_DISTANCE -> R.string.cannot_connect_room_as_distance
            DisconnectType.BLUETOOTH_OFF -> R.string.cannot_connect_room_as_bluetooth_off
            else -> return false
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.disconnected_from_room)
            .setMessage(errorMsg)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener(::onDisconnectDismissed)
            .show()
        return true
    }

    private fun showJoinError(error: MeetingErrorType?) {
        if (error == null) {
            return
        }
        // The title defaults to cannot_join_meeting, and only three cases replace it. For example,
        // JOIN_MEETING_NON_COWORKER keeps the default title with the restricted message.
        var t = R.string.cannot_join_meeting
        var msg = when (error) {
            MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR -> {
                t = R.string.no_matching_meeting
                R.string.invalid_meeting_message
            }
            MeetingErrorType.TAP_LOCKED_CONFERENCE -> {
                t = R.string.meeting_locked
                R.string.meeting_locked_message
            }
            MeetingErrorType.JOIN_MEETING_NON_COWORKER -> R.string.meeting_restricted
            MeetingErrorType.DENIED_FROM_WAITING_ROOM -> {
                t = R.string.unable_to_join_meeting
                R.string.host_remove_you_from_this_meeting
            }
            else -> R.string.cannot_start_meeting_message
        }

        // Open dialogs close first, so only this error stays up. Closing an earlier error dialog
        // here also runs its dismiss listener, which leaves the meeting.
        dismissDialogs()
        showErrorDialog(t, msg)
    }

    /**
     * Hides every fragment and then adds or shows the target, all in one transaction.
     */
    private fun showFragment(state: ControlState) {
        Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(254)
            .append(") ").append("showFragment").append(" ").append("enter") }.toString())
        val tag = fragmentTags[state.controlScreen] ?: TAG
        val currentFrg = currentFragmentTag?.let { supportFragmentManager.findFragmentByTag(it) }
        val existFrg = supportFragmentManager.findFragmentByTag(tag)
        // A fragment the manager still holds, for example after recreation, is reused instead of
        // being built again.
        val newFrg = existFrg ?: createFragment(state)

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        (currentFrg as? WaitingRoomView)?.apply {
            // A waiting-room screen that is being left is reset before the swap.
            reset()
        }

        // animation
        val oldIdx = currentFragmentTag?.let { fragmentTagOrder.indexOf(it) } ?: -1
        // Direction follows fragmentTagOrder. With no current fragment (-1) or a later target it
        // slides forward, for example PreMeetingFragment at 0 to InMeetingFragment at 5. Going to
        // an earlier or the same index slides back, and so does a target tag missing from the list
        // (-1) when a current fragment exists.
        val targetIdx = fragmentTagOrder.indexOf(tag)
        if (oldIdx < targetIdx || oldIdx == -1) {
            fragmentTransaction.setCustomAnimations(
                R.anim.slide_right_in,
                R.anim.phone_as_control_slide_left_out
            )
        } else {
            fragmentTransaction.setCustomAnimations(
                R.anim.phone_as_control_slide_left_in,
                R.anim.slide_right_out
            )
        }

        // Every fragment, the target included, is hidden first; the show later in the same
        // transaction makes the target visible again.
        supportFragmentManager.fragments.forEach {
            Logger2.info(TAG, StringBuffer().apply { append("(RoomControllerActivity.kt").append(":").append(277)
                .append(") ").append("showFragment").append(" ").append("hide: $it") }.toString())
            fragmentTransaction.hide(it)
        }
        if (existFrg == null) {
            fragmentTransaction.add(R.id.fragmentContainer, newFrg, tag)
        } else {
            // An existing fragment gets the new state before it is shown.
            restoreFragmentState(existFrg, state)
            fragmentTransaction.show(newFrg)
        }

        // commit is asynchronous, so currentFragmentTag and the accessibility update run before
        // the fragments actually switch.
        fragmentTransaction.commit()

        currentFragmentTag = tag
        // update accessibility state
        updateAccessibilityState()
    }

    /**
     * Builds a new fragment for a screen. SHARING_INFO and SHARING_HINT both yield
     * SharingFragment, told apart by its boolean argument, and any unlisted screen gets the
     * pre-meeting fragment.
     */
    private fun createFragment(state: ControlState): Fragment {
        return when (state.controlScreen) {
            ControlScreen.JOIN_WITH_ID -> JoinWithIdFragment.newInstance()
            ControlScreen.IN_MEETING -> {
                InMeetingFragment.newInstance(
                    state.isConnecting,
                    state.isControlledBySelf,
                    state.meetingId
                )
            }
            ControlScreen.PASSWORD -> {
                PasswordFragment.newInstance(state.isConnecting, state.isControlledBySelf)
            }
            ControlScreen.WAITING_ROOM -> {
                WaitingRoomFragment.newInstance(state.waitingMode)
            }
            ControlScreen.SHARING_INFO -> {
                SharingFragment.newInstance(true)
            }
            ControlScreen.SHARING_HINT -> {
                SharingFragment.newInstance(false)
            }
            else -> {
                // PRE_MEETING state
                PreMeetingFragment.newInstance()
            }
        }
    }

    private fun showErrorDialog(@StringRes title: Int, @StringRes content: Int) {
        // Each call replaces errorDialog, so dismissDialogs can only reach the newest error
        // dialog.
        errorDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener(::onErrorDialogDismissed)
            .show()
    }

    /**
     * The disconnect and controlling dialogs are not tracked and are not closed here.
     */
    private fun dismissDialogs() {
        errorDialog?.dismiss()
        unmuteDialog?.dismiss()
        cameraPermissionDialog?.dismiss()
    }

    /**
     * Banner area made visible by showToast and hidden by hideRootLayout.
     */
    private fun getContainerLayout() = mainBinding?.bannerLayout

    /**
     * Container that holds the swapped fragments.
     */
    private fun getBottomLayout() = mainBinding?.fragmentContainer

    private fun getHintView() = mainBinding?.bannerView

    private fun showUnmuteDialog() {
        // Ignores a repeat request while the dialog is up. Allow toggles audio mute, and closing
        // the dialog in any way clears the view model's events.
        if (unmuteDialog?.isShowing == true) return

        unmuteDialog = AlertDialog.Builder(this)
            .setTitle(null)
            .setMessage(getString(R.string.allow_moderator_to_unmute_you))
            .setPositiveButton(R.string.allow) { _, _ -> onUnmuteConfirmed() }
            .setNegativeButton(R.string.do_not_allow, null)
            .setOnDismissListener(::onUnmuteDialogDismissed)
            .show()
    }

    private fun showMeetingInterrupted() {
        showErrorDialog(R.string.meeting_interrupted, R.string.meeting_interrupted_message)
    }

    private fun showCameraPermissionDialog() {
        // Ignores a repeat request while the dialog is up. Allow toggles video mute, and closing
        // the dialog in any way clears the view model's events.
        if (cameraPermissionDialog?.isShowing == true) return

        cameraPermissionDialog = AlertDialog.Builder(this)
            .setTitle(null)
            .setMessage(getString(R.string.allow_moderator_to_turn_on_your_camera))
            .setPositiveButton(R.string.allow) { _, _ -> onCameraConfirmed() }
            .setNegativeButton(R.string.do_not_allow, null)
            .setOnDismissListener(::onCameraDialogDismissed)
            .show()
    }

    /**
     * Long form of the hand-off notice. Closing it turns the stored preference off, so later
     * hand-offs show the banner instead.
     */
    private fun showControllingDialog() {
        AlertDialog.Builder(this)
            .setTitle(
                getString(
                    R.string.phone_is_now_controlling_room,
                    PhoneAsControllerManager.instance.roomInfoName
                )
            )
            .setMessage(getString(R.string.tap_disconnect_to_stop_controlling_from_phone))
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { onControllingDialogDismissed() }
            .show()
    }

    private fun hideRootLayout() {
        // Called from hideRunnable when the banner's time runs out.
        getContainerLayout()?.visibility = View.GONE
    }

    private fun updateAccessibilityState() {
        // While the take-control view is visible, the banner and fragment container, children
        // included, are hidden from screen readers. Otherwise both become reachable again and
        // focus moves to the title.
        if (getTakeControlView()?.visibility == View.VISIBLE) {
            getContainerLayout()?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            getBottomLayout()?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        } else {
            getContainerLayout()?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            getBottomLayout()?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            getTitleView()?.let { titleView ->
                AccessibilityUtils.sendFocusEvents(titleView)
            }
        }
    }

    private fun updateBrandingVisibility() {
        // The logo shows only for the IXLEVAN brand with a non-dynamic account; in every other
        // case the icon is hidden.
        val isMainBrand = AppConfig.brand == Brand.IXLEVAN
        val showLogo = isMainBrand && !CommonProfileInformation.isDynamicAccount()

        getBrandingIcon()
            ?.setVisibility(if (showLogo) View.VISIBLE else View.GONE)
    }

    override fun getToolbar(): Toolbar? = appBarBinding?.toolbar

    private fun getBrandingIcon() = appBarBinding?.roomImageView

    // Announce the title as a heading, prefixed with the rooms label.
    private fun setupAccessibility() {
        // The description joins the rooms label and the title with no separator. It is read each
        // time the node is built, so title changes are picked up.
        getTitleView()?.let { titleView ->
            titleView.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info?.let {
                        it.setHeading(true)
                        val title = getString(R.string.accessibility_ixlevan_rooms)
                        val contentView = getTitleView()
                        it.contentDescription = "${title}${contentView?.text}"
                    }
                }
            })
        }
    }

    // region DialogInterface.OnDismissListener
    private fun onDisconnectDismissed(dialog: DialogInterface) {
        // Any way of closing the disconnect dialog ends the activity.
        finish()
    }

    private fun onErrorDialogDismissed(dialog: DialogInterface) {
        // Closing an error dialog, including through dismissDialogs, leaves the meeting and clears
        // the events.
        viewModel?.apply {
            leaveMeeting()
            clearEvents()
        }
    }

    private fun onControllingDialogDismissed() {
        // Marks the tip as shown for this instance and turns the dialog off for every later
        // hand-off.
        handOffTipShowing = true
        AppSharedPreferences.instance.setShouldShowHandOffMeetingAlert(false)
    }
    // endregion

    // region DialogInterface.OnClickListener
    private fun onUnmuteConfirmed() {
        viewModel?.toggleAudioMute()
    }

    private fun onUnmuteDialogDismissed(dialog: DialogInterface) {
        viewModel?.clearEvents()
    }

    private fun onCameraConfirmed() {
        viewModel?.toggleVideoMute()
    }

    private fun onCameraDialogDismissed(dialog: DialogInterface) {
        viewModel?.clearEvents()
    }
    // endregion

    private fun showHandOffTipIfNeeded() {
        if (!isHandOffMeeting) return // not from meeting, no need to show
        if (handOffTipShowing) return // to avoid showing multiple times for upcoming meeting.

        // The first hand-off shows the dialog; once it is closed the preference is off, and later
        // hand-offs show the banner.
        if (AppSharedPreferences.instance.shouldShowHandOffMeetingAlert()) {
            showControllingDialog()
        } else {
            showControllingHint()
        }
    }
    // endregion

    companion object {
        private const val TAG = "RoomControllerActivity"

        private const val JOIN_AFTER_HOST_TAG = "Join_after_host"

        // region const
        const val HAND_OFF_MEETING_EXTRA = "is_hand_off_meeting"

        /**
         * 10,000 ms, so the controlling banner stays for ten seconds.
         */
        private const val MESSAGE_DURATION_MS = 10_000L

        // Use to save needed state when there is a process restore case.
        private const val DISCONNECT_ALERT_SHOWING_KEY = "is_disconnect_alert_showing"
        private const val HAND_OFF_TIP_SHOWING_KEY = "is_hand_off_tip_showing"

        /**
         * Maps each screen to the tag its fragment is added under; SHARING_INFO uses
         * JOIN_AFTER_HOST_TAG.
         */
        private val fragmentTags = mapOf(
            ControlScreen.PRE_MEETING to "PreMeetingFragment",
            ControlScreen.JOIN_WITH_ID to "JoinWithIdFragment",
            ControlScreen.IN_MEETING to "InMeetingFragment",
            ControlScreen.PASSWORD to "PasswordFragment",
            ControlScreen.WAITING_ROOM to "WaitingRoomFragment",
            ControlScreen.SHARING_INFO to JOIN_AFTER_HOST_TAG,
            ControlScreen.SHARING_HINT to "SharingFragment"
        )

        /**
         * Sets the slide direction in showFragment; a tag missing from this list gets index -1.
         */
        private val fragmentTagOrder = listOf(
            "PreMeetingFragment",
            "JoinWithIdFragment",
            JOIN_AFTER_HOST_TAG,
            "SharingFragment",
            "WaitingRoomFragment",
            "InMeetingFragment",
            "PasswordFragment"
        )
        // endregion
    }
}
