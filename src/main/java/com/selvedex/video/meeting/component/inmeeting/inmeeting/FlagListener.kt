/*
 * Callback receiving a single boolean flag whenever that flag changes.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

fun interface FlagListener {
    fun onFlagChanged(flag: Boolean)
}
