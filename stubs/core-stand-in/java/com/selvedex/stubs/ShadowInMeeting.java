// Stand-in for the native core's in-meeting controllers (no meeting server, no media engine): the meeting that the user
// joined (ShadowMeetingCore answers the join) is the active meeting, and the signed-in user is its one participant,
// active, shown as "me", until the app destroys the meeting; the core's event source tells the app the meeting started and ended. Its participant list holds that participant; the meeting
// lets people join until the host locks it; another person who joins (participantJoins, as the server's event arrives) is
// listed after the user, and the list's delegate hears of it, and the speaker list's hears the new count. The user's camera goes
// on and off, and the microphone is muted and unmuted, as the app asks (no media engine sends it), and the user's participant delegates hear of it.
// The core keeps the platform layer the app hands it; the meeting's audio route is made by it, and runs (on the speaker) while the user is in the internet audio. The meeting's chat is on. When the host opens breakout rooms and puts the user into one
// (assignBreakoutRoom, as the server's event arrives), the user moves into it and the meeting goes on there; when the
// host closes the rooms (closeBreakoutRooms), the user returns to the main meeting. A move that the server refuses
// ends with its error. The user may share their screen (the meeting lets anyone share): a screen share starts once the platform
// layer holds the screen capture that the user allowed, and the app's sharing delegates hear that the user shares until they stop.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.rcv.DataChangeType;
import com.selvedex.core.rcv.EBreakoutRoomsEventType;
import com.selvedex.core.rcv.IActiveMeetingDelegate;
import com.selvedex.core.rcv.IBreakoutRoomsUiController;
import com.selvedex.core.rcv.EParticipantReactionFilterType;
import com.selvedex.core.rcv.ENqiStatus;
import com.selvedex.core.rcv.EParticipantStatus;
import com.selvedex.core.rcv.AllowJoinAction;
import com.selvedex.core.rcv.IMeetingAllowJoinCallback;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMeetingOperationUiController;
import com.selvedex.core.rcv.MeetingErrorType;
import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.IParticipantListDelegate;
import com.selvedex.core.rcv.IParticipantListUiController;
import com.selvedex.core.rcv.IParticipantListViewModel;
import com.selvedex.core.rcv.IParticipantUiController;
import com.selvedex.core.rcv.ParticipantSectionType;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowInMeeting {
    private ShadowInMeeting() {}

    /** One person in the meeting. */
    static final class Person {
        final long modelId;
        final String name;
        final boolean me;
        boolean videoOn;
        boolean audioMuted;

        Person(long modelId, String name, boolean me) {
            this.modelId = modelId;
            this.name = name;
            this.me = me;
        }
    }

    private static String meetingId;
    private static final List<Person> PARTICIPANTS = new ArrayList<>();
    private static IParticipantListDelegate listDelegate;
    private static com.selvedex.core.rcv.IRoomSpeakerListDelegate speakerDelegate;
    /** The user's own participant controller: it stands for the user once in the meeting, whenever the app asked for it. */
    private static final Object LOCAL = new Object();
    private static final List<com.selvedex.core.rcv.IParticipantDelegate> LOCAL_DELEGATES = new ArrayList<>();
    private static boolean locked;
    private static boolean roomsOpen;
    private static String room;
    private static String newRoom;
    private static boolean returning;
    /** The platform layer that the app hands the core (RcvPalInternal.setPalBundle), and the meeting's audio route made by it. */
    private static com.selvedex.core.rcv.IRcvPalBundle pal;
    private static com.selvedex.core.rcv.IAudioRoute audioRoute;
    private static com.selvedex.core.rcv.EAudioSource audioSource;
    /** The user's own share (its intention), and the sharing delegate of each sharing controller that the app asked for. */
    private static com.selvedex.core.rcv.XSharingIntention sharing;
    private static final java.util.Map<Long, com.selvedex.core.rcv.IActiveSharingDelegate> SHARING_DELEGATES = new java.util.HashMap<>();

    static synchronized void reset() {
        meetingId = null;
        PARTICIPANTS.clear();
        listDelegate = null;
        speakerDelegate = null;
        LOCAL_DELEGATES.clear();
        locked = false;
        roomsOpen = false;
        room = null;
        newRoom = null;
        returning = false;
        if (audioRoute != null && audioSource == com.selvedex.core.rcv.EAudioSource.INTERNET_AUDIO) audioRoute.stop();
        audioRoute = null;
        audioSource = null;
        sharing = null;
        SHARING_DELEGATES.clear();
        ShadowMeetingChat.reset();
    }

    /** The core joined the meeting: the signed-in user is in it. */
    static synchronized void joined(String id) {
        joined(id, null);
    }

    /** The core joined the meeting under the name that the join gave (a guest's), else the signed-in user's. */
    static synchronized void joined(String id, String name) {
        meetingId = id;
        PARTICIPANTS.clear();
        PARTICIPANTS.add(new Person(1, name == null || name.isEmpty() ? CommonProfileInformation.getUserDisplayName() : name, true));
        ShadowCoreModules.RcvEventSource.tell(com.selvedex.core.rcv.RcvEventName.ACTIVECALL_START_MEETING, id);
    }

    /**
     * The host opens breakout rooms and puts the user into ROOM: the core tells the active meeting's delegates that the
     * rooms are open and that the user is moving; the room's media joins a second later, and the core tells them that
     * the move is done.
     */
    public static void assignBreakoutRoom(String name) {
        synchronized (ShadowInMeeting.class) {
            roomsOpen = true;
            newRoom = name;
        }
        raise(EBreakoutRoomsEventType.BREAKOUT_ROOMS_OPEN, MeetingErrorType.STATUS_OK);
        move(MeetingErrorType.STATUS_OK);
    }

    /** The host closes the breakout rooms: the core tells the delegates, and the user moves back to the main meeting. */
    public static void closeBreakoutRooms() {
        synchronized (ShadowInMeeting.class) {
            roomsOpen = false;
            newRoom = null;
            returning = room != null;
        }
        raise(EBreakoutRoomsEventType.BREAKOUT_ROOMS_CLOSED, MeetingErrorType.STATUS_OK);
        move(MeetingErrorType.STATUS_OK);
    }

    /** The host puts the user into ROOM, and the server refuses the move with ERROR: the user stays where they were. */
    public static void assignBreakoutRoomRefused(String name, MeetingErrorType error) {
        synchronized (ShadowInMeeting.class) { newRoom = name; }
        move(error);
    }

    /** The user's move begins; a second later the room's media joins (or the move fails) and the move ends. */
    private static void move(MeetingErrorType result) {
        raise(EBreakoutRoomsEventType.TRANSITION_BEGIN, MeetingErrorType.STATUS_OK);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            synchronized (ShadowInMeeting.class) {
                if (meetingId == null) return;
                if (result == MeetingErrorType.STATUS_OK) room = newRoom;
                returning = false;
            }
            raise(EBreakoutRoomsEventType.TRANSITION_END, result);
        }, 1000);
    }

    private static void raise(EBreakoutRoomsEventType event, MeetingErrorType result) {
        for (IActiveMeetingDelegate d : CoreStandIn.delegates(IActiveMeetingDelegate.class)) {
            d.onBreakoutRoomsEventChange(event, CoreStandIn.newProxy(IMeetingError.class, result));
        }
    }

    /** NAME joins the meeting: the core adds them to the participant list and tells the list's delegate. */
    public static void participantJoins(String name) {
        Person p;
        IParticipantListDelegate delegate;
        com.selvedex.core.rcv.IRoomSpeakerListDelegate speakers;
        synchronized (ShadowInMeeting.class) {
            p = new Person(PARTICIPANTS.size() + 1, name, false);
            PARTICIPANTS.add(p);
            delegate = listDelegate;
            speakers = speakerDelegate;
        }
        if (speakers != null) speakers.onActiveCountChange(count());
        if (delegate == null) return;
        delegate.willChangeData();
        delegate.didChangeData(participant(p), System.currentTimeMillis(), DataChangeType.UPDATE, count() - 1);
        delegate.endChangeData();
        delegate.onActiveCountChange(count());
    }

    private static synchronized Person at(int index) {
        return index >= 0 && index < PARTICIPANTS.size() ? PARTICIPANTS.get(index) : null;
    }

    private static synchronized int count() {
        return PARTICIPANTS.size();
    }

    static synchronized String meetingId() {
        return meetingId;
    }

    /** The name of the participant of that id, as a private chat names them. */
    static synchronized String nameOf(String pid) {
        for (Person p : PARTICIPANTS) if (String.valueOf(p.modelId).equals(pid)) return p.name;
        return pid;
    }

    private static IParticipant participant(Person p) {
        return p == null ? null : CoreStandIn.newProxy(IParticipant.class, p);
    }

    @Implements(className = "com.selvedex.core.rcv.IActiveMeetingUiController$CppProxy", isInAndroidSdk = false)
    public static class ActiveMeeting {
        @Implementation
        protected String native_getMeetingId(long ref) {
            synchronized (ShadowInMeeting.class) { return meetingId; }
        }

        @Implementation
        protected int native_getParticipantCount(long ref) {
            return count();
        }

        @Implementation
        protected IParticipantUiController native_getLocalParticipantUiController(long ref) {
            return CoreStandIn.newProxy(IParticipantUiController.class, LOCAL);
        }

        @Implementation
        protected IParticipantListUiController native_getParticipantListUiController(long ref) {
            return CoreStandIn.newProxy(IParticipantListUiController.class, null);
        }

        @Implementation
        protected com.selvedex.core.rcv.IRoomsHostGallerySpeakerListUiController native_getRoomsHostGallerySpeakerListUiController(long ref) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IRoomsHostGallerySpeakerListUiController.class, null);
        }

        @Implementation
        protected IMeetingOperationUiController native_getMeetingOperationUiController(long ref) {
            return CoreStandIn.newProxy(IMeetingOperationUiController.class, null);
        }

        @Implementation
        protected com.selvedex.core.rcv.ICallPhoneUiController native_getCallOutUiController(long ref) {
            return ShadowCallOut.callOut();
        }

        /** The meeting calls the user's own phone the same way it calls out to another's. */
        @Implementation
        protected com.selvedex.core.rcv.ICallPhoneUiController native_getCallMeUiController(long ref) {
            return ShadowCallOut.callOut();
        }

        /** The meeting's quality is rated through the core's rating (ShadowRateQuality). */
        @Implementation
        protected com.selvedex.core.rcv.IRateQualityController native_getRateQualityController(long ref) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IRateQualityController.class, null);
        }

        @Implementation
        protected IBreakoutRoomsUiController native_getBreakoutRoomsUiController(long ref) {
            return CoreStandIn.newProxy(IBreakoutRoomsUiController.class, null);
        }

        /** The meeting's audio route is the one the app's platform layer makes for it (its speaker, earpiece, headset). */
        @Implementation
        protected com.selvedex.core.rcv.IAudioRoute native_audioRoute(long ref) {
            synchronized (ShadowInMeeting.class) {
                if (audioRoute == null && pal != null) audioRoute = pal.createAudioRoute();
                return audioRoute;
            }
        }

        @Implementation
        protected com.selvedex.core.rcv.EAudioSource native_getAudioSource(long ref) {
            synchronized (ShadowInMeeting.class) { return audioSource; }
        }

        /** Joining the internet audio starts the meeting's audio route (on the speaker), leaving it stops the route. */
        @Implementation
        protected void native_setAudioSource(long ref, com.selvedex.core.rcv.EAudioSource source) {
            com.selvedex.core.rcv.IAudioRoute route = native_audioRoute(ref);
            com.selvedex.core.rcv.EAudioSource was;
            synchronized (ShadowInMeeting.class) { was = audioSource; audioSource = source; }
            boolean on = source == com.selvedex.core.rcv.EAudioSource.INTERNET_AUDIO;
            if (route == null || on == (was == com.selvedex.core.rcv.EAudioSource.INTERNET_AUDIO)) return;
            if (on) route.start(com.selvedex.core.rcv.EAudioRouteType.SPEAKER);
            else route.stop();
        }

        @Implementation
        protected com.selvedex.core.rcv.IActiveSharingUiController native_getActiveSharingUiController(long ref) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IActiveSharingUiController.class, null);
        }

        /** The meeting's chat is on. */
        @Implementation
        protected boolean native_isInBralaNoEnabled(long ref) {
            return true;
        }

        /** The user left: nobody is in the meeting any more. */
        @Implementation
        protected void native_destroyMeeting(long ref) {
            String ended;
            synchronized (ShadowInMeeting.class) { ended = meetingId; }
            reset();
            if (ended != null) ShadowCoreModules.RcvEventSource.tell(com.selvedex.core.rcv.RcvEventName.ACTIVECALL_END_MEETING, ended);
        }
    }

    /** The core keeps the platform layer that the app hands it at its start. */
    @Implements(className = "com.selvedex.core.rcv.RcvPalInternal$CppProxy", isInAndroidSdk = false)
    public static class PalInternal {
        @Implementation
        protected static Object getPalBundle() {
            synchronized (ShadowInMeeting.class) { return pal; }
        }

        @Implementation
        protected static void setPalBundle(com.selvedex.core.rcv.IRcvPalBundle bundle) {
            synchronized (ShadowInMeeting.class) { pal = bundle; }
        }
    }

    /** The user's screen share: a screen share starts only with the capture the user allowed; each sharing delegate is told after the call returns. */
    @Implements(className = "com.selvedex.core.rcv.IActiveSharingUiController$CppProxy", isInAndroidSdk = false)
    public static class ActiveSharing {
        @Implementation
        protected void native_setDelegate(long ref, com.selvedex.core.rcv.IActiveSharingDelegate delegate) {
            synchronized (ShadowInMeeting.class) { if (delegate == null) SHARING_DELEGATES.remove(ref); else SHARING_DELEGATES.put(ref, delegate); }
        }

        @Implementation
        protected com.selvedex.core.rcv.IActiveSharingViewModel native_getActiveSharingViewModel(long ref) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IActiveSharingViewModel.class, null);
        }

        @Implementation
        protected void native_startSharing(long ref, com.selvedex.core.rcv.XSharingIntention intention) {
            if (intention.getType() == 2 && com.selvedex.pal.rcv.capture.RcvScreenCapturePermissionHolder.getInstance().getScreenCaptureIntent() == null) return;
            share(intention);
        }

        @Implementation
        protected void native_stopSharing(long ref) {
            share(null);
        }

        private static void share(com.selvedex.core.rcv.XSharingIntention intention) {
            synchronized (ShadowInMeeting.class) { sharing = intention; }
            CoreStandIn.later(() -> {
                List<com.selvedex.core.rcv.IActiveSharingDelegate> told;
                synchronized (ShadowInMeeting.class) { told = new ArrayList<>(SHARING_DELEGATES.values()); }
                for (com.selvedex.core.rcv.IActiveSharingDelegate d : told) d.onActiveSharingUpdate(CoreStandIn.newProxy(com.selvedex.core.rcv.IActiveSharingViewModel.class, null));
            });
        }
    }

    /** The share in the meeting is the user's own, while they share. */
    @Implements(className = "com.selvedex.core.rcv.IActiveSharingViewModel$CppProxy", isInAndroidSdk = false)
    public static class ActiveSharingModel {
        @Implementation protected com.selvedex.core.rcv.XSharingIntention native_getIntention(long ref) { synchronized (ShadowInMeeting.class) { return sharing; } }
        @Implementation protected com.selvedex.core.rcv.IScreenSharingModel native_getScreenShare(long ref) {
            synchronized (ShadowInMeeting.class) { return sharing == null ? null : CoreStandIn.newProxy(com.selvedex.core.rcv.IScreenSharingModel.class, null); }
        }
    }

    /** The user's own share: valid and local. */
    @Implements(className = "com.selvedex.core.rcv.IScreenSharingModel$CppProxy", isInAndroidSdk = false)
    public static class LocalShare {
        @Implementation protected boolean native_isValid(long ref) { return true; }
        @Implementation protected boolean native_isLocal(long ref) { return true; }
    }

    /** The meeting's speaker list: its delegate hears how many are in the meeting as they join. */
    @Implements(className = "com.selvedex.core.rcv.IRoomsHostGallerySpeakerListUiController$CppProxy", isInAndroidSdk = false)
    public static class SpeakerList {
        @Implementation
        protected void native_setDelegate(long ref, com.selvedex.core.rcv.IRoomSpeakerListDelegate delegate) {
            synchronized (ShadowInMeeting.class) { speakerDelegate = delegate; }
        }
    }

    /** The breakout room that the user is in, or moving into. */
    @Implements(className = "com.selvedex.core.rcv.IBreakoutRoomsUiController$CppProxy", isInAndroidSdk = false)
    public static class BreakoutRooms {
        @Implementation protected String native_getBreakoutRoomName(long ref) { synchronized (ShadowInMeeting.class) { return room; } }
        @Implementation protected boolean native_isBreakoutRoom(long ref) { synchronized (ShadowInMeeting.class) { return room != null; } }
        @Implementation protected boolean native_isBreakoutRoomsOpened(long ref) { synchronized (ShadowInMeeting.class) { return roomsOpen; } }
        @Implementation protected String native_getNewRoomName(long ref) { synchronized (ShadowInMeeting.class) { return newRoom; } }
        @Implementation protected boolean native_isReturningToMain(long ref) { synchronized (ShadowInMeeting.class) { return returning; } }
    }

    /** A meeting lets people join until the host locks it, and lets anyone share. */
    @Implements(className = "com.selvedex.core.rcv.IMeetingOperationUiController$CppProxy", isInAndroidSdk = false)
    public static class MeetingOperation {
        @Implementation
        protected boolean native_isMeetingAllowJoin(long ref) {
            synchronized (ShadowInMeeting.class) { return !locked; }
        }

        @Implementation
        protected boolean native_isMeetingAllowSharing(long ref) {
            return true;
        }

        @Implementation
        protected void native_setMeetingAllowJoin(long ref, boolean allow, IMeetingAllowJoinCallback callback) {
            synchronized (ShadowInMeeting.class) { locked = !allow; }
            if (callback != null) callback.onMeetingAllowJoin(allow ? null : AllowJoinAction.DISABLE, CoreStandIn.newProxy(IMeetingError.class, MeetingErrorType.STATUS_OK));
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IParticipantUiController$CppProxy", isInAndroidSdk = false)
    public static class ParticipantController {
        private static Person of(long ref) {
            Object d = CoreStandIn.delegateOf(ref);
            return d == LOCAL ? at(0) : (Person) d;
        }

        @Implementation
        protected IParticipant native_getParticipant(long ref) {
            return participant(of(ref));
        }

        @Implementation
        protected void native_addDelegate(long ref, com.selvedex.core.rcv.IParticipantDelegate delegate) {
            if (delegate != null) synchronized (ShadowInMeeting.class) { LOCAL_DELEGATES.add(delegate); }
        }

        @Implementation
        protected void native_removeDelegate(long ref, com.selvedex.core.rcv.IParticipantDelegate delegate) {
            synchronized (ShadowInMeeting.class) { LOCAL_DELEGATES.remove(delegate); }
        }

        /** The user's camera goes on or off (no media engine sends it); the participant's delegates hear of it. */
        @Implementation
        protected void native_setVideoMuteStatus(long ref, boolean enabled) {
            change(ref, p -> p.videoOn = enabled);
        }

        /** The user's microphone is muted or unmuted; the participant's delegates hear of it. */
        @Implementation
        protected void native_setAudioMuteStatus(long ref, boolean mute) {
            change(ref, p -> p.audioMuted = mute);
        }

        private static void change(long ref, java.util.function.Consumer<Person> change) {
            Person p = of(ref);
            if (p == null) return;
            List<com.selvedex.core.rcv.IParticipantDelegate> told;
            synchronized (ShadowInMeeting.class) { change.accept(p); told = new ArrayList<>(LOCAL_DELEGATES); }
            for (com.selvedex.core.rcv.IParticipantDelegate d : told) d.onParticipantUpdate(participant(p));
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IParticipant$CppProxy", isInAndroidSdk = false)
    public static class Participant {
        private static Person of(long ref) {
            return (Person) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected String native_displayName(long ref) { return of(ref).name; }
        @Implementation protected boolean native_isMe(long ref) { return of(ref).me; }
        @Implementation protected long native_getModelId(long ref) { return of(ref).modelId; }
        @Implementation protected String native_getId(long ref) { return String.valueOf(of(ref).modelId); }
        @Implementation protected String native_getPid(long ref) { return String.valueOf(of(ref).modelId); }
        @Implementation protected EParticipantStatus native_status(long ref) { return EParticipantStatus.ACTIVE; }
        @Implementation protected boolean native_isVideoOn(long ref) { synchronized (ShadowInMeeting.class) { return of(ref).videoOn; } }
        /** Nobody stops a participant's camera: the host has no such control here. */
        @Implementation protected boolean native_isAllowUmuteVideo(long ref) { return true; }
        /** Nobody mutes a participant from the server: each may unmute their microphone. */
        @Implementation protected boolean native_isAllowUmuteAudio(long ref) { return true; }
        @Implementation protected boolean native_audioLocalMute(long ref) { synchronized (ShadowInMeeting.class) { return of(ref).audioMuted; } }
        /** No media engine measures the network. */
        @Implementation protected ENqiStatus native_getNqiStatus(long ref) { return ENqiStatus.UNKNOWN; }
    }

    @Implements(className = "com.selvedex.core.rcv.IParticipantListUiController$CppProxy", isInAndroidSdk = false)
    public static class ParticipantList {
        @Implementation
        protected void native_setDelegate(long ref, IParticipantListDelegate delegate) {
            synchronized (ShadowInMeeting.class) { listDelegate = delegate; }
        }

        @Implementation
        protected void native_loadParticipants(long ref, EParticipantReactionFilterType filter, String keyword) {
            IParticipantListDelegate delegate;
            synchronized (ShadowInMeeting.class) { delegate = listDelegate; }
            if (delegate != null) delegate.onListUpdate();
        }

        @Implementation
        protected IParticipantListViewModel native_getParticipantListViewModel(long ref) {
            return CoreStandIn.newProxy(IParticipantListViewModel.class, null);
        }

        @Implementation
        protected int native_getTotalCount(long ref) {
            return count();
        }
    }

    /** The list in one section of active participants. */
    @Implements(className = "com.selvedex.core.rcv.IParticipantListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ParticipantListModel {
        @Implementation protected int native_count(long ref) { return count(); }
        @Implementation protected int native_numberOfSection(long ref) { return count() == 0 ? 0 : 1; }
        @Implementation protected ParticipantSectionType native_sectionType(long ref, int i) { return ParticipantSectionType.ACTIVE; }
        @Implementation protected int native_numberOfRowsInSection(long ref, int i) { return count(); }
        @Implementation protected int native_deviceNumberOfRowsInSection(long ref, int i) { return count(); }
        @Implementation protected IParticipant native_cellForRowAtIndex(long ref, int section, int row) { return participant(at(row)); }
        @Implementation protected IParticipant native_participantAt(long ref, int index) { return participant(at(index)); }
    }
}
