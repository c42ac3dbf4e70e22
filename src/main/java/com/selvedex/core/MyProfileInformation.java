/*
 * Exposes per-user settings, permissions and flags as static methods, each forwarding its
 * arguments unchanged to the same-named static native method on the nested CppProxy and returning
 * the native result as is. These calls read and write no Java state, so they need no instance and
 * cache nothing: every call, getter or setter, crosses into native code. CppProxy also carries a
 * non-zero native handle and a release path that runs at most once, from an explicit destroy or
 * from finalize; the static calls never touch it. The outer class is abstract, and CppProxy's
 * constructor is private.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 关于个人详细信息的接口
 */
public abstract class MyProfileInformation {
    /**
     * Like each wrapper below, this has no logic of its own. A call made before the native library
     * backing CppProxy is loaded fails with UnsatisfiedLinkError and gets no default value.
     */
    public static boolean forceUnifiedMobileApp() {
        return CppProxy.forceUnifiedMobileApp();
    }

    public static boolean shouldShowSettingsTab() {
        return CppProxy.shouldShowSettingsTab();
    }

    /**
     * The enum value passes straight through, and Java does no null check on e_web_settings_uri
     * before the native call.
     */
    public static boolean hasReportPermission(EWebSettingsUri e_web_settings_uri) {
        return CppProxy.hasReportPermission(e_web_settings_uri);
    }

    public static boolean hasPersonalContactsPermission() {
        return CppProxy.hasPersonalContactsPermission();
    }

    public static boolean hasQuickContactsPermission() {
        return CppProxy.hasQuickContactsPermission();
    }

    public static boolean isVoicemailEnabled() {
        return CppProxy.isVoicemailEnabled();
    }

    /**
     * email_domain reaches native code exactly as given. Java does no trimming, case folding or
     * null check, so any normalising is up to the caller or the native side.
     */
    public static boolean isRCCompanyDomain(String email_domain) {
        return CppProxy.isRCCompanyDomain(email_domain);
    }

    public static boolean isOfficeUser() {
        return CppProxy.isOfficeUser();
    }

    public static boolean isRcCarrierNumberRequired() {
        return CppProxy.isRcCarrierNumberRequired();
    }

    public static boolean isMobileUploadAllowed() {
        return CppProxy.isMobileUploadAllowed();
    }

    public static boolean isFirstLoggedIn() {
        return CppProxy.isFirstLoggedIn();
    }

    public static boolean isRcvService() {
        return CppProxy.isRcvService();
    }

    public static boolean isAndroidConnectionServiceOn() {
        return CppProxy.isAndroidConnectionServiceOn();
    }

    public static boolean hasVideoService() {
        return CppProxy.hasVideoService();
    }

    public static boolean hasVideoPermission() {
        return CppProxy.hasVideoPermission();
    }

    public static boolean isRcFeaturePermissionEnabled(ERcServiceFeaturePermission permission) {
        return CppProxy.isRcFeaturePermissionEnabled(permission);
    }

    public static boolean isAllowConvertOrCreatePublicTeam() {
        return CppProxy.isAllowConvertOrCreatePublicTeam();
    }

    public static boolean isAllowEmployeesToInvitePeople() {
        return CppProxy.isAllowEmployeesToInvitePeople();
    }

    public static boolean isPartnerAccount() {
        return CppProxy.isPartnerAccount();
    }

    public static boolean shouldUsePager() {
        return CppProxy.shouldUsePager();
    }

    public static boolean isNeedToEnterWelcomeScreen() {
        return CppProxy.isNeedToEnterWelcomeScreen();
    }

    /**
     * Nothing is stored in Java: b goes straight to native code, so whatever
     * isNeedToEnterWelcomeScreen later returns is decided there and comes from no field in this
     * class.
     */
    public static void setNeedToEnterWelcomeScreen(boolean b) {
        CppProxy.setNeedToEnterWelcomeScreen(b);
    }

    public static boolean isAllowUninvitedEmployeesToJoin() {
        return CppProxy.isAllowUninvitedEmployeesToJoin();
    }

    public static boolean isInvitePeopleComplete() {
        return CppProxy.isInvitePeopleComplete();
    }

    /**
     * Same pattern as the welcome-screen setter: Java keeps no copy of b, so reads go back through
     * the native-backed isInvitePeopleComplete.
     */
    public static void setInvitePeopleComplete(boolean b) {
        CppProxy.setInvitePeopleComplete(b);
    }

    public static boolean canPromote2RcvForRcmUsers() {
        return CppProxy.canPromote2RcvForRcmUsers();
    }

    /**
     * The status for e_entry_type is worked out entirely in native code. Java substitutes no
     * default and does no null check on either the argument or the returned EEntryStatus.
     */
    public static EEntryStatus getEntryStatus(EEntryType e_entry_type) {
        return CppProxy.getEntryStatus(e_entry_type);
    }

    public static boolean hasMeetingTabPermission() {
        return CppProxy.hasMeetingTabPermission();
    }

    public static boolean isEnableGenNewJoinUrl() {
        return CppProxy.isEnableGenNewJoinUrl();
    }

    public static boolean isAnswerIncomingCallSetted() {
        return CppProxy.isAnswerIncomingCallSetted();
    }

    public static void setAnswerIncomingCallSetted(boolean b) {
        CppProxy.setAnswerIncomingCallSetted(b);
    }

    public static boolean canResetPassword() {
        return CppProxy.canResetPassword();
    }

    /**
     * The long is returned with no conversion in Java, so any narrowing to a smaller type is left
     * to the caller.
     */
    public static long getHeadshotColor() {
        return CppProxy.getHeadshotColor();
    }

    /**
     * i is forwarded without a range check, so any int, negative ones included, reaches native
     * code unchanged.
     */
    public static String getHeadShotUrl(int i) {
        return CppProxy.getHeadShotUrl(i);
    }

    public static boolean shouldShowRcConferenceEntry() {
        return CppProxy.shouldShowRcConferenceEntry();
    }

    public static boolean isCalllogHidden() {
        return CppProxy.isCalllogHidden();
    }

    public static void setCalllogHidden(boolean b) {
        CppProxy.setCalllogHidden(b);
    }

    public static boolean isShowNewMessageBadgesSetting() {
        return CppProxy.isShowNewMessageBadgesSetting();
    }

    public static boolean isCurrentUserInSelectedParkLocation(String park_location_id) {
        return CppProxy.isCurrentUserInSelectedParkLocation(park_location_id);
    }

    public static boolean isERLSupported() {
        return CppProxy.isERLSupported();
    }

    /**
     * The abbreviation is computed wholly in native code. Java neither trims name nor checks it
     * for null before the call.
     */
    public static String abbreviationString(String name) {
        return CppProxy.abbreviationString(name);
    }

    public static boolean isWootricFlagOn() {
        return CppProxy.isWootricFlagOn();
    }

    /**
     * The conversion to IVoicemail happens in native code, and Java adds no type check or null
     * handling around the argument or the result.
     */
    public static IVoicemail toVoiceMailFromItemRcMessage(IItemRcMessage item_rc_message) {
        return CppProxy.toVoiceMailFromItemRcMessage(item_rc_message);
    }

    public static boolean isIncomingCallBlocked() {
        return CppProxy.isIncomingCallBlocked();
    }

    public static boolean shouldShowTextMessageFilter() {
        return CppProxy.shouldShowTextMessageFilter();
    }

    /**
     * The value comes back as a long with no clamping. A caller that uses it as an int length or
     * array size must narrow it explicitly.
     */
    public static long getMaxExtensionNumberLength() {
        return CppProxy.getMaxExtensionNumberLength();
    }

    /**
     * Unlike the set/is pairs, this method has no matching getter in this class; b is forwarded
     * unchanged.
     */
    public static void disableChinaRegionAppTelephony(boolean b) {
        CppProxy.disableChinaRegionAppTelephony(b);
    }

    public static boolean isNeedToDisplayGuestsContactExplanatory() {
        return CppProxy.isNeedToDisplayGuestsContactExplanatory();
    }

    public static void setNeedToDisplayGuestsContactExplanatory(boolean b) {
        CppProxy.setNeedToDisplayGuestsContactExplanatory(b);
    }

    public static boolean isNeedToDisplayCompanyContactExplanatory() {
        return CppProxy.isNeedToDisplayCompanyContactExplanatory();
    }

    public static void setNeedToDisplayCompanyContactExplanatory(boolean b) {
        CppProxy.setNeedToDisplayCompanyContactExplanatory(b);
    }

    public static String getAdaptedLocale() {
        return CppProxy.getAdaptedLocale();
    }

    public static String getAdaptedLanguageCode() {
        return CppProxy.getAdaptedLanguageCode();
    }

    public static boolean canShareToText() {
        return CppProxy.canShareToText();
    }

    public static boolean isMultiPartyConferenceBetaFlagOn() {
        return CppProxy.isMultiPartyConferenceBetaFlagOn();
    }

    public static boolean isMonitoredParkLocationListAvailable() {
        return CppProxy.isMonitoredParkLocationListAvailable();
    }

    public static boolean isCallTransferOnActiveCallScreenBetaFlagOn() {
        return CppProxy.isCallTransferOnActiveCallScreenBetaFlagOn();
    }

    public static EEndpointHAMode endpointHAMode() {
        return CppProxy.endpointHAMode();
    }

    public static String getDriectNumber4ValdaRix() {
        return CppProxy.getDriectNumber4ValdaRix();
    }

    public static String getCurrentCallerId() {
        return CppProxy.getCurrentCallerId();
    }

    public static String getGreetingLanguageLocale() {
        return CppProxy.getGreetingLanguageLocale();
    }

    public static boolean canModifyDefaultCallerId() {
        return CppProxy.canModifyDefaultCallerId();
    }

    public static boolean isEnabledTelephonyMobileBadges() {
        return CppProxy.isEnabledTelephonyMobileBadges();
    }

    public static boolean isClientBadgeCalculationDisabled() {
        return CppProxy.isClientBadgeCalculationDisabled();
    }

    public static boolean hasEditExtensionInfoPermission() {
        return CppProxy.hasEditExtensionInfoPermission();
    }

    public static boolean canCurrentUserSchedule() {
        return CppProxy.canCurrentUserSchedule();
    }

    public static boolean canCurrentUserStartMeetingFromMeetingTab() {
        return CppProxy.canCurrentUserStartMeetingFromMeetingTab();
    }

    public static String getRcServiceWebUrl() {
        return CppProxy.getRcServiceWebUrl();
    }

    public static String getUserAvatarName() {
        return CppProxy.getUserAvatarName();
    }

    public static String getUserUniqueIdentifier() {
        return CppProxy.getUserUniqueIdentifier();
    }

    public static boolean isInProgress() {
        return CppProxy.isInProgress();
    }

    public static String getUserCompanyName() {
        return CppProxy.getUserCompanyName();
    }

    public static boolean shouldShowDesktopAppEntry() {
        return CppProxy.shouldShowDesktopAppEntry();
    }

    /**
     * The token string comes directly from native code on every call; Java holds no copy between
     * calls.
     */
    public static String getGlipOAuthToken() {
        return CppProxy.getGlipOAuthToken();
    }

    /**
     * Every native declaration in this file lives in this nested subclass. The public statics call
     * its static natives directly, so the instance members below matter only for an object built
     * with a native handle.
     */
    private static final class CppProxy extends MyProfileInformation
    {
        /**
         * Opaque native handle, set once in the constructor and the only value ever passed to
         * nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first destroy call. Because it is atomic, a call
         * from the finalizer thread and an explicit call cannot both release the handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so in Java only code inside MyProfileInformation can call it.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at once with a RuntimeException, so a constructed proxy
            // always holds a non-zero nativeRef for nativeDestroy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Releases the native handle at most once, however often it is called and from whichever
         * threads.
         */
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value and stores true in one atomic step, so exactly one
            // caller ever sees false. Example: an explicit call sees false and destroys; a later
            // finalize call sees true and skips.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release when the object is collected without an explicit destroy. If destroy
         * already ran, the flag turns this into a no-op.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            // If the native release throws, this chained call is skipped, and the JVM ignores
            // exceptions thrown from finalize.
            super.finalize();
        }

        /**
         * Native methods are resolved by class, name and parameter types, not by their order here,
         * so this one coming first does no harm. Renaming a declaration, changing its signature or
         * moving the class breaks its native link, and the call throws UnsatisfiedLinkError.
         */
        public static native boolean shouldShowDesktopAppEntry();

        public static native boolean forceUnifiedMobileApp();

        public static native boolean shouldShowSettingsTab();

        public static native boolean hasReportPermission(EWebSettingsUri e_web_settings_uri);

        public static native boolean hasPersonalContactsPermission();

        public static native boolean hasQuickContactsPermission();

        public static native boolean isVoicemailEnabled();

        public static native boolean isRCCompanyDomain(String email_domain);

        public static native boolean isOfficeUser();

        public static native boolean isRcCarrierNumberRequired();

        public static native boolean isMobileUploadAllowed();

        public static native boolean isFirstLoggedIn();

        public static native boolean isRcvService();

        public static native boolean isAndroidConnectionServiceOn();

        public static native boolean hasVideoService();

        public static native boolean hasVideoPermission();

        public static native boolean isRcFeaturePermissionEnabled(ERcServiceFeaturePermission permission);

        public static native boolean isAllowConvertOrCreatePublicTeam();

        public static native boolean isAllowEmployeesToInvitePeople();

        public static native boolean isPartnerAccount();

        public static native boolean shouldUsePager();

        public static native boolean isNeedToEnterWelcomeScreen();

        /**
         * Seven natives in this block return void: the six setters and
         * disableChinaRegionAppTelephony. Each takes a single boolean.
         */
        public static native void setNeedToEnterWelcomeScreen(boolean b);

        public static native boolean isAllowUninvitedEmployeesToJoin();

        public static native boolean isInvitePeopleComplete();

        public static native void setInvitePeopleComplete(boolean b);

        public static native boolean canPromote2RcvForRcmUsers();

        public static native EEntryStatus getEntryStatus(EEntryType e_entry_type);

        public static native boolean hasMeetingTabPermission();

        public static native boolean isEnableGenNewJoinUrl();

        public static native boolean isAnswerIncomingCallSetted();

        public static native void setAnswerIncomingCallSetted(boolean b);

        public static native boolean canResetPassword();

        public static native long getHeadshotColor();

        public static native String getHeadShotUrl(int i);

        public static native boolean shouldShowRcConferenceEntry();

        public static native boolean isCalllogHidden();

        public static native void setCalllogHidden(boolean b);

        public static native boolean isShowNewMessageBadgesSetting();

        public static native boolean isCurrentUserInSelectedParkLocation(String park_location_id);

        public static native boolean isERLSupported();

        public static native String abbreviationString(String name);

        public static native boolean isWootricFlagOn();

        /**
         * IItemRcMessage and IVoicemail cross JNI as object references. Their Java type names are
         * part of this method's native signature, so renaming either one breaks the link.
         */
        public static native IVoicemail toVoiceMailFromItemRcMessage(IItemRcMessage item_rc_message);

        public static native boolean isIncomingCallBlocked();

        public static native boolean shouldShowTextMessageFilter();

        public static native long getMaxExtensionNumberLength();

        public static native void disableChinaRegionAppTelephony(boolean b);

        public static native boolean isNeedToDisplayGuestsContactExplanatory();

        public static native void setNeedToDisplayGuestsContactExplanatory(boolean b);

        public static native boolean isNeedToDisplayCompanyContactExplanatory();

        public static native void setNeedToDisplayCompanyContactExplanatory(boolean b);

        public static native String getAdaptedLocale();

        public static native String getAdaptedLanguageCode();

        public static native boolean canShareToText();

        public static native boolean isMultiPartyConferenceBetaFlagOn();

        public static native boolean isMonitoredParkLocationListAvailable();

        public static native boolean isCallTransferOnActiveCallScreenBetaFlagOn();

        public static native EEndpointHAMode endpointHAMode();

        public static native String getDriectNumber4ValdaRix();

        public static native String getCurrentCallerId();

        public static native String getGreetingLanguageLocale();

        public static native boolean canModifyDefaultCallerId();

        public static native boolean isEnabledTelephonyMobileBadges();

        public static native boolean isClientBadgeCalculationDisabled();

        public static native boolean hasEditExtensionInfoPermission();

        public static native boolean canCurrentUserSchedule();

        public static native boolean canCurrentUserStartMeetingFromMeetingTab();

        public static native String getRcServiceWebUrl();

        public static native String getUserAvatarName();

        public static native String getUserUniqueIdentifier();

        public static native boolean isInProgress();

        public static native String getUserCompanyName();

        public static native String getGlipOAuthToken();
    }
}
