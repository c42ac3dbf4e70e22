package com.selvedex.foundation.smb

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a web settings page (such as the voicemail PIN page) in the SMB web screen.
 */
object SmbWebLauncher {
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        val intent = Intent(context, SmbActivity::class.java).setData(Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
