package com.selvedex.uikit.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.core.widget.PopupWindowCompat
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.findActivity

/**
 * A utility class for creating and displaying popup windows anchored to specific views.
 *
 * [AnchoredPopup] provides flexible positioning options, size constraints, touch behavior control,
 * and screen boundary handling.
 *
 * This class uses a builder pattern through the [Builder] inner class for configuration.
 *
 * Example usage:
 * ```
 * val popup = AnchoredPopup.Builder(context)
 *     .setContentView(popupView)
 *     .setAllowFlip(true)
 *     .setFocusable(true)
 *     .build()
 *
 * popup.showAsDropDown(anchorView, xOffset = 10, yOffset = 20)
 * ```
 *
 * @see PopupWindow
 */
class AnchoredPopup private constructor(private val context: Context) : PopupWindow.OnDismissListener {

    companion object {
        /** Default window alpha used when dimming the background */
        private const val DEFAULT_DIM_AMOUNT = 0.7f
    }

    private var contentView: View? = null
    private var width: Int = 0
    private var height: Int = 0
    private var customOffsetX: Int = 0
    private var customOffsetY: Int = 0

    private var focusable = true
    private var allowFlip = true
    private var touchable = true
    private var clippingEnabled = true
    private var outsideTouchable = true

    private var dimBackground = false
    private var dimAmount = 0f

    /**
     * -1 here, in animationStyle and in inputMode means "not set", and the platform default is
     * kept.
     */
    @LayoutRes
    private var layoutResId = -1
    private var animationStyle = -1
    private var popupWindow: PopupWindow = PopupWindow()

    private var dimWindow: Window? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null

    private var anchorView: View? = null
    private var xOffset = 0
    private var yOffset = 0
    private var inputMode = -1
    /**
     * Alignment codes: 0 centered, 1 before/above, 2 after/below, 3 start edges aligned, 4 end
     * edges aligned.
     */
    private var xAlign = 2
    private var yAlign = 1

    fun isShowing(): Boolean = popupWindow.isShowing

    /**
     * Update the size of the popup based on the content view.
     */
    private fun updateSize() {
        var targetWidth = width
        var targetHeight = height
        val view = contentView

        // Measuring happens only when a configured dimension is not positive. The result is capped
        // at the screen size.
        if (targetWidth <= 0 || targetHeight <= 0) {
            view?.let {
                val widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context), View.MeasureSpec.AT_MOST)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.AT_MOST)
                it.measure(widthSpec, heightSpec)
                targetWidth = minOf(it.measuredWidth, ScreenUtils.getScreenWidth(context))
                targetHeight = minOf(it.measuredHeight, ScreenUtils.getScreenHeight(context))
            }
        }

        // Negative values such as MATCH_PARENT or WRAP_CONTENT pass through unchanged. A width
        // that fills the screen becomes MATCH_PARENT. Example: measured 1200 on a 1080 screen is
        // capped to 1080 and then becomes MATCH_PARENT.
        popupWindow.width = when {
            width < 0 -> width
            targetWidth >= ScreenUtils.getScreenWidth(context) -> ViewGroup.LayoutParams.MATCH_PARENT
            else -> targetWidth
        }

        popupWindow.height = when {
            height < 0 -> height
            targetHeight >= ScreenUtils.getScreenHeight(context) -> ViewGroup.LayoutParams.MATCH_PARENT
            else -> targetHeight
        }
    }

    /**
     * Checks if the popup would exceed the bottom of the screen with the given parameters.
     */
    private fun exceedsBottom(anchorHeight: Int, anchorY: Int, yOff: Int): Boolean {
        // The terms add up to the popup's bottom on screen. Example: anchor top 1800, height 100,
        // popup 300, status bar 60, screen 2000 gives 2260 >= 2000, so true.
        return anchorHeight + popupWindow.height + ScreenUtils.getStatusBarHeight(context) + anchorY + yOff >= ScreenUtils.getScreenHeight(context)
    }

    /**
     * Checks if the popup would exceed the top of the screen with the given parameters.
     */
    private fun exceedsTop(anchorHeight: Int, anchorY: Int, yOff: Int): Boolean {
        // yOff is relative to the anchor's bottom, so the left side is the popup's absolute top.
        // It is compared against the status bar, not against 0.
        return anchorY + anchorHeight + yOff < ScreenUtils.getStatusBarHeight(context)
    }

    /**
     * Applies the animation style to the popup if one is configured.
     */
    private fun applyAnimationStyle() {
        val style = animationStyle
        if (style != -1) {
            popupWindow.animationStyle = style
        }
    }

    /**
     * Applies various properties to the popup window based on configuration.
     */
    private fun applyProperties() {
        popupWindow.apply {
            isTouchable = touchable
            isFocusable = focusable
            setClippingEnabled(clippingEnabled)
            setOnDismissListener(this@AnchoredPopup)
        }
        if (inputMode >= 0) {
            popupWindow.inputMethodMode = inputMode
        }
    }

    /**
     * Ensures the popup has a content view, either from a provided view or by inflating the layout resource.
     */
    private fun ensureContentView() {
        val popup: PopupWindow = popupWindow
        // A supplied view takes precedence over layoutResId. Inflating with a null root drops the
        // root's layout params, so the size comes from updateSize.
        val view = contentView ?: run {
            if (layoutResId == 0) throw IllegalArgumentException("The content view is null")
            contentView = LayoutInflater.from(context).inflate(layoutResId, null)
            contentView
        }

        view?.let {
            popup.contentView = it
            updateSize()
        }
    }

    /**
     * Applies dimming effect to the background if enabled.
     */
    private fun applyDim() {
        if (dimBackground) {
            // An amount outside the open range 0..1 falls back to DEFAULT_DIM_AMOUNT.
            val dim = if (dimAmount > 0f && dimAmount < 1f) dimAmount else DEFAULT_DIM_AMOUNT

            // Dims the background by lowering the alpha of the activity's window
            val activity = context.findActivity()
            // The window is kept so restoreWindowAlpha resets the same one. If the context has no
            // activity, nothing is dimmed or restored.
            dimWindow = activity?.window?.let {
                val attributes = it.attributes
                attributes.alpha = dim
                it.addFlags(2)
                // Assigning the attributes back is what applies the changed alpha to the window.
                it.attributes = attributes

                it
            }
        }
    }

    /**
     * Configures how the popup responds to touch events outside its bounds.
     */
    private fun applyTouchBehavior() {
        val popup = popupWindow
        if (outsideTouchable) {
            popup.run {
                isFocusable = focusable
                // A non-null, transparent background lets PopupWindow handle outside touches and
                // the back key itself.
                setBackgroundDrawable(ColorDrawable(0))
                isOutsideTouchable = outsideTouchable
            }
        } else {
            // Without outside-touchable, the popup is forced focusable so the content view
            // receives the back key. A null background keeps PopupWindow from dismissing on
            // outside touches.
            popup.run {
                isFocusable = true
                isOutsideTouchable = outsideTouchable
                setBackgroundDrawable(null)
                // This is PopupWindow's content view. It must already be set, which is why
                // createPopup runs ensureContentView first.
                contentView.isFocusable = true
                contentView.isFocusableInTouchMode = true
                contentView.setOnKeyListener { view, keyCode, event ->
                    onKeyDismiss(this, view, keyCode, event)
                }
                setTouchInterceptor { view, event ->
                    onTouchOutside(this, view, event)
                }
            }
        }
    }

    /**
     * Handles key events to dismiss the popup when back button is pressed.
     */
    private fun onKeyDismiss(popup: PopupWindow, view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key dismisses. Every other key returns false and is left to the view.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            popup.dismiss()
            return true
        }
        return false
    }

    /**
     * Consumes touches that land outside the popup's bounds.
     */
    private fun onTouchOutside(popup: PopupWindow, view: View, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Consuming a down event outside the bounds, or an ACTION_OUTSIDE event, keeps such
        // touches from dismissing the popup. Touches inside pass through.
        return if ((event.action == MotionEvent.ACTION_DOWN)
            && ((x < 0) || (x >= popup.width) || (y < 0) || (y >= popup.height))
        ) {
            true
        } else event.action == MotionEvent.ACTION_OUTSIDE
    }

    /**
     * Shows the popup anchored to the specified view.
     *
     * @param anchor The view to anchor the popup to
     * @param xOffset Horizontal offset from the anchor view
     * @param yOffset Vertical offset from the anchor view
     * @param xAlign Horizontal alignment
     * @param yAlign Vertical alignment
     * @return The [AnchoredPopup] instance for method chaining
     */
    fun showAsDropDown(anchor: View, xOffset: Int = 0, yOffset: Int = 0, xAlign: Int = 2, yAlign: Int = 1): AnchoredPopup {
        anchorView = anchor
        this.xOffset = xOffset
        this.yOffset = yOffset
        this.xAlign = xAlign
        this.yAlign = yAlign
        // The first show uses measured sizes. After the content is laid out, the listener corrects
        // the size and repositions the popup once.
        popupWindow.contentView?.let { view ->
            view.viewTreeObserver?.addOnGlobalLayoutListener(SizeLayoutListener(view, this, anchor, xOffset, yOffset, xAlign, yAlign))
        }
        showPopup(anchor, xOffset, yOffset, xAlign, yAlign)
        return this
    }

    /**
     * Shows the popup at a position relative to a base view.
     *
     * @param baseView The reference view for positioning
     * @param position The position handed to [PopupLocationHelper]
     * @param useAlternateLayout Flag handed to [PopupLocationHelper] (default: false)
     * @return The [AnchoredPopup] instance for method chaining
     */
    fun showWithPosition(baseView: View, position: Pair<Float, Float>, useAlternateLayout: Boolean = false): AnchoredPopup {
        popupWindow.contentView?.let { view ->
            view.viewTreeObserver?.addOnGlobalLayoutListener(PositionLayoutListener(view, this, baseView, position, useAlternateLayout))
        }
        PopupLocationHelper(baseView, popupWindow, position, useAlternateLayout).show()
        return this
    }

    /**
     * Internal method to display the popup with calculated coordinates.
     */
    private fun showPopup(anchor: View, xOffset: Int, yOffset: Int, xAlign: Int, yAlign: Int) {
        val xOff = computeX(anchor, xOffset, xAlign)
        val yOff = computeY(anchor, yOffset, yAlign)

        // showAsDropDown does nothing on a window that is already showing, so a repeat call moves
        // it with update() instead.
        if (popupWindow.isShowing) {
            popupWindow.update(anchor, xOff, yOff, popupWindow.width, popupWindow.height)
        } else {
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOff, yOff, Gravity.NO_GRAVITY)
        }
    }

    /**
     * Creates the popup window with all configured properties.
     *
     * @return The configured [PopupWindow] instance
     */
    private fun createPopup(): PopupWindow {
        // The content view comes first because updateSize and applyTouchBehavior read it.
        ensureContentView()
        applyProperties()
        applyTouchBehavior()
        applyDim()
        applyAnimationStyle()

        // update() only affects a window that is already showing.
        popupWindow.update()
        return popupWindow
    }

    /**
     * Computes the X position for the popup based on alignment and constraints.
     */
    private fun computeX(anchor: View, xOffset: Int, xAlign: Int): Int {
        var _x = xOffset

        // Offsets are relative to the anchor's left edge. A positive customOffsetX replaces
        // anchor.width as the reference point; zero or negative values fall back to the anchor.
        when (xAlign) {
            // Right edges aligned
            4 -> {
                // Example: popup 300 wide, anchor 100, xOffset 0 gives -300 + 100 = -200, so the
                // right edges line up.
                _x = if (customOffsetX > 0) {
                    _x -= popupWindow.width
                    _x + customOffsetX
                } else {
                    _x -= popupWindow.width
                    _x + anchor.width
                }
            }
            // Centered on the anchor
            0 -> {
                // Example: anchor 100, popup 300 gives 50 - 150 = -100.
                _x = if (customOffsetX > 0) {
                    _x += customOffsetX
                    _x - popupWindow.width / 2
                } else {
                    _x += anchor.width / 2
                    _x - popupWindow.width / 2
                }
            }
            // Right of the anchor
            2 -> {
                _x += customOffsetX.takeIf { it > 0 } ?: anchor.width
            }
            // Left edges aligned
            3 -> {
                if (customOffsetX > 0) _x += customOffsetX
            }
            // Left of the anchor
            1 -> {
                _x = if (customOffsetX > 0) {
                    _x += customOffsetX
                    _x - popupWindow.width
                } else {
                    _x - popupWindow.width
                }
            }
            else -> {}
        }

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        // If the popup's absolute left edge would be at or before the screen's left edge, it falls
        // back to the anchor's left edge.
        if (isOffscreenLeft(location[0], _x)) {
            _x = 0
        }

        return _x
    }

    /**
     * Computes the Y position for the popup based on alignment and constraints.
     */
    private fun computeY(anchor: View, yOffset: Int, yAlign: Int): Int {
        var _y = yOffset

        // Offsets are relative to the anchor's bottom edge, because showAsDropDown places the
        // popup's top there. Cases subtract anchor.height to measure from the anchor's top
        // instead. A positive customOffsetY moves that reference point customOffsetY below the
        // anchor's top.
        when (yAlign) {
            // Above the anchor
            1 -> {
                // Example: anchor 100 tall, popup 300, no offsets gives -100 - 300 = -400, so the
                // popup's bottom meets the anchor's top.
                _y = if (customOffsetY > 0) {
                    _y -= anchor.height - customOffsetY
                    _y - popupWindow.height
                } else {
                    _y -= anchor.height
                    _y - popupWindow.height
                }
            }
            // Centered on the anchor
            0 -> {
                _y = if (customOffsetY > 0) {
                    _y -= anchor.height - customOffsetY
                    _y - popupWindow.height / 2
                } else {
                    _y -= anchor.height / 2
                    _y - popupWindow.height / 2
                }
            }
            // Below the anchor
            2 -> {
                if (customOffsetY > 0) {
                    _y -= anchor.height - customOffsetY
                }
            }
            // Top edges aligned
            3 -> {
                _y -= if (customOffsetY <= 0) anchor.height else anchor.height - customOffsetY
            }
            // Bottom edges aligned
            4 -> {
                if (customOffsetY > 0) {
                    _y -= anchor.height - customOffsetY
                }
                _y -= popupWindow.height
            }
            else -> {}
        }

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        if (exceedsTop(anchor.height, location[1], _y) && (yAlign == 1 || yAlign == 0)) {
            // Only the above and centered alignments are corrected here. Flipping puts the popup's
            // top just under the status bar. Example: anchor top 200, height 50, status bar 60
            // gives -(200 - 60) - 50 = -190, an absolute top of 60. Without flipping, 0 places it
            // directly below the anchor.
            _y = if (allowFlip) {
                -(location[1] - ScreenUtils.getStatusBarHeight(context)) - anchor.height
            } else {
                0
            }
        }

        if (exceedsBottom(anchor.height, location[1], _y)) {
            // With flipping, the popup's bottom edge is pinned to the screen bottom. Example:
            // screen 2000, anchor top 1800 and height 100, popup 300 gives -300 - (1900 - 2000) =
            // -200, so the top sits at 1700.
            _y = if (allowFlip) {
                -popupWindow.height - (location[1] + anchor.height - ScreenUtils.getScreenHeight(context))
            } else {
                // Without flipping, the popup goes above the anchor. If that crosses the status
                // bar, -height instead puts the popup's bottom edge on the anchor's bottom edge,
                // overlapping it.
                _y = -popupWindow.height - anchor.height
                if (exceedsTop(anchor.height, location[1], _y)) {
                    -popupWindow.height
                } else {
                    _y
                }
            }
        }

        return _y
    }

    /**
     * Restores the window alpha to its original state if dimming was applied.
     */
    private fun restoreWindowAlpha() {
        dimWindow?.let {
            val attributes = it.attributes
            // Alpha is reset to 1.0 whatever it was before dimming. The flag added in applyDim is
            // cleared.
            attributes.alpha = 1.0f
            it.clearFlags(2)
            it.attributes = attributes
        }
    }

    /**
     * Sets a custom view to use as the popup content.
     *
     * @param customView The view to display in the popup
     */
    fun setCustomView(customView: View) {
        contentView = customView
        popupWindow.contentView = customView
        // This can run after build. It re-measures the view and, if the popup is showing, updates
        // it in place.
        updateSize()
        popupWindow.update()
    }

    /**
     * Sets a custom offset for positioning the popup.
     *
     * @param x Horizontal offset
     * @param y Vertical offset
     */
    fun setCustomOffset(x: Int, y: Int) {
        // Only positive values take effect. Nothing moves until the next show call.
        customOffsetX = x
        customOffsetY = y
    }

    override fun onDismiss() {
        dismissPopup()
    }

    /**
     * Dismisses the popup window and restores the window alpha if dimming was applied.
     */
    fun dismissPopup() {
        // The listener runs before the window is dismissed. When this is reached from
        // PopupWindow's own dismissal, isShowing is already false, so dismiss is not called again.
        dismissListener?.onDismiss()
        restoreWindowAlpha()
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun getContext(): Context = context

    fun getContentView(): View? = contentView

    private fun isOffscreenLeft(anchorX: Int, _x: Int): Boolean {
        return anchorX + _x <= 0
    }

    /**
     * Internal listener class for handling size calculations after content view is laid out.
     */
    private class SizeLayoutListener(
        private val contentView: View,
        private val popup: AnchoredPopup,
        private val anchor: View,
        private val xOffset: Int,
        private val yOffset: Int,
        private val xAlign: Int,
        private val yAlign: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener first keeps the repositioning below from running again on
            // every later layout pass.
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Any width below the screen width, including the negative layout constants, is
            // replaced by the laid-out width. Only a popup that is at least screen-wide keeps its
            // value.
            if (popup.popupWindow.width < ScreenUtils.getScreenWidth(popup.context)) popup.popupWindow.width = contentView.width
            if (popup.popupWindow.height < ScreenUtils.getScreenHeight(popup.context)) popup.popupWindow.height = contentView.height
            popup.showPopup(anchor, xOffset, yOffset, xAlign, yAlign)
        }
    }

    /**
     * Internal listener class for handling position-based popups after content view is laid out.
     */
    private class PositionLayoutListener(
        private val contentView: View,
        private val popup: AnchoredPopup,
        private val baseView: View,
        private val position: Pair<Float, Float>,
        private val useAlternateLayout: Boolean
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (popup.popupWindow.width < ScreenUtils.getScreenWidth(popup.context)) popup.popupWindow.width = contentView.width
            if (popup.popupWindow.height < ScreenUtils.getScreenHeight(popup.context)) popup.popupWindow.height = contentView.height
            PopupLocationHelper(baseView, popup.popupWindow, position, useAlternateLayout).show()
        }
    }

    /**
     * Builder class for creating [AnchoredPopup] instances with a fluent interface.
     *
     * This builder allows configuration of all popup properties before building the final instance.
     *
     * @param context The context for the popup
     */
    class Builder(context: Context) {
        private val popup: AnchoredPopup = AnchoredPopup(context)

        /**
         * Sets the input method mode for the popup.
         */
        fun setInputMode(mode: Int): Builder {
            popup.inputMode = mode
            return this
        }

        /**
         * Sets the animation style for the popup.
         */
        fun setAnimationStyle(style: Int): Builder {
            popup.animationStyle = style
            return this
        }

        /**
         * Sets whether the popup is clipped to the screen.
         */
        fun setClippingEnabled(enabled: Boolean): Builder {
            popup.clippingEnabled = enabled
            return this
        }

        /**
         * Sets the dimming amount for the background.
         */
        fun setDimAmount(amount: Float): Builder {
            popup.dimAmount = amount
            return this
        }

        /**
         * Sets whether the background should be dimmed when the popup is shown.
         */
        fun setDimBackground(enabled: Boolean): Builder {
            popup.dimBackground = enabled
            return this
        }

        /**
         * Sets whether the popup can receive focus.
         */
        fun setFocusable(enabled: Boolean): Builder {
            popup.focusable = enabled
            return this
        }

        /**
         * Sets a dismiss listener for the popup.
         */
        fun setDismissListener(onDismissListener: PopupWindow.OnDismissListener): Builder {
            popup.dismissListener = onDismissListener
            return this
        }

        /**
         * Sets whether touches outside the popup should dismiss it.
         */
        fun setOutsideTouchable(enabled: Boolean): Builder {
            popup.outsideTouchable = enabled
            return this
        }

        /**
         * Sets whether the popup should be repositioned when it would exceed screen boundaries.
         */
        fun setAllowFlip(enabled: Boolean): Builder {
            popup.allowFlip = enabled
            return this
        }

        /**
         * Sets the custom offset for positioning the popup.
         */
        fun setOffset(x: Int, y: Int): Builder {
            popup.customOffsetX = x
            popup.customOffsetY = y
            return this
        }

        /**
         * Sets whether the popup can be touched.
         */
        fun setTouchable(enabled: Boolean): Builder {
            popup.touchable = enabled
            return this
        }

        /**
         * Builds and returns the configured [AnchoredPopup] instance.
         *
         * @return The configured [AnchoredPopup]
         */
        fun build(): AnchoredPopup {
            // Settings are applied once here. Builder calls made after build do not reach the
            // window.
            popup.createPopup()
            return popup
        }

        /**
         * Sets the content view for the popup.
         */
        fun setContentView(view: View): Builder {
            // A view that still has a parent cannot become a popup's content. Clearing layoutResId
            // makes this view the one used.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
            popup.contentView = view
            popup.layoutResId = -1
            return this
        }
    }
}
