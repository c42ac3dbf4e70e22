// Stand-in for the native core's profile answers (MyProfileInformation: the personal-contacts and invite-people grants, none until a run names them) and those the meeting settings rest on: the account has a video service
// when its current one is any but none (the stand-in account's is the embedded meeting engine), and that one service is
// the one it can choose in the meeting settings. Closed captions show in medium text until the user picks a size.
// The account has no host key for meetings of the other engine.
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

        /** The signed-in user may edit their own profile (not in the phone-only mode). */
        @Implementation
        protected boolean native_isMyProfileEditable(long ref) {
            return CommonProfileInformation.isLoggedIn() && !CommonProfileInformation.isLoggedInRcOnlyMode();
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
