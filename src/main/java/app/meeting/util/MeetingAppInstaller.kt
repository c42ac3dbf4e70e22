/*
 * Decides whether a separate meeting app can serve a brand and, when it cannot, guides the user
 * with dialogs. promptInstallMeetingApp first lets promptEmbeddedMeetingsChange show a settings
 * dialog. Only if that declines and SharedAppInfo reports a meeting app for the brand does it show
 * an install confirmation, whose positive button goes through onInstallClick and openAppStoreFor
 * to the Play Store. Callers use launchMeetingApp as the check before prompting.
 */
package app.meeting.util

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import appshared.BrandConfigs
import appshared.SharedAppInfo
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.video.settings.SettingsRouter

object MeetingAppInstaller {
    /**
     * Returns false when SharedAppInfo reports no meeting app for the brand; otherwise it returns
     * AppUtil.hasPermission for that brand's config. A null brand is passed unchanged to both
     * lookups.
     */
    fun launchMeetingApp(context: Context, meetingAppBrand: Brand? = null): Boolean {
        return if (SharedAppInfo.hasMeetingApp(meetingAppBrand)) {
            AppUtil.hasPermission(
                context,
                BrandConfigs.getBrandConfig(meetingAppBrand)
            )
        } else false
    }

    private fun openAppStoreFor(context: Context, meetingAppBrand: Brand?) {
        val brandConfig = BrandConfigs.getBrandConfig(meetingAppBrand)
        IntentUtils.openPlayStore(context, brandConfig)
    }

    /**
     * Returns true only after showing the dialog, which tells promptInstallMeetingApp to stop. For
     * any brand that isIxleVanTarget rejects, it shows nothing and returns false.
     */
    fun promptEmbeddedMeetingsChange(context: Context, meetingAppBrand: Brand?): Boolean {
        if (!BrandConfigs.isIxleVanTarget(meetingAppBrand))
            return false
        AlertDialog.Builder(context).apply {
            setTitle(R.string.prompt_user_join_embedded_rcm_title)
            setMessage(R.string.prompt_user_join_embedded_rcm_message)
            setPositiveButton(R.string.change_video_service) { di, i ->
                onChangeVideoServiceClick(context, di, i)
            }
        }.show()
        return true
    }

    fun promptInstallMeetingApp(
            context: Context, forStart: Boolean, meetingAppBrand: Brand? = null) {
        if (promptEmbeddedMeetingsChange(context, meetingAppBrand))
            return
        if (!SharedAppInfo.hasMeetingApp(meetingAppBrand))
            return

        // The brand is resolved once here, and that same value feeds the brand name in both texts
        // and the store page opened on install.
        val actualMeetingAppBrand = BrandConfigs.resolveBrandTarget(meetingAppBrand)
        // 1. show confirmation dialog
        val accountBrandName = SharedAppInfo.getAccountBrandName(context, actualMeetingAppBrand)
        val confirmText = String.format(
                context.getString(R.string.install_rc_meetings), accountBrandName)
        // forStart picks the start or join wording. Both templates take the full app name first
        // and the account brand name second.
        val meetingMsgResId = if (forStart)
            R.string.install_rc_meetings_message_for_start
            else R.string.install_rc_meetings_message_for_join
        val msgText = String.format(context.getString(meetingMsgResId),
                context.getString(R.string.full_app_name),
                accountBrandName)
        AlertDialog.Builder(context).apply {
            setTitle(confirmText)
            setMessage(msgText)
            setNegativeButton(R.string.cancel) { di, i -> onCancelClick(di, i) }
            setPositiveButton(R.string.install) { di, i ->
                onInstallClick(context, actualMeetingAppBrand, di, i) }
        }.show()
    }

    private fun onCancelClick(di: DialogInterface, i: Int) {
        // do nothing
    }

    private fun onInstallClick(context: Context, meetingAppBrand: Brand?,
                               di: DialogInterface, i: Int) {
        openAppStoreFor(context, meetingAppBrand)
    }

    private fun onChangeVideoServiceClick(context: Context, di: DialogInterface, i: Int) {
        SettingsRouter.openMeetSettings(context)
    }
}
