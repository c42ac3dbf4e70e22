/*
 * The logout or exit choice comes from a boolean extra that is read once in onCreate. start leaves
 * the extra unset, so it defaults to false, and startLogout sets it to true. The dialog cannot be
 * cancelled, so OK is its only exit. onDestroy dismisses the dialog so it does not outlive the
 * activity.
 */
package com.selvedex.ui.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/**
 * Shows the e911 service-down alert. Tapping OK either forces a logout or exits the app.
 */
class VoipEmergencyCallExitActivity : AbstractBaseActivity() {

    private var logoutHelper: LogoutHelper? = null

    private var dialog: AlertDialog? = null

    private var logout = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the dialog is built, so the OK handler sees the final value.
        logout = intent.getBooleanExtra(IS_LOGOUT, false)
        logoutHelper = LogoutHelper()

        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.alert)
            .setMessage(R.string.voip_e911_call_service_down_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (logout) {
                    logoutHelper?.forceLogout()
                } else {
                    // finishAffinity closes this activity and the ones below it with the same
                    // affinity, then System.exit(0) ends the whole process.
                    finishAffinity()
                    System.exit(0)
                }
            }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    override fun getMenuResId() = 0

    companion object {
        private const val IS_LOGOUT = "IS_LOGOUT"

        fun start(context: Context) {
            val intent = Intent(context, VoipEmergencyCallExitActivity::class.java)
            // NEW_TASK is needed because the caller's context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startLogout(context: Context) {
            val intent = Intent(context, VoipEmergencyCallExitActivity::class.java)
            intent.putExtra(IS_LOGOUT, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
