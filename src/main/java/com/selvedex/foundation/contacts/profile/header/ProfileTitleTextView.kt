/*
 * Draws a title that morphs, as fraction goes from 0 to 1, between a bold block of several lines
 * and a single shorter line. onMeasure builds two StaticLayouts through layoutText. The primary
 * layout is capped at collapsedMaxLines or expandedMaxLines, depending on isExpanded. The other is
 * one line, limited by maxCollapsedTitleWidth. onDraw scales the canvas and cross-fades the two
 * layouts. When the primary text is cut, an icon is drawn after it, and a quick tap at fraction 0
 * sets isExpanded and remeasures. The text, fraction and width setters only request layout or a
 * redraw; the layouts themselves are assigned only in onMeasure.
 */
package com.selvedex.foundation.contacts.profile.header

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import com.attofficeathand.android.R
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R.styleable as ResourceIds

class ProfileTitleTextView : View {
    // Cache
    private var hasIcon: Boolean = false
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP to tell a quick tap from a long press.
     */
    private var touchDownTime: Long = 0
    private var lineSpacingMultiplier: Float = 1.0f
    private var lineSpacingExtra: Int = 0
    /**
     * Built in onMeasure and read in onDraw; they stay null until the first measure with non-null
     * text, and onDraw draws nothing while either is null.
     */
    private var primaryLayout: TruncatedLayout? = null
    private var collapsedLayout: TruncatedLayout? = null

    // Config
    private var isExpanded: Boolean = false
    private var expandedPaint: TextPaint
    private var collapsedPaint: TextPaint
    /**
     * Line caps for the primary layout: collapsedMaxLines until isExpanded is set,
     * expandedMaxLines after.
     */
    private var expandedMaxLines = 5
    private var collapsedMaxLines = 2
    private var expandedTextSize: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
    private var collapsedTextSize: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
    /**
     * Alpha taken from textColor; onDraw splits it between the primary layer and the single line
     * so that their two alphas add up to it.
     */
    private var textAlpha = MAX_ALPHA
    /**
     * Only triggers layout; onMeasure rebuilds both layouts from the new text.
     */
    var text: CharSequence? = null
        set(value) {
            field = value
            requestLayout()
        }
    /**
     * Records the alpha that caps onDraw's fades; the paints take their colour from this value
     * only in the constructor.
     */
    var textColor: Int = Color.BLACK
        set(color) {
            field = color
            textAlpha = Color.alpha(color)
        }

    /**
     * Caps the width of the single-line layout; the relayout is posted to the view's message queue
     * rather than requested at once.
     */
    var maxCollapsedTitleWidth: Float = context.resources.getDimensionPixelSize(R.dimen.dimen_64dp).toFloat()
        set(width) {
            field = width
            post { requestLayout() }
        }

    private var iconMarginStart: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
    private var iconSize: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_12dp)
    private var maxWidth = Int.MAX_VALUE
    private var icon: Drawable? = null

    /**
     * Equals paddingTop; TitleCollapseListener subtracts it before shifting the title.
     */
    val collapsedTitleTranslateY: Float
        get() = paddingTop.toFloat()

    /**
     * Drives onDraw: at 0 only the primary layout is drawn, at full size; at 1 only the single
     * line is drawn, scaled to the collapsed size.
     */
    var fraction: Float = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Each attribute index is read only when present, so the field defaults survive; with a
        // null context nothing is read.
        context?.obtainStyledAttributes(attrs, ResourceIds.ProfileTitleTextView)?.apply {
            if (hasValue(1)) {
                expandedMaxLines = getInt(1, expandedMaxLines)
            }
            if (hasValue(7)) {
                collapsedMaxLines = getInt(7, collapsedMaxLines)
            }
            if (hasValue(8)) {
                text = getText(8)
            }
            if (hasValue(2)) {
                expandedTextSize = getDimensionPixelOffset(2, expandedTextSize)
            }
            if (hasValue(0)) {
                collapsedTextSize = getDimensionPixelOffset(0, collapsedTextSize)
            }
            if (hasValue(9)) {
                textColor = getColor(9, textColor)
            }
            if (hasValue(4)) {
                iconMarginStart = getDimensionPixelOffset(4, iconMarginStart)
            }
            if (hasValue(11)) {
                lineSpacingMultiplier = getFloat(11, lineSpacingMultiplier)
            }
            if (hasValue(10)) {
                lineSpacingExtra = getDimensionPixelSize(10, lineSpacingExtra)
            }
            if (hasValue(12)) {
                maxWidth = getDimensionPixelSize(12, maxWidth)
            }

            if (hasValue(5)) {
                val resId = getResourceId(
                    5,
                    0
                )
                val colorId = getResourceId(
                    3,
                    0
                )
                val pressedColorId = getResourceId(
                    6,
                    0
                )
                iconSize =
                    getDimensionPixelSize(6, iconSize)

                // Built by getTintedDrawable; stays null when the resource id is 0.
                icon = context.getTintedDrawable(resId, pressedColorId, colorId)
            }
        }?.recycle()
        // The paints are created after the attributes so that they use the configured sizes and
        // colour; collapsedPaint copies every expandedPaint setting except the text size.
        expandedPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
        expandedPaint.textSize = expandedTextSize.toFloat()
        expandedPaint.color = textColor
        expandedPaint.typeface = Typeface.create(BOLD_TYPEFACE_NAME, Typeface.BOLD)
        collapsedPaint = TextPaint(expandedPaint).apply {
            textSize = collapsedTextSize.toFloat()
        }
    }

    /**
     * Lays text out at the given width. When it needs more than maxLines lines, it cuts the text
     * so the last allowed line ends in an ellipsis. Returns the layout, whether it was cut and the
     * text actually laid out. A negative width is treated as 0.
     */
    private fun layoutText(text: CharSequence, paint: TextPaint, maxWidth: Float, maxLines: Int): TruncatedLayout {
        var displayText = text
        val availableWidth = Math.max(maxWidth, 0f)
        val width = availableWidth.toInt()
        var calculatedStaticLayout = StaticLayout(displayText, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra.toFloat(), false)
        var isTruncated = false

        // Keep the lines before the last allowed one and ellipsize the last allowed line
        if (calculatedStaticLayout.lineCount > maxLines) {
            val maxCharsLine = maxLines - 1
            var secondLastLine: CharSequence = ""
            if (maxCharsLine > 0) {
                secondLastLine = displayText.subSequence(0, calculatedStaticLayout.getLineEnd(maxCharsLine - 1))
            }

            var lastLine = displayText.subSequence(calculatedStaticLayout.getLineStart(maxCharsLine), calculatedStaticLayout.getLineEnd(maxCharsLine))

            // A trailing space is moved after the ellipsis so the ellipsis sits right after the
            // last word.
            var whiteTail: CharSequence = ""
            if (lastLine[lastLine.length - 1] == ' ') {
                whiteTail = lastLine.subSequence(lastLine.length - 1, lastLine.length)
                lastLine = lastLine.subSequence(0, lastLine.length - 1)
            }

            // The line plus ellipsis goes through TextUtils.ellipsize, so that if adding the
            // ellipsis makes it too wide it is shortened to fit availableWidth.
            displayText = TextUtils.concat(secondLastLine, TextUtils.ellipsize(TextUtils.concat(lastLine, ELLIPSIS, whiteTail), paint, availableWidth, TextUtils.TruncateAt.END))
            // Laid out again so the layout matches the shortened text.
            calculatedStaticLayout = StaticLayout(displayText, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra.toFloat(), false)
            isTruncated = true
        }

        return TruncatedLayout(calculatedStaticLayout, isTruncated, displayText)
    }

    /**
     * True when fraction is within 0.05 of 1, so 0.96 already counts; onDraw then skips the
     * primary layout.
     */
    private val isFullyExpanded: Boolean
        get() = isWithinTolerance(1.0f, fraction)

    /**
     * Within 0.05 of 0; onDraw then skips the single line and the cross-fade text.
     */
    private val isFullyCollapsed: Boolean
        get() = isWithinTolerance(0.0f, fraction)

    /**
     * Width of the widest line, or 0 for a layout with no lines.
     */
    private fun measureMaxLineWidth(layout: StaticLayout): Float {
        var maxWidth = 0f
        val count = layout.lineCount
        for (i in 0 until count) {
            val textWidth = layout.getLineWidth(i)
            if (maxWidth < textWidth) {
                maxWidth = textWidth
            }
        }
        return maxWidth
    }

    /**
     * Strictly greater than 0.5, so exactly 0.5 gives false.
     */
    fun isHalfwayExpanded(): Boolean {
        return fraction > 0.5
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // At fraction 1 only touches inside the collapsed title area are handled
        if (isFullyExpanded && (event != null && (event.x >= maxCollapsedTitleWidth || event.y <= collapsedTitleTranslateY))) {
            return false
        }
        // Base View handling runs first; below, only ACTION_DOWN under the icon condition changes
        // its result, to true.
        var actionHandled = super.onTouchEvent(event)

        // Taps count only while the icon is shown and fraction is exactly 0, not merely within
        // tolerance. Claiming ACTION_DOWN makes the view receive the matching ACTION_UP.
        if (hasIcon && fraction == 0f) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownTime = System.currentTimeMillis()
                    actionHandled = true
                }
                MotionEvent.ACTION_UP ->
                    if (System.currentTimeMillis() < touchDownTime + ViewConfiguration.getLongPressTimeout()) {
                        expand()
                    }
            }
        }

        return actionHandled
    }

    /**
     * Switches the primary layout to expandedMaxLines; the next onMeasure also clears hasIcon,
     * since hasIcon requires !isExpanded.
     */
    fun expand() {
        isExpanded = true
        requestLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        val restoreCount = canvas.save()

        // Shrinks expanded-size text linearly toward the collapsed size. With sizes 40 and 32 px
        // at fraction 0.5: (40 - 8 × 0.5) / 40 = 0.9; at fraction 1 it is 32/40 = 0.8.
        val sizeRatio = (expandedTextSize - (expandedTextSize - collapsedTextSize) * fraction) / expandedTextSize
        val currentLayout = primaryLayout?.layout
        val collapsedStaticLayout = collapsedLayout?.layout

        if (currentLayout != null && collapsedStaticLayout != null) {
            val labelX = paddingStart.toFloat()
            val labelY = paddingTop.toFloat()
            // Scaling about the padded origin keeps the text's top-start corner fixed while it
            // shrinks; the translate then puts all later drawing at that corner.
            canvas.scale(sizeRatio, sizeRatio, labelX, labelY)
            canvas.translate(labelX, labelY)

            // Alpha moves from the primary layer to the single line: with textAlpha 255 and
            // fraction 0.4, currentAlpha is 102 and leftAlpha is 153.
            val currentAlpha = (textAlpha * fraction).toInt()
            val leftAlpha = textAlpha - currentAlpha

            // Icon End
            if (hasIcon) {
                icon?.run {
                    val saved = canvas.save()
                    // The icon sits iconMarginStart past the primary layout's width and is centred
                    // in the measured height. paddingTop is subtracted because the canvas is
                    // already shifted by it. The icon fades along with the primary layout.
                    val iconStart = (currentLayout.width + iconMarginStart).toFloat()
                    val iconTop = (measuredHeight - iconSize) / 2f - paddingTop
                    canvas.translate(iconStart, iconTop)

                    alpha = leftAlpha
                    draw(canvas)
                    canvas.restoreToCount(saved)
                }
            }

            // Primary Layout
            if (!isFullyExpanded) {
                expandedPaint.alpha = leftAlpha
                currentLayout.draw(canvas)
            }
            // drawText takes a baseline, so drawing at -ascent puts the top of the line at the
            // origin.
            val fontTop = expandedPaint.ascent()
            // Non-null here, since collapsedStaticLayout was checked above.
            val collapsedText = collapsedLayout!!.textToDraw

            // Collapsed Layout
            if (!isFullyCollapsed) {
                expandedPaint.alpha = currentAlpha
                // Drawn with expandedPaint because, at fraction 1, the canvas scale already brings
                // expanded-size text down to the collapsed size.
                canvas.drawText(collapsedText, 0, collapsedText.length, 0f, -fontTop, expandedPaint)
            }

            // Translate Primary => Collapsed
            if (!isFullyCollapsed && !isFullyExpanded) {
                // Mid-transition, a third layer draws the start of the single line. That text is
                // trimmed, loses its final ellipsis and is cut to the number of characters on the
                // primary layout's first line.
                val translateText = collapsedText.toString().trim().let {
                    if (it.endsWith(ELLIPSIS)) it.substring(0, it.length - 1) else it
                }
                // Peaks mid-way: with textAlpha 255 and fraction 0.4 it is 102 × 153 / 255 = 61,
                // and it falls to 0 at both ends. A fully transparent colour gives 0 instead of
                // dividing by zero.
                expandedPaint.alpha = if (textAlpha > 0) currentAlpha * leftAlpha / textAlpha else 0
                val endIndex = currentLayout.getLineEnd(0)
                val draw = if (endIndex > translateText.length) translateText.length else endIndex
                canvas.drawText(translateText, 0, draw, 0f, -fontTop, expandedPaint)
            }
        }

        canvas.restoreToCount(restoreCount)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Exposes the full text, not the cut text that is drawn.
        info?.text = text
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val currentText = text
        // Without text, or when the collapsed width cap is below the start padding, the default
        // View measurement is used and the layouts are left as they were.
        if (currentText == null || maxCollapsedTitleWidth < paddingStart) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Room for text is the smaller of the offered size and maxWidth, minus horizontal padding:
        // 400 offered with 16 px padding on each side gives 368.
        val widthLimit = Math.min(MeasureSpec.getSize(widthMeasureSpec).toFloat(), maxWidth.toFloat()) - (paddingStart + paddingEnd)
        primaryLayout = layoutText(currentText, expandedPaint, widthLimit, if (isExpanded) expandedMaxLines else collapsedMaxLines)
        // The single-line layout is capped further by maxCollapsedTitleWidth, less the same
        // padding.
        val otherLimit = Math.min(widthLimit, maxCollapsedTitleWidth - (paddingStart + paddingEnd))
        collapsedLayout = layoutText(currentText, collapsedPaint, otherLimit, 1)

        var measureWidth = widthLimit
        // A one-line title measures only as wide as its text; a wrapped title takes the whole
        // limit.
        if (primaryLayout!!.layout.lineCount <= 1) {
            measureWidth = measureMaxLineWidth(primaryLayout!!.layout)
        }

        // The icon is shown only while not expanded and only when the text had to be cut.
        hasIcon = !isExpanded && primaryLayout!!.isTruncated

        if (hasIcon) {
            // The text is laid out again, narrower by the icon plus a margin on each side, so the
            // icon fits after it. With a margin of 16 and an icon of 12 that is 44 px less. The
            // measured width stays as computed.
            val truncWidth = measureWidth - (iconMarginStart * 2 + iconSize)
            val maxLines = if (isExpanded) expandedMaxLines else collapsedMaxLines
            primaryLayout = layoutText(currentText, expandedPaint, truncWidth, maxLines)
        }

        // Rounded up so a fractional text width is not clipped: 120.3 becomes 121.
        val width = Math.ceil(measureWidth.toDouble()).toInt().let {
            if (it < measureWidth) it + 1 else it
        }
        // Height comes from the primary layout only, plus vertical padding.
        setMeasuredDimension(width, primaryLayout!!.layout.height + (paddingTop + paddingBottom))
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as Bundle).apply {
            super.onRestoreInstanceState(getParcelable<Parcelable>(PARENT_STATE_KEY))
            isExpanded = getBoolean(EXPANDED_STATE_KEY, false)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Wraps the parent state and isExpanded in one Bundle under fixed keys, so an expanded
        // title stays expanded after recreation.
        return Bundle().apply {
            putParcelable(PARENT_STATE_KEY, super.onSaveInstanceState())
            putBoolean(EXPANDED_STATE_KEY, isExpanded)
        }
    }

    /**
     * A new size means new width limits, so both layouts are rebuilt.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        requestLayout()
    }

    /**
     * Result of layoutText; textToDraw differs from the input text only when isTruncated is true.
     */
    private class TruncatedLayout(val layout: StaticLayout, val isTruncated: Boolean, val textToDraw: CharSequence)

    companion object {
        private const val TAG = "ProfileTitleTextView"
        private const val EXPANDED_STATE_KEY = "IS_EXPAND"
        private const val PARENT_STATE_KEY = "PARENT_STATE"
        private const val ELLIPSIS = "…"
        private const val MAX_ALPHA = 255
        private const val BOLD_TYPEFACE_NAME = "roboto-bold"

        private fun isWithinTolerance(f: Float, f2: Float): Boolean {
            return Math.abs(f - f2) < 0.05f
        }
    }
}

// The icon in the normal colour, and in the pressed colour while pressed; untinted without colours.
private fun Context.getTintedDrawable(resId: Int, pressedColorId: Int, colorId: Int): Drawable? {
    // mutate gives this drawable its own state, so the tint set here does not change other
    // drawables from the same resource; a 0 id or a missing drawable yields null.
    val drawable = (if (resId == 0) null else ContextCompat.getDrawable(this, resId))?.mutate() ?: return null
    if (colorId != 0) {
        // Without a pressed colour, the pressed state uses the normal colour.
        val pressed = ContextCompat.getColor(this, if (pressedColorId != 0) pressedColorId else colorId)
        // A state list uses its first matching entry, so the pressed entry must come before the
        // empty set, which matches every state.
        drawable.setTintList(android.content.res.ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(pressed, ContextCompat.getColor(this, colorId))))
    }
    return drawable
}
