/*
 * Gives a sticky header drawn above a RecyclerView item an accessibility presence while touch
 * exploration is on. A zero-size DummyView is kept as child 0 of the item view and holds a
 * HeaderAccessibilityHelper, which exposes the header's view tree as virtual views keyed by each
 * view's hashCode. One hover listener per RecyclerView finds the item whose header area is under
 * the pointer, shifts the event into header coordinates and hands it to that item's helper.
 * attachHeaderAccessibility creates or reuses the dummy and shows it, and
 * detachHeaderAccessibility hides it, so hover hit-testing only considers attached items.
 */
package com.selvedex.widgets.recyclerview.stickyheadersrecyclerview

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources4.StringRes2
import app.resources4.ViewIds
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.TouchExplorationHelper

object StickyRecyclerViewAccessibilityUtils {
    /**
     * Attach accessibility support for the sticky header to the item view.
     */
    @JvmStatic
    fun attachHeaderAccessibility(recyclerView: RecyclerView, itemView: View, headerView: View) {
        // Nothing is added or changed unless touch exploration is enabled and the item view can
        // hold children.
        val context: Context = recyclerView.context
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            if (itemView is ViewGroup) {
                // The first child is the dummy view.
                installHoverListener(recyclerView)
                // Reuse is detected only at index 0, so any DummyView placed elsewhere in the item
                // is not found and a second one would be added.
                var dummyView: DummyView? = null
                val child = itemView.getChildAt(0)
                if (child is DummyView) {
                    dummyView = child
                }
                if (null == dummyView) {
                    dummyView = DummyView(itemView.getContext())
                    val helper = HeaderAccessibilityHelper(
                        recyclerView,
                        dummyView,
                        itemView,
                        headerView
                    )

                    // Make the dummyView accessible so that it will receive focus.
                    dummyView.setHelper(helper)
                    ViewCompat.setAccessibilityDelegate(dummyView, helper)
                    // Inserted at index 0 with 0x0 layout params, so it takes no space and is the
                    // child that later lookups check.
                    itemView.addView(
                        dummyView, 0,
                        ViewGroup.LayoutParams(0, 0)
                    )
                }
                // Runs for both reused and new dummies, so a recycled item view picks up the
                // header it is bound to now.
                dummyView.getHelper()?.setHeaderView(headerView)
                dummyView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides rather than removes the dummy, so a later attach reuses the same view and helper, and
     * the hover scan skips it while it is GONE.
     */
    @JvmStatic
    fun detachHeaderAccessibility(itemView: View) {
        if (itemView is ViewGroup) {
            val child = itemView.getChildAt(0)
            if (child is DummyView) {
                child.visibility = View.GONE
            }
        }
    }

    private fun installHoverListener(recyclerView: RecyclerView) {
        // The tag marks the listener as installed, so repeated attaches for many items set it only
        // once per RecyclerView.
        if (null != recyclerView.getTag(ViewIds.hover_listener)) {
            return
        }
        val listener = View.OnHoverListener { view1: View?, event: MotionEvent ->
            onRecyclerHover(
                recyclerView,
                view1,
                event
            )
        }
        recyclerView.setOnHoverListener(listener)
        recyclerView.setTag(ViewIds.hover_listener, listener)
    }

    /**
     * Scans attached children in index order and sends the event to the first visible dummy whose
     * header area contains the pointer, returning false when there is none.
     */
    private fun onRecyclerHover(
        recyclerView: RecyclerView,
        view: View?,
        event: MotionEvent
    ): Boolean {
        val childCount = recyclerView.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val item = recyclerView.getChildAt(i)
                // -1 is RecyclerView.NO_POSITION, so children without an adapter position are
                // skipped.
                val adapterPosition: Int = recyclerView.getChildAdapterPosition(item)
                if (adapterPosition != -1 && item is ViewGroup) {
                    val child = item.getChildAt(0)
                    if (child is DummyView) {
                        if (child.getVisibility() == View.VISIBLE) {
                            val helper: HeaderAccessibilityHelper? = child.getHelper()
                            if (null != helper) {
                                val headerView: View = helper.getHeaderView()
                                val rect = Rect(0, 0, headerView.width, headerView.height)
                                // Places the header directly above the item: with item.left 0,
                                // item.top 300 and a 1080x80 header, the rect is
                                // (0,220)-(1080,300).
                                rect.offset(item.left, item.top - headerView.height)
                                if (rect.contains(event.x.toInt(), event.y.toInt())) {
                                    val y = item.top
                                    // Moves the event into header coordinates; with item.top 300
                                    // and header height 80 the shift is -220, so a hover at y 250
                                    // arrives at y 30. The event is changed only when a header
                                    // matches.
                                    event.offsetLocation(0f, (-y + headerView.height).toFloat())
                                    return helper.dispatchHoverEvent(event)
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Captures accessibility-related interaction events and forwards them to
     * [HeaderAccessibilityHelper].
     *
     *
     * Since this is the first child of the sticky header item view, it will be first to
     * receive interaction events.
     *
     *
     * **Kind of hacky.**
     */
    class DummyView(context: Context) : View(context) {
        private var mHelper: HeaderAccessibilityHelper? = null
        fun setHelper(helper: HeaderAccessibilityHelper?) {
            mHelper = helper
        }

        fun getHelper(): HeaderAccessibilityHelper? {
            return mHelper
        }

        /**
         * Gives the helper first chance at the event and falls back to normal View handling only
         * when the helper does not consume it.
         */
        override fun dispatchHoverEvent(event: MotionEvent?): Boolean {
            return ((if (null != mHelper) mHelper!!.dispatchHoverEvent(event!!) else false)
                    || super.dispatchHoverEvent(event))
        }

        override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
            val ret = ((if (null != mHelper) mHelper!!.dispatchKeyEvent(event!!) else false)
                    || super.dispatchKeyEvent(event))
            return ret
        }

        override fun onFocusChanged(
            gainFocus: Boolean,
            direction: Int,
            previouslyFocusedRect: Rect?
        ) {
            // The normal focus change runs first, then the helper is told so it can update its own
            // virtual focus.
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
            if (null != mHelper) {
                mHelper!!.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
            }
        }

        /**
         * The dummy has no size, so its parent item view is invalidated as well.
         */
        override fun invalidate() {
            super.invalidate()
            if (parent is ViewGroup) {
                (parent as ViewGroup).invalidate()
            }
        }
    }

    class HeaderAccessibilityHelper(
        private val recyclerView: RecyclerView,
        private val host: View,
        private val itemView: View,
        private var headerView: View
    ) :
        TouchExplorationHelper(host) {
        private val tag: String = "RecyclerDecorationItemHelper"

        /**
         * Only the header root is listed as visible; its descendants are reached as children of
         * the root's node.
         */
        override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int?>) {
            if (isAccessible(headerView)) {
                virtualViewIds.add(headerView.hashCode())
            }
        }

        /**
         * Walks accessible views in reverse pre-order, so later and deeper views win over their
         * ancestors, and returns Int.MIN_VALUE when no view contains the point.
         */
        override fun getVirtualViewAt(x: Float, y: Float): Int {
            val accessibleChildren = ArrayList<Int>()
            collectAccessibleViews(headerView, accessibleChildren)
            for (hashCode in accessibleChildren.reversed()) {
                var view: View? = findViewByHashCode(headerView, hashCode)
                if (view == null) {
                    continue
                }
                val rect = Rect(0, 0, view.width, view.height)
                // Sums left and top up the parent chain to get header-relative bounds: a view at
                // (16,8) inside a container at (40,0) under the header ends up offset by (56,8).
                while (view != headerView) {
                    rect.offset(view!!.left, view.top)
                    view = view.parent as View
                }
                if (rect.contains(x.toInt(), y.toInt())) {
                    return hashCode
                }
            }
            return Int.MIN_VALUE
        }

        override fun onPopulateNodeForVirtualView(
            virtualViewId: Int,
            node: AccessibilityNodeInfoCompat
        ) {
            val view: View? = findViewByHashCode(headerView, virtualViewId)
            if (view != null) {
                AccessibilityUtils.populateNodeInfo(view, node)
                // The header root hangs directly under the host with bounds the size of the
                // header; other views name their parent's hashCode as their virtual parent.
                val parentView = view === headerView
                if (parentView) {
                    node.setParent(host)
                    node.setBoundsInParent(Rect(0, 0, headerView.width, headerView.height))
                } else {
                    node.setParent(host, view.parent.hashCode())
                }
                if (view is ViewGroup) {
                    val childCount = view.childCount
                    for (i in 0..childCount) {
                        val child = view.getChildAt(i)
                        if (child != null) {
                            if (isAccessible(child)) {
                                node.addChild(host, child.hashCode())
                            }
                        }
                    }
                }
            } else {
                // When no view in the current header has this id, the node gets empty bounds and a
                // fixed description string instead.
                node.setBoundsInParent(Rect())
                node.setContentDescription(host.resources.getString(StringRes2.missing_header_description))
            }
        }

        override fun onPerformActionForVirtualView(
            virtualViewId: Int,
            action: Int,
            arguments: Bundle?
        ): Boolean {
            // No actions are handled for any virtual view.
            return false
        }

        /**
         * The host node covers the header's area on screen but is not focusable and has no text of
         * its own, so the virtual children carry the content.
         */
        override fun onPopulateNodeForHost(node: AccessibilityNodeInfoCompat) {
            super.onPopulateNodeForHost(node)
            val r = Rect()
            this.getHeaderBounds(host, r)
            node.setBoundsInScreen(r)
            node.setContentDescription(null)
            node.setText(null)
            node.isFocusable = false
            node.isVisibleToUser = true
            node.isImportantForAccessibility = true

            // The header is traversed before the item view.
            node.setTraversalBefore(this.itemView)
        }

        fun getItemView(): View {
            return this.itemView
        }

        fun setHeaderView(headerView: View) {
            this.headerView = headerView
        }

        fun getHeaderView(): View {
            return this.headerView
        }

        override fun getHeaderBounds(host: View, rect: Rect): Boolean {
            // Compute the bounds of the host header
            val location = IntArray(2)
            itemView.getLocationOnScreen(location)
            // Uses the item's screen position, not the host passed in: with the item at screen
            // (0,500) and a 1080x80 header the bounds are (0,420,1080,500).
            rect[location[0], location[1] - headerView.height, location[0] + headerView.width] =
                location[1]
            return true
        }

        override fun computeHeaderOffset(offset: IntArray?) {
            itemView.getLocationOnScreen(offset)
            if (offset != null && offset.size == 2) {
                // Moves the offset up by the header height so it points to the header's top-left
                // corner on screen.
                offset[1] -= headerView.getHeight()
            }
        }

        /**
         * Adds ids in pre-order; a group marked NO_HIDE_DESCENDANTS is neither added nor descended
         * into.
         */
        private fun collectAccessibleViews(root: View, list: MutableList<Int>) {
            if (isAccessible(root)) {
                list.add(root.hashCode())
            }
            if (root is ViewGroup) {
                if (root.importantForAccessibility != View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) {
                    val childCount = root.childCount
                    if (childCount > 0) {
                        for (i in 0 until childCount) {
                            collectAccessibleViews(root.getChildAt(i), list)
                        }
                    }
                }
            }
        }

        /**
         * Returns the first match in depth-first order, so if two views share a hashCode only the
         * earlier one is reachable.
         */
        private fun findViewByHashCode(root: View?, hashCode: Int): View? {
            if (root == null) {
                return null
            }
            if (root.hashCode() == hashCode) {
                return root
            }
            if (root is ViewGroup) {
                val childCount = root.childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val view = findViewByHashCode(root.getChildAt(i), hashCode)
                        if (view != null) {
                            return view
                        }
                    }
                }
            }
            return null
        }

        /**
         * A view counts only when it is VISIBLE and its importance is AUTO or YES; NO and
         * NO_HIDE_DESCENDANTS exclude it.
         */
        private fun isAccessible(v: View): Boolean {
            return (View.VISIBLE == v.visibility
                    && (View.IMPORTANT_FOR_ACCESSIBILITY_AUTO == v.importantForAccessibility
                    || View.IMPORTANT_FOR_ACCESSIBILITY_YES == v.importantForAccessibility))
        }
    }
}
