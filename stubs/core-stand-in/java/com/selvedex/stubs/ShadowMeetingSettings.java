// Stand-in for the native core's profile answers (MyProfileInformation: the personal-contacts and invite-people grants, none until a run names them) and those the meeting settings rest on: the account has a video service
// when its current one is any but none (the stand-in account's is the embedded meeting engine), and that one service is
// the one it can choose in the meeting settings. Closed captions show in medium text until the user picks a size.
// The account has no host key for meetings of the other engine. The user's meeting settings (auto-connect audio, end-to-end
// encryption for instant meetings where the plan offers it) are kept as changed; the virtual background shows where it is on.
package com.selvedex.stubs;

import com.selvedex.core.IItemRcMessage;
import com.selvedex.core.IVoicemail;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.EVideoService;
import com.selvedex.core.common.IMyProfileUiController;
import com.selvedex.core.common.IMyProfileViewModel;
import com.selvedex.core.common.IMyProfileViewModelDelegate;
import com.selvedex.core.rcv.ClosedCaptionsTextSize;
import com.selvedex.core.video.IZoomMeetingSettingsDelegate;
import com.selvedex.core.video.IZoomSettingsUiController;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowMeetingSettings {
    private ShadowMeetingSettings() {}

    @Implements(className = "com.selvedex.core.MyProfileInformation$CppProxy", isInAndroidSdk = false)
    public static class Profile {
        /** The account's plan grants the user personal contacts (the stand-in's server grants none until a run names it). */
        public static volatile boolean personalContacts;

        /** The company lets its employees invite people (none until a run names it). */
        public static volatile boolean invitePeople;

        /** The account monitors park locations (none until a run names it). */
        public static volatile boolean parkLocations;

        /** The account holds an audio conference bridge (none until a run names it). */
        public static volatile boolean rcConference;

        /** The statuses of the entries (support chat, …) that the account's server enables: none until a run names one. */
        public static final java.util.Map<com.selvedex.core.EEntryType, com.selvedex.core.EEntryStatus> entries = new java.util.concurrent.ConcurrentHashMap<>();

        @Implementation
        protected static com.selvedex.core.EEntryStatus getEntryStatus(com.selvedex.core.EEntryType type) {
            return entries.get(type);
        }

        /** The account's service web site, where its call recordings are found: this machine's (the stand-in's server). */
        @Implementation
        protected static String getRcServiceWebUrl() {
            return "http://localhost/service";
        }

        @Implementation
        protected static boolean hasPersonalContactsPermission() {
            return personalContacts;
        }

        @Implementation
        protected static boolean isAllowEmployeesToInvitePeople() {
            return invitePeople;
        }

        /** The account's plan gives the user quick contacts (favourites) (none until a run names it). */
        public static volatile boolean quickContacts;

        @Implementation
        protected static boolean hasQuickContactsPermission() {
            return quickContacts;
        }

        /** The account's record grants reports, the analytics portal (none until a run names it). */
        public static volatile boolean reports;

        @Implementation
        protected static boolean hasReportPermission(com.selvedex.core.EWebSettingsUri uri) {
            return reports;
        }

        /** The account's server offers the desktop app's entry among the top features (none until a run names it). */
        public static volatile boolean desktopAppEntry;

        @Implementation
        protected static boolean shouldShowDesktopAppEntry() {
            return desktopAppEntry;
        }

        /** A newly set-up account enters the welcome screen on its first sign-in, until the app says the user has been through it. */
        static volatile boolean welcomeScreen;

        @Implementation
        protected static boolean isNeedToEnterWelcomeScreen() {
            return welcomeScreen;
        }

        @Implementation
        protected static void setNeedToEnterWelcomeScreen(boolean need) {
            welcomeScreen = need;
        }

        /** Voicemail is on where the account's plan grants the voicemail feature. */
        @Implementation
        protected static boolean isVoicemailEnabled() {
            return com.selvedex.core.common.RcPermissionUtil.isRcFeaturePermissionEnabled(com.selvedex.core.common.RcServiceFeaturePermission.VOICEMAIL);
        }

        /** The user has set no headshot: the core hands an empty address. */
        @Implementation
        protected static String getHeadShotUrl(int size) {
            return "";
        }

        @Implementation
        protected static boolean isMonitoredParkLocationListAvailable() {
            return parkLocations;
        }

        /** The account's record lets the user change the caller id their calls show (not until a run names it). */
        public static volatile boolean callerIdChangeable;

        @Implementation
        protected static boolean canModifyDefaultCallerId() {
            return callerIdChangeable;
        }

        /** The account lets the user hand VoIP calls to Android's connection service (off until a run names it). */
        public static volatile boolean connectionService;

        @Implementation
        protected static boolean isAndroidConnectionServiceOn() {
            return connectionService;
        }

        @Implementation
        protected static boolean shouldShowRcConferenceEntry() {
            return rcConference;
        }

        @Implementation
        protected static boolean hasVideoService() {
            return CommonProfileInformation.currentVideoService() != EVideoService.IXLEVAN_NONE;
        }

        /** A user with a video service schedules and starts meetings from the Meetings tab. */
        @Implementation
        protected static boolean canCurrentUserSchedule() {
            return hasVideoService();
        }

        @Implementation
        protected static boolean canCurrentUserStartMeetingFromMeetingTab() {
            return hasVideoService();
        }

        @Implementation
        protected static IVoicemail toVoiceMailFromItemRcMessage(IItemRcMessage item) {
            return CoreStandIn.newProxy(IVoicemail.class, null);
        }

        /** The core adapts the device's locale to one it has content for; the stand-in takes the device's, US when it names no country. */
        @Implementation
        protected static String getAdaptedLocale() {
            java.util.Locale l = java.util.Locale.getDefault();
            return l.getLanguage() + "-" + (l.getCountry().isEmpty() ? "US" : l.getCountry());
        }

        /** The language of the adapted locale, which the app's texts are in. */
        @Implementation
        protected static String getAdaptedLanguageCode() {
            return java.util.Locale.getDefault().getLanguage();
        }

        /** The account's voicemail greeting language follows its regional settings: the adapted locale. */
        @Implementation
        protected static String getGreetingLanguageLocale() {
            return getAdaptedLocale();
        }
    }

    /** The account's personal meeting id: the stand-in's meeting server gives it none (empty, as the schedule settings' PMI). */
    @Implements(className = "com.selvedex.core.common.UserConfigUtils$CppProxy", isInAndroidSdk = false)
    public static class UserConfig {
        @Implementation protected static String getRcvPMI() { return ""; }
    }

    @Implements(className = "com.selvedex.core.common.IMyProfileUiController$CppProxy", isInAndroidSdk = false)
    public static class ProfileController {
        @Implementation
        protected static IMyProfileUiController create(IMyProfileViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IMyProfileUiController.class, delegate);
        }

        @Implementation
        protected IMyProfileViewModel native_getMyProfileViewModel(long ref) {
            return CoreStandIn.newProxy(IMyProfileViewModel.class, null);
        }

        /** The user's custom status, kept by the server (none until the user sets one). */
        static volatile String customStatus = "";

        @Implementation
        protected void native_setCustomStatus(long ref, String status) {
            customStatus = status == null ? "" : status;
            profileUpdated();
        }

        /** What the core does when the user's profile changes: every profile screen hears of it. */
        static void profileUpdated() {
            for (IMyProfileViewModelDelegate d : CoreStandIn.delegates(IMyProfileViewModelDelegate.class)) d.onProfileUpdated(true);
        }
    }

    @Implements(className = "com.selvedex.core.common.IMyProfileViewModel$CppProxy", isInAndroidSdk = false)
    public static class ProfileViewModel {
        @Implementation
        protected long native_getUserRemoteId(long ref) {
            return CommonProfileInformation.getUserRemoteId();
        }

        @Implementation
        protected ArrayList<EVideoService> native_availableVideoServicesList(long ref) {
            ArrayList<EVideoService> services = new ArrayList<>();
            services.add(CommonProfileInformation.currentVideoService());
            return services;
        }

        @Implementation
        protected String native_getUserDisplayName(long ref) {
            return CommonProfileInformation.getUserDisplayName();
        }

        @Implementation
        protected String native_getUserCustomStatus(long ref) {
            return ProfileController.customStatus;
        }

        /** The user's initials: the first letters of their first and last names. */
        @Implementation
        protected String native_getUserInitialsAvatarName(long ref) {
            String first = CommonProfileInformation.getFirstName(), last = CommonProfileInformation.getLastName();
            return (first.isEmpty() ? "" : first.substring(0, 1)) + (last.isEmpty() ? "" : last.substring(0, 1));
        }

        /** The signed-in user may edit their own profile (not in the phone-only mode). */
        @Implementation
        protected boolean native_isMyProfileEditable(long ref) {
            return CommonProfileInformation.isLoggedIn() && !CommonProfileInformation.isLoggedInRcOnlyMode();
        }
    }

    /**
     * The user's meeting settings on the server, kept as the user changes them; the core tells the settings' delegate that
     * each load or change is done, after its round trip. The plan offers end-to-end encryption for instant meetings only
     * when a run names it.
     */
    @Implements(className = "com.selvedex.core.rcv.IRcvSettingsUiController$CppProxy", isInAndroidSdk = false)
    public static class RcvSettings {
        /** The account's plan offers end-to-end encryption (none until a run names it). */
        public static volatile boolean e2ee;
        static final Map<String, Boolean> VALUES = new ConcurrentHashMap<>();

        private static void tell(long ref, boolean loaded) {
            Object d = CoreStandIn.delegateOf(ref);
            if (!(d instanceof com.selvedex.core.rcv.IRcvSettingsDelegate)) return;
            com.selvedex.core.rcv.IRcvSettingsDelegate delegate = (com.selvedex.core.rcv.IRcvSettingsDelegate) d;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { if (loaded) delegate.onSettingsLoaded(true); else delegate.onSettingsUpdated(true); });
        }

        private static void set(long ref, String name, boolean value) {
            VALUES.put(name, value);
            tell(ref, false);
        }

        @Implementation protected boolean native_isShowE2eeForInstantSetting(long ref) { return e2ee; }
        @Implementation protected boolean native_isE2eeEnabled(long ref) { return e2ee; }
        @Implementation protected void native_loadSettings(long ref) { tell(ref, true); }
        @Implementation protected boolean native_getAutoConnectAudio(long ref) { return VALUES.getOrDefault("autoConnectAudio", false); }
        @Implementation protected void native_setAutoConnectAudio(long ref, boolean value) { set(ref, "autoConnectAudio", value); }
        @Implementation protected boolean native_getUseE2eeForInstant(long ref) { return e2ee && VALUES.getOrDefault("useE2eeForInstant", false); }
        @Implementation protected void native_setUseE2eeForInstant(long ref, boolean value) { set(ref, "useE2eeForInstant", value); }
    }

    /**
     * The user's personal meeting on the server: its id (the server gives the account one from its user id until a run or the
     * user names another) is its participant code and ends its link (the meeting server's address, the meeting.url setting, this
     * machine by default); it has no password, room name, host code or dial-in number until a run or the user sets them. Its
     * settings are kept as the user changes them; a load or a change is answered after its round trip.
     */
    @Implements(className = "com.selvedex.core.rcv.IPersonalMeetingUiController$CppProxy", isInAndroidSdk = false)
    public static class PersonalMeeting {
        static final class Settings {
            boolean allowJoinBeforeHost = true;
            boolean allowSharingScreen = true;
            boolean audioMute;
            boolean videoMute;
            com.selvedex.core.rcv.EWaitingRoomMode mode = com.selvedex.core.rcv.EWaitingRoomMode.WAITING_ROOM_OFF;
            com.selvedex.core.rcv.ERcvMeetingUserType canJoin = com.selvedex.core.rcv.ERcvMeetingUserType.ALL_USER;
            String id;
            String password = "";
            String roomName = "";
            String hostCode = "";
            String dialIn;

            String id() { return id != null ? id : String.valueOf(1_000_000_000L + CommonProfileInformation.getUserRemoteId()); }
        }

        /** The server holds this id for the user's personal meeting. */
        public static void id(String id) { settings.id = id; }
        /** The server holds this password for the user's personal meeting. */
        public static void password(String password) { settings.password = password; }
        /** The server holds this host code for the user's personal meeting. */
        public static void hostCode(String code) { settings.hostCode = code; }
        /** The meeting server's dial-in number for the user's personal meeting. */
        public static void dialIn(String number) { settings.dialIn = number; }

        static volatile Settings settings = new Settings();
        private static com.selvedex.core.rcv.IPersonalMeetingDelegate delegate;

        @Implementation protected void native_setDelegate(long ref, com.selvedex.core.rcv.IPersonalMeetingDelegate d) { delegate = d; }
        @Implementation protected com.selvedex.core.rcv.IPersonalMeetingModel native_getModel(long ref) { return CoreStandIn.newProxy(com.selvedex.core.rcv.IPersonalMeetingModel.class, settings); }
        @Implementation protected void native_setAllowJoinBeforeHost(long ref, boolean enable) { settings.allowJoinBeforeHost = enable; }
        @Implementation protected void native_setAllowSharingScreen(long ref, boolean enable) { settings.allowSharingScreen = enable; }
        @Implementation protected void native_setAudioMute(long ref, boolean mute) { settings.audioMute = mute; }
        @Implementation protected void native_setVideoMute(long ref, boolean mute) { settings.videoMute = mute; }
        @Implementation protected void native_setWaitingRoomMode(long ref, com.selvedex.core.rcv.EWaitingRoomMode mode) { settings.mode = mode; }
        @Implementation protected void native_setSpecifiedUserCanJoin(long ref, com.selvedex.core.rcv.ERcvMeetingUserType type) { settings.canJoin = type; }
        @Implementation protected String native_getRandomMeetingPassword(long ref) { return String.valueOf(100000 + new java.util.Random().nextInt(900000)); }

        @Implementation
        protected void native_updateMeetingShortId(long ref, String id, com.selvedex.core.rcv.ISetRcvPMICallback callback) {
            settings.id = id;
            CoreStandIn.later(() -> callback.onPMISet(com.selvedex.core.rcv.ESetPersonalMeetingIdError.STATUS_OK, id));
        }

        @Implementation
        protected void native_updateMeetingPassword(long ref, String password, com.selvedex.core.rcv.ISetRcvPasswordCallback callback) {
            settings.password = password;
            CoreStandIn.later(() -> callback.onPasswordSet(com.selvedex.core.rcv.ESetPersonalMeetingIdError.STATUS_OK, password));
        }

        @Implementation
        protected void native_updatePersonalRoomName(long ref, String name, com.selvedex.core.rcv.ISetRcvPRNCallback callback) {
            settings.roomName = name;
            CoreStandIn.later(() -> callback.onPRNSet(com.selvedex.core.rcv.ESetPersonalRoomNameError.STATUS_OK, name));
        }

        @Implementation
        protected void native_deletePersonalRoomName(long ref, com.selvedex.core.rcv.ISetRcvPRNCallback callback) {
            native_updatePersonalRoomName(ref, "", callback);
        }

        @Implementation
        protected void native_load(long ref) {
            com.selvedex.core.rcv.IPersonalMeetingDelegate d = delegate;
            com.selvedex.core.rcv.IPersonalMeetingUiController controller = CoreStandIn.singleton(com.selvedex.core.rcv.IPersonalMeetingUiController.class);
            if (d != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> d.onLoad(controller));
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IPersonalMeetingModel$CppProxy", isInAndroidSdk = false)
    public static class PersonalMeetingModel {
        private static PersonalMeeting.Settings of(long ref) { return (PersonalMeeting.Settings) CoreStandIn.delegateOf(ref); }

        @Implementation protected boolean native_getAllowJoinBeforeHost(long ref) { return of(ref).allowJoinBeforeHost; }
        @Implementation protected boolean native_getAllowSharingScreen(long ref) { return of(ref).allowSharingScreen; }
        @Implementation protected boolean native_getAudioMute(long ref) { return of(ref).audioMute; }
        @Implementation protected boolean native_getVideoMute(long ref) { return of(ref).videoMute; }
        @Implementation protected com.selvedex.core.rcv.EWaitingRoomMode native_getWaitingRoomMode(long ref) { return of(ref).mode; }
        @Implementation protected boolean native_getLoginedUserCanJoin(long ref) { return of(ref).canJoin == com.selvedex.core.rcv.ERcvMeetingUserType.ONLY_LOGIN_USER; }
        @Implementation protected boolean native_getCoworkerUserCanJoin(long ref) { return of(ref).canJoin == com.selvedex.core.rcv.ERcvMeetingUserType.ONLY_COWORKER; }
        @Implementation protected String native_getHostCode(long ref) { return of(ref).hostCode; }
        @Implementation protected String native_getLink(long ref) { return System.getProperty("meeting.url", "http://localhost/meeting") + "/" + of(ref).id(); }
        @Implementation protected String native_getParticipantCode(long ref) { return of(ref).id(); }
        @Implementation protected String native_getPassword(long ref) { return of(ref).password; }
        @Implementation protected String native_getPersonalRoomName(long ref) { return of(ref).roomName; }
        @Implementation protected com.selvedex.core.rcv.PhoneNumberModel native_getPhoneNumber(long ref) { return of(ref).dialIn == null ? null : new com.selvedex.core.rcv.PhoneNumberModel("", of(ref).dialIn); }
        @Implementation protected String native_getShortIdentifier(long ref) { return of(ref).id(); }
    }

    /** Background noise reduction is the media engine's (not rebuilt, never ready); the level the user picks is kept, off until then. */
    @Implements(className = "com.selvedex.core.rcv.IBackgroundNoiseUiController$CppProxy", isInAndroidSdk = false)
    public static class BackgroundNoise {
        static volatile com.selvedex.core.rcv.ReduceBackgroundNoiseLevel level = com.selvedex.core.rcv.ReduceBackgroundNoiseLevel.OFF;

        @Implementation protected com.selvedex.core.rcv.ReduceBackgroundNoiseLevel native_getReduceBackgroundNoiseLevel(long ref) { return level; }
        @Implementation protected void native_setReduceBackgroundNoiseLevel(long ref, com.selvedex.core.rcv.ReduceBackgroundNoiseLevel l) { level = l; }
    }

    /** The meeting's virtual background: offered where the account has it on (none until a run names it). */
    @Implements(className = "com.selvedex.core.rcv.IVbgUiController$CppProxy", isInAndroidSdk = false)
    public static class Vbg {
        public static volatile boolean on;
        private static com.selvedex.core.rcv.IVbgUiControllerDelegate delegate;

        @Implementation protected void native_setDelegate(long ref, com.selvedex.core.rcv.IVbgUiControllerDelegate d) { delegate = d; }

        @Implementation
        protected void native_loadVbgConfig(long ref) {
            com.selvedex.core.rcv.IVbgUiControllerDelegate d = delegate;
            if (d != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> d.onLoadVbgConfig(on, on, on));
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IClosedCaptionsConfigUiController$CppProxy", isInAndroidSdk = false)
    public static class ClosedCaptions {
        private static final Map<Long, ClosedCaptionsTextSize> SIZES = new ConcurrentHashMap<>();

        @Implementation
        protected ClosedCaptionsTextSize native_getCcTextSize(long ref) {
            return SIZES.getOrDefault(ref, ClosedCaptionsTextSize.MEDIUM);
        }

        @Implementation
        protected void native_setCcTextSize(long ref, ClosedCaptionsTextSize size) {
            SIZES.put(ref, size);
        }
    }

    @Implements(className = "com.selvedex.core.video.IZoomSettingsUiController$CppProxy", isInAndroidSdk = false)
    public static class ZoomSettings {
        @Implementation
        protected static IZoomSettingsUiController create(IZoomMeetingSettingsDelegate delegate) {
            return CoreStandIn.newProxy(IZoomSettingsUiController.class, delegate);
        }

        @Implementation
        protected String native_getHostKey(long ref) {
            return "";
        }
    }
}
