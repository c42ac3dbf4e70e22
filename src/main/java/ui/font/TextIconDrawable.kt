/*
 * Loads the string once at construction and draws it with a single Paint whose typeface comes from
 * TypefaceCache. The size and colour setters change that Paint and invalidate the drawable. The
 * with forms return the drawable for chaining.
 */
package ui.font

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Draws one glyph of the icon font, centred in its bounds; intrinsic size is the text size.
 */
class TextIconDrawable(private val context: Context, @StringRes textRes: Int) : Drawable() {
    private val text = context.getString(textRes)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = TypefaceCache.getDefaultTypeface(context)
        textAlign = Paint.Align.CENTER
    }
    /**
     * Stays 0 until a size is set, so until then the intrinsic width and height are 0.
     */
    private var size = 0

    fun setTextSize(px: Int) {
        size = px
        paint.textSize = px.toFloat()
        invalidateSelf()
    }

    /**
     * setIconSize and setSizeRes both resolve a dimension resource to whole pixels; setSizeRes
     * only forwards to setIconSize.
     */
    fun setIconSize(@DimenRes sizeRes: Int) = setTextSize(context.resources.getDimensionPixelSize(sizeRes))

    fun setSizeRes(@DimenRes sizeRes: Int) = setIconSize(sizeRes)

    fun withSize(px: Int): TextIconDrawable = apply { setTextSize(px) }

    fun setTextColor(@ColorInt color: Int) {
        paint.color = color
        invalidateSelf()
    }

    fun setIconColor(@ColorInt color: Int) = setTextColor(color)

    fun setColorRes(@ColorRes colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

    fun withColor(@ColorInt color: Int): TextIconDrawable = apply { setTextColor(color) }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyph's box is centred vertically. For example, with a centre y
        // of 50, an ascent of -40 and a descent of 10, the baseline lands at 65.
        val baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint)
    }

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reports TRANSLUCENT because only the glyph is painted and the rest of the bounds stays
     * transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
