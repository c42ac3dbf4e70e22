// Stand-in for the native core's meeting scheduling: the user schedules for themself (the one delegator the core
// lists), with that delegator's schedule settings kept in memory from their defaults; the settings model the app
// fills is kept as the core would send it, and a scheduled meeting's details are the ones it was scheduled with.
package com.selvedex.stubs;

import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.rcv.ERcvMeetingUserType;
import com.selvedex.core.rcv.EWaitingRoomMode;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMyDelegator;
import com.selvedex.core.rcv.IMyScheduleDelegatorsLoadCallback;
import com.selvedex.core.rcv.IMyScheduleDelegatorsLoadSelectedCallback;
import com.selvedex.core.rcv.IScheduleRcvSettingsUiController;
import com.selvedex.core.rcv.MeetingErrorType;
import com.selvedex.core.rcv.MeetingSettingsModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowScheduleCore {
    private ShadowScheduleCore() {}

    /** A meeting as the app asked the core to schedule it. */
    public static final class Meeting {
        public String id = "";
        public String name = "";
        public String startTime = "";
        public long duration;
        public String password = "";

        /** Its start as the app gave it (an ISO instant), in epoch milliseconds; 0 when it gave none. */
        long start() {
            try {
                return java.time.Instant.parse(startTime).toEpochMilli();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        long end() {
            return start() + java.util.concurrent.TimeUnit.MINUTES.toMillis(duration);
        }

        /** As the server lists it (the run command's server line prints it). */
        @Override
        public String toString() {
            return id + " \"" + name + "\" " + startTime + " " + duration + " min, password \"" + password + "\"";
        }
    }

    private static final Map<String, Meeting> SCHEDULED = new ConcurrentHashMap<>();
    private static final List<Meeting> REQUESTS = new ArrayList<>();

    /** The meetings that the core was asked to schedule in this process, in order. */
    public static synchronized List<Meeting> scheduleRequests() {
        return new ArrayList<>(REQUESTS);
    }

    static synchronized void scheduled(Meeting meeting, String id) {
        meeting.id = id;
        REQUESTS.add(meeting);
        SCHEDULED.put(id, meeting);
    }

    /** A new run of the app starts with no scheduled meetings. */
    static synchronized void reset() {
        REQUESTS.clear();
        SCHEDULED.clear();
    }

    static Meeting byId(String id) {
        return id == null ? null : SCHEDULED.get(id);
    }


    private static IMeetingError ok() {
        return CoreStandIn.newProxy(IMeetingError.class, MeetingErrorType.STATUS_OK);
    }

    @Implements(className = "com.selvedex.core.rcv.MeetingSettingsModel$CppProxy", isInAndroidSdk = false)
    public static class SettingsModel {
        @Implementation
        protected static MeetingSettingsModel createMeetingSettingsModel(String timeZone) {
            return CoreStandIn.newProxy(MeetingSettingsModel.class, new Meeting());
        }

        private static Meeting of(long ref) {
            return (Meeting) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected void native_setMeetingName(long ref, String value) { of(ref).name = value; }
        @Implementation protected void native_setStartTime(long ref, String value) { of(ref).startTime = value; }
        @Implementation protected void native_setDuration(long ref, long value) { of(ref).duration = value; }
        @Implementation protected void native_setMeetingPassword(long ref, String value) { of(ref).password = value; }
    }

    /** The details of a scheduled meeting (a meeting the core did not schedule has none). */
    @Implements(className = "com.selvedex.core.rcv.IMeetingItemInfo$CppProxy", isInAndroidSdk = false)
    public static class ItemInfo {
        private static Meeting of(long ref) {
            Meeting m = (Meeting) CoreStandIn.delegateOf(ref);
            return m == null ? new Meeting() : m;
        }

        @Implementation protected String native_hostCode(long ref) { return ""; }
        @Implementation protected String native_participantCode(long ref) { return of(ref).id; }
        @Implementation protected String native_linkToJoin(long ref) { return ""; }
        @Implementation protected String native_userName(long ref) { return CommonProfileInformation.getUserDisplayName(); }
        @Implementation protected String native_pstnPhone(long ref) { return ""; }
        @Implementation protected String native_meetingNotes(long ref) { return ""; }
        @Implementation protected String native_meetingName(long ref) { return of(ref).name; }
        @Implementation protected String native_startTime(long ref) { return of(ref).startTime; }
        @Implementation protected long native_duration(long ref) { return of(ref).duration; }
        @Implementation protected String native_password(long ref) { return of(ref).password; }
    }

    /** A scheduled meeting's default title names the account's brand (the core answers its name, empty when it has none). */
    @Implements(className = "com.selvedex.core.BrandUtil$CppProxy", isInAndroidSdk = false)
    public static class Brand {
        @Implementation protected static String getBrandNameForRCVScheduleMeeting(String link) { return CommonProfileInformation.getBrandName(); }
    }

    /** The user's own delegator: its name and its schedule settings. */
    static final class Delegator {
        final IScheduleRcvSettingsUiController settings = CoreStandIn.newProxy(IScheduleRcvSettingsUiController.class, new Options());
    }

    @Implements(className = "com.selvedex.core.rcv.IMyScheduleDelegatorsUiController$CppProxy", isInAndroidSdk = false)
    public static class Delegators {
        private static final Map<Long, IMyDelegator[]> SELECTED = new ConcurrentHashMap<>();
        private static final Map<Long, ArrayList<IMyDelegator>> LISTS = new ConcurrentHashMap<>();

        private static ArrayList<IMyDelegator> list(long ref) {
            return LISTS.computeIfAbsent(ref, r -> {
                ArrayList<IMyDelegator> own = new ArrayList<>();
                own.add(CoreStandIn.newProxy(IMyDelegator.class, new Delegator()));
                return own;
            });
        }

        @Implementation
        protected void native_load(long ref, IMyScheduleDelegatorsLoadCallback callback) {
            list(ref);
            if (callback != null) CoreStandIn.later(() -> callback.onLoadDelegators(ok()));
        }

        @Implementation
        protected void native_loadConferenceForSelectedDelegator(long ref, IMyScheduleDelegatorsLoadSelectedCallback callback) {
            IMyDelegator selected = native_getSelectedDelegator(ref);
            if (callback != null) CoreStandIn.later(() -> callback.onLoadSelectedDelegator(selected, ok()));
        }

        @Implementation
        protected ArrayList<IMyDelegator> native_getDelegators(long ref) {
            return new ArrayList<>(list(ref));
        }

        @Implementation
        protected IMyDelegator native_getSelectedDelegator(long ref) {
            IMyDelegator[] selected = SELECTED.computeIfAbsent(ref, r -> new IMyDelegator[1]);
            return selected[0] != null ? selected[0] : list(ref).get(0);
        }

        @Implementation
        protected void native_setSelectedDelegator(long ref, IMyDelegator delegator) {
            SELECTED.computeIfAbsent(ref, r -> new IMyDelegator[1])[0] = delegator;
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IMyDelegator$CppProxy", isInAndroidSdk = false)
    public static class MyDelegator {
        @Implementation protected boolean native_isMy(long ref) { return true; }
        @Implementation protected String native_getName(long ref) { return CommonProfileInformation.getUserDisplayName(); }
        @Implementation protected String native_getAccountId(long ref) { return ""; }
        @Implementation protected String native_getExtensionId(long ref) { return ""; }

        @Implementation
        protected IScheduleRcvSettingsUiController native_getScheduleController(long ref) {
            return ((Delegator) CoreStandIn.delegateOf(ref)).settings;
        }
    }

    /** A delegator's schedule settings, from their defaults: anyone may join, at any time, and share the screen. */
    static final class Options {
        ERcvMeetingUserType canJoin = ERcvMeetingUserType.ALL_USER;
        EWaitingRoomMode waitingRoomMode = EWaitingRoomMode.WAITING_ROOM_OFF;
        boolean waitingRoom;
        boolean usePmi;
        boolean joinBeforeHost = true;
        boolean e2ee;
        final String randomPassword = String.valueOf(100000 + new Random().nextInt(900000));
    }

    @Implements(className = "com.selvedex.core.rcv.IScheduleRcvSettingsUiController$CppProxy", isInAndroidSdk = false)
    public static class ScheduleSettings {
        private static Options of(long ref) {
            return (Options) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected boolean native_isE2eeEnabled(long ref) { return of(ref).e2ee; }
        @Implementation protected void native_setE2eeStatus(long ref, boolean enable) { of(ref).e2ee = enable; }
        @Implementation protected ERcvMeetingUserType native_getSpecifiedUserCanJoin(long ref) { return of(ref).canJoin; }
        @Implementation protected void native_setSpecifiedUserCanJoin(long ref, ERcvMeetingUserType type) { of(ref).canJoin = type; }
        @Implementation protected void native_setWaitingRoomEnable(long ref, boolean enable) { of(ref).waitingRoom = enable; }
        @Implementation protected boolean native_getWaitingRoomFeatureOn(long ref) { return of(ref).waitingRoom; }
        @Implementation protected EWaitingRoomMode native_getWaitingRoomMode(long ref) { return of(ref).waitingRoomMode; }
        @Implementation protected void native_setWaitingRoomMode(long ref, EWaitingRoomMode mode) { of(ref).waitingRoomMode = mode; }
        @Implementation protected String native_getPassword(long ref) { return ""; }
        @Implementation protected String native_getRandomMeetingPassword(long ref) { return of(ref).randomPassword; }
        @Implementation protected String native_getFormattedPMI(long ref) { return ""; }
        @Implementation protected String native_getPmi(long ref) { return ""; }
        @Implementation protected String native_getPmiConferenceId(long ref) { return ""; }
        @Implementation protected String native_getAlias(long ref) { return ""; }
        @Implementation protected boolean native_getEnableUsePMI(long ref) { return of(ref).usePmi; }
        @Implementation protected void native_setEnableUsePMI(long ref, boolean enable) { of(ref).usePmi = enable; }
        @Implementation protected boolean native_getAllowJoinBeforeHost(long ref) { return of(ref).joinBeforeHost; }
        @Implementation protected void native_setAllowJoinBeforeHost(long ref, boolean allow) { of(ref).joinBeforeHost = allow; }
        @Implementation protected boolean native_getAllowSharingScreen(long ref) { return true; }

        @Implementation
        protected void native_resetSetting(long ref, boolean reset) {
            Options o = of(ref);
            o.canJoin = ERcvMeetingUserType.ALL_USER;
            o.waitingRoomMode = EWaitingRoomMode.WAITING_ROOM_OFF;
            o.waitingRoom = false;
            o.usePmi = false;
            o.joinBeforeHost = true;
        }
    }
}
