/*
 * Gives the rest of the app read access to the current user's profile, account, permissions and
 * feature flags, plus a few setters, all as static calls. Each public method forwards its
 * arguments unchanged to the same-named static native on the private CppProxy and returns the
 * result as is. Java holds no copy of any value, so every read reflects native state at call time.
 * The proxy's instance fields serve only to release a native handle once.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CommonProfileInformation {

    /**
     * Returns an EVideoService enum reference from native; an enum-typed result can be null,
     * unlike the long and boolean getters here, which always yield a value.
     */
    public static EVideoService currentVideoService() {
        return CppProxy.currentVideoService();
    }

    /**
     * Has no result and keeps nothing in Java; whatever effect the flag has is applied by the
     * native call.
     */
    public static void enableSumologicFor3Days(boolean enable) {
        CppProxy.enableSumologicFor3Days(enable);
    }

    /**
     * A long from native with no Java range check, so any long value, including a negative one,
     * reaches the caller.
     */
    public static long getABTestingGroup() {
        return CppProxy.getABTestingGroup();
    }

    /**
     * Returns the ArrayList built by native directly; this wrapper neither copies nor wraps it.
     */
    public static ArrayList<String> getAccountFederationIdsInCurrentCompany() {
        return CppProxy.getAccountFederationIdsInCurrentCompany();
    }

    /**
     * The brand id comes back as a String while getCompanyId below returns a long, so ids in this
     * class do not share one Java type.
     */
    public static String getBrandId() {
        return CppProxy.getBrandId();
    }

    public static String getBrandName() {
        return CppProxy.getBrandName();
    }

    public static long getCompanyId() {
        return CppProxy.getCompanyId();
    }

    public static String getCompanyName() {
        return CppProxy.getCompanyName();
    }

    public static long getCurrentUserDirectoryId() {
        return CppProxy.getCurrentUserDirectoryId();
    }

    public static String getFirstName() {
        return CppProxy.getFirstName();
    }

    public static String getGlipInviteUrl() {
        return CppProxy.getGlipInviteUrl();
    }

    /**
     * Token getters here and getRcToken return strings as is, with no Java-side caching or expiry
     * check.
     */
    public static String getGlipOAuthToken() {
        return CppProxy.getGlipOAuthToken();
    }

    public static String getLastName() {
        return CppProxy.getLastName();
    }

    public static LoginType getLoginType() {
        return CppProxy.getLoginType();
    }

    /**
     * accountId goes to native unchanged; getOfficeNameByAccountId takes the same String form,
     * while getRcAccountId returns an account id as a long.
     */
    public static String getMainNumberByAccountId(String accountId) {
        return CppProxy.getMainNumberByAccountId(accountId);
    }

    public static EMeetingEntitlement getMeetingEntitlement() {
        return CppProxy.getMeetingEntitlement();
    }

    public static String getOSVersion() {
        return CppProxy.getOSVersion();
    }

    public static String getOfficeNameByAccountId(String accountId) {
        return CppProxy.getOfficeNameByAccountId(accountId);
    }

    public static long getRcAccountId() {
        return CppProxy.getRcAccountId();
    }

    public static String getRcBrandType() {
        return CppProxy.getRcBrandType();
    }

    public static String getRcCarrierNumber() {
        return CppProxy.getRcCarrierNumber();
    }

    public static long getRcExtensionId() {
        return CppProxy.getRcExtensionId();
    }

    /**
     * The extension number is a String and the extension id a long; isAccountCreationHide and
     * isConflictExtensionNumber each take their argument as a String.
     */
    public static String getRcExtensionNumber() {
        return CppProxy.getRcExtensionNumber();
    }

    public static String getRcToken() {
        return CppProxy.getRcToken();
    }

    /**
     * No unit conversion is applied here; the interval passes through exactly as native gives it.
     */
    public static long getRcvSwitchOverPollingInterval() {
        return CppProxy.getRcvSwitchOverPollingInterval();
    }

    public static String getSegmentUserId() {
        return CppProxy.getSegmentUserId();
    }

    /**
     * Read half of a pair with setSmbRevisit; no Java field stands behind either, so the flag
     * exists only in native state.
     */
    public static boolean getSmbRevisit() {
        return CppProxy.getSmbRevisit();
    }

    /**
     * Picks a URL by EUrlType in native code, once per call; nothing is stored between calls.
     */
    public static String getUrlByType(EUrlType type) {
        return CppProxy.getUrlByType(type);
    }

    public static String getUserCompanyId() {
        return CppProxy.getUserCompanyId();
    }

    public static String getUserDisplayName() {
        return CppProxy.getUserDisplayName();
    }

    public static String getUserEmail() {
        return CppProxy.getUserEmail();
    }

    /**
     * getUserId, getUserRemoteId and getCurrentUserDirectoryId each return a separate long, so
     * callers must pick the right one; Java derives none of them from another.
     */
    public static long getUserId() {
        return CppProxy.getUserId();
    }

    public static String getUserKey() {
        return CppProxy.getUserKey();
    }

    public static String getUserMainNumber() {
        return CppProxy.getUserMainNumber();
    }

    public static long getUserRemoteId() {
        return CppProxy.getUserRemoteId();
    }

    public static EUserTypeForTeamDescription getUserTypeForTeamDescription() {
        return CppProxy.getUserTypeForTeamDescription();
    }

    public static boolean hasAdminToolPermission() {
        return CppProxy.hasAdminToolPermission();
    }

    public static boolean hasCalendarPresencePermission() {
        return CppProxy.hasCalendarPresencePermission();
    }

    public static boolean hasJoinNowPermission() {
        return CppProxy.hasJoinNowPermission();
    }

    /**
     * Network availability is read through the native call, not from any Java connectivity check
     * here.
     */
    public static boolean hasNetwork() {
        return CppProxy.hasNetwork();
    }

    /**
     * extensionId is a String here even though getRcExtensionId returns a long, so any conversion
     * is the caller's job.
     */
    public static boolean isAccountCreationHide(String extensionId) {
        return CppProxy.isAccountCreationHide(extensionId);
    }

    public static boolean isAccountSetupRequired() {
        return CppProxy.isAccountSetupRequired();
    }

    public static boolean isAdminUser() {
        return CppProxy.isAdminUser();
    }

    public static boolean isAirshipEnable() {
        return CppProxy.isAirshipEnable();
    }

    public static boolean isConflictExtensionNumber(String extensionNumber) {
        return CppProxy.isConflictExtensionNumber(extensionNumber);
    }

    public static boolean isConsideredAsFaxTier() {
        return CppProxy.isConsideredAsFaxTier();
    }

    public static boolean isCurrentServiceEmbedded() {
        return CppProxy.isCurrentServiceEmbedded();
    }

    public static boolean isDynamicAccount() {
        return CppProxy.isDynamicAccount();
    }

    public static boolean isEnableInviteByGlip() {
        return CppProxy.isEnableInviteByGlip();
    }

    public static boolean isGlipOn() {
        return CppProxy.isGlipOn();
    }

    public static boolean isInAccountFederation() {
        return CppProxy.isInAccountFederation();
    }

    public static boolean isJoinNowEnabled() {
        return CppProxy.isJoinNowEnabled();
    }

    /**
     * isLoggedIn and isLoggedInRcOnlyMode are separate native queries, and Java does not derive
     * one from the other.
     */
    public static boolean isLoggedIn() {
        return CppProxy.isLoggedIn();
    }

    public static boolean isLoggedInRcOnlyMode() {
        return CppProxy.isLoggedInRcOnlyMode();
    }

    public static boolean isMultiInstanceOn() {
        return CppProxy.isMultiInstanceOn();
    }

    public static boolean isOAuthPKCEOn() {
        return CppProxy.isOAuthPKCEOn();
    }

    /**
     * The answer can change between calls, since no Java state records calls or meetings.
     */
    public static boolean isOnCallOrInMeeting() {
        return CppProxy.isOnCallOrInMeeting();
    }

    public static boolean isPartnerAccount() {
        return CppProxy.isPartnerAccount();
    }

    public static boolean isPhoenixNewWelcome() {
        return CppProxy.isPhoenixNewWelcome();
    }

    public static boolean isRCCompanyUser() {
        return CppProxy.isRCCompanyUser();
    }

    public static boolean isRCVOnly() {
        return CppProxy.isRCVOnly();
    }

    public static boolean isRcAccount() {
        return CppProxy.isRcAccount();
    }

    public static boolean isRcDiscoveryOn() {
        return CppProxy.isRcDiscoveryOn();
    }

    public static boolean isRcvClosedCaptionsFlagOn() {
        return CppProxy.isRcvClosedCaptionsFlagOn();
    }

    public static boolean isRcvEffectOn() {
        return CppProxy.isRcvEffectOn();
    }

    public static boolean isRcvJoinUpcomingMeetingUsingRoomFlagOn() {
        return CppProxy.isRcvJoinUpcomingMeetingUsingRoomFlagOn();
    }

    public static boolean isRcvSwitchOverFlagOn() {
        return CppProxy.isRcvSwitchOverFlagOn();
    }

    public static boolean isRcvTouchupOn() {
        return CppProxy.isRcvTouchupOn();
    }

    public static boolean isRcvVirtualBackgroundOn() {
        return CppProxy.isRcvVirtualBackgroundOn();
    }

    public static boolean isRoomAdminLoggedIn() {
        return CppProxy.isRoomAdminLoggedIn();
    }

    public static boolean isSelfRegister() {
        return CppProxy.isSelfRegister();
    }

    public static boolean isSmbAccount() {
        return CppProxy.isSmbAccount();
    }

    public static boolean isSoftOrHardMigratedFromZoom() {
        return CppProxy.isSoftOrHardMigratedFromZoom();
    }

    public static boolean isUMIBetaFlagOn() {
        return CppProxy.isUMIBetaFlagOn();
    }

    public static boolean isVoIPCommandBetaFlagOn() {
        return CppProxy.isVoIPCommandBetaFlagOn();
    }

    /**
     * A setter with no return value, so Java gets no sign of whether native accepted the value.
     */
    public static void setSmbRevisit(boolean smbRevisit) {
        CppProxy.setSmbRevisit(smbRevisit);
    }

    public static boolean shouldShowMeetingSettingsInMeetingTab() {
        return CppProxy.shouldShowMeetingSettingsInMeetingTab();
    }

    public static boolean shouldShowShareLink() {
        return CppProxy.shouldShowShareLink();
    }

    public static boolean shouldValidateOAuthState() {
        return CppProxy.shouldValidateOAuthState();
    }

    /**
     * Every public native here is static, so calls need no instance; the instance fields exist
     * only for the handle lifecycle. The constructor is private, so only code inside
     * CommonProfileInformation or native code can build one.
     */
    private static final class CppProxy extends CommonProfileInformation {
        /**
         * Starts false and flips to true once; it keeps nativeDestroy from running a second time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque native handle, fixed at construction and read only by the destroy path.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so a constructed proxy never holds
            // zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Public so a caller can release the handle early; getAndSet returns the old value
         * atomically, so of any number of calls from any threads only the first reaches
         * nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Native methods resolve against a loaded native library, and calling any of them before
         * it is loaded throws UnsatisfiedLinkError.
         */
        public static native EVideoService currentVideoService();

        public static native void enableSumologicFor3Days(boolean enable);

        public static native long getABTestingGroup();

        public static native ArrayList<String> getAccountFederationIdsInCurrentCompany();

        public static native String getBrandId();

        public static native String getBrandName();

        public static native long getCompanyId();

        public static native String getCompanyName();

        public static native long getCurrentUserDirectoryId();

        public static native String getFirstName();

        public static native String getGlipInviteUrl();

        public static native String getGlipOAuthToken();

        public static native String getLastName();

        public static native LoginType getLoginType();

        /**
         * Renaming this method or changing its parameter types changes the JNI lookup, so the
         * native side must change in step or the call fails with UnsatisfiedLinkError.
         */
        public static native String getMainNumberByAccountId(String accountId);

        public static native EMeetingEntitlement getMeetingEntitlement();

        public static native String getOSVersion();

        public static native String getOfficeNameByAccountId(String accountId);

        public static native long getRcAccountId();

        public static native String getRcBrandType();

        public static native String getRcCarrierNumber();

        public static native long getRcExtensionId();

        public static native String getRcExtensionNumber();

        public static native String getRcToken();

        public static native long getRcvSwitchOverPollingInterval();

        public static native String getSegmentUserId();

        public static native boolean getSmbRevisit();

        public static native String getUrlByType(EUrlType type);

        public static native String getUserCompanyId();

        public static native String getUserDisplayName();

        public static native String getUserEmail();

        public static native long getUserId();

        public static native String getUserKey();

        public static native String getUserMainNumber();

        public static native long getUserRemoteId();

        public static native EUserTypeForTeamDescription getUserTypeForTeamDescription();

        public static native boolean hasAdminToolPermission();

        public static native boolean hasCalendarPresencePermission();

        public static native boolean hasJoinNowPermission();

        public static native boolean hasNetwork();

        public static native boolean isAccountCreationHide(String extensionId);

        public static native boolean isAccountSetupRequired();

        public static native boolean isAdminUser();

        public static native boolean isAirshipEnable();

        public static native boolean isConflictExtensionNumber(String extensionNumber);

        public static native boolean isConsideredAsFaxTier();

        public static native boolean isCurrentServiceEmbedded();

        public static native boolean isDynamicAccount();

        public static native boolean isEnableInviteByGlip();

        public static native boolean isGlipOn();

        public static native boolean isInAccountFederation();

        public static native boolean isJoinNowEnabled();

        public static native boolean isLoggedIn();

        public static native boolean isLoggedInRcOnlyMode();

        public static native boolean isMultiInstanceOn();

        public static native boolean isOAuthPKCEOn();

        public static native boolean isOnCallOrInMeeting();

        public static native boolean isPartnerAccount();

        public static native boolean isPhoenixNewWelcome();

        public static native boolean isRCCompanyUser();

        public static native boolean isRCVOnly();

        public static native boolean isRcAccount();

        public static native boolean isRcDiscoveryOn();

        public static native boolean isRcvClosedCaptionsFlagOn();

        public static native boolean isRcvEffectOn();

        public static native boolean isRcvJoinUpcomingMeetingUsingRoomFlagOn();

        public static native boolean isRcvSwitchOverFlagOn();

        public static native boolean isRcvTouchupOn();

        public static native boolean isRcvVirtualBackgroundOn();

        public static native boolean isRoomAdminLoggedIn();

        public static native boolean isSelfRegister();

        public static native boolean isSmbAccount();

        public static native boolean isSoftOrHardMigratedFromZoom();

        public static native boolean isUMIBetaFlagOn();

        public static native boolean isVoIPCommandBetaFlagOn();

        /**
         * The only instance native; it takes the handle as an argument rather than reading the
         * field.
         */
        private native void nativeDestroy(long nativeRef);

        public static native void setSmbRevisit(boolean smbRevisit);

        public static native boolean shouldShowMeetingSettingsInMeetingTab();

        public static native boolean shouldShowShareLink();

        public static native boolean shouldValidateOAuthState();

        /**
         * Runs when the collector finalizes the proxy; if the handle was already released,
         * getAndSet makes the destroy call a no-op, and super.finalize still runs.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

    }
}
