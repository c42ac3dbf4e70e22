// Stand-in for the native core's rooms pairing (phone as a room controller): the rooms are found over the phone's Bluetooth, which
// senses them while the device's adapter is on; the rooms in range are those a run names (none until then), each with the pair
// code it shows on its screen (none: it asks for no code). A connect reaches the room at once; its software speaks the
// phone's API version; the room is in no meeting until the phone starts or joins one, no one controls it and it has no
// upcoming event. A pair code entered is kept, and it is valid when it is the code that the connected room shows. The room
// keeps its meeting (a started one gets a new id), its microphone, camera and speaker volume, and tells the phone of each
// change as the room's software does. A meeting that the server holds with a password (as a run names) asks for it when the
// room joins: the room waits for it, a wrong one is refused and asked for again, the right one enters the meeting.
// A room that leaves the phone's range (as a run names) drops the connection, which each of
// the app's connection controllers hears.
package com.selvedex.stubs;

import android.bluetooth.BluetoothAdapter;
import com.selvedex.core.rcv.HostMeetingStatus;
import com.selvedex.core.rcv.IClientPairCodeDelegate;
import com.selvedex.core.rcv.ICommunicationActionCallback;
import com.selvedex.core.rcv.IControlLeader;
import com.selvedex.core.rcv.IDeviceStatus;
import com.selvedex.core.rcv.IFeatureCompatibilityDelegate;
import com.selvedex.core.rcv.IMeetingInfoModel;
import com.selvedex.core.rcv.IPairCodeSettingCallback;
import com.selvedex.core.rcv.IPersonalDeviceActionCallback;
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate;
import com.selvedex.core.rcv.ISpeakerStatus;
import com.selvedex.core.rcv.IUpcomingEvent;
import com.selvedex.rse.core.IRoomConnectionCallback;
import com.selvedex.rse.core.IRoomConnectionDelegate;
import com.selvedex.rse.core.ProximityStatus;
import com.selvedex.rse.core.RoomConnectionStatus;
import com.selvedex.rse.core.RoomConnectionUiController;
import com.selvedex.rse.core.RoomInfo;
import com.selvedex.rse.core.ServerApiVersion;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowRoomController {
    private ShadowRoomController() {}

    /** The rooms in the phone's Bluetooth range: none until a run names one. */
    public static final List<RoomInfo> roomsInRange = new CopyOnWriteArrayList<>();
    /** The pair code each room (by id) shows on its screen; a room not named asks for none. */
    public static final Map<String, String> pairCodes = new ConcurrentHashMap<>();
    /** The password of each meeting (by id) that the server holds with one: none until a run names one. */
    public static final Map<String, String> meetingPasswords = new ConcurrentHashMap<>();
    /** The meeting whose password the room waits for. */
    private static volatile String awaitingPassword;
    /** The pair codes entered on the phone, in the order entered. */
    public static final List<String> enteredCodes = new CopyOnWriteArrayList<>();

    private static volatile RoomInfo connected;
    private static volatile IControlLeader leader = new IControlLeader("", "", "", "");
    /** The connected room's meeting state: its status, its meeting, its microphone, camera and speaker. */
    public static volatile HostMeetingStatus status = HostMeetingStatus.PRE_MEETING;
    private static volatile ShadowScheduleCore.Meeting meeting = new ShadowScheduleCore.Meeting();
    public static volatile boolean audioMuted;
    public static volatile boolean videoMuted;
    private static volatile float volume = 1f;
    private static int startedMeetings;

    /** Forgets the rooms and the codes of a run. */
    public static void reset() {
        roomsInRange.clear();
        pairCodes.clear();
        enteredCodes.clear();
        meetingPasswords.clear();
        awaitingPassword = null;
        connected = null;
        leader = new IControlLeader("", "", "", "");
        status = HostMeetingStatus.PRE_MEETING;
        meeting = new ShadowScheduleCore.Meeting();
        audioMuted = false;
        videoMuted = false;
        volume = 1f;
        PersonalDevice.DELEGATES.clear();
        Connection.DELEGATES.clear();
    }

    /** The room leaves the phone's Bluetooth range: a phone connected to it loses the connection. */
    public static void outOfRange(String roomId) {
        roomsInRange.removeIf(r -> r.getId().equals(roomId));
        RoomInfo room = connected;
        if (room == null || !room.getId().equals(roomId)) return;
        connected = null;
        CoreStandIn.later(() -> Connection.DELEGATES.values().forEach(d -> d.onConnectionStateChange(RoomConnectionStatus.FAILURE, true)));
    }


    private static ProximityStatus proximity() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() ? ProximityStatus.POWERED_ON : ProximityStatus.POWERED_OFF;
    }

    @Implements(className = "com.selvedex.rse.core.RoomConnectionUiController$CppProxy", isInAndroidSdk = false)
    public static class Connection {
        /** Each connection controller that the app creates (the rooms list, the pairing, the manager, the controller screen)
         *  has its own delegate. */
        private static final Map<Long, IRoomConnectionDelegate> DELEGATES = new ConcurrentHashMap<>();

        @Implementation
        protected static RoomConnectionUiController create() {
            return CoreStandIn.newProxy(RoomConnectionUiController.class, null);
        }

        /** A new delegate hears of the phone's Bluetooth state. */
        @Implementation
        protected void native_setDelegate(long ref, IRoomConnectionDelegate d) {
            if (d == null) DELEGATES.remove(ref); else DELEGATES.put(ref, d);
            if (d != null) CoreStandIn.later(() -> { if (DELEGATES.get(ref) == d) d.onUpdateState(proximity()); });
        }

        @Implementation
        protected ProximityStatus native_getProximityStatus(long ref) {
            return proximity();
        }

        @Implementation
        protected boolean native_findRooms(long ref, String accountId, EnumSet<?> flags) {
            IRoomConnectionDelegate d = DELEGATES.get(ref);
            if (d == null || proximity() != ProximityStatus.POWERED_ON) return false;
            CoreStandIn.later(() -> d.onRoomsListUpdate(new ArrayList<>(roomsInRange)));
            return true;
        }

        @Implementation
        protected void native_connectRoom(long ref, RoomInfo room, IRoomConnectionCallback callback) {
            IRoomConnectionDelegate d = DELEGATES.get(ref);
            boolean inRange = room != null && roomsInRange.stream().anyMatch(r -> r.getId().equals(room.getId()));
            connected = inRange ? room : null;
            CoreStandIn.later(() -> {
                if (callback != null) callback.onAction(inRange);
                if (d != null) d.onConnectionStateChange(inRange ? RoomConnectionStatus.SUCCESS : RoomConnectionStatus.FAILURE, true);
            });
        }

        @Implementation
        protected ServerApiVersion native_apiVersionCompare(long ref, String roomId) {
            return ServerApiVersion.SAME;
        }

        @Implementation
        protected void native_disconnectRoom(long ref) {
            connected = null;
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IClientPairCodeUiController$CppProxy", isInAndroidSdk = false)
    public static class PairCode {
        private static volatile IClientPairCodeDelegate delegate;

        @Implementation
        protected void native_setDelegate(long ref, IClientPairCodeDelegate d) {
            delegate = d;
        }

        /** Whether the connected room asks for a pair code. */
        @Implementation
        protected void native_queryPairCodeSetting(long ref, IPairCodeSettingCallback callback) {
            RoomInfo room = connected;
            IClientPairCodeDelegate d = delegate;
            CoreStandIn.later(() -> {
                if (callback != null) callback.onPairCodeAction(room != null);
                if (d != null && room != null) d.onQueryPairCodeSetting(pairCodes.containsKey(room.getId()));
            });
        }

        @Implementation
        protected boolean native_validPairCode(long ref, String code) {
            enteredCodes.add(String.valueOf(code));
            RoomInfo room = connected;
            return room != null && code != null && code.equals(pairCodes.get(room.getId()));
        }

        @Implementation
        protected void native_hidePairCode(long ref, IPairCodeSettingCallback callback) {
            boolean ok = connected != null;
            if (callback != null) CoreStandIn.later(() -> callback.onPairCodeAction(ok));
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IClientPdUiController$CppProxy", isInAndroidSdk = false)
    public static class PersonalDevice {
        /** Each controller that the app creates (the rooms list, the pairing, the manager, the controller screen) has its own
         *  delegate, and each hears of the connected room's changes. */
        private static final Map<Long, IPersonalDeviceActionDelegate> DELEGATES = new ConcurrentHashMap<>();

        @Implementation
        protected void native_setDelegate(long ref, IPersonalDeviceActionDelegate d) {
            if (d == null) DELEGATES.remove(ref); else DELEGATES.put(ref, d);
        }

        private static void answer(IPersonalDeviceActionCallback callback, java.util.function.Consumer<IPersonalDeviceActionDelegate> told) {
            boolean ok = connected != null;
            CoreStandIn.later(() -> {
                if (callback != null) callback.onAction("", ok);
                if (ok) DELEGATES.values().forEach(told);
            });
        }

        @Implementation
        protected IControlLeader native_queryControlLeader(long ref, IPersonalDeviceActionCallback callback) {
            IControlLeader current = leader;
            answer(callback, d -> d.onControlLeaderUpdate(current));
            return current;
        }

        @Implementation
        protected IControlLeader native_getControlLeader(long ref) {
            return leader;
        }

        /** The phone that takes control leads the room. */
        @Implementation
        protected void native_setControlLeader(long ref, IControlLeader newLeader, IPersonalDeviceActionCallback callback) {
            if (connected != null && newLeader != null) leader = newLeader;
            answer(callback, d -> d.onControlLeaderUpdate(leader));
        }

        @Implementation
        protected IMeetingInfoModel native_queryMeetingInfo(long ref, IPersonalDeviceActionCallback callback) {
            HostMeetingStatus now = status;
            answer(callback, d -> d.onMeetingInfo(now, null));
            return native_getMeetingInfo(ref);
        }

        /** The room's meeting: none (empty) until the phone starts or joins one. */
        @Implementation
        protected IMeetingInfoModel native_getMeetingInfo(long ref) {
            return CoreStandIn.newProxy(IMeetingInfoModel.class, meeting);
        }

        @Implementation
        protected void native_queryMeetingStatus(long ref, IPersonalDeviceActionCallback callback) {
            HostMeetingStatus now = status;
            answer(callback, d -> d.onHostStatusChange(now));
        }

        @Implementation
        protected IUpcomingEvent native_queryUpcomingEvent(long ref, IPersonalDeviceActionCallback callback) {
            answer(callback, d -> d.onUpcomingEventChange(null));
            return null;
        }

        @Implementation
        protected HostMeetingStatus native_getMeetingStatus(long ref) {
            return status;
        }

        /** The room enters the meeting, and tells the phone that it is in it after one more round trip (the phone shows its
         *  connecting screen meanwhile). */
        private static void enter(String meetingId, IPersonalDeviceActionCallback callback) {
            if (connected != null) {
                ShadowScheduleCore.Meeting m = new ShadowScheduleCore.Meeting();
                m.id = meetingId;
                meeting = m;
                status = HostMeetingStatus.IN_MEETING;
            }
            answer(callback, d -> CoreStandIn.later(() -> d.onHostStatusChange(status)));
        }

        /** The room starts a meeting of its own, which gets a new id. */
        @Implementation
        protected void native_createMeeting(long ref, IPersonalDeviceActionCallback callback) {
            enter(String.valueOf(100000000 + ++startedMeetings), callback);
        }

        /** A meeting that has a password, joined without it, waits for it. */
        @Implementation
        protected void native_joinMeeting(long ref, String meetingId, String password, IPersonalDeviceActionCallback callback) {
            String needed = meetingPasswords.get(String.valueOf(meetingId));
            if (needed == null || needed.equals(password)) { enter(meetingId, callback); return; }
            if (connected != null) { awaitingPassword = meetingId; status = HostMeetingStatus.VERIFY_PASSWORD; }
            answer(callback, d -> CoreStandIn.later(() -> d.onHostStatusChange(status)));
        }

        /** The password for the meeting the room waits on: the right one enters it; a wrong one is refused, then asked for again. */
        @Implementation
        protected void native_continueJoinMeetWithPwd(long ref, Object password, IPersonalDeviceActionCallback callback) {
            String meetingId = awaitingPassword;
            if (meetingId == null) { answer(callback, d -> { }); return; }
            if (String.valueOf(password).equals(meetingPasswords.get(meetingId))) { awaitingPassword = null; enter(meetingId, callback); return; }
            status = HostMeetingStatus.NEED_PASSWORD;
            answer(callback, d -> d.onHostStatusChange(HostMeetingStatus.NEED_PASSWORD));
            CoreStandIn.later(() -> {
                status = HostMeetingStatus.VERIFY_PASSWORD;
                DELEGATES.values().forEach(d -> d.onHostStatusChange(status));
            });
        }

        @Implementation
        protected void native_leaveMeeting(long ref, IPersonalDeviceActionCallback callback) {
            awaitingPassword = null;
            if (connected != null) {
                status = HostMeetingStatus.PRE_MEETING;
                meeting = new ShadowScheduleCore.Meeting();
            }
            answer(callback, d -> d.onHostStatusChange(status));
        }

        @Implementation
        protected void native_setAudioMute(long ref, boolean mute, IPersonalDeviceActionCallback callback) {
            if (connected != null) audioMuted = mute;
            answer(callback, d -> d.onRequestSetAudioStatus(audioMuted, false, status != HostMeetingStatus.IN_MEETING));
        }

        @Implementation
        protected void native_setVideoMute(long ref, boolean mute, IPersonalDeviceActionCallback callback) {
            if (connected != null) videoMuted = mute;
            answer(callback, d -> d.onRequestSetVideoStatus(videoMuted, false, status != HostMeetingStatus.IN_MEETING));
        }

        @Implementation
        protected void native_setSpeakerVolume(long ref, float value, IPersonalDeviceActionCallback callback) {
            if (connected != null) volume = value;
            answer(callback, d -> { });
        }

        /** The room's microphone and camera can be used while it is in a meeting. */
        @Implementation
        protected IDeviceStatus native_getAudioStatus(long ref) {
            return new IDeviceStatus(audioMuted, false, status != HostMeetingStatus.IN_MEETING);
        }

        @Implementation
        protected IDeviceStatus native_getVideoStatus(long ref) {
            return new IDeviceStatus(videoMuted, false, status != HostMeetingStatus.IN_MEETING);
        }

        @Implementation
        protected ISpeakerStatus native_getSpeakerStatus(long ref) {
            return new ISpeakerStatus(volume, false);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IPACFeatureCompatibilityUiController$CppProxy", isInAndroidSdk = false)
    public static class Features {
        private static volatile IFeatureCompatibilityDelegate delegate;

        @Implementation
        protected void native_setDelegate(long ref, IFeatureCompatibilityDelegate d) {
            delegate = d;
        }

        @Implementation
        protected void native_exchangeFeatureList(long ref, ICommunicationActionCallback callback) {
            boolean ok = connected != null;
            IFeatureCompatibilityDelegate d = delegate;
            CoreStandIn.later(() -> {
                if (callback != null) callback.onAction("", ok);
                if (ok && d != null) d.onExchangedFeatureList();
            });
        }

        @Implementation
        protected boolean native_isFeatureCompatible(long ref, Object hostType) {
            return true;
        }
    }
}
