/*
 * Ties three sources together in one shared instance. Calls to start, join or leave a meeting go
 * to the launcher from InMeetingComponents, and launch state and its listeners live in the launch
 * controller. The joined meeting's UI controller, waiting-room mode, hold flag and breakout-room
 * flags are kept in fields here. The first launcher() call registers joinedListener; on a
 * successful join it builds the active controller with meetingDelegate attached, and
 * meetingDelegate then keeps the breakout-room flags. leave() clears the per-meeting state.
 * Several getters fall back to the pending join model or to stored fields when no controller is
 * held.
 */
package com.selvedex.video.meeting.component.inmeeting;

import listener.MeetingUpdateListener;
import android.app.Activity;
import android.content.Context;

import com.selvedex.core.rcv.ActiveMeetingStatus;
import com.selvedex.core.rcv.EAudioSource;
import com.selvedex.core.rcv.EBreakoutRoomsEventType;
import com.selvedex.core.rcv.IActiveMeetingDelegate;
import com.selvedex.core.rcv.IActiveMeetingUiController;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.RcvUiFactory;
import com.selvedex.core.rcv.XMeetingInfo;
import com.selvedex.foundation.app.ApplicationState;
import com.selvedex.video.meeting.common.MeetingNavigator;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.fcm.video.OngoingRcVideoMessage;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.UnreadChatMessage;
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultMeetingLaunchListener;
import com.selvedex.video.meeting.component.inmeeting.launcher.JoinMeetingRequest;
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchController;
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchState;
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultLaunchStateListener;
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchStateListener;
import com.selvedex.video.meeting.component.inmeeting.launcher.MeetingLaunchListener;
import com.selvedex.video.meeting.component.inmeeting.launcher.MeetingLauncher;
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel;
import com.selvedex.video.meeting.rcv.inmeeting.breakoutroom.BreakoutRoomController;
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingController;
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide face of the RCV meeting: launches go to the launcher of {@link InMeetingComponents},
 * the state of the meeting in progress is kept here for the screens that ask for it.
 */
public class RcvMeetingsManager {
    /**
     * Created when the class loads; getInstance() and instance() both return it.
     */
    public static final RcvMeetingsManager instance = new RcvMeetingsManager();

    /**
     * Each registration list is a CopyOnWriteArrayList, so a listener can be added or removed
     * while a loop over the list runs, and the loop sees a snapshot. Entries are typed as Object,
     * so the add methods accept anything, and each dispatch loop skips entries that do not
     * implement its interface.
     */
    private final List<Object> observers = new CopyOnWriteArrayList<>();
    private final List<Object> errorListeners = new CopyOnWriteArrayList<>();
    private final List<Object> breakoutRoomListeners = new CopyOnWriteArrayList<>();
    private final List<Object> waitingRoomListeners = new CopyOnWriteArrayList<>();
    private final List<Object> updateListeners = new CopyOnWriteArrayList<>();
    private final List<Object> readyListeners = new CopyOnWriteArrayList<>();
    private final List<Object> meetingStateListeners = new CopyOnWriteArrayList<>();

    /**
     * Set when the launcher reports a join and cleared by leave(). isActiveMeetingInProgress and
     * many getters key off whether it is null.
     */
    private IActiveMeetingUiController activeMeetingUiController;
    /**
     * The model of the join being attempted. submitPassword rejoins with it, and the host and mute
     * getters read it. cancelJoinMeeting and leave() clear it.
     */
    private RcvModel pendingModel;
    /**
     * The fallback id when no controller is held. setActiveMeetingUiController and
     * preserveMeetingData overwrite it with the controller's id.
     */
    private String meetingId;
    private String sessionId;
    private String meetingPassword;
    private String accountId;
    private UnreadChatMessage unreadChatMessage;
    /**
     * Null means the user is not in a waiting room. joinedListener reads it at join time to learn
     * whether the user came in from waiting.
     */
    private WaitingRoomMode waitingRoomState;
    /**
     * Used only while no controller is held; once one is held, getAudioSource asks the controller
     * instead.
     */
    private EAudioSource audioSource = EAudioSource.NONE;
    /**
     * Milliseconds since the epoch, stamped when a start or join is requested, not when the core
     * confirms it. The RCV banner computes the duration it shows from this value.
     */
    private long joinTimestamp;
    private long waitingRoomTime;
    private boolean minimized;
    private boolean onHold;
    private boolean breakoutRoom;
    private boolean breakoutRoomOpened;
    private boolean nativeLowPowerMode;

    public static RcvMeetingsManager getInstance() {
        return instance;
    }

    public static RcvMeetingsManager instance() {
        return instance;
    }

    /** Keeps the meeting that the launcher joined, and its controller, and shows that the meeting is in progress; held here, as the launcher holds its listeners weakly. */
    private final MeetingLaunchListener joinedListener = new DefaultMeetingLaunchListener() {
        @Override
        public void onMeetingEnded2(XMeetingInfo meetingInfo) {
            // A join with the password that the user gave went through: the password screen hears it was accepted.
            if (passwordSubmitted) {
                // Cleared first, so a later join without a new password does not report acceptance
                // again.
                passwordSubmitted = false;
                launcher().notifyPasswordAccepted();
            }
            // Must be read before waitingRoomState is cleared two lines below. A join that went
            // through the waiting room registers startedListener, which announces the end of the
            // wait once the state turns Ongoing.
            letIn = waitingRoomState != null;
            if (letIn) addListener(startedListener);
            waitingRoomState = null;
            // Attaches meetingDelegate to the new controller. setActiveMeetingUiController also
            // copies the controller's id into meetingId.
            setActiveMeetingUiController(RcvUiFactory.createActiveMeetingUiControllerWithDelegate(meetingInfo.getMeetingId(), meetingDelegate));
            // Posts an OngoingRcVideoMessage through the notification hub; leave() later dismisses
            // the hub's video meeting handler.
            GlipNotificationHub.getInstance().dispatchMessage(new OngoingRcVideoMessage());
        }

        /** The core holds the join (the host has not started the meeting, or a waiting room): the user waits in the waiting room while the core polls. */
        @Override
        public void onWaitingRoomModeChanged(XMeetingInfo meetingInfo, WaitingRoomMode mode) {
            setWaitingRoomState(mode);
            // The core's id is filled in only when the model has none. A join made by meeting name
            // therefore retries through submitPassword with the id the core reported.
            if (pendingModel != null && pendingModel.getMeetingId() == null) pendingModel.setMeetingId(meetingInfo.getMeetingId());
            waitingController.enterWaitingRoomWhenJoin(meetingInfo, mode);
            Activity top = ApplicationState.getInstance().getTopActivity();
            // With no top activity there is nothing to show the waiting room from. The mode and
            // the waiting controller's entry above are recorded either way.
            if (top == null) return;
            // The waiting room screen gets a fresh model holding only the core's id, name and
            // audio option, not pendingModel.
            RcvModel model = new RcvModel();
            model.setMeetingId(meetingInfo.getMeetingId());
            model.setDisplayName(meetingInfo.getMeetingName());
            model.setAudioConnectOption(meetingInfo.getAudioConnectOption());
            MeetingNavigator.INSTANCE.showWaitingRoom(top, model, mode);
        }
    };
    /**
     * Declared after joinedListener, but joinedListener reads it only when its callbacks run, and
     * by then the field is set.
     */
    private final WaitingController waitingController = new WaitingController();
    private final BreakoutRoomController breakoutRoomController = new BreakoutRoomController();

    /** The active meeting's events that the manager keeps state for: breakout rooms open and close, and the user moves between rooms. */
    private final IActiveMeetingDelegate meetingDelegate = new IActiveMeetingDelegate() {
        @Override
        public void onBreakoutRoomsEventChange(EBreakoutRoomsEventType event, IMeetingError error) {
            // Only open and close events change breakoutRoomOpened; every other event type leaves
            // it as it was.
            if (event == EBreakoutRoomsEventType.BREAKOUT_ROOMS_OPEN || event == EBreakoutRoomsEventType.BREAKOUT_ROOMS_CLOSED) {
                breakoutRoomOpened = event == EBreakoutRoomsEventType.BREAKOUT_ROOMS_OPEN;
            }
            // breakoutRoom is updated only on TRANSITION_END, from the controller's
            // isBreakoutRoom().
            if (event == EBreakoutRoomsEventType.TRANSITION_END) breakoutRoom = breakoutRoomController.isBreakoutRoom();
            breakoutRoomController.handleBreakoutRoomTransition(event, error);
            // Every event goes to the breakout controller. Only TRANSITION_BEGIN is also announced
            // here, through the no-argument onBreakoutRoomTransition, to entries in
            // breakoutRoomListeners that implement the interface.
            if (event != EBreakoutRoomsEventType.TRANSITION_BEGIN) return;
            for (Object listener : breakoutRoomListeners) {
                if (listener instanceof BreakoutRoomTransitionListener) ((BreakoutRoomTransitionListener) listener).onBreakoutRoomTransition();
            }
        }

        // The other delegate callbacks are accepted and ignored, so meeting end and errors change
        // no state here.
        @Override public void onEndPlayWelcomePrompt() {}
        @Override public void onError(IMeetingError error, IActiveMeetingUiController controller) {}
        @Override public void onMeetingEnded(IMeetingError error, IActiveMeetingUiController controller) {}
        @Override public void onMeetingRequirePassword(boolean isHost, boolean showToast) {}
        @Override public void onMeetingStatusChange(ActiveMeetingStatus status) {}
        @Override public void onUpdate(IActiveMeetingUiController controller) {}
    };
    /**
     * Guards the one-time registration of joinedListener in launcher().
     */
    private boolean listening;

    private MeetingLauncher launcher() {
        // Looked up on every call. joinedListener is registered on the first call only, so the
        // manager hears no join until some method here has called launcher().
        MeetingLauncher launcher = InMeetingComponents.INSTANCE.getLauncherApi().getLauncher();
        if (!listening) {
            listening = true;
            launcher.addJoinCallback(joinedListener);
        }
        return launcher;
    }

    private LaunchController launchController() {
        // Launch state and its listeners live in this controller. addListener, removeListener and
        // getLaunchState pass straight through to it and keep nothing here.
        return InMeetingComponents.INSTANCE.getLauncherStateApi().getController();
    }

    /**
     * The start calls only stamp the time and forward. Unlike joinMeetingFromModel, they leave
     * pendingModel, meetingId and the password as they were.
     */
    public void startSoloMeeting(long contactId, boolean waitingRoomEnabled) {
        joinTimestamp = System.currentTimeMillis();
        launcher().startSoloMeeting(contactId, waitingRoomEnabled);
    }

    public void startInstanceMeeting(boolean waitingRoomEnabled) {
        joinTimestamp = System.currentTimeMillis();
        launcher().startInstanceMeeting(waitingRoomEnabled);
    }

    public void startGroupMeeting(long groupId, boolean waitingRoomEnabled) {
        joinTimestamp = System.currentTimeMillis();
        launcher().startGroupMeeting(groupId, waitingRoomEnabled);
    }

    /**
     * Keeps the model of the meeting to join and asks the launcher to join it; false when there is no meeting id (the
     * join screen hands the typed id on as the meeting name) or number to join.
     */
    public boolean joinMeetingFromModel(RcvModel model) {
        if (model == null) return false;
        // Falls back to the meeting name when the id is null or empty. For example, no id, name
        // "123" and number "456" give id "123" and number "456". With no id or name, the request
        // at the launcher call below carries "456" in both places.
        String id = model.getMeetingId() == null || model.getMeetingId().isEmpty() ? model.getMeetingName() : model.getMeetingId();
        String number = model.getMeetingNumber();
        // Returns false before any field changes, so a rejected model leaves the earlier pending
        // join intact.
        if ((id == null || id.isEmpty()) && (number == null || number.isEmpty())) return false;
        // These fields are overwritten before the launcher call, so the getters already report
        // this join while it is pending.
        pendingModel = model;
        meetingId = id;
        meetingPassword = model.getPasscode();
        unreadChatMessage = model.getUnreadChatMessage();
        joinTimestamp = System.currentTimeMillis();
        // Prefers the user name, then the display name, then an empty string, so the request never
        // gets a null name.
        String userName = model.getUserName() != null ? model.getUserName() : model.getDisplayName() == null ? "" : model.getDisplayName();
        launcher().joinMeeting(new JoinMeetingRequest(id == null || id.isEmpty() ? number : id, number, meetingPassword, userName,
                model.getRecordId(), model.getMeetingUrl(), model.getAudioConnectOption(), model.getVideoConnectOption(),
                Boolean.TRUE.equals(model.getMuteOnEntry()), model.getVideoMuted(), null, null));
        return true;
    }

    public void onMeetingInfo(XMeetingInfo meetingInfo) {
        launcher().onMeetingInfo(meetingInfo);
    }

    private boolean passwordSubmitted;

    /**
     * Without a pending model the password is only stored for getMeetingPassword. With one,
     * passwordSubmitted is raised before the retry, so joinedListener sees it when that join
     * completes.
     */
    public void submitPassword(String password) {
        meetingPassword = password;
        if (pendingModel != null) {
            passwordSubmitted = true;
            pendingModel.setPasscode(password);
            // joinMeetingFromModel reads the passcode from the model, so setting it on the model
            // first is what sends the new password.
            joinMeetingFromModel(pendingModel);
        }
    }

    /**
     * Unlike cancelJoinMeeting, this keeps pendingModel, so a later submitPassword can still
     * retry.
     */
    public void interruptMeeting() {
        launcher().interruptMeeting();
    }

    public void cancelJoinMeeting() {
        pendingModel = null;
        launcher().interruptMeeting();
    }

    public void addJoinCallback(MeetingLaunchListener listener) {
        launcher().addJoinCallback(listener);
    }

    public void removeJoinCallback(MeetingLaunchListener listener) {
        launcher().removeJoinCallback(listener);
    }

    /**
     * These launch-listener methods are aliases for the join-callback pair. Like it, they also
     * trigger the one-time joinedListener registration through launcher().
     */
    public void addMeetingLaunchListener(MeetingLaunchListener listener) {
        addJoinCallback(listener);
    }

    public void removeMeetingLaunchListener(MeetingLaunchListener listener) {
        removeJoinCallback(listener);
    }

    public void addListener(LaunchStateListener listener) {
        launchController().addListener(listener);
    }

    public void removeListener(LaunchStateListener listener) {
        launchController().removeListener(listener);
    }

    public LaunchState getLaunchState() {
        return launchController().getState();
    }

    public LaunchState getState() {
        return getLaunchState();
    }

    public IActiveMeetingUiController getActiveMeetingUiController() {
        return activeMeetingUiController;
    }

    public void setActiveMeetingUiController(IActiveMeetingUiController controller) {
        activeMeetingUiController = controller;
        if (controller != null) {
            meetingId = controller.getMeetingId();
        }
    }

    /**
     * Reads the held controller, not the launch state; isMeetingStarted asks the launch
     * controller, so the two come from different sources.
     */
    public boolean isActiveMeetingInProgress() {
        return activeMeetingUiController != null;
    }

    public boolean isMeetingStarted() {
        return getLaunchState() == LaunchState.Ongoing;
    }

    public boolean isMeetingAllowJoin() {
        // Joining is allowed only with no controller held and the launch controller Idle.
        return !isActiveMeetingInProgress() && getLaunchState() == LaunchState.Idle;
    }

    public boolean isUsingRCVMeeting() {
        // Also true while the user waits, before any controller exists.
        return isActiveMeetingInProgress() || isInWaitingRoomState();
    }

    /**
     * endMeeting and the Context-taking variants below ignore their arguments and run the same
     * leave().
     */
    public void endMeeting() {
        leave();
    }

    public void leaveActiveMeeting(Context context) {
        leave();
    }

    public void leaveMeetingKeepSession(Context context) {
        // leave() clears sessionId, so it is saved here and put back afterwards.
        String keep = sessionId;
        leave();
        sessionId = keep;
    }

    public void leaveWithTelephoneConnected(Context context) {
        leave();
    }

    /**
     * destroyMeeting and the notification dismissal run only when a controller is held; the resets
     * below run in every case. joinTimestamp, unreadChatMessage, meetingPassword, audioSource and
     * minimized keep their values.
     */
    private void leave() {
        if (activeMeetingUiController != null) {
            activeMeetingUiController.destroyMeeting();
            GlipNotificationHub.getInstance().getVideoMeetingHandler().dismiss();
        }
        activeMeetingUiController = null;
        pendingModel = null;
        meetingId = null;
        sessionId = null;
        waitingRoomState = null;
        breakoutRoom = false;
        breakoutRoomOpened = false;
        breakoutRoomController.setInTransition(false);
        onHold = false;
    }

    /**
     * Copies the held controller's id into meetingId, so getMeetingId still returns it after
     * setActiveMeetingUiController(null). leave() clears it all the same.
     */
    public void preserveMeetingData() {
        if (activeMeetingUiController != null) {
            meetingId = activeMeetingUiController.getMeetingId();
        }
    }

    /**
     * onHold is a plain flag. resumeFromHold and exitNativeCallMode both just clear it. The RCV
     * banner's hold text and allowUnmuteAudio read it.
     */
    public void holdForNativeCall() {
        onHold = true;
    }

    public void resumeFromHold() {
        onHold = false;
    }

    public void exitNativeCallMode() {
        onHold = false;
    }

    public boolean isOnHold() {
        return onHold;
    }

    public void setNativeLowPowerMode(boolean on) {
        nativeLowPowerMode = on;
    }

    /** Empty when there is no meeting: its callers read it as a plain string. */
    public String getMeetingId() {
        // The held controller's id wins over the stored one. For example, with no controller and
        // meetingId null the result is "".
        String id = activeMeetingUiController != null ? activeMeetingUiController.getMeetingId() : meetingId;
        return id == null ? "" : id;
    }

    public String getActiveMeetingLinkToJoin() {
        return activeMeetingUiController != null ? activeMeetingUiController.getLinkToJoin() : null;
    }

    public String getParticipantDisplayName() {
        // Null when there is no controller, no local participant controller or no participant.
        if (activeMeetingUiController == null || activeMeetingUiController.getLocalParticipantUiController() == null) {
            return null;
        }
        com.selvedex.core.rcv.IParticipant me = activeMeetingUiController.getLocalParticipantUiController().getParticipant();
        return me != null ? me.displayName() : null;
    }

    /**
     * Each call makes a new random UUID, replacing the previous session id.
     */
    public void setSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public RcvModel getPendingModel() {
        return pendingModel;
    }

    public String getAccountId() {
        return accountId;
    }

    /** The room that the user is moving into. */
    public String getRcvInfo() {
        return breakoutRoomController.getNewRoomName();
    }

    public String getHostId() {
        // Null when there is no pending model or the model has no host id; otherwise the id's
        // decimal text.
        Long hostId = pendingModel != null ? pendingModel.getHostId() : null;
        return hostId != null ? String.valueOf(hostId) : null;
    }

    public UnreadChatMessage getUnreadChatMessage() {
        return unreadChatMessage;
    }

    /**
     * At most 1: it tells only whether an unread message is stored, not how many.
     */
    public int getChatCount() {
        return unreadChatMessage != null ? 1 : 0;
    }

    public long getJoinTimestamp() {
        return joinTimestamp;
    }

    public long getWaitingRoomTime() {
        return waitingRoomTime;
    }

    public EAudioSource getAudioSource() {
        return activeMeetingUiController != null ? activeMeetingUiController.getAudioSource() : audioSource;
    }

    /**
     * Writes both the stored value and the held controller. It then calls every
     * MeetingUpdateListener in updateListeners, synchronously, on the caller's thread.
     */
    public void setAudioSource(EAudioSource source) {
        audioSource = source;
        if (activeMeetingUiController != null) {
            activeMeetingUiController.setAudioSource(source);
        }
        for (Object listener : updateListeners) {
            if (listener instanceof MeetingUpdateListener) {
                ((MeetingUpdateListener) listener).onMeetingUpdated();
            }
        }
    }

    public boolean isInternetAudio() {
        return getAudioSource() == EAudioSource.INTERNET_AUDIO;
    }

    /**
     * Boxes the primitive result, so it is never null.
     */
    public Boolean isInternetAudioBoxed() {
        return isInternetAudio();
    }

    public boolean isPstnParticipant() {
        return getAudioSource() == EAudioSource.CELL_PHONE;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    public WaitingRoomMode getWaitingRoomState() {
        return waitingRoomState;
    }

    public void setWaitingRoomState(WaitingRoomMode mode) {
        waitingRoomState = mode;
        // waitingRoomTime is stamped only when a mode is set. Setting null keeps the last time.
        if (mode != null) waitingRoomTime = System.currentTimeMillis();
    }

    public boolean isInWaitingRoomState() {
        return waitingRoomState != null;
    }

    public boolean isInWaitingRoom() {
        return isInWaitingRoomState();
    }

    /**
     * isBreakoutRoom and isInBreakoutRoom read the same flag, as of the last TRANSITION_END. The
     * two "opened" getters below both read breakoutRoomOpened.
     */
    public boolean isBreakoutRoom() {
        return breakoutRoom;
    }

    public boolean isInBreakoutRoom() {
        return breakoutRoom;
    }

    public boolean isBreakoutRoomOpened() {
        return breakoutRoomOpened;
    }

    public boolean isBreakRoomOpened() {
        return breakoutRoomOpened;
    }

    public boolean isBreakoutRoomSwitching() {
        return breakoutRoomController.isInTransition();
    }

    /** The move under way brings the user back from a breakout room to the main meeting (the transition screen's text). */
    public boolean isBreakoutRoomEnabled() {
        return breakoutRoomController.isReturningToMain();
    }

    /** The meeting has breakout rooms open. */
    public boolean isBreakoutRoomsEnabled() {
        return breakoutRoomOpened;
    }

    /**
     * Clears the same breakout fields as leave(), without touching the rest of the meeting state.
     */
    public void resetBreakoutRooms() {
        breakoutRoom = false;
        breakoutRoomOpened = false;
        breakoutRoomController.setInTransition(false);
    }

    /**
     * Counts as host when there is no pending model or no host id. Otherwise the host id's decimal
     * text must equal accountId; a null accountId never matches.
     */
    public boolean isHost() {
        return pendingModel == null || pendingModel.getHostId() == null
                || String.valueOf(pendingModel.getHostId()).equals(accountId);
    }

    public boolean isLocalModerator() {
        return isHost();
    }

    public boolean isTemporaryModerator() {
        return false;
    }

    public boolean isHostAudioUnmuted() {
        // Counts as unmuted unless the model's flag is exactly TRUE; null, or no model, reads as
        // unmuted.
        return pendingModel == null || !Boolean.TRUE.equals(pendingModel.getAudioMuted());
    }

    public boolean isHostVideoUnmuted() {
        return pendingModel == null || !Boolean.TRUE.equals(pendingModel.getVideoMuted());
    }

    public void setUnreadChatMessage(UnreadChatMessage message) {
        unreadChatMessage = message;
    }

    public void setHostAudioUnmuted(boolean unmuted) {
        // Only the pending model is updated. With no model the call does nothing, and the getters
        // keep reporting unmuted.
        if (pendingModel != null) pendingModel.setAudioMuted(!unmuted);
    }

    public void setHostVideoUnmuted(boolean unmuted) {
        if (pendingModel != null) pendingModel.setVideoMuted(!unmuted);
    }

    public boolean isE2eeEnabled() {
        return false;
    }

    public boolean isScreenSharing() {
        return activeMeetingUiController != null && activeMeetingUiController.getScreenSharingUiController() != null;
    }

    public boolean isPubnubAvailable() {
        return isActiveMeetingInProgress();
    }

    public boolean isChatAllowed() {
        return isActiveMeetingInProgress();
    }

    public boolean isPrivateChatEnabled() {
        return isChatAllowed();
    }

    /**
     * A preview needs a held controller and the meeting not minimized.
     */
    public boolean isEligibleForPreview() {
        return isActiveMeetingInProgress() && !minimized;
    }

    public boolean canShowLeaveOptions() {
        return isHost();
    }

    public Boolean canMuteVideo() {
        return isActiveMeetingInProgress();
    }

    public Boolean allowUnmuteAudio() {
        // Unmuting is refused while on hold, even with a meeting in progress.
        return isActiveMeetingInProgress() && !onHold;
    }

    public Boolean getAllowDials() {
        return isActiveMeetingInProgress();
    }

    /**
     * All five add/remove pairs share the one observers list, so an observer added through any of
     * them is removed by any remover.
     */
    public void addObserver(Object observer) { observers.add(observer); }
    public void removeObserver(Object observer) { observers.remove(observer); }
    public void addObserver2(Object observer) { observers.add(observer); }
    public void removeObserver2(Object observer) { observers.remove(observer); }
    public void addObserver3(Object observer) { observers.add(observer); }
    public void removeObserver3(Object observer) { observers.remove(observer); }
    public void addEventObserver(Object observer) { observers.add(observer); }
    public void removeEventObserver(Object observer) { observers.remove(observer); }
    public void addRcvEventObserver(Object observer) { observers.add(observer); }
    public void removeRcvEventObserver(Object observer) { observers.remove(observer); }
    public void addErrorListener(Object listener) { errorListeners.add(listener); }
    public void removeErrorListener(Object listener) { errorListeners.remove(listener); }
    /**
     * Goes into the local list, which receives the TRANSITION_BEGIN broadcast, and also into the
     * breakout controller when the type fits. The remove method below undoes both.
     */
    public void addBreakoutRoomTransitionListener(Object listener) {
        breakoutRoomListeners.add(listener);
        if (listener instanceof BreakoutRoomTransitionListener) breakoutRoomController.addListener((BreakoutRoomTransitionListener) listener);
    }

    public void removeBreakoutRoomTransitionListener(Object listener) {
        breakoutRoomListeners.remove(listener);
        if (listener instanceof BreakoutRoomTransitionListener) breakoutRoomController.removeListener((BreakoutRoomTransitionListener) listener);
    }
    /** Its callers, each on its teardown, hand back the listener that they added. */
    public void setBreakoutRoomStateListener(Object listener) { removeBreakoutRoomTransitionListener(listener); }
    /** The user who waited was let in: once the meeting is under way (the launcher tells of it before it takes the state, so later), the waiting room's listeners hear that the user waits no more. */
    private boolean letIn;
    /**
     * Registered by joinedListener when the joined user came in from waiting. letIn is cleared the
     * first time it fires, so later Ongoing changes pass through without effect.
     */
    private final LaunchStateListener startedListener = new DefaultLaunchStateListener() {
        @Override
        public void onStateChanged(LaunchState oldState, LaunchState newState) {
            if (newState != LaunchState.Ongoing || !letIn) return;
            letIn = false;
            // Posted to the main looper, so the listeners run on the main thread after the current
            // callback returns, whichever thread reported the change.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                for (Object listener : waitingRoomListeners) {
                    if (listener instanceof WaitingController.OnWaitingRoomStateChangeListener) ((WaitingController.OnWaitingRoomStateChangeListener) listener).onWaitingModeChanged(WaitingRoomMode.NONE);
                }
            });
        }
    };

    public void addWaitingRoomStateListener(Object listener) { waitingRoomListeners.add(listener); }
    public void removeWaitingRoomStateListener(Object listener) { waitingRoomListeners.remove(listener); }
    public void addUpdateListener(Object listener) { updateListeners.add(listener); }
    public void removeUpdateListener(Object listener) { updateListeners.remove(listener); }
    public void addReadyListener(Object listener) { readyListeners.add(listener); }
    public void removeReadyListener(Object listener) { readyListeners.remove(listener); }
    public void addMeetingStateListener(Object listener) { meetingStateListeners.add(listener); }
    public void removeMeetingStateListener(Object listener) { meetingStateListeners.remove(listener); }

    /**
     * Does nothing when no controller is held; the mute state is not stored here.
     */
    public void setLocalAudioMuted(boolean muted) {
        if (activeMeetingUiController != null) {
            activeMeetingUiController.getLocalParticipantUiController().setAudioMuteStatus(muted);
        }
    }
}
