/*
 * Signs the user out through a login UI controller that is created when this object is
 * constructed. Before signing out it shows a confirmation dialog and applies the same VoIP,
 * video-call and push gates as the reset-password flow. Logout failures come back through
 * loginDelegate, which clears SettingsRegistry, hides the loading indicator and shows an error
 * dialog. logout skips both the gates and the loading indicator, leaving them to the caller.
 */
package com.selvedex.foundation.home.navigation

import android.content.Context
import androidx.appcompat.app.AlertDialog
import call.launcher.PhoneUtil
import app.meeting.util.MeetingUtil
import com.attofficeathand.android.R
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.ILoginUiController
import com.selvedex.core.common.ILoginViewModelDelegate
import com.selvedex.core.common.LoginStatus
import com.selvedex.core.common.LogoutType
import com.selvedex.foundation.app.ActivityTracker
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.utils.DialogUtils

class SignOutController(
    private val context: Context,
    private val view: NavigationViewBase
) {
    /**
     * Only onLogoutFailed has a body; status updates are ignored. The failure path serves both
     * signOut and logout, so a failed reset-password logout also clears SettingsRegistry.
     */
    @Suppress("UNUSED_PARAMETER")
    private val loginDelegate = object : ILoginViewModelDelegate() {
        override fun onLoginStatusUpdated(
            loginStatus: LoginStatus,
            errorCodeType: EErrorCodeType
        ) {
        }

        override fun onLogoutFailed(errorCode: EErrorCodeType) {
            //Clear the settings when logout failed.
            SettingsRegistry.getInstance().clear()
            showLogoutError(errorCode)
        }
    }

    /** The internal sign-out controller */
    private var uiController: ILoginUiController = ControllerFacade.createLoginUi(
        loginDelegate,
        view
    )

    /**
     * Displays the error dialog when the system can't log-out the user due to any reason.
     */
    private fun showLogoutError(errorCode: EErrorCodeType) {
        view.hideLoading3() // Hide the sign out loading indicator
        // Enum values are compared by name; only NETWORK_NOT_AVAILABLE gets the simple dialog, and
        // every other code gets the sign-out-failed message.
        if (errorCode.name == EErrorCodeType.NETWORK_NOT_AVAILABLE.name) {
            DialogUtils.showSimpleDialog(context)
        } else {
            DialogUtils.showDialogWithResIds(
                context,
                R.string.could_not_sign_out,
                R.string.sign_out_failed_message
            )
        }
    }

    fun signOut() {
        if (PhoneUtil.passesVoipCheck(context, null) &&
            MeetingUtil.checkNotInVideoCall(context, null)
        ) {
            if (MeetingUtil.isPushEnabled()) {
                DialogUtils.showDialogWithResIds(
                    context,
                    R.string.on_video_call,
                    R.string.on_video_call_message
                )
            } else {
                view.showLoading3()
                // Do actual sign out
                uiController.logout(LogoutType.VIA_SIGN_OUT)
                // Tracked right after logout is requested, without waiting for the delegate's
                // result.
                ActivityTracker.track(ActivityTracker.Destination.START)
            }
        }
    }

    fun logout(type: LogoutType) {
        uiController.logout(type)
    }

    /**
     * Shows the sign out dialog.
     */
    fun showSignOutDialog() {
        // Cancel only dismisses the dialog. Confirming calls signOut, so the gates are checked
        // when the user confirms, not when the dialog opens.
        AlertDialog.Builder(context)
            .setTitle(R.string.sign_out)
            .setMessage(R.string.sign_out_confirm)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sign_out) { _, _ -> signOut() }
            .show()
    }
}
