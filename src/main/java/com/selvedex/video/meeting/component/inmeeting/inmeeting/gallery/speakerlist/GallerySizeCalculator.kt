/*
 * Computes 16:9 tile sizes for a rows-by-columns gallery and records how much a tile may grow.
 * calculateSize first leaves room for one tile to grow by minScale. If BallooningBorderHelper
 * rejects that height for a border, it refits inside fixed minScaleSize margins and derives the
 * factor from them. currentScale carries over between calls.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

import android.content.Context
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderHelper
import kotlin.math.max

class GallerySizeCalculator(private val context: Context) {

    companion object {
        private const val ASPECT_RATIO = 16f / 9f
    }

    private val minScale = 1.05f
    private var minScaleSize = BallooningBorderHelper.getMinScaleSize(context)
    private var borderWidth = BallooningBorderHelper.getBorderWidth(context)
    private var currentScale = minScale

    private fun fitWithOffset(width: Int, height: Int, rows: Int, columns: Int): Pair<Float, Float> {
        val scale = ((width - 2 * borderWidth - 2 * minScaleSize) / columns).coerceAtMost(
            (height - 2 * borderWidth - 2 * minScaleSize) * ASPECT_RATIO / rows
        )
        // The factor is how far a tile of this width can widen into the two reserved minScaleSize
        // margins.
        updateScaleFactor(1 + 2 * minScaleSize / scale)
        return scale to scale / ASPECT_RATIO
    }

    private fun fitWithMinScale(width: Int, height: Int, rows: Int, columns: Int): Pair<Float, Float> {
        // Adding minScale - 1, here 0.05, to the divisor leaves room for one tile to grow 5%. The
        // height limit becomes a width through the aspect ratio, and the smaller value wins.
        val scale = ((width - 2 * borderWidth) / (columns + max(0f, minScale - 1f))).coerceAtMost(
            (height - 2 * borderWidth) * ASPECT_RATIO / (rows + max(0f, minScale - 1f))
        )
        return scale to scale / ASPECT_RATIO
    }

    private fun updateScaleFactor(scale: Float) {
        // Smaller values are dropped, so the factor from an earlier call stays.
        if (scale >= minScale) {
            currentScale = scale
        }
    }

    fun getScaleFactor(): Float = currentScale

    fun calculateSize(width: Int, height: Int, rows: Int, columns: Int): Pair<Int, Int> {
        var size = fitWithMinScale(
            width, height,
            rows, columns
        )
        if (!BallooningBorderHelper.canShowBorder(context, size.second)) {
            size = fitWithOffset(width, height, rows, columns)
        } else {
            updateScaleFactor(minScale)
        }

        // Truncation to Int can leave a few pixels unused.
        return size.first.toInt() to size.second.toInt()
    }
}
