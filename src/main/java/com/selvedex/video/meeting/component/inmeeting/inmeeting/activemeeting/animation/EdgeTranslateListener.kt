/*
 * Receives slide progress and completion callbacks; only the two update callbacks need
 * implementing.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation

interface EdgeTranslateListener {
    fun onTranslateInFinished() {}

    fun onTranslateOutStarted() {}
    fun onTranslateOutFinished() {}

    fun onTranslateInUpdate(value: Float)
    fun onTranslateOutUpdate(value: Float)
}
