/*
 * A LinearLayout whose background is a sent or received bubble drawable. setSent stores the side
 * and applies the normal drawable for it. highlight swaps in the highlighted drawable for that
 * same side, then posts a switch back to the normal drawable 2000 ms later.
 */
package com.selvedex.ui.sms.conversation.message

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.attofficeathand.android.R

/**
 * 气泡样式
 */
class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var isSent: Boolean = false

    fun setSent(isSent: Boolean) {
        this.isSent = isSent
        applyBubbleBackground()
    }

    fun highlight() {
        applyHighlightBackground()
        // The delayed reset reads isSent when it runs, so a setSent call within those 2 seconds
        // decides which normal bubble comes back.
        postDelayed({ applyBubbleBackground() }, 2000L)
    }

    private fun applyBubbleBackground() {
        background = if (isSent) {
            context.getDrawable(R.drawable.bg_send_bubble)
        } else {
            context.getDrawable(R.drawable.bg_received_bubble)
        }
    }

    private fun applyHighlightBackground() {
        background = if (isSent) {
            context.getDrawable(R.drawable.bg_send_highlighted)
        } else {
            context.getDrawable(R.drawable.bg_received_highlighted)
        }
    }

    companion object
}
