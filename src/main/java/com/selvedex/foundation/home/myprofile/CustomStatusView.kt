/*
 * A single-line text field that draws an overflow icon in its end slot and treats touches on that
 * icon as a button. The touch handler catches those touches before the text editor sees them, and
 * on release it calls the registered listener. initKeyboardListener separately clears focus when
 * the soft keyboard hides.
 */
package com.selvedex.foundation.home.myprofile

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.selvedex.uikit.utils.KeyboardUtil

/** The editable custom status line of the profile header, with a "more" button at its end. */
class CustomStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface MoreButtonClickListener {
        fun onMoreButtonClick()
    }

    private var moreButtonClickListener: MoreButtonClickListener? = null

    init {
        isSingleLine = true
        val more = ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_menu_overflow_material)
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, more, null)
    }

    fun setMoreButtonClickListener(listener: MoreButtonClickListener?) {
        moreButtonClickListener = listener
    }

    /** Editing ends (focus leaves) when the keyboard of [activity] closes. */
    fun initKeyboardListener(activity: Activity) {
        KeyboardUtil.addVisibilityListener(activity) { shown -> if (!shown) clearFocus() }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 of the relative compound drawables is the end slot, which init filled with the
        // overflow icon.
        val more = compoundDrawablesRelative[2]
        // In RTL the end icon sits on the left, so the hit zone is measured from the left padding.
        // Otherwise it is measured from the right edge. Example: width 300, paddingRight 20 and a
        // 24-wide icon make x > 256 a hit.
        val onMore = more != null && if (layoutDirection == LAYOUT_DIRECTION_RTL) event.x < paddingLeft + more.bounds.width()
        else event.x > width - paddingRight - more.bounds.width()
        if (onMore && event.action == MotionEvent.ACTION_UP) {
            moreButtonClickListener?.onMoreButtonClick()
            return true
        }
        // Every touch on the icon is consumed, so the editor never reacts to it. Only ACTION_UP
        // reaches the listener.
        return onMore || super.onTouchEvent(event)
    }
}
