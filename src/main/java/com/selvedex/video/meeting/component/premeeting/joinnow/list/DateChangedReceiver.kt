/*
 * Forwards date-change broadcasts to the fragment passed in at construction. It ignores any other
 * intent action and a null intent.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DateChangedReceiver(
    private val fragment: JoinNowListFragment
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_DATE_CHANGED) {
            fragment.onDateChanged()
        }
    }
}
