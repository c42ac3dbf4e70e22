/*
 * A LinearLayout that implements Checkable so its checked flag feeds the drawable state, letting
 * state-list backgrounds show a checked look.
 */
package com.selvedex.message.messages.conversation.emoji

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

open class EmojiReactionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Checkable {
    private var checked = false

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot for the checked state
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_checked))
        }

        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        // Refreshing only on a real change avoids redundant rebuilds; refreshDrawableState calls
        // back into onCreateDrawableState.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        // Assigning isChecked goes through setChecked, so the drawable state refreshes.
        isChecked = !checked
    }
}
