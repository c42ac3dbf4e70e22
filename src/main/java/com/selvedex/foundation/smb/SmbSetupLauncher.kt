package com.selvedex.foundation.smb

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the company setup page with no URL, so the page asks the view model for it. */
object SmbSetupLauncher {
    @JvmStatic
    fun launch(context: Context) {
        val intent = Intent(context, SmbActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
