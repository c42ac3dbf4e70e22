/*
 * Records its laid-out width and height and reports them to a size listener, reporting 0 whenever
 * it is not VISIBLE. Each layout pass updates layoutHeight and layoutWidth, whose setters notify
 * only when the value actually changes. setVisibility notifies the visibility listener and reports
 * both sizes again every time, so hiding reports 0 and showing again reports the last laid-out
 * size. Only one listener of each kind is held, and setting a new one replaces the previous one.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class FilmStripFrameLayout: FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var visibleStatusChangedListener: VisibleStatusChangedListener? = null
    private var sizeChangedListener: SizeChangedListener? = null

    /**
     * Stored even while hidden, so a later setVisibility(VISIBLE) can report it again without a
     * new layout.
     */
    private var layoutHeight = 0
        set(value) {
            if (value == field) {
                return
            }
            field = value
            notifyHeightChanged()
        }

    private var layoutWidth = 0
        set(value) {
            if (value == field) {
                return
            }
            field = value
            notifyWidthChanged()
        }

    fun getCurrentHeight(): Int {
        // INVISIBLE and GONE both give 0.
        return if (visibility == View.VISIBLE) layoutHeight else 0
    }

    fun getCurrentWidth(): Int {
        return if (visibility == View.VISIBLE) layoutWidth else 0
    }

    private fun notifyHeightChanged() {
        sizeChangedListener?.onHeightChanged(getCurrentHeight())
    }

    private fun notifyWidthChanged() {
        sizeChangedListener?.onWidthChanged(getCurrentWidth())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Example: a relayout from height 120 to 120 sends nothing, while a change from 120 to 0
        // sends onHeightChanged(0).
        layoutHeight = bottom - top
        layoutWidth = right - left
    }

    override fun setVisibility(status: Int) {
        // Listeners are notified even when the visibility value has not changed, so they can
        // receive repeated calls.
        super.setVisibility(status)
        visibleStatusChangedListener?.onVisibilityChanged(status == View.VISIBLE)
        notifyHeightChanged()
        notifyWidthChanged()
    }

    fun getVisibleStatusChangedListener() = visibleStatusChangedListener

    fun setVisibleStatusChangedListener(listener: VisibleStatusChangedListener?) {
        this.visibleStatusChangedListener = listener
    }

    fun getSizeChangedListener() = sizeChangedListener

    fun setSizeChangedListener(listener: SizeChangedListener?) {
        this.sizeChangedListener = listener
    }

    fun interface VisibleStatusChangedListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * onHeightChanged has an empty default body, so a lambda for this fun interface implements
     * only onWidthChanged.
     */
    fun interface SizeChangedListener {
        fun onHeightChanged(currentHeight: Int) {}
        fun onWidthChanged(currentWidth: Int)
    }
}
