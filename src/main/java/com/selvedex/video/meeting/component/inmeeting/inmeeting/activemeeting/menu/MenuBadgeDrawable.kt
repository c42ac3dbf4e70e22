/*
 * Draws a count badge for a menu item: a rounded background shape with a number on top, placed
 * relative to an anchor view's drawing rect. Both setCount and setAnchorView recompute the badge
 * rectangle through updateBounds. updateBounds calls layoutBadge for position and size, then
 * passes the corner size and bounds to the background shape. The text width is measured once and
 * cached until setCount marks it dirty, and drawCount reuses that cached width, so a layout must
 * run before a count is drawn. Context and anchor are held weakly, and once either is collected
 * the bounds stop updating.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import kotlin.ranges.coerceAtLeast
import com.attofficeathand.android.R
import com.google.android.material.shape.MaterialShapeDrawable
import java.lang.ref.WeakReference

/**
 * maxCount caps the number shown; larger counts are shown as maxCount followed by a plus sign.
 */
class MenuBadgeDrawable(
    context: Context,
    private val maxCount: Int
) : Drawable() {

    companion object {
        const val TOP_START = Gravity.TOP or Gravity.START
        const val TOP_END = Gravity.TOP or Gravity.END
        const val BOTTOM_START = Gravity.BOTTOM or Gravity.START
        const val BOTTOM_END = Gravity.BOTTOM or Gravity.END
        private const val OVERFLOW_SUFFIX = "+"
        /**
         * Marks that no count was ever set; setCount clamps to zero or more, so after the first
         * call this value does not come back.
         */
        private const val NO_COUNT = -1
    }

    private val contextRef = WeakReference(context)

    private val backgroundDrawable = MaterialShapeDrawable()

    private val badgeBounds = Rect()

    private var badgeX = 0f

    private var badgeY = 0f

    private var badgeWidth = 0f

    private var badgeHeight = 0f

    /**
     * Read from a dimension in init; cornerRadius is reset to this value on every layout.
     */
    private var baseRadius: Float

    private var padding: Float

    private var cornerRadius: Float

    private var anchorViewRef: WeakReference<View>? = null

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.getResources().getDimension(R.dimen.meeting_toolbar_badge_text_size)
        color = ContextCompat.getColor(context, R.color.colorNeutralF01)
    }

    private var textWidth = 0f

    /**
     * Set by setCount so the next layout remeasures the text, and cleared once getCachedTextWidth
     * stores a new width.
     */
    private var textWidthDirty = true

    /**
     * Gates only the background shape in draw; the count text is drawn either way.
     */
    private var visible = true

    private var gravity: Int = TOP_END

    private var count = NO_COUNT

    /**
     * Stores a centre (badgeX, badgeY) and half-sizes (badgeWidth, badgeHeight). The width is the
     * larger of the radius and half the text width plus padding: radius 8, padding 4 and text 20
     * wide give max(8, 10 + 4) = 14. The centre is pushed past the anchor's edge by badgeWidth and
     * pulled back by offset, which is the inset dimension minus half of (badgeWidth -
     * cornerRadius); with width 14 and radius 8 that is the inset minus 3. Start and end swap
     * sides in right-to-left layouts, and an unknown gravity is placed like an end gravity.
     */
    private fun layoutBadge(context: Context, rect: Rect, view: View) {

        badgeHeight = cornerRadius
        // The vertical centre sits one radius inside the top or bottom edge; any other gravity
        // falls back to the top edge.
        badgeY = when (gravity) {
            TOP_START, TOP_END -> rect.top + cornerRadius
            BOTTOM_START, BOTTOM_END -> rect.bottom - cornerRadius
            else -> rect.top.toFloat()
        }
        cornerRadius = baseRadius
        val string = getDisplayText()
        val halfTextWidth = getCachedTextWidth(string) * 0.5f
        badgeWidth = cornerRadius.coerceAtLeast(halfTextWidth + padding)
        val initialBadgeCenterX = badgeWidth - cornerRadius
        val offset = context.resources.getDimensionPixelSize(R.dimen.rcv_badge_inset) - initialBadgeCenterX / 2
        val isLayoutLtr = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_LTR
        badgeX = when (gravity) {
            TOP_START, BOTTOM_START ->
                if (isLayoutLtr) rect.left - badgeWidth + offset else rect.right + badgeWidth - offset
            TOP_END, BOTTOM_END ->
                if (isLayoutLtr) rect.right + badgeWidth - offset else rect.left - badgeWidth + offset
            else -> if (isLayoutLtr) rect.right + badgeWidth - offset else rect.left - badgeWidth + offset
        }
    }

    /**
     * Null text measures as 0.
     */
    private fun measureText(string: CharSequence?): Float {
        return string?.let {
            textPaint.measureText(string, 0, string.length)
        } ?: 0F
    }

    /**
     * Centres the text on badgeX using the cached textWidth, and puts the baseline half the glyph
     * bounds' height below badgeY.
     */
    private fun drawCount(canvas: Canvas) {
        val bounds = Rect()
        val displayText = getDisplayText()
        textPaint.getTextBounds(displayText, 0, displayText.length, bounds)
        val left = badgeX - textWidth / 2
        val baseline = badgeY + bounds.height() / 2
        canvas.drawText(displayText, left, baseline, textPaint)
    }

    /**
     * An unset count is treated as zero, so getDisplayText shows 0 before any setCount.
     */
    private fun getEffectiveCount() = if (hasCount()) count else 0

    /**
     * While the dirty flag is clear, the stored width is returned without measuring, even if the
     * string passed in differs.
     */
    private fun getCachedTextWidth(string: String): Float {
        if (!textWidthDirty) {
            return textWidth
        }
        textWidth = measureText(string)
        textWidthDirty = false
        return textWidth
    }

    private fun hasCount() = count != NO_COUNT

    /**
     * Truncates each edge to an int. Callers pass badgeWidth and badgeHeight as the halves, so the
     * rect is twice that wide and tall.
     */
    private fun setRectCentered(
        rect: Rect,
        centerX: Float,
        centerY: Float,
        halfWidth: Float,
        halfHeight: Float
    ) {
        rect.set(
            (centerX - halfWidth).toInt(),
            (centerY - halfHeight).toInt(),
            (centerX + halfWidth).toInt(),
            (centerY + halfHeight).toInt()
        )
    }

    /**
     * Keeps the old bounds so the background shape is given new bounds only when the rect changed;
     * the corner size is applied every time.
     */
    private fun updateBounds() {
        val context = this.contextRef.get()
        val view = anchorViewRef?.get()
        if (context != null && view != null) {
            val oldBounds = Rect().apply {
                set(badgeBounds)
            }
            val drawingRect = Rect()
            view.getDrawingRect(drawingRect)
            layoutBadge(context, drawingRect, view)
            setRectCentered(badgeBounds, badgeX, badgeY, badgeWidth, badgeHeight)
            backgroundDrawable.setCornerSize(cornerRadius)
            if (oldBounds != badgeBounds) {
                backgroundDrawable.bounds = badgeBounds
            }
        }
    }

    /**
     * Returns early when this drawable's own bounds are empty, its alpha is zero or it is hidden.
     * Otherwise it paints the background first so the text sits on top.
     */
    override fun draw(canvas: Canvas) {
        if (bounds.isEmpty || alpha == 0 || !isVisible) {
            return
        }
        if (visible) {
            backgroundDrawable.draw(canvas)
        }
        if (hasCount()) {
            drawCount(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Do nothing
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Do nothing
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Reports the size of the last computed badge rect, which is zero until an anchor has been
     * laid out.
     */
    override fun getIntrinsicWidth(): Int {
        return badgeBounds.width()
    }

    override fun getIntrinsicHeight(): Int {
        return badgeBounds.height()
    }

    /**
     * Tints the background with the colour resource, or returns null without tinting once the
     * context has been collected.
     */
    fun setBadgeColor(resId: Int): Unit? {
        return contextRef.get()?.let { context ->
            backgroundDrawable.setTint(ContextCompat.getColor(context, resId))
        }
    }

    /**
     * Negative values become zero, so -3 shows as 0. An equal count does nothing; a new count
     * marks the text width dirty, lays out again and requests a redraw.
     */
    fun setCount(count: Int) {
        val validateCount = 0.coerceAtLeast(count)
        if (validateCount != this.count) {
            this.count = validateCount
            textWidthDirty = true
            updateBounds()
            invalidateSelf()
        }
    }

    /**
     * Only flips the flag without invalidating, so the change shows at the next draw.
     */
    fun setBadgeVisible(isVisible: Boolean) {
        visible = isVisible
    }

    /**
     * Replaces the weakly held anchor and lays out against its drawing rect at once.
     */
    fun setAnchorView(view: View) {
        anchorViewRef = WeakReference(view)
        updateBounds()
        invalidateSelf()
    }

    /**
     * With maxCount 99, a count of 150 gives 99+ and a count of 42 gives 42.
     */
    fun getDisplayText(): String {
        return if (getEffectiveCount() <= maxCount) {
            getEffectiveCount().toString()
        } else {
            "$maxCount$OVERFLOW_SUFFIX"
        }
    }

    /**
     * Runs after the property initialisers above; radius and padding are read as whole-pixel
     * dimensions.
     */
    init {
        baseRadius = context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_badge_radius).toFloat()
        padding = context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_badge_padding).toFloat()
        cornerRadius = context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_badge_radius).toFloat()
    }
}
