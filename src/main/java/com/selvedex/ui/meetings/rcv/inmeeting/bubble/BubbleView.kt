/*
 * Draws a speech-bubble container around exactly one child, with a pointer aimed at another view.
 * The init block reads styled attributes into the properties and installs a BubbleDrawable as
 * background, and the property setters forward later changes to that drawable while the background
 * still is one. onMeasure and onLayout reserve the internal margin on every side, plus the pointer
 * height on the side the pointer sticks out. After layout, updateAnchorGeometry compares the
 * screen rectangles of this view and the anchor view to pick the pointer side and its offset. A
 * layout-change listener on the anchor view reruns that step, and it is registered only while an
 * anchor is set and this view is attached.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.bubble

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.ui.ViewIds
import com.selvedex.ui.utils.ViewUtils
import kotlin.math.max

class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Defaults are raw pixel floats from resources, and init uses them as fallbacks when an
     * attribute is absent.
     */
    private val defaultAnchorHeight = resources.getDimension(R.dimen.meeting_chat_bubble_anchor_height)

    private val defaultVertexAngle = 90f

    private val defaultCornerRadius = resources.getDimension(R.dimen.meeting_chat_bubble_corner_radius)

    private val defaultInternalMargin = resources.getDimension(R.dimen.meeting_chat_bubble_internal_margin)

    private val defaultStrokeWidth = resources.getDimension(R.dimen.meeting_chat_bubble_stroke_width)

    private val defaultStrokeColor = ContextCompat.getColor(context, android.R.color.white)

    private val defaultFillColor = ContextCompat.getColor(context, R.color.color_meeting_bubble)

    private val logTag = "BubbleView"

    /**
     * The max width of bubble , if it is null (default), the width of bubble is wrap content
     */
    var maxBubbleWidth: Int? = null
        set(value) {
            // The value is compared before it is assigned, so setting the same value again causes
            // no extra layout pass; every setter below follows this pattern.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * The max height of bubble , if it is null (default), the height of bubble is wrap content
     */
    var maxBubbleHeight: Int? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * The height of anchor (to the direction of anchor)
     */
    var bubbleAnchorHeight: Float = defaultAnchorHeight
        set(value) {
            if (field != value) {
                field = value
                // The value is forwarded only while the background is still a BubbleDrawable;
                // after the background is replaced, the value is stored but no longer drawn.
                bubbleDrawable?.setAnchorHeight(value)
            }
        }

    /**
     * The vertex angle in degree of anchor edge
     */
    var bubbleAnchorVertexAngleInDegree: Float = defaultVertexAngle
        set(value) {
            if (field != value) {
                field = value
                bubbleDrawable?.setVertexAngleInDegree(value)
            }
        }

    /**
     * The corner radius of bubble
     */
    var bubbleCornerRadius: Float = defaultCornerRadius
        set(value) {
            if (field != value) {
                field = value
                bubbleDrawable?.setCornerRadius(value)
            }
        }

    /**
     * The stroke color of bubble
     */
    var bubbleStrokeColor: Int = defaultStrokeColor
        set(value) {
            if (field != value) {
                field = value
                bubbleDrawable?.setStrokeColor(value)
            }
        }

    /**
     * The fill color of bubble
     */
    var bubbleFillColor: Int = defaultFillColor
        set(value) {
            if (field != value) {
                field = value
                bubbleDrawable?.setFillColor(value)
            }
        }

    /**
     * The margin between the bubble's edge and its child
     */
    var internalMargin: Float = defaultInternalMargin
        set(value) {
            if (field != value) {
                field = value
                // The margin changes the space left for the child, so both the anchor geometry and
                // the layout are redone, not just the drawing.
                updateAnchorGeometry()
                requestLayout()
            }
        }

    /**
     * The stroke width of bubble
     */
    private var bubbleStrokeWidth: Float = defaultStrokeWidth
        set(value) {
            if (field != value) {
                field = value
                bubbleDrawable?.setStrokeWidth(value)
            }
        }

    /**
     * The position of anchor, derived from the anchor view
     */
    private var internalAnchorPosition: BubbleDrawable.AnchorPosition =
        BubbleDrawable.AnchorPosition.NONE
        set(value) {
            if (field != value) {
                field = value
                // This passes anchorPosition, not the field, so a non-null forcedAnchorPosition
                // overrides the derived side in the drawable as well.
                bubbleDrawable?.updateAnchor(anchorPosition, internalAnchorOffset)
            }
        }

    // The offset of anchor shift from it's center and the start of the bubble edge
    private var internalAnchorOffset: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                bubbleDrawable?.updateAnchor(anchorPosition, value)
            }
        }

    // When set, used instead of the position derived from the anchor view
    var forcedAnchorPosition: BubbleDrawable.AnchorPosition? = null

    // The view to anchor to
    private var anchorView: View? = null

    /**
     * Lazy creation keeps one listener instance, so the same object is added and removed; any
     * layout change of the anchor view recomputes the geometry and relayouts this view.
     */
    private val onAnchorLayoutChangeListener by lazy {
        OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateAnchorGeometry()
            requestLayout()
        }
    }

    /**
     * This is read from background on each access rather than cached, so it is null whenever the
     * background is not a BubbleDrawable.
     */
    private val bubbleDrawable: BubbleDrawable?
        get() = background as? BubbleDrawable

    /**
     * Returns 0 without a BubbleDrawable, so the minimum size then covers only the corners and the
     * stroke.
     */
    private val bubbleAnchorEdgeWidth: Float
        get() {
            return bubbleDrawable?.edgeWidth() ?: 0f
        }

    /**
     * The forced value wins whenever it is non-null; otherwise the side derived from the anchor
     * view is used.
     */
    val anchorPosition: BubbleDrawable.AnchorPosition
        get() = forcedAnchorPosition ?: internalAnchorPosition

    override fun generateDefaultLayoutParams(): LayoutParams {
        return createDefaultLayoutParams()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return createLayoutParamsFromAttrs(attrs)
    }

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams): LayoutParams {
        return createLayoutParamsFrom(layoutParams)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        // Zero children also throw, so the child must be added before the first measure pass.
        if (count != 1) {
            throw IllegalArgumentException(
                "BubbleView has one child, and can't " +
                    "accept more than one child, current child count = $count"
            )
        }
        // The pointer height counts as used space only on the axis the pointer sticks out along;
        // the other axis reserves just the margin on both sides.
        val horizontalInternalMargin = when (anchorPosition) {
            BubbleDrawable.AnchorPosition.LEFT, BubbleDrawable.AnchorPosition.RIGHT -> {
                bubbleAnchorHeight.toInt() +
                    internalMargin.toInt() * 2
            }

            else -> {
                internalMargin.toInt() * 2
            }
        }
        val verticalInternalMargin = when (anchorPosition) {
            BubbleDrawable.AnchorPosition.TOP, BubbleDrawable.AnchorPosition.BOTTOM -> {
                bubbleAnchorHeight.toInt() +
                    internalMargin.toInt() * 2
            }

            else -> {
                internalMargin.toInt() * 2
            }
        }
        val child = getChildAt(0)
        // Adjust width and height if max width or max height exists
        var widthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec
        maxBubbleWidth?.let {
            val size = MeasureSpec.getSize(widthMeasureSpec)
            val mode = MeasureSpec.getMode(widthMeasureSpec)
            // The cap applies only when it is below the offered size: with max 300 and AT_MOST
            // 1080, the spec becomes AT_MOST 300; with max 1200, or UNSPECIFIED size 0 (an empty
            // range), the spec stays unchanged. The original mode is kept.
            widthSpec = if (it in 1..(size - 1)) {
                MeasureSpec.makeMeasureSpec(it, mode)
            } else {
                widthMeasureSpec
            }
        }

        maxBubbleHeight?.let {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            heightSpec = if (it in 1..(size - 1)) {
                MeasureSpec.makeMeasureSpec(it, mode)
            } else {
                heightMeasureSpec
            }
        }

        // The reserved space is passed as used size, so the child gets the spec size minus that
        // space and minus its own margins.
        measureChildWithMargins(
            child,
            widthSpec,
            horizontalInternalMargin,
            heightSpec,
            verticalInternalMargin
        )
        // Adjust size, it prevents the size to be smaller than minimum edge length
        val minEdgeWidth = ((
            if (anchorPosition == BubbleDrawable.AnchorPosition.TOP ||
                anchorPosition == BubbleDrawable.AnchorPosition.BOTTOM
            ) {
                // The edge that carries the pointer must also fit the pointer base width, so the
                // pointer never overlaps the rounded corners.
                bubbleCornerRadius * 2 + bubbleAnchorEdgeWidth
            } else {
                bubbleCornerRadius * 2
            }
            ) + bubbleStrokeWidth
        ).toInt()
        // This mirrors the width rule: only a LEFT or RIGHT pointer adds its base width to the
        // vertical minimum.
        val minEdgeHeight = ((
            if (anchorPosition == BubbleDrawable.AnchorPosition.LEFT ||
                anchorPosition == BubbleDrawable.AnchorPosition.RIGHT
            ) {
                bubbleCornerRadius * 2 + bubbleAnchorEdgeWidth
            } else {
                bubbleCornerRadius * 2
            }
            ) + bubbleStrokeWidth
        ).toInt()
        // Example: a child 100 px wide including margins, internal margin 8 and a LEFT pointer 12
        // px high gives 100 + 16 + 12 = 128. Each float is truncated separately by toInt.
        val measureWidth =
            (ViewUtils.getMeasuredWidthWithMargins(child) + 2 * internalMargin.toInt()).let {
                if (anchorPosition ==
                    BubbleDrawable.AnchorPosition.LEFT ||
                    anchorPosition == BubbleDrawable.AnchorPosition.RIGHT
                ) {
                    it + bubbleAnchorHeight.toInt()
                } else {
                    it
                }
            }
        val measureHeight =
            (ViewUtils.getMeasuredHeightWithMargins(child) + 2 * internalMargin.toInt()).let {
                if (anchorPosition ==
                    BubbleDrawable.AnchorPosition.TOP ||
                    anchorPosition == BubbleDrawable.AnchorPosition.BOTTOM
                ) {
                    it + bubbleAnchorHeight.toInt()
                } else {
                    it
                }
            }
        // The final size ignores the incoming spec mode and size, taking the larger of the content
        // size and the minimum edge size on each axis.
        setMeasuredDimension(max(measureWidth, minEdgeWidth), max(measureHeight, minEdgeHeight))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The child is shifted past the pointer only when the pointer is on the left or top; a
        // right or bottom pointer occupies space after the child.
        val childLeft = when (anchorPosition) {
            BubbleDrawable.AnchorPosition.LEFT -> bubbleAnchorHeight.toInt() +
                internalMargin.toInt()

            else -> internalMargin.toInt()
        }
        val childTop = when (anchorPosition) {
            BubbleDrawable.AnchorPosition.TOP -> bubbleAnchorHeight.toInt() +
                internalMargin.toInt()

            else -> internalMargin.toInt()
        }
        val child = getChildAt(0)
        // The child's own margins are added on top of the internal margin, matching the space
        // subtracted in measureChildWithMargins.
        val childStartPosX = childLeft + ViewUtils.getLeftMargin(child)
        val childStartPosY = childTop + ViewUtils.getTopMargin(child)
        child.layout(
            childStartPosX,
            childStartPosY,
            child.measuredWidth + childStartPosX,
            child.measuredHeight + childStartPosY
        )
        // Try updating anchor
        updateAnchorGeometry()
        // The anchor is computed from the final width and height, so a size change can move the
        // pointer side and change the reserved space; the posted pass measures again with the new
        // side.
        if (changed) {
            // Request another layout pass after the size changed
            post {
                requestLayout()
            }
        }
    }

    protected fun createLayoutParamsFrom(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    protected fun createDefaultLayoutParams(): LayoutParams {
        return LayoutParams()
    }

    fun createLayoutParamsFromAttrs(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * The listener is removed from the previous anchor first, so only one anchor view notifies
     * this bubble; passing the same view again removes it and then re-adds it.
     */
    fun setAnchor(view: View) {
        this.anchorView?.removeOnLayoutChangeListener(onAnchorLayoutChangeListener)
        this.anchorView = view
        this.anchorView?.addOnLayoutChangeListener(onAnchorLayoutChangeListener)
        // Try updating anchor
        updateAnchorGeometry()
        requestLayout()
    }

    /**
     * Recomputes the side and offset from the current screen positions, for when the anchor moves
     * without a layout change of its own.
     */
    fun forceAnchorUpdate() {
        updateAnchorGeometry()
    }

    @Suppress("MagicNumber")
    private fun updateAnchorGeometry() {
        // Early return if width or height equals to zero
        if (width == 0 || height == 0) {
            // Before the first layout the size is zero and the rectangles would be empty; onLayout
            // calls this again once the size is known.
            return
        }
        // If no anchor view, set default position to NONE and no offset
        if (anchorView == null) {
            // Clearing the anchor resets the derived pointer; a forcedAnchorPosition still applies
            // through anchorPosition.
            internalAnchorPosition = BubbleDrawable.AnchorPosition.NONE
            internalAnchorOffset = 0f
        }
        anchorView?.let { anchor ->
            val anchorLocation = intArrayOf(0, 0)
            // Screen coordinates put both rectangles in one space, whatever views lie between the
            // anchor and the bubble.
            anchor.getLocationOnScreen(anchorLocation)
            val bubbleLocation = intArrayOf(0, 0)
            getLocationOnScreen(bubbleLocation)
            val anchorRect = Rect(
                anchorLocation[0],
                anchorLocation[1],
                anchorLocation[0] + anchor.width,
                anchorLocation[1] + anchor.height
            )
            val bubbleRect = Rect(
                bubbleLocation[0],
                bubbleLocation[1],
                bubbleLocation[0] + width,
                bubbleLocation[1] + height
            )
            // Put the anchor on the bubble side that faces the anchor view
            val side = AnchorEdgeCalculator.calculateSide(bubbleRect, anchorRect)
            // Each side from the calculator maps to the opposite pointer position, so the pointer
            // is drawn on the bubble edge facing the anchor.
            internalAnchorPosition = when (side) {
                Side.LEFT -> BubbleDrawable.AnchorPosition.RIGHT
                Side.RIGHT -> BubbleDrawable.AnchorPosition.LEFT
                Side.TOP -> BubbleDrawable.AnchorPosition.BOTTOM
                Side.BOTTOM -> BubbleDrawable.AnchorPosition.TOP
                else -> BubbleDrawable.AnchorPosition.NONE
            }
            // Calculate anchor offset
            val anchorOffset = when (anchorPosition) {
                // The offset runs from the bubble's top or left edge to the anchor centre: with
                // the anchor centre at y 500 and the bubble top at 420, a side pointer gets offset
                // 80. It uses anchorPosition, so a forced side picks which axis is measured.
                BubbleDrawable.AnchorPosition.LEFT, BubbleDrawable.AnchorPosition.RIGHT ->
                    (anchorRect.centerY() - bubbleRect.top).toFloat()
                BubbleDrawable.AnchorPosition.TOP, BubbleDrawable.AnchorPosition.BOTTOM ->
                    (anchorRect.centerX() - bubbleRect.left).toFloat()
                else -> 0F
            }
            // Assigned after the position, so the drawable's last update carries both the new side
            // and the new offset.
            internalAnchorOffset = anchorOffset
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers on reattach because onDetachedFromWindow removed the listener, keeping a
        // detached bubble from reacting to the anchor view.
        anchorView?.addOnLayoutChangeListener(onAnchorLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        anchorView?.removeOnLayoutChangeListener(onAnchorLayoutChangeListener)
        super.onDetachedFromWindow()
    }

    /**
     * Margin-aware params are required because measure and layout read the child's margins.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor() : super(WRAP_CONTENT, WRAP_CONTENT)
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    }

    init {
        // Attributes are read by index into the styleable array; each getter falls back to its
        // default when the attribute is absent.
        val ta = context.obtainStyledAttributes(attrs, ViewIds.BadgeViewStyleables.BubbleView)
        // A missing attribute yields 0 rather than null; 0 is outside 1..size-1, so onMeasure
        // leaves the spec unchanged, just as for null.
        maxBubbleWidth = ta.getDimensionPixelSize(
            8,
            0
        )
        maxBubbleHeight = ta.getDimensionPixelSize(
            7,
            0
        )
        // These setters run before any background is set, so bubbleDrawable is null and their
        // forwarding does nothing; the values are copied into the new drawable below. The
        // internalMargin setter's geometry update returns early because the width is still 0.
        bubbleAnchorHeight = ta.getDimension(
            0,
            defaultAnchorHeight
        )
        bubbleAnchorVertexAngleInDegree = ta.getFloat(
            3,
            defaultVertexAngle
        )
        bubbleCornerRadius = ta.getDimension(
            4, defaultCornerRadius
        )
        internalMargin = ta.getDimension(
            6,
            defaultInternalMargin
        )
        bubbleStrokeWidth = ta.getDimension(
            10, defaultStrokeWidth
        )
        internalAnchorOffset =
            ta.getDimension(1, 0f)
        // An unknown integer gives null from fromValue and falls back to NONE.
        internalAnchorPosition =
            BubbleDrawable.AnchorPosition.fromValue(
                ta.getInt(
                    2,
                    BubbleDrawable.AnchorPosition.NONE.value
                )
            ) ?: BubbleDrawable.AnchorPosition.NONE
        bubbleStrokeColor =
            ta.getColor(
                9,
                ContextCompat.getColor(context, android.R.color.white)
            )
        bubbleFillColor =
            ta.getColor(
                5,
                ContextCompat.getColor(context, R.color.color_meeting_bubble)
            )
        ta?.recycle()
        // Create background drawable
        val bubbleDrawable = BubbleDrawable()
        bubbleDrawable.setCornerRadius(bubbleCornerRadius)
        bubbleDrawable.setAnchorHeight(bubbleAnchorHeight)
        bubbleDrawable.setStrokeWidth(bubbleStrokeWidth)
        bubbleDrawable.setStrokeColor(bubbleStrokeColor)
        bubbleDrawable.setFillColor(bubbleFillColor)
        // This uses the derived position directly; forcedAnchorPosition is always null during
        // construction, so anchorPosition would give the same value here.
        bubbleDrawable.updateAnchor(internalAnchorPosition, internalAnchorOffset)
        // Once this is the background, every property setter above forwards its changes to this
        // drawable.
        background = bubbleDrawable
    }
}
