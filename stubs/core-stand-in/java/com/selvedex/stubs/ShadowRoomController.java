// Stand-in for the native core's rooms pairing (phone as a room controller): the rooms are found over the phone's Bluetooth, which
// senses them while the device's adapter is on; the rooms in range are those a run names (none until then), each with the pair
// code it shows on its screen (none: it asks for no code). A connect reaches the room at once; its software speaks the
// phone's API version; the room is in no meeting, no one controls it and it has no upcoming event. A pair code entered is
// kept, and it is valid when it is the code that the connected room shows.
package com.selvedex.stubs;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.rcv.HostMeetingStatus;
import com.selvedex.core.rcv.IClientPairCodeDelegate;
import com.selvedex.core.rcv.ICommunicationActionCallback;
import com.selvedex.core.rcv.IControlLeader;
import com.selvedex.core.rcv.IFeatureCompatibilityDelegate;
import com.selvedex.core.rcv.IMeetingInfoModel;
import com.selvedex.core.rcv.IPairCodeSettingCallback;
import com.selvedex.core.rcv.IPersonalDeviceActionCallback;
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate;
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
    /** The pair codes entered on the phone, in the order entered. */
    public static final List<String> enteredCodes = new CopyOnWriteArrayList<>();

    private static volatile RoomInfo connected;
    private static volatile IControlLeader leader = new IControlLeader("", "", "", "");

    /** Forgets the rooms and the codes of a run. */
    public static void reset() {
        roomsInRange.clear();
        pairCodes.clear();
        enteredCodes.clear();
        connected = null;
        leader = new IControlLeader("", "", "", "");
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static ProximityStatus proximity() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() ? ProximityStatus.POWERED_ON : ProximityStatus.POWERED_OFF;
    }

    @Implements(className = "com.selvedex.rse.core.RoomConnectionUiController$CppProxy", isInAndroidSdk = false)
    public static class Connection {
        private static volatile IRoomConnectionDelegate delegate;

        @Implementation
        protected static RoomConnectionUiController create() {
            return CoreStandIn.singleton(RoomConnectionUiController.class);
        }

        /** A new delegate hears of the phone's Bluetooth state. */
        @Implementation
        protected void native_setDelegate(long ref, IRoomConnectionDelegate d) {
            delegate = d;
            if (d != null) later(() -> { if (delegate == d) d.onUpdateState(proximity()); });
        }

        @Implementation
        protected ProximityStatus native_getProximityStatus(long ref) {
            return proximity();
        }

        @Implementation
        protected boolean native_findRooms(long ref, String accountId, EnumSet<?> flags) {
            IRoomConnectionDelegate d = delegate;
            if (d == null || proximity() != ProximityStatus.POWERED_ON) return false;
            later(() -> d.onRoomsListUpdate(new ArrayList<>(roomsInRange)));
            return true;
        }

        @Implementation
        protected void native_connectRoom(long ref, RoomInfo room, IRoomConnectionCallback callback) {
            IRoomConnectionDelegate d = delegate;
            boolean inRange = room != null && roomsInRange.stream().anyMatch(r -> r.getId().equals(room.getId()));
            connected = inRange ? room : null;
            later(() -> {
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
            later(() -> {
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
            if (callback != null) later(() -> callback.onPairCodeAction(ok));
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IClientPdUiController$CppProxy", isInAndroidSdk = false)
    public static class PersonalDevice {
        private static volatile IPersonalDeviceActionDelegate delegate;

        @Implementation
        protected void native_setDelegate(long ref, IPersonalDeviceActionDelegate d) {
            delegate = d;
        }

        private static void answer(IPersonalDeviceActionCallback callback, java.util.function.Consumer<IPersonalDeviceActionDelegate> told) {
            boolean ok = connected != null;
            IPersonalDeviceActionDelegate d = delegate;
            later(() -> {
                if (callback != null) callback.onAction("", ok);
                if (ok && d != null) told.accept(d);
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
            answer(callback, d -> d.onMeetingInfo(HostMeetingStatus.PRE_MEETING, null));
            return native_getMeetingInfo(ref);
        }

        /** The room is in no meeting: its meeting info names none. */
        @Implementation
        protected IMeetingInfoModel native_getMeetingInfo(long ref) {
            return CoreStandIn.newProxy(IMeetingInfoModel.class, new ShadowScheduleCore.Meeting());
        }

        @Implementation
        protected void native_queryMeetingStatus(long ref, IPersonalDeviceActionCallback callback) {
            answer(callback, d -> d.onHostStatusChange(HostMeetingStatus.PRE_MEETING));
        }

        @Implementation
        protected IUpcomingEvent native_queryUpcomingEvent(long ref, IPersonalDeviceActionCallback callback) {
            answer(callback, d -> d.onUpcomingEventChange(null));
            return null;
        }

        @Implementation
        protected HostMeetingStatus native_getMeetingStatus(long ref) {
            return HostMeetingStatus.PRE_MEETING;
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
            later(() -> {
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
