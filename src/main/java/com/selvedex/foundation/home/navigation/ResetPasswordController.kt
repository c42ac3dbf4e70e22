/*
 * Runs the reset-password flow from a confirmation dialog. Once the user continues and the VoIP,
 * video-call, push and permission checks pass, it shows the loading indicator and asks a
 * web-settings UI controller for the reset-password URL. The answer arrives through
 * webSettingsDelegate. That delegate either reports failure, or stores the URL in SettingsRegistry
 * and logs the user out through a SignOutController. Both controllers are created lazily, on first
 * use.
 */
package com.selvedex.foundation.home.navigation

import android.content.Context
import androidx.appcompat.app.AlertDialog
import call.launcher.PhoneUtil
import app.meeting.util.MeetingUtil
import com.attofficeathand.android.R
import com.selvedex.core.EWebSettingsUri
import com.selvedex.core.IWebSettingsUiController
import com.selvedex.core.IWebSettingsViewModelDelegate
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.LogoutType
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.utils.DialogUtils

class ResetPasswordController(private val context: Context, private val view: NavigationViewBase) {
    /**
     * A null or empty url ends the flow: the loading indicator shown before the query is hidden
     * and a failure dialog appears. Otherwise the URL is saved before logout starts, and the
     * loading indicator stays up while the logout runs.
     */
    private val webSettingsDelegate = object : IWebSettingsViewModelDelegate() {
        override fun onWebSettingsUriReady(uri: EWebSettingsUri?, url: String?) {
            if (url.isNullOrEmpty()) {
                view.hideLoading3()
                AlertDialog.Builder(context)
                    .setTitle(R.string.reset_password_failed)
                    .setMessage(R.string.reset_password_failed_message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            } else {
                //Save the reset password url
                SettingsRegistry.getInstance().put(RESET_PASSWORD_URI_KEY, url)
                // Log out the user
                signOutController.logout(LogoutType.VIA_RESET_PASSWORD)
            }
        }
    }

    private val webSettingsUiControllerLazy = lazy {
        ControllerFacade.createWebSettingsUiWithScope(webSettingsDelegate, view)
    }

    private val webSettingsUiController: IWebSettingsUiController
        get() = webSettingsUiControllerLazy.value

    /**
     * Deferred because SignOutController builds its login UI controller in its constructor, and it
     * is only needed once a URL arrives.
     */
    private val signOutControllerLazy = lazy { SignOutController(context, view) }
    private val signOutController: SignOutController
        get() = signOutControllerLazy.value

    /**
     * Shows the dialog and returns at once, always with false; the outcome reaches the app only
     * through the button callbacks and webSettingsDelegate.
     */
    fun showResetPasswordDialog(): Boolean {
        AlertDialog.Builder(context)
            .setTitle(R.string.reset_password)
            .setMessage(
                context.getString(
                    R.string.reset_password_double_confirm_message,
                    CommonProfileInformation.getUserEmail()
                )
            )
            .setPositiveButton(R.string.continue_action) { _, _ ->
                if (PhoneUtil.passesVoipCheck(context, null) &&
                    MeetingUtil.checkNotInVideoCall(context, null)
                ) {
                    // When MeetingUtil.isPushEnabled() is true, the flow stops with the
                    // on-video-call dialog and the continue action is not logged.
                    if (MeetingUtil.isPushEnabled()) {
                        // If user is in a video call, block resetting password
                        DialogUtils.showDialogWithResIds(
                            context,
                            R.string.on_video_call,
                            R.string.on_video_call_message
                        )
                        return@setPositiveButton
                    }
                    if (!AppUtil.checkAppPermissions(context)) {
                        return@setPositiveButton
                    }
                    // Shown before the query so the failure branch of webSettingsDelegate has an
                    // indicator to hide.
                    view.showLoading3()
                    webSettingsUiController.queryWebSettingsUri(
                        EWebSettingsUri.RESET_PASSWORD,
                        RESET_PASSWORD_REDIRECT_URI
                    )
                    SettingsAnalytics.logResetPasswordAction("continue")
                }
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                SettingsAnalytics.logResetPasswordAction("cancel")
            }.show()
        return false
    }

    companion object {
        /**
         * Key under which webSettingsDelegate stores the reset-password URL in SettingsRegistry.
         */
        const val RESET_PASSWORD_URI_KEY = "reset_password_uri"
        private const val RESET_PASSWORD_REDIRECT_URI = "exampleapp://login"
    }
}
