/*
 * Starts SmbActivity with the given URL as its data and with an extra that marks the page as
 * opened from sign-in.
 */
package com.selvedex.foundation.smb

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the small-business account setup page after sign-in. */
object SmbNavigation {
    @JvmStatic
    fun openSmbSetup(activity: Activity, url: String) {
        activity.startActivity(
            Intent(activity, SmbActivity::class.java)
                .setData(Uri.parse(url))
                .putExtra(SmbActivity.EXTRA_FROM, SmbActivity.VALUE_SIGN_IN)
        )
    }
}
