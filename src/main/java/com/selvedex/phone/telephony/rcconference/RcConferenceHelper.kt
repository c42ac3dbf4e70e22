/*
 * Launches RcConferenceActivity, with or without the extra that makes the fragment start the
 * conference itself, and formats access codes for display.
 */
package com.selvedex.phone.telephony.rcconference

import android.app.Activity
import android.content.Context
import android.content.Intent

object RcConferenceHelper {
    @JvmStatic
    fun startFromActivity(activity: Activity) {
        activity.startActivity(Intent(activity, RcConferenceActivity::class.java))
    }

    @JvmStatic
    fun startFromContext(context: Context) {
        Intent(context, RcConferenceActivity::class.java).apply {
            // replaceExtras takes only the carrier's extras, so this intent keeps its target
            // activity and gains EXTRA_START_CONFERENCE.
            replaceExtras(RcConferenceFragment.createStartIntent())
            context.startActivity(this)
        }
    }

    /**
     * A space follows every third character except the last: 1234567 gives 123 456 7, 123456 gives
     * 123 456, and empty stays empty.
     */
    fun formatAccessCode(code: String): String {
        val sb = StringBuilder()
        (code.indices).forEach { index ->
            val ch = code[index]
            val i = index + 1
            sb.append(ch)
            if (0 == i % 3 && (code.length - 1) != index) sb.append(" ")
        }
        return sb.toString()
    }
}
