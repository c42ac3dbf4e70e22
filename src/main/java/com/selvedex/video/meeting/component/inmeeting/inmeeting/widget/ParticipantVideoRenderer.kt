/*
 * Contract for a video renderer that reports whether it is rendering, attaches, detaches, scales
 * and removes a participant per ResizeDirection, and exposes its view.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.view.View

interface ParticipantVideoRenderer {

    fun isRendering(): Boolean

    fun attachParticipant(scaleType: ResizeDirection)

    fun detachParticipant(scaleType: ResizeDirection)

    fun updateScale(scaleType: ResizeDirection, fraction: Float)

    fun removeParticipant(scaleType: ResizeDirection)

    fun getView(): View
}
