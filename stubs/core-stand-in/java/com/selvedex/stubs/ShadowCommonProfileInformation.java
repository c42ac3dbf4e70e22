// Stand-in for the native core's profile record: signed in while the core's session stands; the core answers an empty
// text, never null, for each profile field that no account has filled (the stand-in's sign-in fills none; the account's set-up and the
// user's profile edits fill the name; a run may name the user). The account's
// video service is the embedded meeting engine. The account holds admin tools when its plan grants one of their pages.
package com.selvedex.stubs;

import com.selvedex.core.common.EUrlType;
import com.selvedex.core.common.EVideoService;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.RcServiceFeaturePermission;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.CommonProfileInformation$CppProxy", isInAndroidSdk = false)
public class ShadowCommonProfileInformation {
    @Implementation protected static boolean isLoggedIn() { return CoreStandIn.loginStatus() != LoginStatus.NOT_LOGGED_IN; }
    @Implementation protected static boolean isAccountSetupRequired() { return ShadowSignUp.isSetupRequired(); }
    private static boolean rcAccount;

    /** The server's account record names the signed-in account an RC one. */
    public static void rcAccount(boolean on) { rcAccount = on; }

    @Implementation protected static boolean isRcAccount() { return rcAccount && isLoggedIn(); }
    @Implementation protected static boolean isJoinNowEnabled() { return isLoggedIn(); }
    @Implementation protected static boolean isLoggedInRcOnlyMode() { return CoreStandIn.loginStatus() == LoginStatus.LOGGED_IN_RC_ONLY; }
    @Implementation protected static EVideoService currentVideoService() { return EVideoService.IXLEVAN_VIDEO_EMBEDED; }
    /** A free-tier account is described as one, any other as an office account. */
    @Implementation protected static com.selvedex.core.common.EUserTypeForTeamDescription getUserTypeForTeamDescription() {
        return com.selvedex.core.common.RcAccountUtils.isPhoenixAccount() ? com.selvedex.core.common.EUserTypeForTeamDescription.PHOENIX_OR_FREYJA
                : com.selvedex.core.common.EUserTypeForTeamDescription.RCO;
    }
    @Implementation protected static boolean isCurrentServiceEmbedded() { return currentVideoService() == EVideoService.IXLEVAN_VIDEO_EMBEDED; }
    @Implementation protected static String getBrandId() { return ""; }
    @Implementation protected static String getBrandName() { return ""; }
    @Implementation protected static String getCompanyName() { return ""; }
    /** The server's account record: the user's profile fields (the names set up with the account or edited on the profile), none until then. */
    static final java.util.Map<com.selvedex.core.EProfileFieldType, String> PROFILE = new java.util.concurrent.ConcurrentHashMap<>();

    private static String field(com.selvedex.core.EProfileFieldType type) { return isLoggedIn() ? PROFILE.getOrDefault(type, "") : ""; }

    /** The server's account record holds the signed-in user's name. */
    public static void userName(String first, String last) { PROFILE.put(com.selvedex.core.EProfileFieldType.FIRST_NAME, first); PROFILE.put(com.selvedex.core.EProfileFieldType.LAST_NAME, last); }

    @Implementation protected static String getFirstName() { return field(com.selvedex.core.EProfileFieldType.FIRST_NAME); }
    @Implementation protected static String getGlipInviteUrl() { return ""; }
    @Implementation protected static String getGlipOAuthToken() { return ""; }
    @Implementation protected static String getLastName() { return field(com.selvedex.core.EProfileFieldType.LAST_NAME); }
    @Implementation protected static String getMainNumberByAccountId(String accountId) { return ""; }
    @Implementation protected static String getOSVersion() { return ""; }
    @Implementation protected static String getOfficeNameByAccountId(String accountId) { return ""; }
    @Implementation protected static String getRcBrandType() { return ""; }
    @Implementation protected static String getRcCarrierNumber() { return ""; }
    @Implementation protected static String getRcExtensionNumber() { return ""; }
    @Implementation protected static String getRcToken() { return ""; }
    @Implementation protected static String getSegmentUserId() { return ""; }
    @Implementation protected static String getUrlByType(EUrlType type) { return ""; }
    @Implementation protected static String getUserCompanyId() { return ""; }
    @Implementation protected static String getUserDisplayName() { return (getFirstName() + " " + getLastName()).trim(); }
    private static String userEmail = "";

    /** The server's account record holds the signed-in user's email. */
    public static void userEmail(String email) { userEmail = email; }

    @Implementation protected static String getUserEmail() { return isLoggedIn() ? userEmail : ""; }
    @Implementation protected static String getUserKey() { return ""; }
    @Implementation protected static String getUserMainNumber() { return ""; }
    /** The signed-in user's id in the core's records (one user signs in to the stand-in). */
    @Implementation protected static long getUserRemoteId() { return isLoggedIn() ? ShadowPresence.SELF_ID : 0; }
    @Implementation protected static boolean hasAdminToolPermission() {
        for (RcServiceFeaturePermission page : new RcServiceFeaturePermission[] {RcServiceFeaturePermission.BILLING,
                RcServiceFeaturePermission.PHONE_SYSTEM, RcServiceFeaturePermission.READ_COMPANY_CALLLOG, RcServiceFeaturePermission.CALL_QUEUE_MANAGEMENT}) {
            if (ShadowRcPermissionUtil.isRcFeaturePermissionEnabled(page)) return true;
        }
        return false;
    }
}
