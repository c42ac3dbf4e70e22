/*
 * A round red text view that starts hidden and shows either a count, capped at "99+", or a
 * textless dot. attachTo moves an anchor into a new FrameLayout at the anchor's old index with its
 * old layout params. It pins the badge to that frame's top end corner, shifted by the offsets.
 * updateBadge and clear then only change text, description and visibility.
 */
package com.selvedex.foundation.home.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.badge.Badge

/** A count or a dot drawn over the top end corner of the view it is attached to. */
class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutRes: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        visibility = GONE
    }

    /** Wraps the anchor in a frame that keeps the anchor's place and holds this badge on top. */
    @JvmOverloads
    fun attachTo(anchor: View, offsetX: Int = 0, offsetY: Int = 0) {
        // An anchor without a ViewGroup parent is left untouched, and the badge is added nowhere.
        val parent = anchor.parent as? ViewGroup ?: return
        val container = FrameLayout(context)
        // Index and params are read before removal, so the container takes the anchor's exact slot
        // and sizing in its parent.
        val index = parent.indexOfChild(anchor)
        val params = anchor.layoutParams
        parent.removeView(anchor)
        container.addView(anchor)
        container.addView(this, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END
        ))
        // Offsets are set as translation, so they move the drawn badge without changing the
        // frame's layout.
        translationX = offsetX.toFloat()
        translationY = offsetY.toFloat()
        parent.addView(container, index, params)
    }

    fun setBadgeTextSize(size: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun updateBadge(badge: Badge) {
        if (badge.type == Badge.BadgeType.NUMBER) {
            // Example: 150 shows "99+", and 7 shows "7".
            val count = if (badge.number > 99) "99+" else badge.number.toString()
            text = count
            contentDescription = count
        } else {
            text = ""
            contentDescription = null
        }
        // A numeric badge with zero or a negative count is hidden. Any other type shows as a dot
        // without text.
        visibility = if (badge.type == Badge.BadgeType.NUMBER && badge.number <= 0) GONE else VISIBLE
    }

    fun clear() {
        text = ""
        contentDescription = null
        visibility = GONE
    }
}
