/*
 * Lays out navigation items in a six-column grid with a fixed bottom gap under each item and no
 * item animations. Scrolling stays off until setCanScrollVertically enables it in the layout
 * manager. bindOverflowView registers a view whose visibility signals more items below:
 * allowScrollAbility shows or hides it directly, and while that flag is on, scrolling hides it
 * once the last item is fully visible. The overflow view should be bound before the flag is set,
 * or the setter has no view to change.
 */
package com.selvedex.widgets.bottomnavigationmorelayout.list

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources4.ResourceIdsB

class NavigationRecyclerView : RecyclerView {

    private var overflowView: View? = null

    var allowScrollAbility = false
        set(value) {
            field = value
            overflowView?.visibility = if (value) View.VISIBLE else View.GONE
        }

    constructor(context: Context) : super(context) {
        setupRecycler()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupRecycler()
    }

    private fun setupRecycler() {
        // With six columns, 8 items form two rows of 6 and 2.
        layoutManager = NavigationLayoutManager(context, 6)
        // Without an animator, the notifyItemChanged calls from selection redraw the rows with no
        // change animation.
        itemAnimator = null
        val bottomSpacingDecoration = BottomSpacingDecoration(resources.getDimension(ResourceIdsB.navigationItemBottomSpacing).toInt())
        addItemDecoration(bottomSpacingDecoration)
    }

    /**
     * Add list scroll ability to change overflow view visibility/gone.
     * While scroll ability is allowed, the overflow view only shows when the
     * last item is not completely visible.
     */
    fun bindOverflowView(view: View, background: Drawable?) {
        view.background = background
        overflowView = view

        addOnScrollListener(
            object : OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!allowScrollAbility) {
                        return
                    }
                    // Example with 20 items: a last fully visible position of 17 shows the view,
                    // and 19 hides it.
                    val lastVisiblePosition = navigationLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastVisiblePosition == navigationLayoutManager.itemCount - 1) {
                        overflowView?.visibility = View.GONE
                    } else {
                        overflowView?.visibility = View.VISIBLE
                    }
                }
            }
        )
    }

    /**
     * Casts the manager installed by setupRecycler.
     */
    val navigationLayoutManager: NavigationLayoutManager
        get() = layoutManager as NavigationLayoutManager

    fun setCanScrollVertically(enable: Boolean) {
        navigationLayoutManager.verticalScrollEnabled = enable
    }

    class BottomSpacingDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item, including those in the last row, gets the same gap below it.
            outRect.bottom = bottomSpacing
        }
    }

    class NavigationLayoutManager(
        context: Context,
        spanCount: Int
    ) : GridLayoutManager(context, spanCount) {
        /**
         * Off by default, so the grid does not scroll until setCanScrollVertically(true) is
         * called.
         */
        var verticalScrollEnabled = false

        override fun canScrollVertically(): Boolean {
            return verticalScrollEnabled
        }

        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }
}
