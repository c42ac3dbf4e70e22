/*
 * Draws a profile title that morphs between a multi-line expanded form and a one-line collapsed
 * form as fraction moves from 0 to 1. onMeasure builds both forms as StaticLayouts through
 * createLayout, each cut to its own line cap with an ellipsis, and sizes the view to the expanded
 * one. onDraw scales the canvas between the two text sizes and cross-fades the expanded text, the
 * collapsed text and an optional icon by alpha. When the expanded text is truncated, the icon is
 * shown, and a quick tap at fraction 0 calls expand(), which lifts the line cap to maxLines and
 * remeasures. The expanded flag survives state saving through a Bundle.
 */
package com.selvedex.ui.contacts.profile.header

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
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
import com.selvedex.uikit.base.IconDrawableFactory

/**
 * The only constructors take an AttributeSet, which may be null; both read styled attributes
 * before creating the paints.
 */
class ProfileTitleTextView : View {

    /**
     * Expand and collapse a Profile title.
     */
    var fraction: Float = 0f
        set(value) {
            // 0 is fully expanded and 1 fully collapsed, as isExpanded and isCollapsed test it;
            // only a redraw is needed because onDraw interpolates from this value and the layouts
            // do not depend on it.
            field = value
            invalidate()
        }

    /**
     * Set by expand() or restored state; when true the expanded layout uses maxLines instead of
     * maxCollapsedLines and the icon is hidden.
     */
    private var expanded: Boolean = false

    // Paints
    private var expandedPaint: TextPaint
    /**
     * Used only to build the collapsed layout; onDraw draws the collapsed text with expandedPaint
     * on a scaled canvas.
     */
    private var collapsedPaint: TextPaint

    /**
     * Expanded title, contains text layout, text to display.
     */
    private var expandedTitle: TitleLayout? = null

    /**
     * Collapsed title, contains text layout, text to display
     */
    private var collapsedTitle: TitleLayout? = null

    // Styleable attribute information
    /**
     * Whether ProfileTitleTextView should show icon.
     * The decision of whether to show icons is determined by whether
     * the expanded text is truncated
     */
    private var iconVisible = false

    /**
     * Time of the last ACTION_DOWN seen while the icon shows at fraction 0, compared at ACTION_UP
     * to tell a tap from a long press.
     */
    private var pressTime: Long = 0L

    private var icon: Drawable? = null
    private var maxLines = 5
    private var textSize = 0
    var textColor = Color.BLACK
        set(value) {
            field = value
            // onDraw fades relative to this alpha, so a color with alpha 128 never draws above
            // 128.
            textAlpha = Color.alpha(value)
        }
    // Alpha of the text color
    private var textAlpha = 255
    private var lineSpacingExtra = 0
    private var lineSpacingMultiplier = 1f
    private var maxWidth = Int.MAX_VALUE
    var text: CharSequence? = null
        set(value) {
            field = value
            // Both title layouts are rebuilt in onMeasure, so new text needs a layout pass rather
            // than a redraw.
            requestLayout()
        }

    private var iconPadding = 0
    private var maxCollapsedLines = 2
    private var collapsedTextSize = 0
    private var iconSize = 0
    var maxCollapsedTitleWidth = context.resources.getDimensionPixelSize(R.dimen.dimen_64dp).toFloat()
        set(value) {
            field = value
            // requestLayout is posted rather than called directly, so it runs after the current
            // message finishes.
            post { requestLayout() }
        }

    companion object {
        /**
         * Comparison between two float numbers
         */
        private fun nearlyEquals(a: Float, b: Float): Boolean {
            // With this tolerance a fraction of 0.96 already counts as collapsed and 0.04 as
            // expanded.
            val epsilon = 0.05
            return Math.abs(a - b) < epsilon
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        collapsedTextSize = this.context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
        textSize = this.context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
        textAlpha = 255
        lineSpacingMultiplier = 1.0f
        iconPadding = this.context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
        iconSize = this.context.resources.getDimensionPixelSize(R.dimen.dimen_12dp)
        maxWidth = Int.MAX_VALUE
        // Going through the setter also resets textAlpha to the color's alpha.
        textColor = Color.BLACK

        val attributes: TypedArray? =
            context?.obtainStyledAttributes(attrs, com.selvedex.ui.R.styleable.ProfileTitleTextView)
        // Attribute indices of the ProfileTitleTextView styleable
        attributes?.run {
            // Each value is read only when present, so the defaults set above survive; the numbers
            // are positions in the ProfileTitleTextView styleable array.
            if (hasValue(1)) {
                maxLines = getInt(1, maxLines)
            }
            if (hasValue(7)) {
                maxCollapsedLines = getInt(7, maxCollapsedLines)
            }
            if (hasValue(8)) {
                text = getText(8)
            }
            if (hasValue(2)) {
                textSize = getDimensionPixelOffset(2, textSize)
            }
            if (hasValue(0)) {
                collapsedTextSize =
                    getDimensionPixelOffset(0, collapsedTextSize)
            }
            if (hasValue(9)) {
                textColor = getColor(9, textColor)
            }
            if (hasValue(4)) {
                iconPadding = getDimensionPixelOffset(4, iconPadding)
            }
            if (hasValue(11)) {
                lineSpacingMultiplier =
                    getFloat(11, lineSpacingMultiplier)
            }
            if (hasValue(10)) {
                lineSpacingExtra =
                    getDimensionPixelSize(10, lineSpacingExtra)
            }
            if (hasValue(12)) {
                maxWidth = getDimensionPixelSize(12, maxWidth)
            }
            if (hasValue(5)) {
                // The icon exists only when index 5 is set; the resource ids at indices 3 and 6
                // fall back to 0 when absent, and index 6 is also read as the pixel icon size.
                val resId: Int = getResourceId(5, 0)
                val textColorId: Int = getResourceId(3, 0)
                val iconSizeResId: Int = getResourceId(6, 0)
                iconSize = getDimensionPixelSize(6, iconSize)
                icon = IconDrawableFactory.createIconDrawable(context, resId, iconSizeResId, textColorId)
            }
        }
        attributes?.recycle()

        // Expanded and collapsed TextPaint
        expandedPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
        expandedPaint.textSize = textSize.toFloat()
        expandedPaint.color = textColor
        expandedPaint.typeface = Typeface.create("roboto-bold", Typeface.BOLD)
        // The copy keeps flags, color and typeface, so the two paints differ only in text size.
        collapsedPaint = TextPaint(expandedPaint)
        collapsedPaint.textSize = collapsedTextSize.toFloat()
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Only restored state sets the flag back to false; a layout pass is needed because the line
     * cap is chosen in onMeasure.
     */
    internal fun expand() {
        expanded = true
        requestLayout()
    }

    private fun isCollapsed(): Boolean {
        return nearlyEquals(1f, fraction)
    }

    /**
     * Strictly above 0.5, so a fraction of exactly 0.5 is not mostly collapsed.
     */
    val isMostlyCollapsed: Boolean
        get() = fraction > 0.5f

    private fun isExpanded(): Boolean {
        return nearlyEquals(0f, fraction)
    }

    private fun createLayout(text: CharSequence, paint: TextPaint, textWidth: Float, maxLineSize: Int): TitleLayout {
        var jointTwoTexts: CharSequence = text
        var truncated = false
        var layout = StaticLayout(
            jointTwoTexts,
            paint,
            textWidth.toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            lineSpacingMultiplier,
            lineSpacingExtra.toFloat(),
            false
        )

        if (layout.lineCount > maxLineSize) {
            truncated = true
            // show at most line-1 line
            // show firstLine...lastLine
            // lastLine = revisedLastLine + ellipsis
            val preText =
                if (maxLineSize - 1 > 0) jointTwoTexts.subSequence(0, layout.getLineEnd(maxLineSize - 1 - 1)) else ""
            val sub = jointTwoTexts.subSequence(layout.getLineStart(maxLineSize - 1), layout.getLineEnd(maxLineSize - 1))
            var trailingSpace: CharSequence = ""
            var sub2: CharSequence = sub
            // A trailing space is moved after the ellipsis so the ellipsis sits right after the
            // last word.
            if (sub[sub.length - 1] == ' ') {
                trailingSpace = sub.subSequence(sub.length - 1, sub.length)
                sub2 = sub.subSequence(0, sub.length - 1)
            }
            val revisedLastLine = TextUtils.concat(sub2, "\u2026", trailingSpace)
            jointTwoTexts = TextUtils.concat(
                preText,
                TextUtils.ellipsize(revisedLastLine, paint, textWidth, TextUtils.TruncateAt.END)
            )
            layout = StaticLayout(
                jointTwoTexts,
                paint,
                textWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra.toFloat(),
                false
            )
        }
        return TitleLayout(layout, truncated, jointTwoTexts)
    }

    /**
     * Returns the widest line, which onMeasure uses to shrink a single-line title to its text.
     */
    private fun getMaxLineWidth(layout: StaticLayout): Float {
        var maxLine = 0f
        for (i in 0 until layout.lineCount) {
            val lineWidth = layout.getLineWidth(i)
            if (maxLine < lineWidth) {
                maxLine = lineWidth
            }
        }
        return maxLine
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Accessibility gets the full text, not the ellipsized text of either layout.
        info?.text = text
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Once collapsed, touches right of maxCollapsedTitleWidth or at or above the top padding
        // return false, so this view does not consume them.
        if (nearlyEquals(1f, fraction)) {
            if (event != null && event.x >= maxCollapsedTitleWidth) {
                return false
            }
            if (event != null && event.y <= getCollapsedTitleTranslateY()) {
                return false
            }
        }
        var result = super.onTouchEvent(event)
        // Tap detection needs an exact fraction of 0; returning true on ACTION_DOWN makes the view
        // receive the matching ACTION_UP, and an up within the long-press timeout expands.
        if (iconVisible && fraction == 0f) {
            val action = event?.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    pressTime = System.currentTimeMillis()
                    result = true
                }
                MotionEvent.ACTION_UP -> {
                    if (System.currentTimeMillis() < pressTime + ViewConfiguration.getLongPressTimeout()) {
                        expand()
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without text, or when maxCollapsedTitleWidth is smaller than the start padding, the
        // default measure is used and no layouts are built.
        if (text == null || maxCollapsedTitleWidth < paddingStart) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val maxAllowedWidth = Math.min(widthSize.toFloat(), maxWidth.toFloat())
        // For example, a width of 400 with unlimited maxWidth and 16 padding on each side gives
        // 368.
        var textWidth = maxAllowedWidth - (paddingStart + paddingEnd)

        expandedTitle = createLayout(text!!, expandedPaint, textWidth, if (expanded) maxLines else maxCollapsedLines)
        // The collapsed title is always capped at one line, and its width at
        // maxCollapsedTitleWidth less the horizontal padding.
        collapsedTitle = createLayout(
            text!!,
            collapsedPaint,
            Math.min(textWidth, maxCollapsedTitleWidth - (paddingStart + paddingEnd)),
            1
        )
        var maxLineWidth = textWidth
        expandedTitle?.run {
            // A single-line expanded title measures to its widest line so the view hugs the text;
            // a multi-line one keeps the full width.
            if (layout.lineCount <= 1) {
                maxLineWidth = getMaxLineWidth(layout)
            }
            iconVisible = if (expanded) false else truncated
            textWidth = maxLineWidth
        }

        // The layout is rebuilt narrower to leave room for the icon, e.g. 368 - (12 + 2 * 16) =
        // 324.
        if (iconVisible) {
            // set text max width [layoutWidth - icon.width - 2 * iconPadding]
            var layout = createLayout(
                text!!,
                expandedPaint,
                textWidth - (iconSize + 2 * iconPadding),
                if (expanded) maxLines else maxCollapsedLines
            )
            expandedTitle = layout
        }
        expandedTitle?.run {
            // The measured width is textWidth, and the height is the final expanded layout plus
            // vertical padding.
            setMeasuredDimension(textWidth.toInt(), (paddingTop + layout.height + paddingBottom))
        }
    }

    override fun onDraw(canvas: Canvas) {
        val restore: Int = canvas.save()

        // expandedTextSize and collapsedTextSize can't be zero
        var scale = (textSize - (textSize - collapsedTextSize) * fraction) / textSize

        var expandedLayout = expandedTitle?.layout
        var collapsedLayout = collapsedTitle?.layout
        if (expandedLayout == null || collapsedLayout == null) {
            canvas.restoreToCount(restore)
            return
        }
        val x = paddingStart.toFloat()
        val y = paddingTop.toFloat()
        // Scaling about the padding origin shrinks the text from textSize toward
        // collapsedTextSize, e.g. 20 and 16 at fraction 0.5 give (20 - 4 * 0.5) / 20 = 0.9.
        canvas.scale(scale, scale, x, y)
        canvas.translate(x, y)
        // Collapsed text fades in as the expanded text fades out
        val alphaTransFraction = ((fraction * textAlpha).toInt())
        val inverseAlphaTransFraction = (textAlpha - alphaTransFraction)
        if (iconVisible) {
            icon?.run {
                val iconRestore: Int = canvas.save()
                // The icon sits iconPadding right of the expanded layout and is centered on the
                // measured height; paddingTop is subtracted because the canvas is already
                // translated by it.
                canvas.translate(
                    (expandedLayout.width + iconPadding).toFloat(),
                    (measuredHeight - iconSize) / 2f - paddingTop
                )

                alpha = inverseAlphaTransFraction
                draw(canvas)
                canvas.restoreToCount(iconRestore)
            }
        }
        // When text is totally collapsed, the expanded title is not shown
        if (!isCollapsed()) {
            expandedPaint.alpha = inverseAlphaTransFraction
            expandedLayout.draw(canvas)
        }

        val ascent = expandedPaint.ascent()
        // The collapsed text is drawn with expandedPaint on the scaled canvas; a baseline of
        // -ascent puts its top at the layout's top.
        val toDrawText = collapsedTitle!!.textToDraw
        if (!isExpanded()) {
            expandedPaint.alpha = alphaTransFraction
            canvas.drawText(toDrawText, 0, toDrawText.length, 0f, -ascent, expandedPaint)
        }
        // Shows part of expanded text
        if (!isExpanded() && !isCollapsed()) {
            // In mid-transition this draws the collapsed text, trimmed and without its ellipsis,
            // cut to the end of the expanded first line.
            var revisedText = toDrawText.toString().trim()
            if (revisedText.endsWith("\u2026")) {
                revisedText = revisedText.substring(0, revisedText.length - 1)
            }
            val finalAlpha = if (textAlpha > 0) {
                // The alpha peaks mid-transition, e.g. textAlpha 255 at fraction 0.5 gives 127 *
                // 128 / 255 = 63.
                alphaTransFraction * inverseAlphaTransFraction / textAlpha
            } else {
                0
            }
            expandedPaint.alpha = finalAlpha
            val end =
                if (expandedLayout.getLineEnd(0) > revisedText.length) revisedText.length else expandedLayout.getLineEnd(
                    0
                )
            canvas.drawText(revisedText, 0, end, 0f, -ascent, expandedPaint)
        }

        canvas.restoreToCount(restore)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Text size resources and available width can change with configuration, so the layouts
        // are rebuilt.
        requestLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("PARENT_STATE", superState)
        // Only the expanded flag is saved; fraction is not.
        bundle.putBoolean("IS_EXPAND", expanded)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable("PARENT_STATE"))
        // The flag takes effect on the next measure pass.
        expanded = bundle.getBoolean("IS_EXPAND", false)
    }

    fun getCollapsedTitleTranslateY(): Float {
        // The collapsed title is drawn from the top padding; onTouchEvent uses this value as the
        // upper bound for touches.
        return paddingTop.toFloat()
    }

    fun getCollapsedTitleHeight(): Int {
        // Falls back to 0 for the text when no collapsed layout has been built yet.
        return paddingTop + paddingBottom + (collapsedTitle?.layout?.height ?: 0)
    }

    /**
     * Holds a built layout, whether the text had to be cut, and the text it lays out with any
     * ellipsis, which onDraw draws directly for the collapsed title.
     */
    private class TitleLayout(val layout: StaticLayout, val truncated: Boolean, val textToDraw: CharSequence)

}
