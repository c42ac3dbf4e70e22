/*
 * Card-shaped floating button that switches between a collapsed width showing an icon and an
 * expanded width showing the invite text. The collapsed width is 56dp, and the expanded width is
 * measured from the text and clamped to the screen. expand and collapse run a width animation
 * alongside cross-fading alpha animations, while setExpand jumps straight to a state.
 * onConfigurationChanged re-measures the text and retargets the width animators, and the expanded
 * flag and contentDescription switch as soon as a transition starts.
 */
package com.selvedex.foundation.sign.invite

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.StyleSpanListener
import com.selvedex.uikit.utils.setStyledText
import app.binding.InviteContactFloatBinding

class InviteContactFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val binding = InviteContactFloatBinding.inflate(LayoutInflater.from(context), this)
    private val textView = binding.floatText
    private val iconView = binding.floatIcon
    private var expanded = false
    private val collapsedWidth = ResourceUtils.dpToPx(context, COLLAPSED_SIZE_DP)
    /**
     * Filled in init and recomputed on each configuration change, and the two width animators are
     * retargeted whenever it changes.
     */
    private var expandedWidth = 0

    private val hideIconAnimator by lazy {
        createAlphaAnimator(iconView, 1f, 0f)
    }
    private val showIconAnimator by lazy {
        createAlphaAnimator(iconView, 0f, 1f)
    }

    private val hideTextAnimator by lazy {
        createAlphaAnimator(textView, 1f, 0f)
    }
    /**
     * This fade is delayed by one full duration, so on expand the text fades in only after the 200
     * ms width animation and icon fade have finished.
     */
    private val showTextAnimator by lazy {
        createAlphaAnimator(textView, 0f, 1f, ANIMATION_DURATION_MS)
    }

    private var expandAnimator: ValueAnimator
    private var collapseAnimator: ValueAnimator

    init {
        textView.setStyledText(
            context.getString(R.string.find_a_contact_to_invite),
            Typeface.BOLD,
            TextColorSpan(context)
        )
        expandedWidth = computeExpandWidth()

        expandAnimator = createWidthAnimator(this, collapsedWidth, expandedWidth)
        // Collapse starts its width change 100 ms late while the icon fade-in and text fade-out
        // start at once, so the text is already half faded before the card begins to narrow.
        collapseAnimator =
            createWidthAnimator(this, expandedWidth, collapsedWidth, ANIMATION_DELAY_MS)
    }

    /**
     * Touching the lazy alpha animators here creates any that have not been used yet.
     */
    private fun cancelAnimators() {
        expandAnimator.cancel()
        hideIconAnimator.cancel()
        showTextAnimator.cancel()

        collapseAnimator.cancel()
        showIconAnimator.cancel()
        hideTextAnimator.cancel()
    }

    private fun computeExpandWidth(): Int {
        val text = HtmlUtils.fromHtml(context.getString(R.string.find_a_contact_to_invite)).toString()
        val paint = textView.paint
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        // Example: text bounds of 400 px with 16 px padding on each side give 400 + 32 + 100 = 532
        // px. On a 1080 px screen at 3x density the limit is 1080 - 108 = 972, so 532 is kept.
        val textWidth = rect.width() +
            textView.paddingStart +
            textView.paddingEnd +
            EXTRA_TEXT_PADDING_PX // padding
        val maxWidth = ScreenUtils.getScreenWidth(context) - ResourceUtils.dpToPx(context, SCREEN_MARGIN_DP)
        val expandWidth = if (textWidth > maxWidth) {
            maxWidth
        } else {
            textWidth
        }
        Logger.d(TAG, "textWidth = ${rect.width()}, maxWidth = $maxWidth, expandWidth = $expandWidth")
        return expandWidth
    }

    private fun createAlphaAnimator(
        view: View,
        startAlpha: Float,
        endAlpha: Float,
        delay: Long = 0
    ): ValueAnimator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha)
            .setDuration(ANIMATION_DURATION_MS)
        animator.startDelay = delay
        return animator
    }

    private fun createWidthAnimator(
        view: View,
        startWidth: Int,
        endWidth: Int,
        delay: Long = 0
    ): ValueAnimator {
        val animator = ValueAnimator.ofInt(startWidth, endWidth).setDuration(ANIMATION_DURATION_MS)
        // Each frame writes the animated value into the view's layout params and reassigns them to
        // request a new layout. The view must therefore have layout params, that is a parent,
        // before the animator runs.
        animator.addUpdateListener { animation ->
            val layoutParams = view.layoutParams
            layoutParams.width = animation.animatedValue as Int
            view.layoutParams = layoutParams
        }
        animator.startDelay = delay
        return animator
    }

    private fun setViewWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    fun collapse() {
        if (!expanded) return
        // isStarted is also true during a start delay, so a call made while either width animation
        // is pending or running is dropped, not queued.
        if (expandAnimator.isStarted || collapseAnimator.isStarted) return
        Logger.d(TAG, "enter")
        cancelAnimators()
        collapseAnimator.start()
        showIconAnimator.start()
        hideTextAnimator.start()

        expanded = false
        contentDescription = context.getString(R.string.accessibility_share_an_invite_link)
    }

    fun expand() {
        if (expanded || expandAnimator.isStarted || collapseAnimator.isStarted) return
        Logger.d(TAG, "enter")
        cancelAnimators()
        expandAnimator.start()
        hideIconAnimator.start()
        showTextAnimator.start()

        expanded = true
        contentDescription =
            context.getString(R.string.accessibility_find_contact_share_invite_link)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        expandedWidth = computeExpandWidth()
        // Snaps the width to the current state without animating, then retargets both width
        // animators to the new expanded width.
        setViewWidth(this, if (!expanded) collapsedWidth else expandedWidth)
        expandAnimator.setIntValues(collapsedWidth, expandedWidth)
        collapseAnimator.setIntValues(expandedWidth, collapsedWidth)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimators()
    }

    /**
     * Sets the state directly with no animation, forcing the width, text alpha and icon alpha to
     * their end values for that state.
     */
    fun setExpand(expand: Boolean) {
        if (expanded == expand) return
        Logger.d(TAG, "expand = $expand")
        expanded = expand
        contentDescription =
            context.getString(if (expand) R.string.accessibility_find_contact_share_invite_link else R.string.accessibility_share_an_invite_link)
        setViewWidth(this, if (expand) expandedWidth else collapsedWidth)
        textView.alpha = if (expand) {
            1f
        } else {
            0f
        }
        iconView.alpha = if (expand) {
            0f
        } else {
            1f
        }
    }

    /**
     * Passed to setStyledText together with Typeface.BOLD. The color is resolved from the
     * colorInteractiveF01 resource on every draw state update.
     */
    class TextColorSpan(private val context: Context) : StyleSpanListener {
        override fun onUpdateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, R.color.colorInteractiveF01)
        }
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 200L
        private const val ANIMATION_DELAY_MS = 100L

        /**
         * A raw pixel count, unlike the dp sizes below, so it does not scale with screen density.
         */
        private const val EXTRA_TEXT_PADDING_PX = 100
        private const val COLLAPSED_SIZE_DP = 56f
        private const val SCREEN_MARGIN_DP = 36f

        private const val TAG = "InviteContactFloatView"
    }
}
