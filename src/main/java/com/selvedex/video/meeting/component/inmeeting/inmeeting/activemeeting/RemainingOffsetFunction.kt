/*
 * Maps a slide distance to how much of the fixed offset remains, clamped at zero.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

internal class RemainingOffsetFunction(private val offset: Float) : Function1<Float, Float> {

    override fun invoke(sliding: Float): Float {
        return remainingOffset(sliding)
    }

    /**
     * With offset 100, sliding 30 gives 70 and sliding 150 gives 0.
     */
    fun remainingOffset(sliding: Float): Float {
        return if (sliding > offset) {
            0f
        } else {
            offset - sliding
        }
    }
}
