/*
 * Routes taps on sticky section headers of a RecyclerView to a ShareSelectionListener. A gesture
 * detector fed from onInterceptTouchEvent recognises single taps and finds the header under the
 * tap through the decoration. A tap that matches, by x coordinate, a header child whose id is in
 * catchChildList is reported with onItemClicked; any other tap on a header is reported with
 * onActionClicked. Touches that fall on both a header and a row are intercepted, so the row
 * underneath doesn't get them.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.share

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration

class ShareSectionTouchListener(
    private val recyclerView: RecyclerView,
    private val decor: StickyHeaderDecoration,
    private val catchChildList: List<Int>
) : RecyclerView.OnItemTouchListener {

    private val gestureListener by lazy {
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(event: MotionEvent?): Boolean {
                event ?: return false
                // A result of NO_CHILD_ID (-1) means no header lies under the tap.
                decor.findHeaderIdUnder(event.x.toInt(), event.y.toInt()).also { headerId ->
                    if (headerId != NO_CHILD_ID) {
                        (decor.getHeaderView(recyclerView, headerId.toInt()) as ViewGroup?)
                            ?.let { group ->
                                val intersectedChild = (0 until group.childCount)
                                    .map { i -> group.getChildAt(i) }
                                    .firstOrNull { child ->
                                        (child.left..child.right).contains(event.x.toInt()) &&
                                                catchChildList.contains(child.id)
                                    }
                                if (intersectedChild != null) {
                                    listener?.onItemClicked(headerId, intersectedChild.id)
                                    return true
                                }
                            }

                        // The tap hit the header but none of the listed children.
                        listener?.onActionClicked(headerId)
                        return true
                    }
                }
                return false
            }
        }
    }

    private val gestureDetector = GestureDetectorCompat(recyclerView.context, gestureListener)

    var listener: ShareSelectionListener? = null

    override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
        // Every intercepted event is fed to the detector so it sees both the down and the up; a
        // recognised tap is consumed here.
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }

        val childView = view.findChildViewUnder(event.x, event.y)
        val headerId = decor.findHeaderIdUnder(event.x.toInt(), event.y.toInt())
        // Headers are drawn over list rows, so a touch over both is intercepted; since
        // onTouchEvent does nothing, the row never receives it.
        return childView != null && headerId != NO_CHILD_ID
    }

    override fun onTouchEvent(view: RecyclerView, event: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    interface ShareSelectionListener {
        fun onItemClicked(headerId: Long, actionViewId: Int)
        fun onActionClicked(headerId: Long)
    }

    companion object ShareTouchCompanion {
        private const val NO_CHILD_ID = -1L
    }
}
