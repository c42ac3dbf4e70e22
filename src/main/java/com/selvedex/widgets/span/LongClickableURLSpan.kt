/*
 * URLSpan whose text color, underline and pressed background are applied in updateDrawState.
 * highlighted is set from outside, and the view must be invalidated before it shows. A tap goes to
 * the click listener when one is set, else to URLSpan's own handling. A long click returns the
 * listener's result.
 */
package com.selvedex.widgets.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * URL span that can report long clicks and draw a highlight background while pressed.
 */
class LongClickableURLSpan @JvmOverloads constructor(
    url: String,
    @ColorInt color: Int,
    @ColorInt private val highlightColor: Int,
    private val underLineStyle: UnderlineStyle = UnderlineStyle.HIDE
) : URLSpan(url) {
    /**
     * Mutable, and read on each draw.
     */
    @ColorInt
    var color: Int = color

    private var clickListener: OnUrlClickListener? = null
    private var longClickListener: OnUrlLongClickListener? = null

    /**
     * When true, draws highlightColor as the background; otherwise the background is transparent.
     */
    var highlighted = false

    interface OnUrlClickListener {
        fun onUrlClick(view: View, url: String)
    }

    interface OnUrlLongClickListener {
        fun onUrlLongClick(view: View, url: String, x: Float, y: Float): Boolean
    }

    fun setOnUrlClickListener(listener: OnUrlClickListener) {
        clickListener = listener
    }

    fun setOnUrlLongClickListener(listener: OnUrlLongClickListener) {
        longClickListener = listener
    }

    override fun onClick(widget: View) {
        // With no listener set, the call falls back to URLSpan.onClick, which opens the URL.
        clickListener?.onUrlClick(widget, url)
            ?: super.onClick(widget)
    }

    override fun updateDrawState(drawState: TextPaint) {
        // UNSPECIFIED leaves the paint's underline setting as it is.
        when (underLineStyle) {
            UnderlineStyle.SHOW -> drawState.isUnderlineText = true
            UnderlineStyle.HIDE -> drawState.isUnderlineText = false
            else -> {}
        }
        drawState.color = color
        drawState.bgColor = if (highlighted) highlightColor else Color.TRANSPARENT
    }

    /**
     * Returns false when no listener is set, which lets the movement method fall back to the
     * view's own long click.
     */
    fun dispatchLongClick(widget: View, x: Float, y: Float): Boolean {
        return longClickListener?.let {
            it.onUrlLongClick(widget, url, x, y)
        } ?: false
    }

    enum class UnderlineStyle {
        SHOW, HIDE, UNSPECIFIED
    }
}
