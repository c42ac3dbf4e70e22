/*
 * Drives meeting launches through a four-state machine whose states are inner objects that share
 * the outer listener lists, the LaunchState field and one main-thread Handler. Public requests, UI
 * controller callbacks, meeting events and waiting-room errors are all turned into messages and
 * posted to that Handler. There the current state's handle decides whether to call the UI
 * controller, notify listeners or move to another state. Transitions are posted too, so a state
 * change asked for while handling a message takes effect only after that message finishes, yet
 * before any message posted later. Each state keeps the message it was entered with, which is how
 * the original request travels from Starting into Joining and Ongoing.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

import android.os.Handler
import android.os.Looper
import app.audio2.AudioRouteManager
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.core.rcv.ERcvJoinType
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.core.rcv.IJoinMeetingCallback
import com.selvedex.core.rcv.IJoinMeetingOptions
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.IRcvUiController
import com.selvedex.core.rcv.IStartMeetingCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.defaultUiReadyChecker
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.InMeetingComponents
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import java.lang.ref.WeakReference
import com.selvedex.video.meeting.component.inmeeting.MeetingTransitionListener

/**
 * State machine of the Rcv meeting launch flow. Start requests go Idle → Starting → Joining,
 * join requests go Idle → Joining, and a running meeting is Ongoing. Errors, the waiting room
 * and the end of a meeting bring it back to Idle. All messages are handled on the main thread.
 */
internal class RcvMeetingFlowStateMachine : MeetingLauncher, LaunchController {
    companion object {
        private const val TAG = "RcvMeetingFlowStateMachine"
    }

    /**
     * Created on first use, so the facade is not touched until a request or an interrupt needs the
     * UI controller.
     */
    private val rcvUiController: IRcvUiController by lazy { ControllerFacade.createRcvUi() }

    /**
     * Turns the two active-call events into messages and ignores every other event name. Only Idle
     * and Joining act on the ongoing message, and only Joining and Ongoing act on the ended one;
     * in any other state dispatchMessage just logs the message as unhandled.
     */
    private val rcvEventListener: RcvEventObserver by lazy {
        object : RcvEventObserver {
            override fun onRcvEvent(event: RcvEvent) {
                when (event.getName()) {
                    RcvEventName.ACTIVECALL_START_MEETING -> {
                        val msg = "Send MeetingOnGoingMessage ${event.getMeetingId()}"
                        Logger.d(TAG, msg)
                        dispatchMessage(MeetingOngoingMessage(event.getMeetingId()))
                    }

                    RcvEventName.ACTIVECALL_END_MEETING -> {
                        val msg = "Send MeetingEndedMessage ${event.getMeetingId()}"
                        Logger.d(TAG, msg)
                        dispatchMessage(MeetingEndedMessage(event.getMeetingId()))
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Forwards only the two waiting-room error types; any other type, or a null error, does
     * nothing here, because the normal end of a meeting arrives through the ended event instead.
     */
    private val meetingEndedListener: MeetingTransitionListener by lazy {
        object : MeetingTransitionListener {
            override fun onMeetingEnded(e: IMeetingError?) {
                val errorType = e?.type()
                Logger.d(TAG, "Meeting ended, type: ${e?.type()}")
                if (errorType == MeetingErrorType.WAITING_ROOM || errorType == MeetingErrorType.MOVED_TO_WAITING_ROOM) {
                    dispatchMessage(MeetingEnterWaitingRoomMessage)
                }
            }
        }
    }

    /**
     * Shared by every start and join call, so each result passes through the same wrapper before
     * it reaches startCallback or joinCallback.
     */
    private val uiReadyChecker = defaultUiReadyChecker(true)
    /**
     * Both result callbacks only repackage their arguments as messages, so a result is handled on
     * the main thread by whichever state is current when the message runs, not by the state that
     * made the call.
     */
    private val startCallback: IStartMeetingCallback by lazy {
        object : IStartMeetingCallback() {
            override fun onStartRcvMeeting(meeting: IMeetingItemWrapper?, e: IMeetingError?) {
                dispatchMessage(StartMeetingData(meeting, e))
            }
        }
    }
    private val joinCallback: IJoinMeetingCallback by lazy {
        object : IJoinMeetingCallback() {
            override fun onJoinMeeting(meeting: XMeetingInfo?, e: IMeetingError?) {
                dispatchMessage(JoinMeetingData(meeting, e))
            }
        }
    }
    /**
     * All message handling and all transitions run on this main-looper Handler, which keeps
     * currentState and the state field on one thread and orders the work first in, first out.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Each state is a single instance, so transitionTo can compare states by identity and skip a
     * move to the state that is already current.
     */
    private val idleState: IdleState by lazy { IdleState() }
    private val startingState: StartingState by lazy { StartingState() }
    private val joiningState: JoiningState by lazy { JoiningState() }
    private val ongoingState: OngoingState by lazy { OngoingState() }

    /**
     * Assigned directly in init, not through transitionTo, because transitionTo reads currentState
     * inside its posted block.
     */
    private var currentState: MeetingState
    /**
     * Held as weak references in read-only lists that are replaced on each add or remove, so a
     * listener that is never removed does not stay reachable through this object, and a
     * notification loop goes over a fixed snapshot.
     */
    private var errorListeners: List<WeakReference<LaunchStateListener>> = emptyList()
    private var meetingListeners: List<WeakReference<MeetingLaunchListener>> = emptyList()
    /**
     * Public LaunchState returned by getState. It changes only when a state's enter runs, so it
     * lags behind a requested transition until the posted block has run.
     */
    private var state: LaunchState = LaunchState.Idle

    /**
     * Registers for meeting events and errors, then enters Idle; enter sets state to Idle, which
     * equals its initial value, so no state change is reported.
     */
    init {
        InMeetingComponents.getEventsApi().createRegistry().addObserver(rcvEventListener)
        RcvMeetingsManager.getInstance().addErrorListener(meetingEndedListener)
        idleState.enter()
        currentState = idleState
    }

    /**
     * Messages from every source pass through here. A state that returns false only produces a log
     * line, so a request in the wrong state, such as a start request while Ongoing, is dropped
     * without any listener callback.
     */
    private fun dispatchMessage(message: LauncherUtils) {
        mainHandler.post {
            Logger.d(TAG, "Handle ${message.javaClass.simpleName}")
            if (!currentState.handle(message)) {
                Logger.i(TAG, "Can not handle message ${message.javaClass.simpleName}")
            }
        }
    }

    private fun notifyMeetingInfo(meetingInfo: XMeetingInfo) {
        meetingListeners.forEach { weak -> weak.get()?.onMeetingInfoReceived(meetingInfo) }
    }

    private fun notifyMeetingEnterWaitingRoom(meetingInfo: XMeetingInfo, mode: WaitingRoomMode) {
        Logger.d(TAG, "Notify meeting enter waiting room")
        meetingListeners.forEach { weak -> weak.get()?.onWaitingRoomModeChanged(meetingInfo, mode) }
    }

    /**
     * Error listeners always hear the error, while meeting listeners hear it only for Starting or
     * Joining. Callers pass the state field, which still holds the current launch state because
     * their own move to Idle has not run yet; an error from Starting therefore reaches
     * notifyMeetingStartFailed.
     */
    private fun notifyMeetingError(e: IMeetingError, state: LaunchState) {
        Logger.d(TAG, "Notify meeting error ${e.type()}, ${state.name}")
        errorListeners.forEach { weak -> weak.get()?.onStateError(e, state) }
        when (state) {
            LaunchState.Starting -> notifyMeetingStartFailed(e)
            LaunchState.Joining -> notifyMeetingJoinFailed(e)
            else -> {}
        }
    }

    private fun notifyMeetingInterrupted() {
        meetingListeners.forEach { weak -> weak.get()?.onLaunchCanceled() }
    }

    /**
     * Called both from Joining on STATUS_OK and from onMeetingInfo.
     */
    private fun notifyMeetingJoined(meetingInfo: XMeetingInfo) {
        Logger.d(TAG, "Notify meeting joined ${meetingInfo.getMeetingId()}")
        meetingListeners.forEach { weak -> weak.get()?.onMeetingEnded2(meetingInfo) }
    }

    private fun notifyMeetingJoinFailed(e: IMeetingError) {
        meetingListeners.forEach { weak -> weak.get()?.onLaunchFailed(e) }
    }

    private fun notifyMeetingPasswordAccepted() {
        Logger.d(TAG, "Notify meeting password accepted")
        meetingListeners.forEach { weak -> weak.get()?.onLaunchFinished() }
    }

    /**
     * Used both by requirePassword and by Joining on NEED_PASSWORD.
     */
    private fun notifyMeetingPasswordRequested() {
        Logger.d(TAG, "Notify meeting request password")
        meetingListeners.forEach { weak -> weak.get()?.onLaunchCanceled() }
    }

    private fun notifyMeetingStarted(meeting: IMeetingItemWrapper) {
        Logger.d(TAG, "Notify meeting started ${meeting.rcvMeetingId()}")
        meetingListeners.forEach { weak -> weak.get()?.onMeetingItemUpdated(meeting) }
    }

    private fun notifyMeetingStartFailed(e: IMeetingError) {
        meetingListeners.forEach { weak -> weak.get()?.onMeetingFailed(e) }
    }

    private fun notifyStateChanged(oldState: LaunchState, newState: LaunchState) {
        errorListeners.forEach { weak -> weak.get()?.onStateChanged(oldState, newState) }
    }

    /**
     * Reports only a real change, and calls the listeners before assigning, so during
     * onStateChanged getState still returns the old value.
     */
    private fun updateState(newState: LaunchState) {
        if (state != newState) {
            notifyStateChanged(state, newState)
            state = newState
        }
    }

    /**
     * Any route other than the four listed maps to null, and that null is then set as the audio
     * route type on the join options.
     */
    private fun toAudioRouteType(route: AudioRouteManager.AudioRoute2): EAudioRouteType? {
        return when (route) {
            AudioRouteManager.AudioRoute2.BLUETOOTH -> EAudioRouteType.BLUETOOTH
            AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER -> EAudioRouteType.SPEAKER
            AudioRouteManager.AudioRoute2.HEADPHONE -> EAudioRouteType.HEADPHONE
            AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER -> EAudioRouteType.BUILT_IN_RECEIVER
            else -> null
        }
    }

    /**
     * Posting instead of switching at once lets the calling state's handle finish, including any
     * UI controller call after it, before leave and enter run. For example, Idle posts the move to
     * Starting and then calls startMeeting; the start result is posted later, so StartingState
     * handles it. A move to the state already current does nothing, so enter is not repeated and
     * the pending message is kept.
     */
    private fun transitionTo(newState: MeetingState, message: LauncherUtils? = null) {
        Logger.d(TAG, "Transit to state ${newState.getState()}, message = ${message?.javaClass?.simpleName}")
        mainHandler.post {
            if (currentState != newState) {
                currentState.leave()
                currentState = newState
                newState.enter(message)
            }
        }
    }

    override fun joinGroupMeeting(request: JoinGroupMeetingRequest) {
        Logger.d(TAG, "Handle JoinGroupMeetingRequest ${request.meetingId}")
        dispatchMessage(request)
    }

    override fun startSoloMeeting(partnerId: Long, isVideoOn: Boolean) {
        Logger.d(TAG, "Handle 1v1 meeting request, id: $partnerId")
        dispatchMessage(SoloMeetingRequest(partnerId, isVideoOn))
    }

    override fun getState(): LaunchState {
        return state
    }

    /**
     * Listeners are told at once, before the message is handled; only Joining accepts the message,
     * and it takes no action there.
     */
    override fun notifyPasswordAccepted() {
        Logger.d(TAG, "Enter")
        notifyMeetingPasswordAccepted()
        dispatchMessage(MeetingPasswordAcceptedMessage)
    }

    override fun startGroupMeeting(groupId: Long, isVideoOn: Boolean) {
        Logger.d(TAG, "Handle group meeting request, id: $groupId")
        dispatchMessage(GroupMeetingRequest(groupId, isVideoOn))
    }

    override fun removeListener(listener: LaunchStateListener) {
        // Also drops references whose listener has been collected; addListener does not prune
        // them.
        errorListeners = errorListeners.filter { weak -> weak.get() != null && weak.get() != listener }
    }

    override fun addJoinCallback(listener: MeetingLaunchListener) {
        // Duplicates are checked with equals against the live referents, so adding the same
        // listener twice keeps one entry.
        if (meetingListeners.none { weak -> weak.get() == listener }) {
            meetingListeners = meetingListeners.plus(WeakReference(listener))
        }
    }

    override fun addListener(listener: LaunchStateListener) {
        if (errorListeners.none { weak -> weak.get() == listener }) {
            errorListeners = errorListeners.plus(WeakReference(listener))
        }
    }

    /**
     * The controller call and the listener callback happen right away while the move to Idle is
     * posted, so for a moment getState still reports the old state. Leaving the old state this way
     * clears its pending request.
     */
    override fun interruptMeeting() {
        Logger.d(TAG, "Interrupt meeting")
        rcvUiController.interruptMeeting()
        transitionTo(idleState)
        notifyMeetingInterrupted()
    }

    override fun joinMeeting(request: JoinMeetingRequest) {
        Logger.d(TAG, "Handle JoinMeetingRequest ${request.meetingId}")
        dispatchMessage(request)
    }

    /**
     * As with the accepted case, listeners are told before dispatch, and Joining consumes the
     * message without a transition.
     */
    override fun requirePassword() {
        Logger.d(TAG, "Enter")
        notifyMeetingPasswordRequested()
        dispatchMessage(MeetingPasswordRequestedMessage)
    }

    override fun removeJoinCallback(listener: MeetingLaunchListener) {
        meetingListeners = meetingListeners.filter { weak -> weak.get() != null && weak.get() != listener }
    }

    override fun startInstanceMeeting(isVideoOn: Boolean) {
        Logger.d(TAG, "Handle instant meeting request")
        dispatchMessage(InstanceMeetingRequest(isVideoOn))
    }

    /**
     * Goes straight to meeting listeners without a message, so it neither depends on nor changes
     * the current state.
     */
    override fun onMeetingInfo(meetingInfo: XMeetingInfo) {
        notifyMeetingJoined(meetingInfo)
    }

    /**
     * Base of the four states. enter publishes the state's LaunchState and stores the message it
     * was entered with, and leave clears it; getPendingMessage is how a state hands its request on
     * to the next state.
     */
    private abstract inner class MeetingState {
        private var pendingMessage: LauncherUtils? = null

        abstract fun handle(message: LauncherUtils): Boolean

        abstract fun getState(): LaunchState

        open fun enter(message: LauncherUtils? = null) {
            Logger.d(TAG, "Enter state ${message?.javaClass?.simpleName}")
            updateState(getState())
            pendingMessage = message
        }

        protected fun getPendingMessage(): LauncherUtils? = pendingMessage

        open fun leave() {
            Logger.d(TAG, "Leave state ${pendingMessage?.javaClass?.simpleName}")
            pendingMessage = null
        }
    }

    /**
     * The only state that accepts new start and join requests. Every start path posts the move to
     * Starting with the request as pending message before asking the controller to start, and both
     * join paths build options and go straight to Joining.
     */
    private inner class IdleState : MeetingState() {
        override fun handle(message: LauncherUtils): Boolean {
            Logger.d(TAG, "IdleState handle message ${message.javaClass.simpleName}")
            return when {
                message is InstanceMeetingRequest -> {
                    transitionTo(startingState, message)
                    rcvUiController.startMeeting(
                        message.isE2ee,
                        CallbackWrappers.wrapStartMeeting(startCallback, uiReadyChecker)
                    )
                    true
                }

                // Reaches Ongoing when the active-call start event arrives while no launch is in
                // progress here. Every transition into Idle passes no message, so the pending
                // message handed on here is null.
                message is MeetingOngoingMessage -> {
                    transitionTo(ongoingState, getPendingMessage())
                    true
                }

                message is SoloMeetingRequest -> {
                    transitionTo(startingState, message)
                    rcvUiController.start1v1Meeting(
                        message.isE2ee, message.contactId,
                        CallbackWrappers.wrapStartMeeting(startCallback, uiReadyChecker)
                    )
                    true
                }

                message is GroupMeetingRequest -> {
                    transitionTo(startingState, message)
                    rcvUiController.startGroupMeeting(
                        message.isE2ee, arrayListOf(message.groupId),
                        CallbackWrappers.wrapStartMeeting(startCallback, uiReadyChecker)
                    )
                    true
                }

                message is JoinMeetingRequest -> {
                    // These options carry the request's own bridge id, user name and switch-over
                    // flag, a fixed group id of -1, and a personal room name made from the meeting
                    // id by the settings helper.
                    val wrapper = IJoinMeetingOptions.create(
                        message.meetingId, message.audioOption, message.videoOption
                    )
                    with(wrapper) {
                        setPersonalRoomName(PhoneSettingsHelper.sanitizeMeetingInfo(getMeetingId()))
                        setBridgeId(message.bridgeId)
                        setUserName(message.userName)
                        setPassword(message.meetingPassword)
                        setGroupId(-1L)
                        setAudioMute(message.isMuteAudio)
                        setAudioRouteType(message.audioRoute?.let { route -> toAudioRouteType(route) })
                        setVideoMute(message.isMuteVideo)
                        setJoinUrl(message.joinUrl)
                        setItemId(message.itemId)
                        setJoinType(ERcvJoinType.NORMAL)
                        setSwitchOverMeeting(message.isSwitchOverMeeting)
                    }
                    transitionTo(joiningState, message)
                    rcvUiController.joinMeetingWithOptions(
                        wrapper,
                        CallbackWrappers.wrapJoinMeeting(joinCallback, uiReadyChecker)
                    )
                    true
                }

                // Unlike the plain join, this takes the user name from the profile and the group
                // id from the request, and sets neither a bridge id nor a switch-over flag.
                message is JoinGroupMeetingRequest -> {
                    val wrapper = IJoinMeetingOptions.create(
                        message.meetingId, message.audioOption, message.videoOption
                    )
                    with(wrapper) {
                        setPersonalRoomName(PhoneSettingsHelper.sanitizeMeetingInfo(getMeetingId()))
                        setUserName(CommonProfileInformation.getUserDisplayName())
                        setPassword(message.meetingPassword)
                        setGroupId(message.groupId)
                        setAudioMute(message.isMuteAudio)
                        setVideoMute(message.isMuteVideo)
                        setAudioRouteType(message.audioRoute?.let { route -> toAudioRouteType(route) })
                        setJoinUrl(message.joinUrl)
                        setItemId(message.itemId)
                        setJoinType(ERcvJoinType.NORMAL)
                    }
                    transitionTo(joiningState, message)
                    rcvUiController.joinMeetingWithOptions(
                        wrapper,
                        CallbackWrappers.wrapJoinMeeting(joinCallback, uiReadyChecker)
                    )
                    true
                }

                else -> {
                    Logger.i(TAG, "Unhandled message at IdleState: ${message.javaClass.simpleName}")
                    false
                }
            }
        }

        override fun getState(): LaunchState {
            return LaunchState.Idle
        }
    }

    /**
     * Waits only for the start result; any other message, including a new request, is rejected.
     */
    private inner class StartingState : MeetingState() {
        override fun handle(message: LauncherUtils): Boolean {
            Logger.d(TAG, "StartingState handle ${message.javaClass.simpleName}")
            when (message) {
                is StartMeetingData -> {
                    val meeting = message.meetingItemWrapper
                    // A missing meeting or a missing error sends the machine back to Idle without
                    // telling any listener, and returning false makes dispatchMessage log the
                    // message as unhandled.
                    if (meeting == null) {
                        Logger.i(TAG, "MeetingItemWrapper can not be null")
                        transitionTo(idleState)
                        return false
                    }
                    val e = message.meetingError
                    if (e == null) {
                        Logger.i(TAG, "MeetingError can not be null")
                        transitionTo(idleState)
                        return false
                    }
                    // On STATUS_OK, listeners get the meeting item first, then the join call is
                    // made, then the machine moves to Joining carrying the original request. Any
                    // other type is reported as a start failure, because state is still Starting.
                    return when (e.type()) {
                        MeetingErrorType.STATUS_OK -> {
                            notifyMeetingStarted(meeting)
                            handleJoinMeeting(meeting)
                            transitionTo(joiningState, getPendingMessage())
                            true
                        }

                        else -> {
                            notifyMeetingError(e, state)
                            transitionTo(idleState)
                            true
                        }
                    }
                }

                else -> {
                    Logger.i(TAG, "Unhandled message at StartingState: ${message.javaClass.simpleName}")
                    return false
                }
            }
        }

        override fun getState(): LaunchState {
            return LaunchState.Starting
        }

        /**
         * Builds join options from the start result and the request kept since Idle, treating a
         * null pending message as an instant request. Example: a GroupMeetingRequest with groupId
         * 42 gives group id 42 and CONNECT audio; a solo request gives -1 and CONNECT; an instant
         * request gives -1 and USE_DEFAULT. Audio mute is always false and video mute is left
         * null.
         */
        private fun handleJoinMeeting(meeting: IMeetingItemWrapper) {
            Logger.d(TAG, "Handle join meeting ${meeting.rcvMeetingId()}")
            var pendingMessage = getPendingMessage()
            if (pendingMessage == null) {
                pendingMessage = InstanceMeetingRequest(false)
            }
            val isGroupRequest = pendingMessage is GroupMeetingRequest
            val groupId = if (isGroupRequest) {
                (pendingMessage as GroupMeetingRequest).groupId
            } else {
                -1L
            }
            val audioConnectOption = if (isGroupRequest ||
                pendingMessage is SoloMeetingRequest) {
                EAudioConnectOption.CONNECT
            } else {
                EAudioConnectOption.USE_DEFAULT
            }
            val wrapper = IJoinMeetingOptions.create(
                meeting.rcvMeetingId(), audioConnectOption, EVideoConnectOption.USE_DEFAULT
            )
            with(wrapper) {
                setPersonalRoomName(PhoneSettingsHelper.sanitizeMeetingInfo(getMeetingId()))
                setUserName(CommonProfileInformation.getUserDisplayName())
                setGroupId(groupId)
                setAudioMute(false)
                setVideoMute(null)
                setJoinUrl(meeting.getRcVideo().getJoinUrl())
                setItemId(meeting.getRcVideo().getId())
                setJoinType(ERcvJoinType.NORMAL)
            }
            rcvUiController.joinMeetingWithOptions(
                wrapper,
                CallbackWrappers.wrapJoinMeeting(joinCallback, uiReadyChecker)
            )
        }
    }

    /**
     * Holds after the join call until the join result, the active-call start, an end of the
     * meeting or a move to the waiting room.
     */
    private inner class JoiningState : MeetingState() {
        override fun handle(message: LauncherUtils): Boolean {
            Logger.d(TAG, "JoiningState handle ${message.javaClass.simpleName}")
            when {
                message is JoinMeetingData -> {
                    Logger.d(TAG, "onJoinMeeting info:${message.meetingInfo}, error:${message.meetingError?.type()}")

                    val meetingInfo = message.meetingInfo
                    // As in Starting, a missing info or a missing error sends the machine to Idle
                    // silently and reports the message as unhandled.
                    if (meetingInfo == null) {
                        Logger.i(TAG, "MeetingInfo cannot be null")
                        transitionTo(idleState)
                        return false
                    }

                    val error = message.meetingError
                    if (error == null) {
                        Logger.i(TAG, "Meeting error can't be null")
                        transitionTo(idleState)
                        return false
                    }
                    // STATUS_OK leaves the machine in Joining. It waits there for
                    // ACTIVECALL_START_MEETING to move to Ongoing, or for an end or waiting-room
                    // message to go back to Idle. NEED_PASSWORD goes back to Idle, where the join
                    // with the password the user gives is taken.
                    when (error.type()) {
                        MeetingErrorType.NEED_PASSWORD -> {
                            notifyMeetingPasswordRequested()
                            transitionTo(idleState)
                        }

                        MeetingErrorType.STATUS_OK -> {
                            notifyMeetingJoined(meetingInfo)
                        }

                        MeetingErrorType.TAP_WAITING_HOST_CONFERENCE -> {
                            notifyMeetingEnterWaitingRoom(
                                meetingInfo, WaitingRoomMode.JOIN_BEFORE_HOST
                            )
                            transitionTo(idleState)
                        }

                        MeetingErrorType.WAITING_ROOM, MeetingErrorType.MOVED_TO_WAITING_ROOM -> {
                            // Example: if the manager reports WAITING_ROOM_IN_MEETING, listeners
                            // get that mode; any other value gives WAITING_ROOM_WHEN_JOIN.
                            val newWrState = RcvMeetingsManager.getInstance().getWaitingRoomState()
                            val mode = if (newWrState ==
                                WaitingRoomMode.WAITING_ROOM_IN_MEETING
                            ) {
                                WaitingRoomMode.WAITING_ROOM_IN_MEETING
                            } else {
                                WaitingRoomMode.WAITING_ROOM_WHEN_JOIN
                            }
                            notifyMeetingEnterWaitingRoom(meetingInfo, mode)
                            transitionTo(idleState)
                        }

                        // A denial reaches listeners as meeting info through
                        // onMeetingInfoReceived, not as an error.
                        MeetingErrorType.DENIED_FROM_WAITING_ROOM -> {
                            notifyMeetingInfo(meetingInfo)
                            transitionTo(idleState)
                        }

                        else -> {
                            // Other error types go through notifyMeetingError while state is still
                            // Joining, so meeting listeners get onLaunchFailed.
                            notifyMeetingError(error, state)
                            transitionTo(idleState)
                        }
                    }
                    return true
                }

                // The request held since Starting or Idle moves on to Ongoing as its pending
                // message.
                message is MeetingOngoingMessage -> {
                    transitionTo(ongoingState, getPendingMessage())
                    return true
                }

                // Consumed with no transition, so requirePassword and notifyPasswordAccepted do
                // not produce an unhandled-message log here.
                message is MeetingPasswordRequestedMessage ||
                    message is MeetingPasswordAcceptedMessage -> {
                    return true
                }

                // A move to the waiting room, reported through the error listener, ends the launch
                // the same way an ended meeting does.
                message is MeetingEnterWaitingRoomMessage -> {
                    transitionTo(idleState)
                    return true
                }

                message is MeetingEndedMessage -> {
                    transitionTo(idleState)
                    return true
                }

                else -> {
                    val msg = message.javaClass.simpleName
                    Logger.i(TAG, "Unhandled message at JoiningState: $msg")
                    return false
                }
            }
        }

        override fun getState(): LaunchState {
            return LaunchState.Joining
        }
    }

    /**
     * Leaves only on an end of the meeting or a move to the waiting room; start and join requests
     * are rejected until the machine is back in Idle.
     */
    private inner class OngoingState : MeetingState() {
        override fun handle(message: LauncherUtils): Boolean {
            Logger.d(TAG, "OngoingState handle message ${message.javaClass.simpleName}")
            return when {
                message is MeetingEndedMessage -> {
                    transitionTo(idleState)
                    true
                }

                message is MeetingEnterWaitingRoomMessage -> {
                    transitionTo(idleState)
                    true
                }

                else -> {
                    Logger.i(TAG, "Unhandled message at OngoingState: ${message.javaClass.simpleName}")
                    false
                }
            }
        }

        override fun getState(): LaunchState {
            return LaunchState.Ongoing
        }
    }
}
