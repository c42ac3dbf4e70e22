/*
 * Extension that calls c(false) and then b(true) on a v0_2.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.v0_2

fun v0_2.applyDefaultOptions() {
    c(false)
    b(true)
}
