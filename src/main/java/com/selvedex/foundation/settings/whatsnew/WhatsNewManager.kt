/*
 * Decides whether to open the What's New screen and builds its launch intents. showIfNeeded opens
 * the screen only when the brand feature is enabled, the user's permission flags share a bit with
 * a resource mask, and the stored version shows an update. It then records the current short
 * version whether or not the screen opened. getPermissionFlags ORs in one FeatureType flag for
 * each permission combination the user holds and adds GENERAL in every case.
 */
package com.selvedex.foundation.settings.whatsnew

import android.content.Context
import android.content.Intent
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.settings.whatsnew.history.WhatsNewHistoryActivity
import com.selvedex.settings.base.AppSharedPreferences
import text.StringUtils

object WhatsNewManager {

    const val WHATS_NEW_KEY = "whats_new"

    private const val SHOULD_SHOW_FLAG = false

    const val VERSION_NAME = "21.4.10"

    private fun createIntent(context: Context, extraFlags: Int, showForLogin: Boolean): Intent {
        val intent = Intent(context, WhatsNewActivity::class.java)
        intent.addFlags(extraFlags)
        // The screen reads this flag; showIfNeeded sets it to true, while launch passes along the
        // caller's value.
        intent.putExtra("SHOW_FOR_LOGIN", showForLogin)
        return intent
    }

    @JvmStatic
    fun openHistory(context: Context) {
        context.startActivity(Intent(context, WhatsNewHistoryActivity::class.java))
    }

    @JvmStatic
    fun launch(context: Context, extraFlags: Int, showForLogin: Boolean) {
        // Unlike showIfNeeded, this opens the screen without the visibility or version checks.
        context.startActivity(createIntent(context, extraFlags, showForLogin))
    }

    @JvmStatic
    fun showIfNeeded(context: Context): Boolean {
        val updatedSinceLastShown = isUpdatedSinceLastShown()
        val showNew = isVisibleForUser(context) && updatedSinceLastShown
        if (showNew) {
            context.startActivity(createIntent(context, 0, true))
        }

        // The version is recorded even when nothing was shown, so later calls for the same version
        // find no update.
        markShown()
        return showNew
    }

    private fun markShown() {
        AppSharedPreferences.getInstance().setPreviousAppShortVersionName("21.4.20")
    }

    private fun isUpdatedSinceLastShown(): Boolean {
        // With SHOULD_SHOW_FLAG false, this returns false whenever isVersionValid holds, and the
        // stored-version check runs only when it doesn't.
        if (isVersionValid() && !SHOULD_SHOW_FLAG) {
            return false
        }

        val previousVersionName =
            AppSharedPreferences.getInstance().getPreviousAppShortVersionName()
        // An empty stored short name falls back to the numeric previous version, and any positive
        // value counts as an update. Otherwise the names are compared as strings, character by
        // character, so "21.4.20" > "21.4.10" is true.
        return if (previousVersionName.isEmpty()) {
            AppSharedPreferences.getInstance().getPreviousAppVersion() > 0
        } else {
            "21.4.20" > previousVersionName
        }
    }

    private fun isVersionValid(): Boolean {
        return StringUtils.getYearFull("21.4.20") != '0'
    }

    fun getPermissionFlags(): Int {
        val hasTelephonyPermissions = RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.OVERALL_CALLING
        )
        val hasGlipMessagePermission = RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.GLIP_MESSAGES
        )
        val hasVideoPermission = MyProfileInformation.hasVideoPermission()
        // RCV needs one of the video services and RCM one of the meeting services, each on top of
        // video permission.
        val isVideoService = when (CommonProfileInformation.currentVideoService()) {
            EVideoService.IXLEVAN_VIDEO, EVideoService.IXLEVAN_VIDEO_EMBEDED -> true
            else -> false
        }
        val isMeetingService = when (CommonProfileInformation.currentVideoService()) {
            EVideoService.IXLEVAN_MEETINGS, EVideoService.IXLEVAN_MEETINGS_EMBEDED -> true
            else -> false
        }

        // For example, a user with message and phone permission but no video permission gets
        // MESSAGE | PHONE | MESSAGE_AND_PHONE | GENERAL, plus TEXT when the text-message filter
        // applies.
        return (if (hasGlipMessagePermission) FeatureType.MESSAGE.flag else 0)
            .or(if (MyProfileInformation.shouldShowTextMessageFilter()) FeatureType.TEXT.flag else 0)
            .or(if (hasVideoPermission) FeatureType.VIDEO.flag else 0)
            .or(if (hasVideoPermission && (isVideoService)) FeatureType.RCV.flag else 0)
            .or(if (hasVideoPermission && isMeetingService) FeatureType.RCM.flag else 0)
            .or(
                if (RcPermissionUtil.isRcFeaturePermissionEnabled(
                        RcServiceFeaturePermission.FAX
                    )
                ) {
                    FeatureType.FAX.flag
                } else {
                    0
                }
            )
            .or(if (hasTelephonyPermissions) FeatureType.PHONE.flag else 0)
            .or(
                if (hasTelephonyPermissions && hasVideoPermission) {
                    FeatureType.VIDEO_AND_PHONE.flag
                } else {
                    0
                }
            )
            .or(
                if (hasTelephonyPermissions && hasVideoPermission && (isVideoService)) {
                    FeatureType.PHONE_AND_RCV.flag
                } else {
                    0
                }
            )
            .or(
                if (hasGlipMessagePermission && hasVideoPermission) {
                    FeatureType.MESSAGE_AND_VIDEO.flag
                } else {
                    0
                }
            )
            .or(
                if (hasGlipMessagePermission && hasVideoPermission && (isVideoService)) {
                    FeatureType.MESSAGE_AND_RCV.flag
                } else {
                    0
                }
            )
            .or(
                if (hasTelephonyPermissions && hasGlipMessagePermission) {
                    FeatureType.MESSAGE_AND_PHONE.flag
                } else {
                    0
                }
            )
            .or(FeatureType.GENERAL.flag)
    }

    fun isVisibleForUser(context: Context): Boolean {
        val isFeatureEnabled = DynamicAppConfig.isEnabled(BrandFeature.SHOULD_SHOW_WHAT_S_NEW)
        // This integer resource is a bit mask of the FeatureType flags for which the screen may
        // appear.
        val whatsNewPermissions = context.resources.getInteger(R.integer.whats_new_permissions)
        // The screen is visible only when the brand feature is on and the mask ANDed with the
        // user's flags is positive.
        return isFeatureEnabled &&
            (
                whatsNewPermissions and
                    getPermissionFlags()
                ) > 0
    }
}
