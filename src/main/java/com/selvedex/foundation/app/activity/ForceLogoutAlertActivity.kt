/*
 * Shows a "signed out" alert that cannot be cancelled. Its message depends on a boolean extra that
 * start sets. On OK it builds a login controller, logs out through sign-out, and finishes. The
 * logout delegate ignores status updates and failures, so this screen does not learn how the
 * logout ended.
 */
package com.selvedex.foundation.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.ILoginViewModelDelegate
import com.selvedex.core.common.LoginStatus
import com.selvedex.core.common.LogoutType
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/** Tells the user that the account must sign out again, then signs out. */
class ForceLogoutAlertActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false, so an intent without it shows the plain force-logout
        // message.
        val message = if (intent.getBooleanExtra(EXTRA_GRANT_GLIP_PERMISSION, false)) {
            R.string.force_logout_permission_granted_message
        } else {
            R.string.force_logout_message
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.signed_out)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ ->
                ControllerFacade.createLoginUi(LogoutDelegate(), null).logout(LogoutType.VIA_SIGN_OUT)
                // finish comes straight after the logout call; the activity does not wait for a
                // delegate callback.
                finish()
            }
            .show()
    }

    /**
     * Both callbacks are empty, so logout status changes and failures are dropped.
     */
    private class LogoutDelegate : ILoginViewModelDelegate() {
        override fun onLoginStatusUpdated(status: LoginStatus, errorCode: EErrorCodeType) {}
        override fun onLogoutFailed(errorCode: EErrorCodeType) {}
    }

    companion object {
        /**
         * start writes this key and onCreate reads it, so the message choice only works while both
         * use the same key.
         */
        private const val EXTRA_GRANT_GLIP_PERMISSION = "grant_glip_permission"

        @JvmStatic
        fun start(activity: Activity, grantGlipPermission: Boolean) {
            activity.startActivity(
                Intent(activity, ForceLogoutAlertActivity::class.java)
                    .putExtra(EXTRA_GRANT_GLIP_PERMISSION, grantGlipPermission)
            )
        }
    }
}
