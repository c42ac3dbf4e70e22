/*
 * Presents the in-meeting participant list. It binds a ParticipantListView to the active meeting's
 * UI controllers, which it gets through ControllerFacade. It forwards user actions such as mute,
 * pin, admit, moderator changes and hang-up to those controllers or to ParticipantListPresenter2.
 * initialize must run first: it sets up at once when RcvMeetingsManager already has a meeting id,
 * and otherwise waits for the join listener. cleanup and detach later remove the bindings. Results
 * come back through inner delegate and callback classes, several of them wrapped together with the
 * view by DelegateProxies or CallbackWrappers, and these turn outcomes into view calls. Shared
 * flags decide which view updates run: privileged status, raised-hand count, mute-all state and
 * search mode.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import android.app.Activity
import android.content.Context
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.attofficeathand.android.R
import com.selvedex.core.common.IConnectionNotificationUiController
import com.selvedex.core.common.NetworkStatus
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.AllowJoinAction
import com.selvedex.core.rcv.AllowSharingAction
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.EParticipantReactionFilterType
import com.selvedex.core.rcv.EReactionAction
import com.selvedex.core.rcv.EReactionStatus
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IHangupParticipantCallback
import com.selvedex.core.rcv.IMeetingAllowJoinCallback
import com.selvedex.core.rcv.IMeetingAllowSharingCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingMuteAllCallback
import com.selvedex.core.rcv.IMeetingMuteVideoAllCallback
import com.selvedex.core.rcv.IMeetingOperationUiController
import com.selvedex.core.rcv.IModeratorPrivilegeCallback
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.IReactionDelegate
import com.selvedex.core.rcv.IReactionUiController
import com.selvedex.core.rcv.ISpeakerPinningDelegate
import com.selvedex.core.rcv.ISpeakerPinningUiController
import com.selvedex.core.rcv.IStopScreenSharingCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.ModeratorPrivilegeAction
import com.selvedex.core.rcv.MuteAction
import com.selvedex.core.rcv.PinListUpdateReason
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.VideoAction
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.settings.base.DevicePerformanceLevel
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.controller.ParticipantListController
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.extensions.isPrivileged
import com.selvedex.video.meeting.component.inmeeting.extensions.isVideoMuted
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingDeviceSupportConfigs
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultMeetingLaunchListener
import app.meeting.util.MeetingAnalytics
import config.AppConfigProvider
import appcore.ComponentFactory

/**
 * Holds no meeting state until initialize or the join listener calls initActiveMeeting. Until then
 * every controller field is null, so the public actions are no-ops through their safe calls.
 */
class ParticipantListPresenter(private val participantsView: ParticipantListView) {
    /**
     * Shared list controller from ComponentFactory. It owns the view model, the speaker and total
     * counts, and the participant loading, and it reports changes back through
     * participantListCallback once attach has been called.
     */
    private val participantListController = ComponentFactory.get(ParticipantListController::class.java)

    /**
     * Root controller for the joined meeting. The other controller fields are read from it, and
     * many actions resolve a per-participant controller through it by id, so clearing it disables
     * those actions.
     */
    private var activeMeetingUiController: IActiveMeetingUiController? = null

    private var reactionUiController: IReactionUiController? = null

    private var meetingOperationUiController: IMeetingOperationUiController? = null

    private var speakerPinningUiController: ISpeakerPinningUiController? = null

    private var connectionNotificationUiController: IConnectionNotificationUiController? = null

    /**
     * Cached privileged flag, set through updateLocalHostOrModerator from the isPrivileged
     * extension. Together with raiseHandCount it picks the branch in updateListState.
     */
    private var localHostOrModerator = false

    /**
     * Number of raised hands reported by the reaction controller. It is also the row position that
     * scrollToRaisedHands scrolls to.
     */
    private var raiseHandCount = 0

    /**
     * The flag to indicate whether the participant panel is in searching mode or not.
     */
    private var isSearching = false

    /**
     * Target state of the last mute-all request. MuteAllCallback reads it back through
     * setMuteAllLoading when the request succeeds.
     */
    private var muteAll = false

    /**
     * Target state of the last mute-video-all request. MuteVideoAllCallback reads it back through
     * setMuteVideoAllLoading.
     */
    private var muteVideoAll = false

    /**
     * Registered with RcvMeetingsManager in initActiveMeeting and removed in detach.
     */
    private val rcvEventListener = RcvEventListener()

    private val participantDelegate = ParticipantDelegate()

    /**
     * Built eagerly at construction from the eager participantDelegate. The same proxy instance is
     * added to and removed from the local participant controller, so removal matches the earlier
     * addition.
     */
    private val participantDelegateProxy: com.selvedex.core.rcv.IParticipantDelegate =
        DelegateProxies.wrapParticipantDelegate(participantDelegate, participantsView)

    /**
     * Created on first use. It holds the waiting-room, per-participant mute and restriction
     * queries that this presenter forwards to it.
     */
    private val presenter2 by lazy { ParticipantListPresenter2() }

    /**
     * On a breakout-room transition, this only tells the view that permissions changed.
     */
    private val breakoutRoomListener: BreakoutRoomTransitionListener =
        object : BreakoutRoomTransitionListener {
            override fun onBreakoutRoomTransition() {
                participantsView.onPermissionsChanged()
            }
        }

    // The delegate to receive callbacks from the meeting UI.
    private val meetingDelegate by lazy {
        MeetingDelegate()
    }

    // The callback to update the participant list when needed.
    private val participantListCallback by lazy {
        ParticipantListCallback()
    }

    // The callback to update the list when participants change.
    private val participantUpdateDelegate by lazy {
        ParticipantUpdateDelegate()
    }

    // The delegate to receive updates about reactions.
    private val raiseHandDelegate by lazy {
        RaiseHandDelegate()
    }

    // Proxy of the participant update delegate added to each listed participant.
    private val participantUpdateDelegateProxy: com.selvedex.core.rcv.IParticipantDelegate =
        DelegateProxies.wrapParticipantDelegate(participantUpdateDelegate, participantsView)

    /**
     * Instance of ISpeakerPinningDelegate.
     */
    private val speakerPinningDelegate: ISpeakerPinningDelegate =
        object : ISpeakerPinningDelegate() {
            // Runs after every pin-list change. It recomputes whether mute-all is enabled, closes
            // any open menu and rebuilds the list. errorCode is not read.
            override fun onListUpdate(
                pinned: ArrayList<IParticipant>?,
                type: PinListUpdateReason?,
                errorCode: Int
            ) {
                // The pinning operation may require updates to other controls.
                updateMuteAllEnabled()
                participantsView.hideMenu()
                refreshParticipantList()
                // Show no results view when the user adds a pinned speaker first time.
                if (showPinnedSpeakerEmpty) {
                    // One-time step: showPinnedSpeakerEmpty starts true and is only ever set to
                    // false here. The no-results view therefore appears on the first
                    // ADD_PINNED_SPEAKER update of this presenter only, and later adds or removes
                    // skip it.
                    if (type == PinListUpdateReason.ADD_PINNED_SPEAKER) {
                        participantsView.showNoResults()
                        showPinnedSpeakerEmpty = false
                    }
                }
            }
        }
    /**
     * Kept as a field so that detach removes the same guarded instance that initActiveMeeting
     * added.
     */
    private val speakerPinningDelegateProxy: ISpeakerPinningDelegate =
        DelegateProxies.guardSpeakerPinningDelegate(speakerPinningDelegate, participantsView)

    private val hangupParticipantCallback by lazy {
        HangupParticipantCallback()
    }

    private val moderatorPrivilegeCallback by lazy {
        ModeratorPrivilegeCallback()
    }

    private val stopScreenSharingCallback by lazy {
        StopScreenSharingCallback()
    }

    private val launchListener: DefaultMeetingLaunchListener =
        object : DefaultMeetingLaunchListener() {
            // Registered by initialize only when no meeting id existed yet, so this is the delayed
            // form of the setup in initialize. The only difference is that the join header is not
            // updated.
            override fun onMeetingEnded2(xMeetingInfo: XMeetingInfo) {
                super.onMeetingEnded2(xMeetingInfo)
                // An empty or null id means there is no meeting to bind, so only a permission
                // refresh is sent to the view.
                if (xMeetingInfo.meetingId.isNullOrEmpty()) {
                    participantsView.onPermissionsChanged()
                } else {
                    // initActiveMeeting must come first: reloadParticipants and
                    // updateSelfMuteState read the controllers that it assigns.
                    initActiveMeeting(xMeetingInfo.meetingId)
                    reloadParticipants()
                    participantsView.hideMenu()
                    updateSelfMuteState()
                }
            }
        }

    // The callback for mute all operations.
    private val muteAllCallback = MuteAllCallback()

    /**
     * The wrapped proxy is what goes to the operation controller. The raw callback stays reachable
     * only through it.
     */
    private val muteAllCallbackProxy: IMeetingMuteAllCallback =
        CallbackWrappers.wrapMeetingMuteAll(muteAllCallback, participantsView)

    // The callback for mute video all operations.
    private val muteVideoAllCallback = MuteVideoAllCallback()

    private val muteVideoAllCallbackProxy: IMeetingMuteVideoAllCallback =
        CallbackWrappers.wrapMeetingMuteVideoAll(muteVideoAllCallback, participantsView)

    private val allowJoinCallback = AllowJoinCallback()

    private val allowJoinCallbackProxy: IMeetingAllowJoinCallback =
        CallbackWrappers.wrapMeetingAllowJoin(allowJoinCallback, participantsView)

    private val allowSharingCallback = AllowSharingCallback()

    private val allowSharingCallbackProxy: IMeetingAllowSharingCallback =
        CallbackWrappers.wrapMeetingAllowSharing(allowSharingCallback, participantsView)

    /**
     * The flag to indicate whether it needs to show empty view or not when the user adds a pinned speaker.
     */
    private var showPinnedSpeakerEmpty = true

    // The id of the current meeting shown in the participant list.
    private var meetingId: String? = null

    /**
     * Thresholds used by updateLoadingState, maxPinnedCount and isSpeakerPinningAvailable.
     */
    companion object {
        private const val TAG = "ParticipantListPresenter"

        /**
         * With a total count of 8 or more, updateLoadingState calls hideLoading; with 7 or fewer
         * it calls dismissDialog.
         */
        private const val TOTAL_COUNT_THRESHOLD = 8

        /**
         * Pin limit returned only when both the tablet-or-desktop flag and the high-end flag are
         * true.
         */
        private const val MAX_PINNED_HIGH_END = 6

        private const val MAX_PINNED_DEFAULT = 3

        /**
         * Pinning counts as available only when the speaker count is strictly greater than this.
         * So 3 speakers qualify and 2 do not.
         */
        private const val MIN_SPEAKER_COUNT = 2

        fun create(participantsView: ParticipantListView): ParticipantListPresenter {
            return ParticipantListPresenter(participantsView)
        }
    }

    /**
     * Entry point after construction. Either binds now or defers binding to launchListener.
     * resetWaitingRoomUmi runs in both cases, and it returns null without effect while no
     * controller exists.
     */
    fun initialize() {
        val manager = RcvMeetingsManager.instance
        val meetingId = manager.meetingId
        // An empty id from the manager means the meeting is not joined yet. The launch listener
        // will later run the same setup with the real id.
        if (meetingId.isEmpty()) {
            manager.addJoinCallback(launchListener)
        } else {
            // Binding comes first because updateJoinHeader, reloadParticipants and
            // updateSelfMuteState depend on the controllers set here.
            initActiveMeeting(meetingId)
            updateJoinHeader()
            reloadParticipants()
            participantsView.hideMenu()
            updateSelfMuteState()
        }

        resetWaitingRoomUmi()
    }

    /**
     * Wires every controller and delegate for one meeting id. The id is stored even when the
     * facade returns no controller.
     */
    private fun initActiveMeeting(meetingId: String) {
        this.meetingId = meetingId
        activeMeetingUiController =
            ControllerFacade.createActiveMeetingUi(meetingId, meetingDelegate, participantsView)
        // Without a root controller there is nothing to bind. The early return leaves the
        // reaction, operation, pinning and connection controllers null, and no listeners are
        // registered.
        if (activeMeetingUiController == null) {
            participantsView.onPermissionsChanged()
            return
        }
        // Attaching here lets list and speaker-count changes reach ParticipantListCallback from
        // now on.
        participantListController.attach(participantListCallback)

        reactionUiController = activeMeetingUiController?.reactionUiController

        val participant =
            activeMeetingUiController?.localParticipantUiController?.participant
        // A missing local participant counts as not privileged. The resulting updateListState call
        // then takes the onMeetingEnded branch, because the branch needs both the flag and a
        // positive count.
        val isLocalHostOrModerator = participant != null && participant.isPrivileged
        updateLocalHostOrModerator(isLocalHostOrModerator)

        // Seeds the count before the delegate is set, so the view starts from the current number.
        // Without a reaction controller the count is 0.
        val raiseHandCount = reactionUiController?.getCurrentCountByStatus(
            EReactionStatus.RAISE_HAND, true
        ) ?: 0
        setRaiseHandCount(raiseHandCount)
        reactionUiController?.setDelegate(
            DelegateProxies.guardReactionDelegate(
                raiseHandDelegate,
                participantsView
            )
        )

        // Event and breakout-room listeners are process-wide registrations on the manager
        // singleton. detach must undo them.
        RcvMeetingsManager.instance.addObserver3(rcvEventListener)
        RcvMeetingsManager.instance.addBreakoutRoomTransitionListener(
            breakoutRoomListener
        )
        activeMeetingUiController?.localParticipantUiController?.addDelegate(
            participantDelegateProxy
        )
        meetingOperationUiController = activeMeetingUiController?.meetingOperationUiController
        speakerPinningUiController = activeMeetingUiController?.speakerPinningUiController
        speakerPinningUiController?.addDelegate(speakerPinningDelegateProxy)
        // The connection controller is created with both arguments null. isNetworkUnreachable
        // reads only its networkStatus.
        connectionNotificationUiController =
            ControllerFacade.createConnectionNotificationUi(null, null)
        presenter2.attach(participantsView, activeMeetingUiController)
    }

    /**
     * Call before detach: clearParticipantDelegates resolves each participant's controller through
     * activeMeetingUiController, which detach sets to null. In the reverse order every lookup
     * yields null and no per-participant delegate is cleared.
     */
    fun cleanup() {
        // Removes the delegates that addParticipantDelegates put on each listed participant's
        // controller.
        clearParticipantDelegates(participantListController.viewModel)
        participantListController.detach()
        activeMeetingUiController?.setDelegate(null)
        reactionUiController?.setDelegate(null)
    }

    /**
     * Removes the manager registrations, the pinning and local-participant delegates, and the list
     * attachment. It then drops the root and connection controllers, after which actions that go
     * through them do nothing.
     */
    fun detach() {
        RcvMeetingsManager.instance.removeJoinCallback(launchListener)
        RcvMeetingsManager.instance.removeObserver3(rcvEventListener)
        RcvMeetingsManager.instance.setBreakoutRoomStateListener(breakoutRoomListener)
        presenter2.detach()
        activeMeetingUiController?.setDelegate(null)
        speakerPinningUiController?.removeDelegate(speakerPinningDelegateProxy)
        activeMeetingUiController?.localParticipantUiController?.removeDelegate(
            participantDelegateProxy
        )
        // Cleared only after the delegate removals above, because those removals go through this
        // reference.
        activeMeetingUiController = null
        participantListController.detach()
        connectionNotificationUiController = null
    }

    /**
     * Loads with an empty keyword, meaning the full list for the given reaction filter. It then
     * rebuilds the view at once from whatever the view model holds.
     */
    fun reloadParticipants(filterType: EParticipantReactionFilterType = EParticipantReactionFilterType.NONE) {
        // A missing list UI controller only triggers a permission refresh. Loading still goes
        // ahead.
        if (participantListController.uiController == null) {
            participantsView.onPermissionsChanged()
        }
        participantListController.loadParticipants("", filterType)
        refreshParticipantList()
    }

    /**
     * Rebuilds the view from the controller's view model and then attaches per-participant update
     * delegates to every listed entry.
     */
    fun refreshParticipantList() {
        // Avoid refresh list changes when the pubNub is down.
        if (isPubnubDown()) {
            // While the manager reports the channel as unavailable, nothing changes. The loading
            // state is not updated either, because it runs after this return.
            Logger2.info(
                TAG,
                "(ParticipantListPresenter.kt:803) refreshParticipantList The pubNub is down, not need to refresh list"
            )
            return
        }
        updateLoadingState()
        val viewModel = participantListController.viewModel
        // The elvis binds before the equality, so a null view model counts as 0. An empty result
        // closes the panel only while a search keyword is active, and the full list is still
        // rendered when it is empty.
        if (viewModel?.count() ?: 0 == 0 && isSearching) {
            participantsView.closeParticipantList()
            return
        }
        // Reset happens before the new model is pushed. If the view model became null by now, the
        // elvis return below leaves the view reset, with no model and no delegates added.
        participantsView.resetView()
        var sessionId = ""
        val rcvMeetingsManager = RcvMeetingsManager.instance
        // Only breakout rooms pass a session id to the view. The main meeting passes the empty
        // string.
        if (rcvMeetingsManager.isBreakoutRoom()) {
            sessionId = rcvMeetingsManager.sessionId
        }
        participantsView.updateListModel(
            participantListController.viewModel ?: return, sessionId, participantListController.getSpeakerCount()
        )
        // Runs on every refresh. Adding the same proxy again for a participant who is already
        // listed depends on how the participant controller treats duplicate delegates.
        addParticipantDelegates(participantListController.viewModel)
    }

    /**
     * A restricted-join meeting goes to the lower-all-hands path in the view; otherwise the
     * panel-opened path runs.
     */
    fun onRaiseHandsAction() {
        val isJoinRestricted = isMeetingJoinRestricted()
        if (isJoinRestricted) {
            participantsView.onLowerAllHands()
        } else {
            participantsView.onPanelOpened()
        }
    }

    /**
     * The reaction is sent first and then tracked. Tracking runs even when no reaction controller
     * exists.
     */
    fun lowerAllHands() {
        reactionUiController?.createReaction(EReactionAction.LOWER_HAND_FOR_ALL)
        trackLowerHandAction(true)
    }

    /**
     * Operation:Lower hand from participant list.
     */
    fun lowerHand(participant: IParticipant) {
        reactionUiController?.deleteReaction(EReactionAction.LOWER_HAND, participant)
        trackLowerHandAction(false)
    }

    /**
     * isSearching records whether a non-empty keyword is active. refreshParticipantList uses it to
     * decide whether an empty result closes the panel.
     */
    fun searchParticipants(keyword: String) {
        // Reset the flag.
        isSearching = keyword.isNotEmpty()
        participantListController.loadParticipants(keyword)
    }

    /**
     * Gathers the local participant's role and the meeting settings for one row. Missing
     * controllers default to false. Both the live host-or-moderator check and the cached
     * privileged flag are passed to the view.
     */
    fun updateParticipant(participant: IParticipant, lowerHandEnabled: Boolean) {
        val isTemporaryModerator =
            activeMeetingUiController?.localParticipantUiController?.participant?.isTemporaryModerator == true
        val isMeetingEnableWaitingRoom =
            activeMeetingUiController?.localParticipantUiController?.isMeetingEnableWaitingRoom
                ?: false
        participantsView.updateParticipant(
            participant,
            isLocalHostOrModerator(),
            isTemporaryModerator,
            isMeetingEnableWaitingRoom,
            participantListController.getSpeakerCount(),
            lowerHandEnabled,
            localHostOrModerator
        )
    }

    fun isGuest(participant: IParticipant): Boolean {
        return participantListController.isGuestUser(participant)
    }

    /**
     * Null when no meeting or local participant is bound, so callers must tell "unknown" apart
     * from "unmuted".
     */
    fun localAudioMuted(): Boolean? {
        return activeMeetingUiController?.localParticipantUiController?.participant?.isAudioMuted
    }

    fun localVideoMuted(): Boolean? {
        return activeMeetingUiController?.localParticipantUiController?.participant?.isVideoMuted()
    }

    fun admitFromWaitingRoom(participantId: Long) {
        presenter2.admitFromWaitingRoom(participantId)
    }

    fun admitAllParticipants() {
        presenter2.admitAllParticipants()
    }

    fun denyFromWaitingRoom(participantId: Long) {
        presenter2.denyFromWaitingRoom(participantId)
    }

    fun toggleVideo(participantId: Long) {
        presenter2.toggleVideoMute(participantId)
    }

    /**
     * Unknown ids return without action.
     */
    fun toggleAudio(participantId: Long) {
        // See if I can unmute with the current configuration.
        val participant = activeMeetingUiController?.getParticipantUiController(participantId)?.participant
            ?: return
        // Only the local participant, while muted and without isAllowUmuteAudio, gets the
        // configured error title and message on the view. Every other case goes to
        // ParticipantListPresenter2.
        if (participant.isAudioMuted && participant.isMe && !participant.isAllowUmuteAudio) {
            // Show dialog
            participantsView.updateSectionCount(
                AppConfigProvider.getInstance().unmuteErrorTitleRes(),
                AppConfigProvider.getInstance().unmuteErrorMessageRes()
            )
        } else {
            presenter2.toggleAudioMute(participantId)
        }
    }

    // Pinning and unpinning operations.
    fun pinSpeaker(participant: IParticipant) {
        // All three pin operations report back through speakerPinningDelegate.onListUpdate and do
        // nothing before initActiveMeeting has set the pinning controller.
        speakerPinningUiController?.setParticipantPinned(participant)
    }

    fun unpinSpeaker(participant: IParticipant) {
        speakerPinningUiController?.setParticipantUnpinned(participant)
    }

    fun unpinAllSpeakers() {
        speakerPinningUiController?.unpinnedAllPinnedSpeakers()
    }

    fun setLocalAudioMute(mute: Boolean) {
        presenter2.setLocalAudioMute(mute)
    }

    fun setLocalVideoMute(mute: Boolean) {
        presenter2.setLocalVideoMute(mute)
    }

    /**
     * The result arrives through AllowJoinCallback, which maps success and failure per action.
     */
    fun setAllowJoin(allow: Boolean) {
        meetingOperationUiController?.setMeetingAllowJoin(allow, allowJoinCallbackProxy)
    }

    fun setAllowSharing(sharing: Boolean) {
        meetingOperationUiController?.setMeetingAllowSharing(!sharing, allowSharingCallbackProxy)
    }

    fun moveToWaitingRoom(participantId: Long) {
        presenter2.moveToWaitingRoom(participantId)
    }

    fun grantModerator(participantId: Long) {
        setModeratorPrivilege(participantId, ModeratorPrivilegeAction.GRANT)
    }

    fun revokeModerator(participantId: Long) {
        setModeratorPrivilege(participantId, ModeratorPrivilegeAction.REVOKE)
    }

    /**
     * Shared by grant and revoke. An unknown participant id skips the request, and the wrapped
     * callback shows an error title chosen by action.
     */
    private fun setModeratorPrivilege(participantId: Long, action: ModeratorPrivilegeAction) {
        val participantUiController =
            activeMeetingUiController?.getParticipantUiController(participantId)
        participantUiController?.setModeratorPrivilege(
            action,
            CallbackWrappers.wrapModeratorPrivilege(
                moderatorPrivilegeCallback,
                participantsView
            )
        )
    }

    /**
     * Stores the requested state before the call so that MuteAllCallback can show it. The first
     * argument is true here and false in unmuteAll.
     */
    fun setMuteAll(mute: Boolean) {
        muteAll = mute
        meetingOperationUiController?.setMeetingMuteAllStatus(
            true,
            muteAll,
            muteAllCallbackProxy
        )
    }

    fun unmuteAll() {
        muteAll = true
        meetingOperationUiController?.setMeetingMuteAllStatus(
            false,
            muteAll,
            muteAllCallbackProxy
        )
    }

    /**
     * Same pattern as setMuteAll, for video: store the state first, then pass true as the first
     * argument.
     */
    fun setMuteVideoAllStatus(mute: Boolean) {
        muteVideoAll = mute
        meetingOperationUiController?.setMeetingMuteVideoAllStatus(
            true,
            muteVideoAll,
            muteVideoAllCallbackProxy
        )
    }

    fun unmuteVideoAll() {
        muteVideoAll = true
        meetingOperationUiController?.setMeetingMuteVideoAllStatus(
            false,
            muteVideoAll,
            muteVideoAllCallbackProxy
        )
    }

    /**
     * Row taps open a chat. Two gates apply: the feature flag from isChatEnabled, which silently
     * ignores the tap when off, and the manager's chat permission, which shows an error title and
     * message when off.
     */
    fun handleItemClick(participant: IParticipant) {
        // Disable item actions if the chat feature is disabled
        if (!isChatEnabled()) {
            Logger2.info(
                TAG,
                "(ParticipantListPresenter.kt:837) handleItemClick Chat is disabled, ignore click events."
            )
            return
        }
        val isChatAllowed = RcvMeetingsManager.instance.isChatAllowed()
        if (isChatAllowed) {
            participantsView.startConversation(participant.pid)
        } else {
            participantsView.updateSectionCount(
                R.string.cannot_chat,
                AppConfigProvider.getInstance().chatErrorMessageRes()
            )
        }
    }

    /**
     * Use [MeetingNavigator] to handle profile actions.
     */
    fun openProfile(context: Context, participant: IParticipant) {
        MeetingNavigator.openViewProfile(context, participant)
    }

    /**
     * False when no connection controller exists, so a missing controller never reports the
     * network as unreachable.
     */
    fun isNetworkUnreachable(): Boolean {
        return connectionNotificationUiController?.networkStatus == NetworkStatus.NOTREACHABLE
    }

    /**
     * Returns null when no meeting is bound; otherwise the controller's result.
     */
    fun resetWaitingRoomUmi(): Unit? = activeMeetingUiController?.resetWaitingRoomUmi()

    /**
     * Unknown ids skip the request. Only failures produce a view call, through
     * HangupParticipantCallback.
     */
    fun hangupParticipant(participantId: Long) {
        activeMeetingUiController?.getParticipantUiController(participantId)?.hangupParticipant(
            CallbackWrappers.wrapHangupParticipant(
                hangupParticipantCallback,
                participantsView
            )
        )
    }

    fun stopScreenSharing(participantId: Long) {
        activeMeetingUiController?.getParticipantUiController(participantId)?.stopScreenSharing(
            CallbackWrappers.wrapStopScreenSharing(
                stopScreenSharingCallback,
                participantsView
            )
        )
    }

    /**
     * Null when either the meeting or the participant id cannot be resolved.
     */
    fun isMe(participantId: Long): Boolean? {
        return activeMeetingUiController?.getParticipantUiController(participantId)?.participant?.isMe
    }

    /**
     * Scrolls and refreshes the host controls only for a host or moderator, or when pinning is
     * available. In any other case the view is left as it was.
     */
    fun updateHostControlsIfNeeded() {
        val isLocalHostOrModerator = isLocalHostOrModerator()
        if (isLocalHostOrModerator || isSpeakerPinningAvailable()) {
            participantsView.scrollToTop()
            participantsView.updateHostControls(
                isLocalHostOrModerator(),
                isMeetingJoinRestricted(),
                isSharingAllowed(),
                isSpeakerPinningAvailable()
            )
        }
    }

    /**
     * Unconditional form of updateHostControlsIfNeeded, without the scroll.
     */
    fun updateHostControls() {
        participantsView.updateHostControls(
            isLocalHostOrModerator(),
            isMeetingJoinRestricted(),
            isSharingAllowed(),
            isSpeakerPinningAvailable()
        )
    }

    /**
     * Does nothing until the pinning controller exists. On a tablet or desktop that is also high
     * end it sets 6; any other combination sets 3.
     */
    fun updateMaxPinningCount(context: Context) {
        // Update max pinning count.
        speakerPinningUiController?.let {
            val isTabletOrDesktop = ResourceUtils.getBoolean2(context)
            val deviceLevel = MeetingDeviceSupportConfigs.deviceLevel
            // The device level is stored as an ordinal, so it is compared against the ordinal of
            // HIGH.
            val isHighEnd = deviceLevel == DevicePerformanceLevel.HIGH.ordinal
            val maxPinnedCount = maxPinnedCount(isTabletOrDesktop, isHighEnd)
            it.setMaxPinnedCount(maxPinnedCount)
            val message = "Update max pinned count in participant list:$maxPinnedCount."
            Logger2.debug(TAG, "(ParticipantListPresenter.kt:918) updateMaxPinningCount $message")
        }
    }

    /**
     * Analytics only. Without a meeting the id is empty, and screen sharing counts as false when
     * any link of the chain is null.
     */
    fun trackParticipantPinning(currentLayout: String, participant: IParticipant, option: String) {
        val meetingId = activeMeetingUiController?.meetingId ?: ""
        val isScreenSharing =
            activeMeetingUiController?.screenSharingUiController?.screenShareViewModel?.getScreenShare()?.isValid
                ?: false
        MeetingAnalytics.trackParticipantPinning(
            meetingId,
            participant.modelId.toString(),
            option,
            "Participant list",
            isScreenSharing,
            currentLayout
        )
    }

    /**
     * The reported pin count is the current list size, or 0 without a pinning controller.
     */
    fun trackRemoveAllPins(currentLayout: String) {
        val meetingId = activeMeetingUiController?.meetingId ?: ""
        val isScreenSharing =
            activeMeetingUiController?.screenSharingUiController?.screenShareViewModel?.getScreenShare()?.isValid
                ?: false
        MeetingAnalytics.trackRemoveAllPins(
            meetingId,
            "Participant list",
            isScreenSharing,
            currentLayout,
            speakerPinningUiController?.getPinnedSpeakerList()?.size ?: 0
        )
    }

    fun trackSplitMode(activity: Activity) {
        MeetingAnalytics.trackSplitMode(
            activity,
            speakerPinningUiController?.getPinnedSpeakerList()?.size ?: 0
        )
    }

    /**
     * Records a lower-hand reaction. isAll picks the reaction type, and host or moderator counts
     * as approved.
     */
    private fun trackLowerHandAction(isAll: Boolean) {
        val meetingId = activeMeetingUiController?.meetingId ?: ""
        val isScreenSharing =
            activeMeetingUiController?.screenSharingUiController?.screenShareViewModel?.getScreenShare()?.isValid
                ?: false
        val localParticipant =
            activeMeetingUiController?.localParticipantUiController?.participant
        val isHostApproved = localParticipant?.isHost == true || localParticipant?.isModerator == true
        val isSelfScreenSharing = localParticipant?.isScreenSharing == true
        MeetingAnalytics.trackReactions(
            meetingId,
            if (isAll) EReactionAction.LOWER_HAND_FOR_ALL else EReactionAction.LOWER_HAND,
            "Participants screen",
            isHostApproved,
            isScreenSharing,
            isSelfScreenSharing
        )
    }

    /**
     * Chooses the list mode from two cached values. For example, count 2 with a privileged user
     * calls refreshList, while count 2 without privilege, or count 0 with privilege, calls
     * onMeetingEnded.
     */
    private fun updateListState() {
        if (raiseHandCount > 0 && localHostOrModerator) {
            participantsView.refreshList()
        } else {
            participantsView.onMeetingEnded()
        }
    }

    /**
     * Every change of the privileged flag re-runs the list-mode choice.
     */
    private fun updateLocalHostOrModerator(isLocalHostOrModerator: Boolean) {
        localHostOrModerator = isLocalHostOrModerator
        updateListState()
    }

    /**
     * Updates the cached count, re-evaluates the list mode, and scrolls to the new count.
     */
    private fun setRaiseHandCount(newCount: Int) {
        raiseHandCount = newCount
        updateListState()
        // The count is used as the row position. For example, 3 raised hands scrolls to position
        // 3.
        scrollToRaisedHands()
    }

    private fun notifyViewDataChanged() {
        participantsView.notifyDataChanged()
    }

    private fun clearParticipantSelection() {
        participantsView.clearSelection()
    }

    private fun setMuteAllLoading() {
        participantsView.updateMuteAllState(muteAll)
    }

    private fun setMuteVideoAllLoading() {
        participantsView.updateMuteVideoAllState(muteVideoAll)
    }

    private fun handleVideoAllEnabled() {
        participantsView.onVideoAllEnabled()
    }

    private fun showMuteAllError() {
        participantsView.updateSectionCount(
            R.string.cannot_mute_all,
            R.string.cannot_processing_request
        )
    }

    private fun showUnmuteAllError() {
        participantsView.updateSectionCount(
            R.string.cannot_unmute_all,
            R.string.cannot_processing_request
        )
    }

    private fun showEnableVideoError() {
        participantsView.updateSectionCount(
            R.string.cannot_enable_video,
            R.string.cannot_processing_request
        )
    }

    private fun showDisableVideoError() {
        participantsView.updateSectionCount(
            R.string.cannot_disable_video,
            R.string.cannot_processing_request
        )
    }

    private fun showLoadError() {
        participantsView.updateSectionCount(
            AppConfigProvider.getInstance().configErrorTitleRes(),
            AppConfigProvider.getInstance().configErrorMessageRes()
        )
    }

    private fun showChangeSettingsError() {
        participantsView.updateSectionCount(
            R.string.cannot_change_settings,
            R.string.cannot_processing_request_error_message
        )
    }

    /**
     * The restricted-join state drives both self-state view calls.
     */
    fun updateSelfMuteState() {
        updateSelfMuteState(isMeetingJoinRestricted())
    }

    /**
     * The single flag goes to both setHandRaised and setVideoEnabled.
     */
    private fun updateSelfMuteState(mute: Boolean) {
        participantsView.setHandRaised(mute)
        participantsView.setVideoEnabled(mute)
    }

    /**
     * Both recording helpers also set the self state, to true here and false in
     * disableRecordingState.
     */
    private fun enableRecordingState() {
        participantsView.showRecordingState(true)
        updateSelfMuteState(true)
    }

    private fun disableRecordingState() {
        participantsView.showRecordingState(false)
        updateSelfMuteState(false)
    }

    /**
     * Reads the local participant live instead of using the cached flag, and is false when nothing
     * is bound.
     */
    private fun isLocalHostOrModerator(): Boolean {
        val localParticipant =
            activeMeetingUiController?.localParticipantUiController?.participant
        return localParticipant != null && (localParticipant.isHost || localParticipant.isModerator)
    }

    private fun scrollToRaisedHands() {
        participantsView.scrollToPosition(raiseHandCount)
    }

    private fun handleSearchCleared() {
        participantsView.onSearchCleared()
    }

    private fun isMeetingJoinRestricted(): Boolean {
        return presenter2.isMeetingJoinRestricted()
    }

    private fun isSharingAllowed(): Boolean {
        return presenter2.isSharingAllowed()
    }

    /**
     * Branches on the total count from the list controller, using the threshold of 8 participants.
     */
    fun updateLoadingState() {
        val totalCount = participantListController.getTotalCount()
        if (totalCount >= TOTAL_COUNT_THRESHOLD) {
            participantsView.hideLoading()
        } else {
            participantsView.dismissDialog()
        }
    }

    /**
     * Breakout rooms skip the header step; otherwise the view's onLeaveMeeting is called.
     */
    private fun updateJoinHeader() {
        if (RcvMeetingsManager.instance.isBreakoutRoom()) {
            Logger2.debug(
                TAG,
                "(ParticipantListPresenter.kt:660) loadInvitePeopleHeader Need not show invite header"
            )
            return
        }
        participantsView.onLeaveMeeting()
    }

    /**
     * Consulted before refreshing, before enabling mute-all and before showing the empty state.
     */
    private fun isPubnubDown(): Boolean {
        return !RcvMeetingsManager.instance.isPubnubAvailable()
    }

    /**
     * False without a controller, so clicks are ignored until a meeting is bound.
     */
    private fun isChatEnabled(): Boolean {
        return activeMeetingUiController?.isInBralaNoEnabled == true
    }

    /**
     * Return true if the speaker pinning feature is available.
     */
    private fun isSpeakerPinningAvailable(): Boolean {
        // Needs at least one pinned speaker and more than 2 speakers. For example, 1 pinned with 3
        // speakers gives true, while 1 pinned with 2 speakers, or none pinned, gives false.
        return (speakerPinningUiController?.pinnedSpeakerList?.size ?: 0) > 0 &&
                participantListController.getSpeakerCount() > MIN_SPEAKER_COUNT
    }

    /**
     * Enables mute-all when pinning is available or the local user is host or moderator, but never
     * while the channel is unavailable.
     */
    fun updateMuteAllEnabled() {
        val localParticipant =
            activeMeetingUiController?.getLocalParticipantUiController()?.participant
        val hasPermissions = localParticipant != null &&
                (localParticipant.isHost() || localParticipant.isModerator())
        participantsView.setMuteAllEnabled(
            (isSpeakerPinningAvailable() || hasPermissions) && !isPubnubDown()
        )
    }

    /**
     * Clears delegates of the participants within the given view model.
     * @param viewModel The participant list view model containing participants.
     */
    private fun clearParticipantDelegates(viewModel: IParticipantListViewModel?) {
        // Null or empty models have nothing to clear.
        if (viewModel == null || viewModel.count() == 0) {
            return
        }
        for (index in 0 until viewModel.count()) {
            val participant = viewModel.participantAt(index)
            // Entries without a participant or model id, and ids the meeting controller cannot
            // resolve, are skipped.
            val uiController = participant?.getModelId()?.let {
                activeMeetingUiController?.getParticipantUiController(it)
            }
            uiController?.clearDelegates()
        }
    }

    /**
     * Sets needed delegates on the participants within the given view model.
     * @param viewModel The participant list view model containing participants.
     */
    private fun addParticipantDelegates(viewModel: IParticipantListViewModel?) {
        // Mirror of clearParticipantDelegates. Every resolvable entry gets the same shared update
        // proxy.
        if (viewModel == null || viewModel.count() == 0) {
            return
        }
        for (index in 0 until viewModel.count()) {
            val participant = viewModel.participantAt(index)
            val uiController = participant?.getModelId()?.let {
                activeMeetingUiController?.getParticipantUiController(it)
            }
            uiController?.addDelegate(participantUpdateDelegateProxy)
        }
    }

    /**
     * It is used to get the max pinned count based on the device information.
     */
    fun maxPinnedCount(isTable: Boolean, isHigh: Boolean): Int {
        // Both flags must be true for the higher limit.
        return if (isTable && isHigh) {
            MAX_PINNED_HIGH_END
        } else {
            MAX_PINNED_DEFAULT
        }
    }

    /**
     * Passed directly to ControllerFacade when the meeting controller is created. Only errors and
     * meeting end reach the view.
     */
    private inner class MeetingDelegate internal constructor() : IActiveMeetingDelegate() {
        override fun onMeetingStatusChange(status: ActiveMeetingStatus) {
            // Not Implemented
        }

        override fun onUpdate(controller: IActiveMeetingUiController?) {
            // Not Implemented
        }

        /**
         * A null error is ignored; otherwise the view gets the error type.
         */
        override fun onError(error: IMeetingError?, controller: IActiveMeetingUiController?) {
            if (error != null) {
                participantsView.showError(error.type())
            }
        }

        override fun onMeetingEnded(error: IMeetingError?, controller: IActiveMeetingUiController?) {
            participantsView.onPermissionsChanged()
        }

        override fun onEndPlayWelcomePrompt() {
            // Not Implemented
        }

        override fun onBreakoutRoomsEventChange(event: EBreakoutRoomsEventType?, error: IMeetingError?) {
            // Not Implemented
        }

        override fun onMeetingRequirePassword(joinNow: Boolean, closeDial: Boolean) {
            // Not Implemented
        }
    }

    /**
     * Installed on the reaction controller through a guarding proxy.
     */
    private inner class RaiseHandDelegate internal constructor() : IReactionDelegate() {
        /**
         * The count argument is not used. The delegate re-queries the controller instead, falling
         * back to 0, and then runs the list-mode choice again.
         */
        override fun onRaiseHandCountChanged(count: Int) {
            val newCount =
                reactionUiController?.getCurrentCountByStatus(EReactionStatus.RAISE_HAND, true) ?: 0
            setRaiseHandCount(newCount)
            updateListState()
        }
    }

    /**
     * Added to every listed participant's controller by addParticipantDelegates, so it fires for
     * any listed participant, not only the local one.
     */
    private inner class ParticipantUpdateDelegate internal constructor() :
        IParticipantDelegate() {
        /**
         * Any participant update shows that participant's menu. The mute-all logic runs only for
         * the local user.
         */
        override fun onParticipantUpdate(participant: IParticipant?) {
            participant?.let {
                participantsView.showParticipantMenu(it)
                if (it.isMe) {
                    val hasPermissions = it.isHost || it.isModerator
                    val canMuteAll =
                        isSpeakerPinningAvailable() || hasPermissions
                    // Losing both pinning availability and host or moderator status tells the view
                    // that the host changed, before mute-all is disabled.
                    if (!isSpeakerPinningAvailable() && !hasPermissions) {
                        participantsView.onHostChanged()
                    }
                    participantsView.setMuteAllEnabled(canMuteAll && !isPubnubDown())
                }
            }
        }
    }

    /**
     * A null error and STATUS_OK both count as success here and produce no view call.
     */
    private inner class HangupParticipantCallback : IHangupParticipantCallback() {
        override fun onHangupParticipant(participantId: String?, error: IMeetingError?) {
            if (error == null || error.type() == MeetingErrorType.STATUS_OK) {
                return
            }
            participantsView.updateSectionCount(
                R.string.cannot_remove_participant,
                R.string.cannot_remove_participant_error_message
            )
        }
    }

    private inner class ModeratorPrivilegeCallback : IModeratorPrivilegeCallback() {
        override fun onModeratorPrivilege(
            participantId: String?,
            action: ModeratorPrivilegeAction?,
            error: IMeetingError?
        ) {
            // Success, meaning a null error or STATUS_OK, is silent. Any other error picks its
            // resources by action.
            if (error == null || error.type() == MeetingErrorType.STATUS_OK) {
                return
            }
            // Any action other than GRANT, including null, uses the revoke texts.
            val titleId = if (action == ModeratorPrivilegeAction.GRANT) {
                R.string.grant_moderator_error_title
            } else {
                R.string.revoke_moderator_error_title
            }
            val messageId = if (action == ModeratorPrivilegeAction.GRANT) {
                R.string.grant_moderator_error_message
            } else {
                R.string.revoke_moderator_error_message
            }
            participantsView.updateSectionCount(titleId, messageId)
        }
    }

    private inner class StopScreenSharingCallback : IStopScreenSharingCallback() {
        override fun onStopScreenSharing(
            participantId: String?,
            error: IMeetingError?
        ) {
            // Same success rule as the hang-up callback: only non-OK errors reach the view.
            if (error == null || error.type() == MeetingErrorType.STATUS_OK) {
                return
            }
            participantsView.updateSectionCount(
                R.string.cannot_stop_screen_sharing,
                R.string.cannot_stop_screen_sharing_message
            )
        }
    }

    /**
     * Lock events set the hand-raised flag on the view. Every event, including those, is then
     * forwarded to the view.
     */
    private inner class RcvEventListener : RcvEventObserver {
        override fun onRcvEvent(event: RcvEvent) {
            when (event.name) {
                RcvEventName.ACTIVECALL_CONFERENCE_IS_LOCKED -> {
                    participantsView.setHandRaised(true)
                }
                RcvEventName.ACTIVECALL_CONFERENCE_IS_UNLOCKED -> {
                    participantsView.setHandRaised(false)
                }
                else -> {
                    // Not Implemented
                }
            }
            participantsView.onRcvEvent(event)
        }
    }

    /**
     * Here a null error does not count as success: null differs from STATUS_OK, so the failure
     * branch runs.
     */
    inner class MuteAllCallback : IMeetingMuteAllCallback() {
        override fun onMeetingMuteAll(action: MuteAction?, error: IMeetingError?) {
            // On success, MUTE shows the stored muteAll state and any other action goes to the
            // search-cleared handler. On failure, MUTE picks the mute-all error and anything else
            // the unmute-all error.
            if (error?.type() == MeetingErrorType.STATUS_OK) {
                if (action == MuteAction.MUTE) {
                    setMuteAllLoading()
                } else {
                    handleSearchCleared()
                }
            } else {
                if (action == MuteAction.MUTE) {
                    showMuteAllError()
                } else {
                    showUnmuteAllError()
                }
            }
        }
    }

    /**
     * Same null-error rule as MuteAllCallback. ENABLE, not MUTE, selects the first branch in both
     * outcomes.
     */
    inner class MuteVideoAllCallback : IMeetingMuteVideoAllCallback() {
        override fun onMeetingMuteVideoAll(action: VideoAction?, error: IMeetingError?) {
            if (error?.type() == MeetingErrorType.STATUS_OK) {
                if (action == VideoAction.ENABLE) {
                    handleVideoAllEnabled()
                } else {
                    setMuteVideoAllLoading()
                }
            } else {
                if (action == VideoAction.ENABLE) {
                    showEnableVideoError()
                } else {
                    showDisableVideoError()
                }
            }
        }
    }

    inner class AllowJoinCallback : IMeetingAllowJoinCallback() {
        override fun onMeetingAllowJoin(action: AllowJoinAction?, error: IMeetingError?) {
            // A null error gives a null type, which fails the check and takes the error branch.
            val type = error?.type()
            if (type == MeetingErrorType.STATUS_OK) {
                if (action == AllowJoinAction.DISABLE) {
                    enableRecordingState()
                } else {
                    disableRecordingState()
                }
            } else {
                // Failures pick the configured load-error resources for DISABLE and the
                // permission-error resources for any other action.
                if (action == AllowJoinAction.DISABLE) {
                    showLoadError()
                } else {
                    showPermissionError()
                }
            }
        }
    }

    /**
     * Titles and messages come from AppConfigProvider, not from this module's strings.
     */
    private fun showPermissionError() {
        participantsView.updateSectionCount(
            AppConfigProvider.getInstance().permissionErrorTitleRes(),
            AppConfigProvider.getInstance().permissionErrorMessageRes()
        )
    }

    /**
     * On success only ENABLE and DISABLE cause a view call; null or other actions do nothing.
     * Every failure, including a null error, shows the settings error.
     */
    private inner class AllowSharingCallback : IMeetingAllowSharingCallback() {
        override fun onMeetingAllowSharing(action: AllowSharingAction?, error: IMeetingError?) {
            if (error?.type() == MeetingErrorType.STATUS_OK) {
                when (action) {
                    AllowSharingAction.ENABLE -> {
                        notifyViewDataChanged()
                    }
                    AllowSharingAction.DISABLE -> {
                        clearParticipantSelection()
                    }
                    else -> {
                    }
                }
            } else {
                showChangeSettingsError()
            }
        }
    }

    /**
     * Added only to the local participant's controller, so its updates refresh the cached
     * privileged flag.
     */
    inner class ParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            // Show empty state while the pubNub is available.
            if (!isPubnubDown()) {
                // The empty state is shown on every local-participant update while the channel is
                // available, before the flag is updated.
                participantsView.showEmptyState()
            }

            // A null participant counts as not privileged.
            val isLocalHostOrModerator =
                participant != null && participant.isPrivileged
            updateLocalHostOrModerator(isLocalHostOrModerator)
        }
    }

    /**
     * Receives changes from the list controller once initActiveMeeting has attached it.
     */
    private inner class ParticipantListCallback : ParticipantListController.ParticipantDataChangeListener {
        /**
         * Every data change triggers a full rebuild through refreshParticipantList, with its early
         * exits.
         */
        override fun onParticipantsChanged() {
            refreshParticipantList()
        }

        /**
         * Passes the speaker count to the view's unread counter and re-applies the restricted-join
         * state to video.
         */
        override fun onSpeakerCountChanged(speakerCount: Int) {
            participantsView.showUnreadCount(speakerCount)
            participantsView.setVideoEnabled(isMeetingJoinRestricted())
        }
    }
}
