/*
 * Lays out a single child inside a speech-bubble background and points the bubble's tip at an
 * anchor view. Styling properties are read from XML in the constructor and passed on to the
 * BubbleDrawable that becomes the background. onMeasure reserves room for the margins and, on the
 * tip's side, the tip height. onLayout places the child and then recomputes the tip's side and
 * offset from the screen rectangles of the bubble and the anchor. A layout-change listener on the
 * anchor reruns that step and asks for a new layout whenever the anchor moves.
 */
package com.selvedex.uikit.view.bubble

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.view.bubble.BubbleDrawable.AnchorPosition
import com.selvedex.widgets.utils.leftMargin
import com.selvedex.widgets.utils.outerHeight
import com.selvedex.widgets.utils.outerWidth
import com.selvedex.widgets.utils.topMargin
import kotlin.math.max

class BubbleView : ViewGroup {

    /**
     * Zero or null means no limit, because onMeasure only clamps when the value is above zero; XML
     * gives 0 when the attribute is missing.
     */
    var maxBubbleWidth: Int? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var maxBubbleHeight: Int? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    private val defaultAnchorHeight: Float = resources.getDimension(R.dimen.bubble_view_anchor_height)
    private val defaultVertexAngle: Float = 90F // angle of triangle
    private val defaultCornerRadius: Float = resources.getDimension(R.dimen.bubble_view_corner_radius)
    private val defaultInternalMargin: Float = resources.getDimension(R.dimen.bubble_view_internal_margin) //the margin between edge of tip and inner View
    private val defaultStrokeWidth: Float = resources.getDimension(R.dimen.bubble_view_stroke_width)
    @ColorInt
    private val defaultStrokeColor: Int = ContextCompat.getColor(context, android.R.color.white)
    @ColorInt
    private val defaultFillColor: Int = ContextCompat.getColor(context, R.color.bubble_view_default_fill_color)

    private val TAG = "BubbleView"

    /**
     * Changing the margin moves the tip's offset and the reserved space, so both the anchor and
     * the layout are updated.
     */
    var internalMargin: Float = defaultInternalMargin
        set(value) {
            if (field != value) {
                field = value
                updateAnchorLayout()
                requestLayout()
            }
        }

    /**
     * Until a BubbleDrawable is the background, this setter and the similar ones below have no
     * drawable to update; the constructor copies the values in afterwards.
     */
    var bubbleAnchorHeight: Float = defaultAnchorHeight
        set(value) {
            if (field != value) {
                field = value
                getBubbleDrawable()?.tipHeight = field
            }
        }

    var bubbleAnchorVertexAngleInDegree: Float = defaultVertexAngle
        set(value) {
            if (field != value) {
                field = value
                getBubbleDrawable()?.setVertexAngleDegrees(field)
            }
        }

    var bubbleCornerRadius: Float = defaultCornerRadius
        set(value) {
            if (field != value) {
                field = value
                getBubbleDrawable()?.cornerRadius = field
            }
        }

    @ColorInt
    var bubbleStrokeColor: Int = defaultStrokeColor
        set(value) {
            if (field != value) {
                field = value
                getBubbleDrawable()?.strokeColor = field
            }
        }

    @ColorInt
    var bubbleFillColor: Int = defaultFillColor
        set(value) {
            if (field != value) {
                field = value
                getBubbleDrawable()?.fillColor = field
            }
        }

    /**
     * Distance along the tip's edge, in pixels from the bubble's top or left edge, at which the
     * tip points. It is sent to the drawable with the effective anchorPosition, so a forced side
     * is honoured.
     */
    private var internalAnchorOffset: Float = 0F
        set(value) {
            if (field != value) {
                field = value
                getBubbleDrawable()?.setAnchor(anchorPosition, field)
            }
        }

    private var internalAnchorPosition: AnchorPosition = AnchorPosition.NONE
        set(value) {
            if (field != value) {
                field = value
                getBubbleDrawable()?.setAnchor(anchorPosition, internalAnchorOffset)
            }
        }

    private var bubbleStrokeWidth: Float = defaultStrokeWidth
        set(value) {
            if (field != value) {
                field = value
                getBubbleDrawable()?.strokeWidth = field
            }
        }

    private val anchorCentered: Boolean

    /**
     * Has no setter of its own, so it only takes effect on the next measure, layout or anchor
     * update.
     */
    var forcedAnchorPosition: AnchorPosition? = null

    /**
     * Lazy and created only once, so setAnchor and onDetachedFromWindow can remove the exact
     * instance that was added.
     */
    private val onAnchorLayoutChangeListener by lazy {
        OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateAnchorLayout()
            requestLayout()
        }
    }

    // View the bubble points to; its place decides the anchor side and offset
    private var anchor: View? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    /**
     * Properties are set through their setters here, before the drawable exists, so each setter's
     * drawable call does nothing. The block after recycle copies the values in.
     */
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        val typedArray = context.obtainStyledAttributes(attributes, R.styleable.BubbleView)
        maxBubbleWidth = typedArray.getDimensionPixelSize(R.styleable.BubbleView_maxBubbleWidth, 0)
        maxBubbleHeight = typedArray.getDimensionPixelSize(R.styleable.BubbleView_maxBubbleHeight, 0)
        bubbleAnchorHeight = typedArray.getDimension(R.styleable.BubbleView_bubbleAnchorHeight, defaultAnchorHeight)
        bubbleAnchorVertexAngleInDegree = typedArray.getFloat(R.styleable.BubbleView_bubbleAnchorVertexAngleInDegree, defaultVertexAngle)
        bubbleCornerRadius = typedArray.getDimension(R.styleable.BubbleView_bubbleCornerRadius, defaultCornerRadius)
        internalMargin = typedArray.getDimension(R.styleable.BubbleView_internalMargin, defaultInternalMargin)

        bubbleStrokeWidth = typedArray.getDimension(R.styleable.BubbleView_bubbleStrokeWidth, defaultStrokeWidth)
        internalAnchorOffset = typedArray.getDimension(R.styleable.BubbleView_internalAnchorOffset, 0F)
        anchorCentered = typedArray.getBoolean(R.styleable.BubbleView_anchorCentered, false)
        internalAnchorPosition = AnchorPosition.fromValue(typedArray.getInt(R.styleable.BubbleView_internalAnchorPosition, AnchorPosition.NONE.value)) ?: AnchorPosition.NONE
        bubbleStrokeColor = typedArray.getColor(R.styleable.BubbleView_bubbleStrokeColor, ContextCompat.getColor(context, android.R.color.white))
        bubbleFillColor = typedArray.getColor(R.styleable.BubbleView_bubbleFillColor, ContextCompat.getColor(context, R.color.bubble_view_default_fill_color))

        typedArray.recycle()

        // The vertex angle is not copied here, so the drawable keeps its own angle until
        // bubbleAnchorVertexAngleInDegree is set again.
        val drawable = BubbleDrawable()
        with(drawable) {
            cornerRadius = bubbleCornerRadius
            tipHeight = bubbleAnchorHeight
            strokeWidth = bubbleStrokeWidth
            strokeColor = bubbleStrokeColor
            fillColor = bubbleFillColor
            setAnchor(internalAnchorPosition, internalAnchorOffset)
        }

        background = drawable
    }

    private fun getBubbleDrawable(): BubbleDrawable? {
        return background as? BubbleDrawable
    }

    /**
     * Width of the tip's base along the bubble edge, or 0 when the background is not a
     * BubbleDrawable.
     */
    private fun getBubbleAnchorEdgeWidth(): Float {
        return getBubbleDrawable()?.computeTipBaseWidth() ?: 0F
    }

    private fun requestLayoutDeferred() {
        requestLayout()
    }

    /**
     * Places the tip by comparing the bubble's screen rectangle with the anchor's. The tip goes on
     * the side facing the anchor, opposite to the relation computeRelation reports for the bubble.
     * Its offset is measured from the bubble's top or left edge.
     */
    private fun updateAnchorLayout() {
        // size not ready
        if (width == 0 || height == 0) {
            // yes, not ready, suppress this update
            return
        }

        // Stays 0 when no side applies, so a NONE position also resets the offset.
        var offset = 0F

        if (anchor == null) {
            internalAnchorPosition = AnchorPosition.NONE
            internalAnchorOffset = 0F
        }

        anchor?.let { anchor ->
            // calculate anchor position
            val anchorLocation = intArrayOf(0, 0)
            anchor.getLocationOnScreen(anchorLocation)
            val rectAnchor = Rect(
                anchorLocation[0],
                anchorLocation[1],
                anchorLocation[0] + anchor.width,
                anchorLocation[1] + anchor.height
            )

            val bubbleLocation = intArrayOf(0, 0)
            getLocationOnScreen(bubbleLocation)
            val rectBubble = Rect(
                bubbleLocation[0],
                bubbleLocation[1],
                bubbleLocation[0] + width,
                bubbleLocation[1] + height
            )

            // For example, if the bubble lies LEFT of the anchor, the tip goes on the bubble's
            // RIGHT edge.
            internalAnchorPosition = when (rectBubble.computeRelation(rectAnchor)) {
                RectRelation.LEFT -> AnchorPosition.RIGHT
                RectRelation.RIGHT -> AnchorPosition.LEFT
                RectRelation.TOP -> AnchorPosition.BOTTOM
                RectRelation.BOTTOM -> AnchorPosition.TOP
                else -> AnchorPosition.NONE
            }

            // calculate anchor offset
            when (anchorPosition) {
                AnchorPosition.LEFT,
                AnchorPosition.RIGHT -> {
                    // Example: the anchor's centre is at screen y 300 and the bubble's top is at
                    // 250, so the offset is 50. With anchorCentered and a measured height of 120,
                    // the offset is 60.
                    offset =
                            if (anchorCentered) {
                                (measuredHeight / 2).toFloat()
                            } else {
                                (rectAnchor.centerY() - rectBubble.top).toFloat()
                            }
                }
                AnchorPosition.TOP,
                AnchorPosition.BOTTOM -> {
                    offset =
                            if (anchorCentered) {
                                (measuredWidth / 2).toFloat()
                            } else {
                                (rectAnchor.centerX() - rectBubble.left).toFloat()
                            }
                }
                else -> {
                }
            }
            internalAnchorOffset = offset
        }
    }

    /**
     * A non-null forcedAnchorPosition takes priority over the side computed from the anchor.
     */
    val anchorPosition: AnchorPosition
        get() {
            return if (forcedAnchorPosition != null) {
                forcedAnchorPosition!!
            } else {
                internalAnchorPosition
            }
        }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams()
    }

    override fun generateLayoutParams(attributeSet: AttributeSet?): LayoutParams {
        return LayoutParams(context, attributeSet)
    }

    override fun generateLayoutParams(p: android.view.ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    /**
     * Recomputes the tip from current positions without asking for a new layout, for example after
     * the bubble or the anchor has been moved without a layout pass.
     */
    fun refreshAnchor() {
        updateAnchorLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        anchor?.addOnLayoutChangeListener(onAnchorLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        anchor?.removeOnLayoutChangeListener(onAnchorLayoutChangeListener)
        super.onDetachedFromWindow()
    }

    /**
     * Only a LEFT or TOP tip shifts the child. A RIGHT or BOTTOM tip lies past the child, in space
     * that onMeasure already reserved. Example: tip height 10 and margin 8 with a LEFT tip put the
     * child at 18 plus its left margin.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val offsetLeft = when (anchorPosition) {
            AnchorPosition.LEFT -> bubbleAnchorHeight.toInt() + internalMargin.toInt()
            else -> internalMargin.toInt()
        }
        val offsetTop = when (anchorPosition) {
            AnchorPosition.TOP -> bubbleAnchorHeight.toInt() + internalMargin.toInt()
            else -> internalMargin.toInt()
        }

        getChildAt(0).let { child ->
            val childLeft = offsetLeft + child.leftMargin
            val childTop = offsetTop + child.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
        }

        // Sizes and positions are final at this point, so the anchor can be placed. Before the
        // first layout, width and height are 0 and the update is skipped.
        updateAnchorLayout()

        // The tip's side is computed only after measuring, and the side changes the reserved
        // space. The posted request runs another measure pass that uses the new side.
        if (changed) {
            post {
                requestLayoutDeferred()
            }
        }
    }

    /**
     * Reserves the margin on every side plus the tip height on the tip's axis, measures the child
     * in what is left, then takes the larger of the content size and the minimum the rounded shape
     * needs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // not work when there are more than 1 child
        if (childCount != 1) {
            throw IllegalArgumentException("BubbleView has one child, and can't accept more than one child, current child count = $childCount")
        }

        // space reserved around the child for the margins and the anchor
        val hReserved = when (anchorPosition) {
            AnchorPosition.LEFT, AnchorPosition.RIGHT -> bubbleAnchorHeight.toInt() + internalMargin.toInt() * 2
            else -> internalMargin.toInt() * 2
        }

        val vReserved = when (anchorPosition) {
            AnchorPosition.TOP, AnchorPosition.BOTTOM -> bubbleAnchorHeight.toInt() + internalMargin.toInt() * 2
            else -> internalMargin.toInt() * 2
        }

        val child = getChildAt(0)

        // limit the measure specs to the max bubble size
        val sizeW = MeasureSpec.getSize(widthMeasureSpec)
        val modeW = MeasureSpec.getMode(widthMeasureSpec)

        var widthMeasureSpec = widthMeasureSpec
        // Only the size is clamped and the mode is kept. Example: AT_MOST 500 with a maximum of
        // 300 becomes AT_MOST 300. A smaller spec is left as it is.
        maxBubbleWidth?.let { maxW ->
            if (sizeW > maxW && maxW > 0) {
                val resizedSpecW = MeasureSpec.makeMeasureSpec(maxW, modeW)
                widthMeasureSpec = resizedSpecW
            }
        }

        val sizeH = MeasureSpec.getSize(heightMeasureSpec)
        val modeH = MeasureSpec.getMode(heightMeasureSpec)

        var heightMeasureSpec = heightMeasureSpec

        maxBubbleHeight?.let { maxH ->
            if (sizeH > maxH && maxH > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxH, modeH)
            }
        }

        // The reserved amounts are passed as used space, so the child's own margins and the
        // bubble's reserved space are both subtracted from the available size.
        this.measureChildWithMargins(child, widthMeasureSpec, hReserved, heightMeasureSpec, vReserved)

        // Two corner radii plus, on the edge that carries the tip, the tip's base width. Example:
        // radius 8, base 20 and stroke 2 with a TOP tip give a width of 38.
        val childPreferredMinimumWidth = when (anchorPosition) {
            AnchorPosition.TOP,
            AnchorPosition.BOTTOM -> bubbleCornerRadius * 2 + getBubbleAnchorEdgeWidth()
            else -> bubbleCornerRadius * 2
        }
        val desiredWidth = (childPreferredMinimumWidth + bubbleStrokeWidth).toInt()

        val childPreferredMinimumHeight = when (anchorPosition) {
            AnchorPosition.LEFT,
            AnchorPosition.RIGHT -> bubbleCornerRadius * 2 + getBubbleAnchorEdgeWidth()
            else -> bubbleCornerRadius * 2
        }
        val desiredHeight = (childPreferredMinimumHeight + bubbleStrokeWidth).toInt()

        val childGrossWidth = child.outerWidth.toInt() + internalMargin.toInt() * 2
        val outerWidth = when (anchorPosition) {
            AnchorPosition.LEFT,
            AnchorPosition.RIGHT -> childGrossWidth + bubbleAnchorHeight.toInt()
            else -> childGrossWidth
        }

        val childGrossHeight = child.outerHeight.toInt() + internalMargin.toInt() * 2
        val outerHeight = when (anchorPosition) {
            AnchorPosition.TOP,
            AnchorPosition.BOTTOM -> childGrossHeight + bubbleAnchorHeight.toInt()
            else -> childGrossHeight
        }

        // The spec is not applied again here, so the result can exceed the clamped size when the
        // content or the minimum shape is larger.
        setMeasuredDimension(max(outerWidth, desiredWidth), max(outerHeight, desiredHeight))
    }

    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(context: Context, attributes: AttributeSet?) : super(context, attributes)

        constructor(source: ViewGroup.LayoutParams) : super(source)

        /**
         * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
         */
        constructor() : super(-2, -2)
    }

    /**
     * Moves the layout listener from the old anchor to the new one, so only the current anchor's
     * movements update the tip. The position is then recomputed and a new layout requested.
     */
    fun setAnchor(view: View) {
        // remove old layout change listener
        anchor?.removeOnLayoutChangeListener(onAnchorLayoutChangeListener)

        anchor = view
        anchor?.addOnLayoutChangeListener(onAnchorLayoutChangeListener)

        updateAnchorLayout()
        requestLayout()
    }
}
