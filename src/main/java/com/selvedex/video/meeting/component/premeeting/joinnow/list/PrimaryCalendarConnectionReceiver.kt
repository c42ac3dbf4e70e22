/*
 * Turns the local broadcast ACTION_PRIMARY_CALENDAR_CONNECTED into a one-shot bundle event. Other
 * actions, and intents without the share bundle, are ignored.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selvedex.common.utils.SingleLiveEvent

internal abstract class PrimaryCalendarConnectionReceiver(
    private val bundleEvent: SingleLiveEvent<Bundle>
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "ACTION_PRIMARY_CALENDAR_CONNECTED") {
            val bundle =
                intent.getBundleExtra("extra_share_bundle") ?: return
            val isDisconnect = bundle.getBoolean(
                "extra_primary_calendar_connected_state"
            )
            // When the state flag is true null is posted, otherwise the whole bundle is.
            bundleEvent.value = if (isDisconnect) null else bundle
        }
    }
}
