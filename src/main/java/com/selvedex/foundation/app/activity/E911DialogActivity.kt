/*
 * Shows the E911 notice in a dialog that cannot be cancelled; tapping OK finishes the activity,
 * and launch starts it from any activity.
 */
package com.selvedex.foundation.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/** Shows the emergency (E911) calling notice that the core asks for. */
class E911DialogActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With setCancelable(false), back presses and taps outside do not close the dialog, so it
        // stays until OK is tapped.
        AlertDialog.Builder(this)
            .setTitle(R.string.e911_alert_title)
            .setMessage(R.string.e911_alert_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, E911DialogActivity::class.java))
        }
    }
}
