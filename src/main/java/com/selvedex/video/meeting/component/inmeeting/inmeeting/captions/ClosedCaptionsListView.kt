/*
 * Lays out and drives a bottom-anchored stack of caption rows, one child view per caption model,
 * with a per-device line budget shared across the rows. setCaptionList grows or shrinks the
 * children to match the list, taking views from and returning them to recycledViews, then
 * bindCaptions pushes text size, avatar size and the caption into each child. onMeasure hands each
 * child the lines still left in the budget, and onLayout stacks the children upward from the
 * bottom padding. When captions are showing, touches are consumed here and turned into tap and
 * long-press callbacks; children never see them.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.captions

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.AT_MOST
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewConfiguration
import android.view.ViewGroup
import app.captions.CaptionModel
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ClosedCaptionsTextSize
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import kotlin.math.abs
import kotlin.math.ceil

class ClosedCaptionsListView : ViewGroup {
    /**
     * Pool of detached caption rows; getCaptionView takes from its end before inflating a new one.
     */
    private val recycledViews: ArrayList<View> = ArrayList()

    private var captionList: List<CaptionModel>? = null
    private var activeStyle: CaptionMarginHelper? = null
    private val defaultStyle = CaptionMarginStandard(context)
    private val alternateStyle = CaptionMarginAdaptive(context)
    private val isTablet = DeviceUtils.isTablet(context)

    /**
     * Lazy so the same Runnable instance is both posted and passed to removeCallbacks; a fresh
     * instance would never be cancelled.
     */
    private val longClickRunnable: Runnable by lazy { Runnable { this.longClickListener?.invoke(this.downX) } }
    private val measurePaint: Paint = Paint()
    /**
     * Row height for the current caption size, also passed to children as avatar size;
     * setCaptionSize changes it to 24, 28 or 32 dp.
     */
    private var lineHeight: Int = dimenToPx(R.dimen.dimen_24dp)
    private var lineSpacing: Float = 0.toFloat()

    var longClickListener: ((Int) -> Unit)? = null
    var onClickListener: (() -> Unit)? = null

    private val touchSlop: Int
    private var downX: Int = 0
    private var downY: Int = 0
    private var hasCaptions: Boolean = false
    private var accessibilityEnabled: Boolean

    /**
     * The paint only serves minHeight's font metrics; changing the size relayouts and rebinds any
     * current captions so children get the new size. Setting the same value does nothing.
     */
    var textSize: Float = measurePaint.getTextSize()
        set(value) {
            if (field != value) {
                measurePaint.setTextSize(value)
                field = value
                requestLayout()
                captionList?.let { bindCaptions(it) }
            }
        }

    /**
     * Orientation value 2 is the landscape configuration; tablets ignore orientation.
     */
    private val maxLineCount: Int
        get() = if (this.isTablet) {
            TABLET_MAX_LINES
        } else if (this.getContext().getResources().getConfiguration().orientation == 2) {
            LANDSCAPE_MAX_LINES
        } else {
            PORTRAIT_MAX_LINES
        }

    /**
     * Height reserved for a full line budget: the larger of font-based and row-based line heights
     * times the line count, plus one lineSpacing. Example: descent-top of 20.3 gives 21+2=23, plus
     * 4 dp at 8 px is 31; three portrait lines give 93, but 48 px rows give 144, so 144 is used.
     */
    private val minHeight: Int
        get() {
            val it = measurePaint.getFontMetrics()
            var textLineHeight = 0
            if (it != null) {
                val metrics = it
                textLineHeight = ceil(metrics.descent - metrics.top).toInt() + 2
            }
            textLineHeight += this.dimenToPx(R.dimen.dimen_4dp)
            val minTextHeight = textLineHeight * this.maxLineCount
            val maxLineBoundHeight = this.lineHeight * this.maxLineCount
            return (maxLineBoundHeight.coerceAtLeast(minTextHeight) + lineSpacing).toInt()
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        val array = context.obtainStyledAttributes(attrs, R.styleable.ClosedCaptionsListView)
        // The textSize setter runs here before lineSpacing is read; captionList is still null, so
        // no rebinding happens yet.
        this.textSize = array.getDimension(
            1,
            dimenToPx(R.dimen.closed_captions_size_small).toFloat()
        )
        this.lineSpacing = array.getDimension(0, 0.0f)
        array.recycle()
        accessibilityEnabled = AccessibilityUtils.isTouchExplorationEnabled(context)
    }

    /**
     * With touch exploration on, every event is swallowed so neither children nor the custom
     * gestures react. With no captions, normal dispatch applies.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (accessibilityEnabled) {
            return true
        } else if (!hasCaptions) {
            return super.dispatchTouchEvent(event)
        } else {
            if (event == null) {
                return true
            } else {
                when (event.action) {
                    // Down: remember the position and schedule the long-click, which reports downX
                    // to the listener.
                    0 -> {
                        downX = event.x.toInt()
                        downY = event.y.toInt()
                        this.postDelayed(this.longClickRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                    }

                    // Up: a pending long-click is dropped, and a press no longer than the tap
                    // timeout counts as a click.
                    1 -> {
                        this.removeCallbacks(this.longClickRunnable)
                        if (event.eventTime - event.downTime <= ViewConfiguration.getTapTimeout().toLong()) {
                            this.onClickListener?.invoke()
                        }
                    }

                    // Move: leaving the touch-slop square around the down point cancels the
                    // long-click, so a drag never fires it.
                    2 -> if (abs(event.x - this.downX) > touchSlop || abs(
                            event.y - this.downY
                        ) > touchSlop
                    ) {
                        this.removeCallbacks(this.longClickRunnable)
                    }
                }

                // Returning true for every action keeps the whole gesture here and away from the
                // children.
                return true
            }
        }
    }

    /**
     * Only copies children into the pool; the caller must remove them, as clearViews does next.
     */
    private fun recycleChildViews() {
        val n = this.getChildCount()
        for (index in 0 until n) {
            this.recycledViews.add(this.getChildAt(index))
        }
    }

    // Children are bound from the last one down to the first
    private fun bindCaptions(captionList: List<CaptionModel>) {
        // Child at index i always shows captionList[i], so caption 0 ends up at the bottom after
        // onLayout.
        val count = this.getChildCount()
        for (index in count - 1 downTo 0) {
            val childView = this.getChildAt(index) as? ClosedCaptionsContainer
            if (childView != null) {
                childView.setCaptionTextSize(textSize)
                childView.setAvatarSize(this.lineHeight)
                childView.visibility = View.VISIBLE
                childView.showCaption(captionList[index])
            }
        }
    }

    private fun clearViews() {
        this.recycleChildViews()
        this.removeAllViews()
    }

    /**
     * Children get the exact inner width, floored at 0 when padding exceeds the spec size.
     */
    private fun makeChildWidthSpec(widthMeasureSpec: Int): Int {
        return makeMeasureSpec(
            0.coerceAtLeast(
                getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight()
            ), EXACTLY
        )
    }

    private fun dimenToPx(resId: Int): Int {
        return ResourceUtils.getDimensionPixel(this.getContext(), resId)
    }

    /**
     * Without an exact spec the height is minHeight plus vertical padding, even if an at-most
     * limit is smaller.
     */
    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = getMode(heightMeasureSpec)
        val height = getSize(heightMeasureSpec)
        return if (mode != EXACTLY) {
            this.minHeight + this.getPaddingTop() + this.getPaddingBottom()
        } else {
            height
        }
    }

    private fun getCaptionView(): ClosedCaptionsContainer? {
        val captionView: ClosedCaptionsContainer?
        if (this.recycledViews.isEmpty()) {
            val inflated = LayoutInflater.from(context).inflate(
                R.layout.caption_item,
                this,
                false
            ) as ClosedCaptionsContainer
            inflated.setCaptionTextSize(this.textSize)
            captionView = inflated
        } else {
            // Takes the last pooled view, so the most recently released row is reused first.
            captionView = this.recycledViews.removeAt(this.recycledViews.size - 1) as? ClosedCaptionsContainer
        }

        return captionView
    }

    /**
     * Non-exact width is the widest child's measured width, capped by the spec size in at-most
     * mode; this relies on children being measured first, as onMeasure does.
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val mode = getMode(widthMeasureSpec)
        var width = getSize(widthMeasureSpec)
        if (mode != EXACTLY) {
            val childCount = getChildCount()
            var childrenMaxWidth = 0
            if (childCount > 0) {
                var childWidthMax = 0
                for (idx in 0 until childCount) {
                    val childView = getChildAt(idx)
                    val childWidth = childView.getMeasuredWidth()
                    if (childWidth > childWidthMax) {
                        childWidthMax = childWidth
                    }
                }

                childrenMaxWidth = childWidthMax
            }

            width = if (mode == AT_MOST) {
                width.coerceAtMost(childrenMaxWidth)
            } else {
                childrenMaxWidth
            }
        }

        return width
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A long-click still queued after detaching would call the listener on a view no longer
        // shown.
        this.removeCallbacks(this.longClickRunnable)
    }

    override fun onHoverEvent(event: MotionEvent?): Boolean {
        if (accessibilityEnabled) {
            // Only the hover-enter action raises the hover-enter accessibility event; all hover
            // events are consumed.
            if (event?.getAction() == 9) {
                this.sendAccessibilityEvent(128)
            }

            return true
        } else {
            return super.onHoverEvent(event)
        }
    }

    // Children are stacked upwards from the bottom edge
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var bottom = this.getMeasuredHeight() - this.getPaddingBottom()
        val n = this.getChildCount()
        for (idx in 0 until n) {
            val childView = this.getChildAt(idx)
            var spacing = 0.0f
            if (idx != 0) {
                spacing = this.lineSpacing
            }

            // Example: measured height 200, no padding, children 60 and 40 high, spacing 8: child
            // 0 spans 140..200, child 1 spans 92..132.
            bottom = (bottom - childView.getMeasuredHeight() - spacing).toInt()
            childView.layout(
                this.getPaddingLeft(),
                bottom,
                this.getPaddingLeft() + childView.getMeasuredWidth(),
                bottom + childView.getMeasuredHeight()
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Line budget shared by the rows in order: with 3 lines and row 0 showing 2, row 1 gets 1
        // and any later row 0.
        var targetLines = this.maxLineCount
        val listHeight = this.measureHeight(heightMeasureSpec)
        val childCount = this.getChildCount()
        var totalHeight = 0
        for (idx in 0 until childCount) {
            val child = this.getChildAt(idx) as? ClosedCaptionsContainer
            child?.currentMaxDisplayLine = targetLines
            child?.measure(makeChildWidthSpec(widthMeasureSpec), makeMeasureSpec(0, UNSPECIFIED))

            val childHeight = child?.measuredHeight ?: 0
            totalHeight += childHeight
            targetLines -= child?.currentDisplayLine ?: 0
        }

        // lineSpacing is added once in total, not per gap, and the result never drops below
        // measureHeight's value.
        val plusSpacingHeight = totalHeight + this.lineSpacing.toInt()
        this.setMeasuredDimension(
            this.measureWidth(widthMeasureSpec),
            plusSpacingHeight.coerceAtLeast(listHeight)
        )
    }

    /**
     * Sets the offset on the chosen margin helper, remembers it as active and lets it apply
     * margins to this view.
     */
    fun applyStyle(variant: Boolean, offset: Int) {
        val style: CaptionMarginHelper = if (variant) alternateStyle else defaultStyle
        if (variant) {
            alternateStyle.setOffset(offset)
        } else {
            defaultStyle.setOffset(offset)
        }

        activeStyle = style
        style.applyMargins(this)
    }

    /**
     * After clearing, all rows are in the pool; their text is wiped so a reused row does not flash
     * an old caption.
     */
    fun resetCaptionViews() {
        this.clearViews()
        for (view in this.recycledViews) {
            (view as? ClosedCaptionsContainer)?.clearCaptionText()
        }
    }

    fun cancelLongClick() {
        this.removeCallbacks(this.longClickRunnable)
    }

    fun setCaptionList(captionList: List<CaptionModel>) {
        // The list is compared with equals, so an equal list leaves the views untouched.
        if (captionList != this.captionList) {
            this.captionList = captionList
            this.hasCaptions = !captionList.isEmpty()
            val captionNum = captionList.size
            if (captionNum == 0) {
                this.clearViews()
            } else {
                val childCount = this.getChildCount()
                // Example: 5 children and 3 captions: children 3 and 4 go to the pool and
                // removeViews(3, 2) detaches them. With equal counts removeViews removes nothing.
                val viewsNeeded = captionNum - childCount
                if (captionNum > childCount) {
                    repeat(viewsNeeded) {
                        this.addView(this.getCaptionView())
                    }
                } else {
                    if (captionNum < childCount) {
                        for (index in captionNum until childCount) {
                            this.recycledViews.add(this.getChildAt(index))
                        }
                    }

                    this.removeViews(captionNum, childCount - captionNum)
                }

                this.bindCaptions(captionList)
            }
        }
    }

    fun setCaptionSize(closedCaptionsTextSize: ClosedCaptionsTextSize) {
        when (closedCaptionsTextSize) {
            ClosedCaptionsTextSize.SMALL -> {
                // lineHeight is set before textSize so the setter's rebind passes the new row
                // height to children; if the text size is unchanged, nothing is rebound.
                this.lineHeight = dimenToPx(R.dimen.dimen_24dp)
                this.textSize = dimenToPx(R.dimen.closed_captions_size_small).toFloat()
            }

            ClosedCaptionsTextSize.MEDIUM -> {
                this.lineHeight = dimenToPx(R.dimen.dimen_28dp)
                this.textSize = dimenToPx(R.dimen.closed_captions_size_medium).toFloat()
            }

            ClosedCaptionsTextSize.LARGE -> {
                this.lineHeight = dimenToPx(R.dimen.dimen_32dp)
                this.textSize = dimenToPx(R.dimen.closed_captions_size_large).toFloat()
            }

            else -> {}
        }
    }

    /**
     * Maximum caption lines shown in total across all rows.
     */
    companion object {
        private val PORTRAIT_MAX_LINES: Int = 3
        private val LANDSCAPE_MAX_LINES: Int = 2
        private val TABLET_MAX_LINES: Int = 4
    }
}
