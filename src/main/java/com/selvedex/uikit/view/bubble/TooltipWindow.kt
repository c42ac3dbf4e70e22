/*
 * Shows a bubble tooltip in a PopupWindow next to an anchor view, above or below it, aligned to
 * the anchor's start, center or end. The popup is created lazily on first access. Creation builds
 * the bubble view through a binder from BubbleViewFactory, binds the text and title, and attaches
 * the shared click and layout-change listeners. showAbove and showBelow go through show, which
 * either refreshes a visible popup or calls showPopup. showPopup stores the anchor, placement,
 * alignment and offsets, and computeOffsetX and computeOffsetY read those fields, so they must be
 * set before any offset is computed. When the bubble's layout changes, the popup is moved again,
 * and dismiss clears the anchor.
 */
package com.selvedex.uikit.view.bubble

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.view.bubble.BubbleDrawable.AnchorPosition

/**
 * width and height size the PopupWindow, are passed again on every update, and choose the measure
 * mode in toMeasureSpec; the default WRAP_CONTENT lets the bubble take its natural size.
 */
class TooltipWindow(
    private val context: Context,
    private var text: CharSequence?,
    private val width: Int = WRAP_CONTENT,
    private val height: Int = WRAP_CONTENT,
    private val anchorHeight: Float? = null,
    private val radius: Float? = null,
    private var title: String? = null,
    private var type: BubbleType = BubbleType.TIP,
    private var dismissOnClick: Boolean = true,
    @LayoutRes private var layoutId: Int = 0
) {
    // Uses the default width and height.
    constructor(context: Context, text: CharSequence?) : this(context, text, WRAP_CONTENT)

    enum class Alignment { START, CENTER, END }

    enum class Placement { LEFT, TOP, RIGHT, BOTTOM }
    /**
     * Fixed gap in pixels between the anchor's edge and the bubble body, added on the placement
     * axis by both offset methods.
     */
    private val arrowSize = DEFAULT_ARROW_SIZE

    /**
     * While this is null both offset methods return 0; it is set in showPopup and cleared by
     * dismiss.
     */
    private var anchorView: View? = null
    private var alignment: Alignment = Alignment.CENTER
    /**
     * Added along the alignment axis: horizontally for TOP and BOTTOM, vertically for LEFT and
     * RIGHT.
     */
    private var bubbleOffsetX: Float = 0f
    /**
     * Extra distance from the anchor on the placement axis, added on top of arrowSize.
     */
    private var bubbleOffsetY: Float = 0f
    private var placement: Placement = Placement.TOP
    private var renderer: BubbleViewBinder? = null
    var bubbleView: View? = null
        private set
    private var dismissListener: PopupWindow.OnDismissListener? = null

    /**
     * The lambda's width and height values are the old and new sizes, used only for logging. Any
     * size change of the bubble moves the popup, because the CENTER, END, TOP and LEFT offsets
     * depend on the bubble's own size.
     */
    private val layoutChangeListener: View.OnLayoutChangeListener by lazy {
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val widthDiff = oldRight - oldLeft
            val newWidthDiff = right - left
            val heightDiff = oldBottom - oldTop
            val newHeightDiff = bottom - top
            Logger2.d(
                TAG,
                "Bubble layout changed: ${widthDiff} -> ${newWidthDiff}; ${heightDiff} -> ${newHeightDiff}"
            )
            if (popupWindow.isShowing) {
                popupWindow.update(anchorView, computeOffsetX(), computeOffsetY(), width, height)
                // redraw the content after the popup window has been moved.
                if (anchorView != null) {
                    popupWindow.contentView?.invalidate()
                }
            }
        }
    }

    /**
     * Created once and reused, so every bubble view rebuilt by bind gets the same listener.
     */
    private val clickListener: View.OnClickListener by lazy {
        View.OnClickListener {
            if (dismissOnClick) {
                dismiss()
            }
        }
    }

    /**
     * Any first access, even reading isShowing, runs initBubbleView and builds the bubble view
     * before the window exists.
     */
    private val popupWindow: PopupWindow by lazy {
        initBubbleView()
        PopupWindow(bubbleView).apply {
            isOutsideTouchable = true
            isTouchable = true
            isClippingEnabled = true
            width = this@TooltipWindow.width
            height = this@TooltipWindow.height
        }
    }

    /**
     * The arrow sits on the bubble edge that faces the anchor; for example, a bubble placed above
     * the anchor (TOP) gets its arrow on its bottom edge.
     */
    private fun toOppositeDirection(placement: Placement): AnchorPosition {
        return when (placement) {
            Placement.TOP -> AnchorPosition.BOTTOM
            Placement.BOTTOM -> AnchorPosition.TOP
            Placement.LEFT -> AnchorPosition.RIGHT
            Placement.RIGHT -> AnchorPosition.LEFT
        }
    }

    /**
     * Handles three cases. If the anchor and placement are unchanged, the bubble is moved in
     * place. If the popup is showing with a new anchor or placement, it is dismissed and shown
     * again so the BubbleView's anchor and arrow side are reset. If it is not showing, it is
     * simply shown.
     */
    private fun refreshPopup(view: View, placement: Placement, alignment: Alignment, offsetX: Float, offsetY: Float) {
        if (isInvalidContext(context)) {
            return
        }
        // Stored before branching, so the new distance applies on every path.
        this.bubbleOffsetY = offsetY
        val isAnchorUpdated = (anchorView != view || this.placement != placement)
        if (popupWindow.isShowing && !isAnchorUpdated) {
            val contentView = popupWindow.contentView
            // Remeasures so widthOrMeasured and heightOrMeasured have current values when the view
            // has no laid-out size.
            contentView.measure(toMeasureSpec(popupWindow.width), toMeasureSpec(popupWindow.height))
            this.bubbleOffsetX = offsetX
            Logger2.i(
                TAG,
                "anchorView:$anchorView " + "bubbleOffsetX:${computeOffsetX()} bubbleOffsetY:${computeOffsetY()}"
            )
            popupWindow.update(anchorView, computeOffsetX(), computeOffsetY(), width, height)
            // force the popup window to refresh the anchor position.
            if (anchorView != null) {
                (popupWindow.contentView as? BubbleView)?.refreshAnchor()
            }
        } else if (popupWindow.isShowing) {
            popupWindow.dismiss()
            showPopup(view, placement, alignment, offsetX, offsetY)
        } else {
            showPopup(view, placement, alignment, offsetX, offsetY)
        }
    }

    /**
     * The only path from the public show methods; a destroyed or finishing Activity context makes
     * it do nothing.
     */
    private fun show(view: View, placement: Placement, alignment: Alignment, offsetX: Float, offsetY: Float) {
        if (isInvalidContext(context)) {
            return
        }
        if (isShowing) {
            refreshPopup(view, placement, alignment, offsetX, offsetY)
        } else {
            showPopup(view, placement, alignment, offsetX, offsetY)
        }
    }

    /**
     * The value is relative to the anchor's left edge. Example: anchor width 200, bubble width
     * 120, CENTER gives 100 - 60 = 40, which centers the bubble, while END gives 80, which lines
     * up the right edges.
     */
    private fun computeOffsetX(): Int {
        return if (anchorView == null) {
            0
        } else {
            when (placement) {
                Placement.TOP, Placement.BOTTOM -> {
                    (when (alignment) {
                        Alignment.START -> 0
                        Alignment.CENTER -> anchorView!!.width / 2 - popupWindow.contentView.widthOrMeasured() / 2
                        Alignment.END -> anchorView!!.width - popupWindow.contentView.widthOrMeasured()
                    } + bubbleOffsetX.toInt())
                }
                // Moves the bubble fully left of the anchor; a bubble 120 wide gives -120 - 20 - 0
                // = -140.
                Placement.LEFT -> {
                    -popupWindow.contentView.widthOrMeasured() - arrowSize - bubbleOffsetY.toInt()
                }

                Placement.RIGHT -> {
                    anchorView!!.width + arrowSize + bubbleOffsetY.toInt()
                }
            }
        }
    }

    /**
     * The value is relative to the anchor's bottom edge, as with showAsDropDown. Example: anchor
     * height 50, bubble height 80, TOP gives -50 - 80 - 20 = -150, so the bubble's bottom sits 20
     * pixels above the anchor's top.
     */
    private fun computeOffsetY(): Int {
        return if (anchorView == null) {
            0
        } else {
            when (placement) {
                Placement.TOP -> {
                    -anchorView!!.height - popupWindow.contentView.heightOrMeasured() - arrowSize - bubbleOffsetY.toInt()
                }

                Placement.BOTTOM -> {
                    arrowSize + bubbleOffsetY.toInt()
                }
                Placement.LEFT,
                Placement.RIGHT -> {
                    (when (alignment) {
                        Alignment.START -> {
                            // anchor's top
                            -anchorView!!.height
                        }

                        // With the same sizes this gives -25 - 40 = -65, so the bubble's center
                        // lines up with the anchor's center.
                        Alignment.CENTER -> {
                            -anchorView!!.height / 2 - popupWindow.contentView.heightOrMeasured() / 2
                        }
                        // Lines up the bubble's bottom with the anchor's bottom.
                        Alignment.END -> {
                            -popupWindow.contentView.heightOrMeasured()
                        }
                    } + bubbleOffsetX.toInt())
                }
            }
        }
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    /**
     * Each call builds a new binder and view; text and title come from the current fields.
     */
    private fun initBubbleView() {
        renderer = BubbleViewFactory.createBinder(type)
        val view = renderer?.createView(context, layoutId)
        renderer?.bind(BubbleViewData(text, title))
        bubbleView = view?.apply {
            // A null value keeps the view's default.
            if (anchorHeight != null) {
                bubbleAnchorHeight = anchorHeight
            }
            if (radius != null) {
                bubbleCornerRadius = radius
            }
            setOnClickListener(clickListener)
            addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * Can not show a popup window in inactive context
     */
    private fun isInvalidContext(context: Context): Boolean {
        // Only Activity contexts are checked; any other context is treated as valid.
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            Logger2.w(TAG, "Trying to show popup window in a destroyed context")
            return true
        }
        return false
    }

    /**
     * WRAP_CONTENT measures as UNSPECIFIED, so the content picks its own size; any other value
     * measures exactly, for example 300 becomes EXACTLY 300.
     */
    private fun toMeasureSpec(size: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(size),
            if (size == WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        )
    }

    /**
     * The popup is dismissed first so it can be shown again at the new anchor.
     */
    private fun showPopup(view: View, placement: Placement, alignment: Alignment, offsetX: Float, offsetY: Float) {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        this.anchorView = view
        this.alignment = alignment
        this.bubbleOffsetX = offsetX
        this.bubbleOffsetY = offsetY
        this.placement = placement

        (popupWindow.contentView as? BubbleView)?.let {
            // Measures here because the bubble has no laid-out size before its first show, so the
            // offsets fall back to the measured size.
            it.forcedAnchorPosition = toOppositeDirection(placement)
            it.setAnchor(view)
            it.measure(toMeasureSpec(popupWindow.width), toMeasureSpec(popupWindow.height))
        }
        Logger2.i(TAG, "anchor:$view, bubbleOffsetX:${computeOffsetX()} bubbleOffsetY:${computeOffsetY()}")
        // With NO_GRAVITY the offsets count from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(view, computeOffsetX(), computeOffsetY(), Gravity.NO_GRAVITY)
    }

    /**
     * Recreates the bubble view, sets it as the popup content and binds the new data to it.
     */
    fun bind(data: BubbleViewData) {
        // The fields are updated so that initBubbleView binds the new text and title; the full
        // data is then bound again after the view is swapped into the popup.
        text = data.tip
        title = data.title
        initBubbleView()
        popupWindow.contentView = bubbleView
        renderer?.bind(data)
    }

    /***
     * Dismisses the tooltip if it is showing and clears the anchor view
     */
    fun dismiss() {
        if (isShowing) {
            popupWindow.dismiss()
        }
        // With no anchor, the offsets become 0, and the next show goes through showPopup.
        anchorView = null
    }

    /***
     * Set up a listener that will be called when the window is dismissed
     */
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        // The listener runs on every dismissal, including one caused by a click on the bubble.
        popupWindow.setOnDismissListener(listener)
        dismissListener = listener
    }

    fun setFocusable(focusable: Boolean) {
        popupWindow.isFocusable = focusable
    }

    /**
     * Display the popup window below the anchor view
     * @param anchor anchor view
     * @param alignment alignment of the popup window
     * @param offsetX extra offset along the alignment direction
     * @param offsetY extra distance from the anchor view
     */
    fun showBelow(anchor: View, alignment: Alignment = Alignment.CENTER, offsetX: Float = 0f, offsetY: Float = 0f) {
        // Sets placement to BOTTOM, so offsetY pushes the bubble further down.
        show(anchor, Placement.BOTTOM, alignment, offsetX, offsetY)
    }

    /**
     * Display the popup window above the anchor view
     * @param anchor anchor view
     * @param alignment alignment of the popup window
     * @param offsetX extra offset along the alignment direction
     * @param offsetY extra distance from the anchor view
     */
    fun showAbove(anchor: View, alignment: Alignment = Alignment.CENTER, offsetX: Float = 0f, offsetY: Float = 0f) {
        show(anchor, Placement.TOP, alignment, offsetX, offsetY)
    }

    companion object {
        private const val TAG = "ToolTipsWindow"
        /**
         * Used as arrowSize; offsets are in pixels.
         */
        const val DEFAULT_ARROW_SIZE = 20
    }
}
