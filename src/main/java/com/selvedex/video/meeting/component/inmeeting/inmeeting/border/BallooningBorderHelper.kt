/*
 * Sizes the enlarged border around a video tile: whether a tile is wide enough for it and what
 * scale factor to apply. Border colour, border width and minimum scale size are read from
 * resources once and cached in fields, so later calls ignore the context passed.
 * getRealScaleFactor is the main entry point, combining the cached sizes, the screen size,
 * isLandscape and calculateBorderOffset.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.border

import android.content.Context
import android.content.res.Configuration
import com.attofficeathand.android.R
import androidx.core.content.ContextCompat
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.findActivity

object BallooningBorderHelper {
    const val DEFAULT_SCALE = 1.05f
    private const val TAG = "BallooningBorderHelper"
    private const val ASPECT_RATIO = 16f / 9f
    private const val SPLIT_DIVISOR_DEFAULT = 3
    private const val SPLIT_DIVISOR_WIDE = 4
    private const val SPLIT_DIVISOR_PORTRAIT = 5

    var enabled: Boolean = false

    private var borderColor: Int? = null
    private var borderWidth: Float? = null
    private var minScaleSize: Float? = null

    fun canShowBorder(
        context: Context,
        primaryWidth: Float
    ): Boolean {
        // The 5% default enlargement must add at least twice the minimum scale size; e.g. a 400 px
        // tile gains 20, which is enough when the minimum is 8 px (16 needed).
        return primaryWidth * (1.05f - 1f) >= 2 * getMinScaleSize(context)
    }

    /**
     * Estimates a tile's size from the screen (tablet width / 4, landscape height / 5, portrait
     * width / 3, converted through 16:9). It returns the tile's 5% growth, raised to at least
     * twice the minimum scale size, plus two border widths.
     */
    private fun calculateBorderOffset(context: Context): Float {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val screenHeight = ScreenUtils.getScreenHeight(context)

        val itemWidth = when {
            DeviceUtils.isTablet(context) -> screenWidth / 4 / ASPECT_RATIO
            isLandscape(context) -> screenHeight / 5 * ASPECT_RATIO
            else -> {
                val estimatedRows = 3
                screenWidth / estimatedRows / ASPECT_RATIO
            }
        }

        // E.g. a 1080 px portrait phone gives 1080 / 3 / 1.778 ≈ 202.5 and an offset ≈ 10.1, which
        // is below 16 with an 8 px minimum, so 16 plus two border widths is used.
        val offset = itemWidth * (1.05f - 1f)
        // If offset < 2 * min scale size, use the doubled min scale size plus the doubled border width
        return if (offset < 2 * getMinScaleSize(context)) {
            2 * getMinScaleSize(context) + 2 * getBorderWidth(context)
        } else {
            offset + 2 * getBorderWidth(context)
        }
    }

    /**
     * The colour is resolved once; later calls return the cached value even for a different
     * context or theme.
     */
    fun getBorderColor(context: Context): Int {
        borderColor?.let { return it }
        val colorRes = ContextCompat.getColor(context, R.color.colorVideo01)
        borderColor = colorRes
        return colorRes
    }

    fun getBorderWidth(context: Context): Float {
        borderWidth?.let { return it }
        val widthRes = context.resources.getDimension(R.dimen.ballooning_border_width)
        borderWidth = widthRes
        return widthRes
    }

    fun getMinScaleSize(context: Context): Float {
        return minScaleSize ?: context.resources.getDimension(R.dimen.ballooning_min_scale_size)
            .also { minScaleSize = it }
    }

    /**
     * --------------------------------------------------------------------------
     * Border Raw Scale Factor Calculation
     * --------------------------------------------------------------------------
     *  - Outside the film strip the current scale is kept
     *  - The scaled tile plus both border widths must fit the allowed width and height
     *  - Landscape & portrait use different allowed horizontal and vertical dimensions
     */
    fun getRealScaleFactor(context: Context, targetWidth: Int, targetHeight: Int, currentScale: Float, isInFilmStrip: Boolean): Float {
        // Non-positive sizes fall back to the default scale, which also avoids division by zero
        // below.
        if (targetHeight < 1 || targetWidth < 1) return DEFAULT_SCALE

        Logger2.i(TAG, "isInFilmStrip: $isInFilmStrip")
        if (!isInFilmStrip) {
            return currentScale
        }

        // Default scale already enlarges by at least twice the min scale size
        if ((1.05f - 1f) * targetHeight >= getMinScaleSize(context) * 2) {
            return DEFAULT_SCALE
        }

        val offsetWidth: Int
        val offsetHeight: Int
        // Tablets and portrait screens bound the width by the screen and the height by the tile
        // plus the border offset; landscape phones swap which side uses the screen.
        if (DeviceUtils.isTablet(context) || !isLandscape(context)) {
            offsetWidth = ScreenUtils.getScreenWidth(context)
            offsetHeight = targetHeight + calculateBorderOffset(context).toInt()
        } else {
            offsetWidth = targetWidth + calculateBorderOffset(context).toInt()
            offsetHeight = ScreenUtils.getScreenHeight(context)
        }

        // This scale grows the height by exactly twice the minimum scale size, and is then capped
        // against offsetHeight and offsetWidth. E.g. height 200, width 356, minimum 8, border 2:
        // 200 × 1.08 + 4 = 220 fits a portrait offsetHeight of 220, and 356 × 1.08 + 4 ≈ 388 fits
        // a 1080 screen, so 1.08 is returned.
        val tempAdapter = getMinScaleSize(context) * 2 / targetHeight + 1
        val ballooningWidth = targetHeight * tempAdapter + 2 * getBorderWidth(context)
        val adaptedTemp = if (ballooningWidth > offsetHeight) {
            (offsetHeight - 2 * getBorderWidth(context)) / targetHeight
        } else {
            tempAdapter
        }
        val ballooningHeight = targetWidth * adaptedTemp + 2 * getBorderWidth(context)
        val result = if (ballooningHeight > offsetWidth) {
            (offsetWidth - 2 * getBorderWidth(context)) / targetWidth
        } else {
            adaptedTemp
        }

        return result
    }

    /**
     * Uses the activity's orientation when one is found from the context; otherwise it compares
     * screen width and height.
     */
    fun isLandscape(context: Context): Boolean {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val isLandscape = findActivity(context)?.let {
            ScreenUtils.getOrientation(it) == Configuration.ORIENTATION_LANDSCAPE
        } ?: (screenWidth > screenHeight)
        return isLandscape
    }
}
