/*
 * Static helpers that deal with the companion phone and meeting apps. They build the provider URI
 * for the account id, check whether those apps are present with permission, detect an old phone
 * app version, open store listings, and compare account ids. Two checks only return true while the
 * SHOULD_SHOW_ANSWER_CALLING feature flag is on. isAccountIdSameAsRc does the same comparison as
 * ContentUriHelper, but synchronously on the caller's thread.
 */
package app.account;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selvedex.common.branding.Brand;
import com.selvedex.common.branding.BrandFeature;
import com.selvedex.common.branding.DynamicAppConfig;
import com.selvedex.core.IItemMeeting;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.Logger2;

import appshared.BrandConfigs;
import appshared.SharedAppInfo;
import appshared.SharedPhoneInfo;

public class RcUtils {
    private static final String TAG = "RcUtil";
    private static final int RC_APP_ID = 3714687;
    /**
     * Has the same value as the literal threshold used in isLegacyRcVersion.
     */
    private static final int RC_ID_BASE = 901000000;
    private static final int RC_ID_LIMIT = 904200000;

    /**
     * Returns "" only for a null item; otherwise it returns whatever the item reports.
     */
    public static String getIxvaLorNumberOrEmpty(IItemMeeting item) {
        return item == null ? "" : item.getIxvaLorNumber();
    }

    public static Uri getAccountIdUri() {
        StringBuilder builder = new StringBuilder();
        builder.append(ContentResolver.SCHEME_CONTENT)
                .append("://")
                .append(SharedPhoneInfo.getPhoneAppPackageId(null))
                .append(".provider.thirdpartyprovider/account_id");
        return Uri.parse(builder.toString());
    }

    /**
     * Resolves the package for the given brand, or for the default when the brand is null, and
     * asks AppUtil for that package's version code.
     */
    private static int getBrandVersionCode(Context context, Brand targetBrand) {
        String brandPackage = SharedPhoneInfo.getPhoneAppPackageId(targetBrand);
        return AppUtil.getAppVersionCode(context, brandPackage);
    }

    /**
     * Tries a market: URI for this app's own package first. If no installed app can handle it, the
     * fixed web listing is opened instead.
     */
    public static void openPlayStoreListing(Context context) {
        String uri = new StringBuilder().append("market://details?id=").append(context.getPackageName()).toString();
        if (!IntentUtils.canOpenUri(context, Uri.parse(uri))) {
            uri = "https://play.google.com/store/apps/details?id=com.example.partnerapp&hl=en";
        }
        IntentUtils.openUri(context, Uri.parse(uri));
    }

    /**
     * Both conditions must hold: the meeting app is reported present and the permission check
     * passes for the package from BrandConfigs.
     */
    public static boolean isRcAppInstalled(Context context) {
        String rcPackage = BrandConfigs.getBrandConfig(null);
        return SharedAppInfo.hasMeetingApp(null)
                && AppUtil.hasPermission(context, rcPackage);
    }

    public static boolean isAnswerCallingAppInstalled(Context context) {
        String rcPackage = SharedPhoneInfo.getPhoneAppPackageId(null);
        return DynamicAppConfig.isEnabled(BrandFeature.SHOULD_SHOW_ANSWER_CALLING)
                && AppUtil.hasPermission(context, rcPackage);
    }

    /**
     * Example with the flag on: version code 900999999 gives true, 901000000 gives false, and 0 or
     * a negative code gives false. With the flag off the version is never read.
     */
    public static boolean isLegacyRcVersion(Context context) {
        if (!DynamicAppConfig.isEnabled(BrandFeature.SHOULD_SHOW_ANSWER_CALLING)) {
            return false;
        }
        int versionCode = getBrandVersionCode(context, null);
        return versionCode > 0 && versionCode < 901000000;
    }

    public static void openPlayStoreWebPage(Context context) {
        String uri = "https://play.google.com/store/apps/details?id=com.example.partnerapp&hl=en";
        IntentUtils.openUri(context, Uri.parse(uri));
    }

    /**
     * Runs the provider query synchronously, so the calling thread waits for the provider. The
     * account id defaults to -1 when there is no row, no column or a read error, and the cursor is
     * closed in every case.
     */
    public static boolean isAccountIdSameAsRc(Context context) {
        Cursor cursor = context.getContentResolver().query(getAccountIdUri(), null, null, null, null);
        long accountId = -1;
        try {
            if (cursor != null && cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("account_id");
                if (columnIndex >= 0) {
                    accountId = cursor.getLong(columnIndex);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, new StringBuffer().append("(RcUtil.java:112) isAccountIdTheSameWithRc ").append("Error in querying accountId").toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return accountId == CommonProfileInformation.getRcExtensionId();
    }
}
