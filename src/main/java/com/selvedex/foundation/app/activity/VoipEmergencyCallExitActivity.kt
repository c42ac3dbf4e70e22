/*
 * Shows a non-cancelable alert that emergency calling is down. Once the user presses OK, it either
 * logs out through VoipEmergencyCallHelper or closes the whole app. launchLogout sets the
 * IS_LOGOUT extra, which onCreate reads into isLogout; launch leaves it false. The dialog is kept
 * so that onDestroy can dismiss it.
 */
package com.selvedex.foundation.app.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class VoipEmergencyCallExitActivity : AbstractBaseActivity() {

    companion object {

        private const val EXTRA_IS_LOGOUT = "IS_LOGOUT"

        fun launch(context: Context) {
            val intent = Intent(context, VoipEmergencyCallExitActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchLogout(context: Context) {
            val intent = Intent(context, VoipEmergencyCallExitActivity::class.java)
            intent.putExtra(EXTRA_IS_LOGOUT, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        private fun onExitConfirmed(
            activity: VoipEmergencyCallExitActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            if (activity.isLogout) {
                // controller is assigned in onCreate before the dialog is shown, so it is set
                // whenever OK can be pressed.
                activity.controller?.logout()
            } else {
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity. System.exit(0) then ends the process.
                activity.finishAffinity()
                System.exit(0)
            }
        }
    }

    private var isLogout = false
    private var controller: VoipEmergencyCallHelper? = null
    private var dialog: AlertDialog? = null

    override fun getAppBarLayout(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLogout = intent.getBooleanExtra(EXTRA_IS_LOGOUT, false)
        controller = VoipEmergencyCallHelper()
        val activity = this
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // OK is the only way out.
        dialog = AlertDialog.Builder(this)
            .setTitle(R.string.alert)
            .setMessage(R.string.voip_e911_call_service_down_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int ->
                onExitConfirmed(
                    activity,
                    dialog,
                    which
                )
            }
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the activity's window.
        dialog?.dismiss()
    }
}
