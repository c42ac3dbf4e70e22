/*
 * Toolbar that reports the size and position of an invisible child view filling it to
 * titleSizeChangedListener. The listener learns the area available for a title drawn elsewhere. A
 * title set on the toolbar itself is only logged as an error. On tablets the drawing rectangle
 * reaches one pixel higher.
 */
package com.selvedex.ui.contacts.profile

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.utils.DeviceUtils

class ProfileToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {
    interface TitleSizeChangedListener {
        fun onSizeChanged(toolbar: ProfileToolbar, w: Int, h: Int, x: Int, y: Int)
    }

    var titleSizeChangedListener: TitleSizeChangedListener? = null
    private val dummyView = object : View(context) {
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // x and y are the child's offsets inside the toolbar, truncated to whole pixels. Only
            // changes that happen after the listener is assigned reach it.
            titleSizeChangedListener?.onSizeChanged(this@ProfileToolbar, w, h, x.toInt(), y.toInt())
        }
    }

    override fun getDrawingRect(outRect: Rect?) {
        super.getDrawingRect(outRect)
        if (DeviceUtils.isTablet(context)) {
            // Shifts the top edge up by one pixel.
            outRect?.run { top-- }
        }
    }

    init {
        val title = getTitle()
        if (title != null && title.isNotEmpty()) {
            Logger.e(TAG, "Should not set title for ProfileToolbar")
        }
        // MATCH_PARENT makes the child's size follow the toolbar's content area, so every resize
        // produces a callback.
        addView(dummyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        private const val TAG = "ProfileToolbar"
    }
}
