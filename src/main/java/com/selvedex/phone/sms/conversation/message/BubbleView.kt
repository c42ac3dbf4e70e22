/*
 * Shows a message bubble whose background depends on whether the message was sent or received.
 * highlight swaps in the highlighted drawable for that side, then restores the normal bubble after
 * two seconds. Call setSent first, because sent starts out false and the received drawables are
 * used until then.
 */
package com.selvedex.phone.sms.conversation.message

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R

class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var sent = false

    private fun updateHighlightBackground() {
        background = if (sent) {
            ContextCompat.getDrawable(context, R.drawable.bg_send_highlighted)
        } else {
            ContextCompat.getDrawable(context, R.drawable.bg_received_highlighted)
        }
    }

    private fun updateBubbleBackground() {
        background = if (sent) {
            ContextCompat.getDrawable(context, R.drawable.bg_send_bubble)
        } else {
            ContextCompat.getDrawable(context, R.drawable.bg_received_bubble)
        }
    }

    fun setSent(sent: Boolean) {
        this.sent = sent
        updateBubbleBackground()
    }

    fun highlight() {
        updateHighlightBackground()
        // The delayed restore reads sent when it runs, so a setSent call made during the two
        // seconds is respected.
        postDelayed({ updateBubbleBackground() }, HIGHLIGHT_DURATION_MS)
    }

    companion object {
        private const val HIGHLIGHT_DURATION_MS = 2000L
    }
}
