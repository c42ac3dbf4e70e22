/*
 * Shows an alert that cannot be cancelled, saying the service is in emergency back-off, and
 * finishes the activity when OK is tapped. Callers start it through the shared launcher instance.
 */
package com.selvedex.foundation.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/** Tells the user that the service is in emergency back-off and the app works in a limited way. */
class BackoffAlertActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the dialog is not cancelable, OK is the only way to close it, and tapping OK
        // also finishes the activity.
        AlertDialog.Builder(this)
            .setTitle(R.string.backoff_alert_title)
            .setMessage(R.string.backoff_alert_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    class Launcher {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, BackoffAlertActivity::class.java))
        }
    }

    companion object {
        @JvmField
        val launcher = Launcher()
    }
}
