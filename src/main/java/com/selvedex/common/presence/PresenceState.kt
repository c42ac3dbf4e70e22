/*
 * Extension functions that turn an EPrensenceState into its display label or into the four-value
 * PresenceStatus by which the presence drawables are chosen.
 */
package com.selvedex.common.presence

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.common.EPrensenceState
import com.selvedex.widgets.image.PresenceStatus

fun EPrensenceState.getPresenceStateText(context: Context): String {
    // Any state not listed, such as UNAVAILABLE or NOT_READY, is labelled offline.
    return when (this) {
        EPrensenceState.AVAILABLE -> context.getString(R.string.available)
        EPrensenceState.IN_MEETING -> context.getString(R.string.in_a_meeting)
        EPrensenceState.ON_CALL -> context.getString(R.string.on_a_call)
        EPrensenceState.BUSY -> context.getString(R.string.busy)
        EPrensenceState.DND -> context.getString(R.string.do_not_disturb)
        EPrensenceState.INVISIBLE -> context.getString(R.string.invisible)
        else -> context.getString(R.string.offline)
    }
}

fun EPrensenceState.toPresenceStatus(): PresenceStatus = when (this) {
    EPrensenceState.AVAILABLE -> PresenceStatus.PRESENCE_ONLINE
    // In-meeting, on-call and busy all collapse into busy, so the indicator cannot tell them
    // apart; only the text from getPresenceStateText can.
    EPrensenceState.IN_MEETING,
    EPrensenceState.ON_CALL,
    EPrensenceState.BUSY -> PresenceStatus.PRESENCE_BUSY
    EPrensenceState.DND -> PresenceStatus.PRESENCE_DND
    EPrensenceState.INVISIBLE,
    EPrensenceState.UNAVAILABLE,
    EPrensenceState.NOT_READY -> PresenceStatus.PRESENCE_OFFLINE
    else -> {
        PresenceStatus.PRESENCE_OFFLINE
    }
}
