/*
 * Toolbar that reports size changes of a child view added to fill it, rather than showing a title.
 * On each size change the child passes its new width, height and position to
 * titleSizeChangedListener. Setting a title only logs a message.
 */
package com.selvedex.foundation.contacts.profile

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.utils.isTouchExplorationEnabled

class ProfileToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    private val sizeWatcherView = object : View(context) {
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            titleSizeChangedListener?.onTitleSizeChanged(
                this@ProfileToolbar,
                w,
                h,
                x.toInt(),
                y.toInt()
            )
        }
    }
    var titleSizeChangedListener: TitleSizeChangedListener? = null

    init {
        if (!title.isNullOrEmpty()) {
            Logger.i(TAG, "Should not set title for ProfileToolbar")
        }
        addView(sizeWatcherView, -1, -1)
    }

    override fun getDrawingRect(outRect: Rect?) {
        super.getDrawingRect(outRect)
        // With touch exploration on, the drawing rect is extended one pixel upward; outRect is
        // modified in place after the base class fills it.
        if (context.isTouchExplorationEnabled() && outRect != null) {
            outRect.top -= 1
        }
    }

    fun interface TitleSizeChangedListener {
        fun onTitleSizeChanged(view: ProfileToolbar, w: Int, h: Int, x: Int, y: Int)
    }

    companion object {
        private const val TAG = "ProfileToolbar"
    }
}
