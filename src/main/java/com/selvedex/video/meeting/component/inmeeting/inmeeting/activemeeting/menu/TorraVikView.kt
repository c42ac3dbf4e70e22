/*
 * Lays out one item view per TorraVikItem in a single row and forwards their clicks to
 * onTorraVikClickListener. setMenuItems stores the items and rebuilds the children: old views go
 * back to a pool, and new children are taken from it before any are created. updateMenuItemStatus
 * later rebinds a single view. Badge drawables are cached per item id and reused across rebinds.
 * onMeasure splits the given width among visible items, capped per item in some layouts, and
 * onLayout places the children side by side from the start edge; setMenuItems must run before
 * measuring, since only it sets the item array.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.core.view.ViewCompat
import kotlin.ranges.coerceAtMost
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import torravik.TorraVikItem
import torravik.MenuItemId
import torravik.MenuStatus
import torravik.applyStatus

class TorraVikView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Read only when a new item view is created; pooled views keep the layout they were built
     * with.
     */
    var useSmallLayout = false

    var onTorraVikClickListener: TorraVikClickListener? = null

    /**
     * Becomes this view's exact measured height; children are measured with the parent's height
     * spec instead.
     */
    var itemHeight = resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_menu_height)

    /**
     * Keeps at most POOL_SIZE released views; a release while the pool is full is not kept.
     */
    private val itemPool: Pools.Pool<TorraVikItemView> = Pools.SynchronizedPool(POOL_SIZE)

    private val itemWidth = resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_menu_width)

    /**
     * Scratch space for one width per child in onMeasure, so the row holds at most POOL_SIZE
     * children.
     */
    private val itemWidths = Array(POOL_SIZE) { 0 }

    /**
     * Keyed by item id ordinal; a drawable's maxBadgeNumber is fixed when it is first created for
     * that id.
     */
    private val badgeDrawables = SparseArray<MenuBadgeDrawable>(POOL_SIZE)

    private lateinit var menuItems: Array<TorraVikItem>

    private var menuItemViews: Array<TorraVikItemView>? = null

    /**
     * When true, this group takes every touch, so the item views get no clicks.
     */
    var shouldInterceptTouchEvent = false

    /**
     * A Pair stored under the primary badge tag takes priority over the item's own badgeNumber and
     * hasBadgeBg. A non-Int number counts as 0 and a non-Boolean flag as false. A count above zero
     * sets the shared drawable for the item id, with its background shown per the flag; anything
     * else clears the badge.
     */
    private fun bindMenuItem(view: TorraVikItemView, item: TorraVikItem, status: MenuStatus? = null) {
        val badgeTag = item.keyTags?.get(R.id.tag_rcv_primary_badge) as? Pair<*, *>
        val (badgeValue, hasBadgeBgValue) = badgeTag
            ?: Pair(item.badgeNumber, item.hasBadgeBg)
        val badgeNumber = badgeValue as? Int ?: 0
        val hasBadgeBg = hasBadgeBgValue as? Boolean ?: false
        if (badgeNumber > 0) {
            val numberStr = "setBadge for ${item.itemId}, badge number:{${item.badgeNumber}}"
            Logger2.info(TAG, "(TorraVikView.kt:158) bind $numberStr")

            val drawable = getBadgeDrawable(item.itemId, item.maxBadgeNumber)
            drawable.setCount(badgeNumber)
            drawable.setBadgeVisible(hasBadgeBg)
            view.setBadge(drawable)
        } else {
            view.clearBadge()
        }
        view.bind(item, status)
    }

    private fun getMenuItemView(): TorraVikItemView {
        return itemPool.acquire() ?: TorraVikItemView(context, useSmallLayout = useSmallLayout)
    }

    /**
     * Removing the children first lets released views be added again below. Each click listener
     * captures its index, so a click reports the item at that position in the current array. An
     * empty array leaves no children and no view array.
     */
    private fun rebuildMenuItems() {
        removeAllViews()
        menuItemViews?.let {
            it.forEach { itemView ->
                itemPool.release(itemView)
            }
        }

        if (menuItems.isEmpty()) {
            menuItemViews = null
        } else {
            val size = menuItems.size
            val array = Array(size) { index ->
                val itemView = getMenuItemView().also { itemView ->
                    bindMenuItem(itemView, menuItems[index])
                    itemView.setOnClickListener {
                        onMenuItemClick(index, it)
                    }
                }
                addView(itemView)
                itemView
            }
            menuItemViews = array
        }
    }

    private fun onMenuItemClick(index: Int, view: View) {
        onTorraVikClickListener?.onMenuItemClick(menuItems[index])
    }

    private fun getBadgeDrawable(
        itemId: MenuItemId,
        maxBadgeNumber: Int
    ): MenuBadgeDrawable {
        return badgeDrawables.get(itemId.ordinal)
            ?: MenuBadgeDrawable(
                context,
                maxBadgeNumber
            ).also {
                badgeDrawables.put(itemId.ordinal, it)
            }
    }

    private fun isLandscape(): Boolean {
        return Configuration.ORIENTATION_LANDSCAPE == context.resources.configuration.orientation
    }

    /**
     * True for three or fewer children, or in portrait when the resource flag is false; otherwise
     * onMeasure caps each item's width.
     */
    private fun shouldUseCompactLayout(count: Int): Boolean {
        return count <= 3 || !isLandscape() && !ResourceUtils.getBoolean2(context)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (shouldInterceptTouchEvent) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    /**
     * Null before any items are set, or when no view carries the id.
     */
    fun findMenuItemView(itemId: MenuItemId): TorraVikItemView? =
        menuItemViews?.firstOrNull { itemView ->
            itemView.menuItemId == itemId
        }

    fun setMenuItems(items: Array<TorraVikItem>) {
        menuItems = items
        rebuildMenuItems()
    }

    /**
     * Applies the status to the first item with that id and rebinds its view, returning quietly if
     * the item or its view is missing.
     */
    fun updateMenuItemStatus(status: MenuStatus) {
        val menuItem = menuItems.firstOrNull { it.itemId == status.id } ?: return
        menuItem.applyStatus(status)
        val itemView = findMenuItemView(status.id) ?: return
        bindMenuItem(itemView, menuItem, status)
    }

    /**
     * Children fill the full height and sit edge to edge, and gone children take no space. In
     * right-to-left layout the offset is counted from the right edge, so the first child ends up
     * rightmost.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        val selfWidth = right - left
        val selfHeight = bottom - top

        if (childCount > 0) {
            var currentLeft = 0
            for (index in 0 until childCount) {
                val view = getChildAt(index)
                if (view.visibility == View.GONE) {
                    continue
                }
                if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    val newRight = selfWidth - currentLeft
                    view.layout(newRight - view.measuredWidth, 0, newRight, selfHeight)
                } else {
                    view.layout(currentLeft, 0, currentLeft + view.measuredWidth, selfHeight)
                }
                currentLeft += view.measuredWidth
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Visible items are counted from the item array, but widths are given to non-gone
        // children, so the two are expected to agree.
        val menuItems = menuItems.filter {
            it.isVisible
        }
        val visibleCount = menuItems.size
        val childCount = childCount

        // Divides by one when nothing is visible, avoiding a division by zero.
        var visibleWidth = width / if (visibleCount == 0) 1 else visibleCount
        // 对 3 个及以下菜单项作特殊处理
        if (!shouldUseCompactLayout(childCount)) {
            visibleWidth = visibleWidth.coerceAtMost(itemWidth)
        }
        // Leftover pixels: width 1000 over 3 items gives 333 each and a remainder of 1, so the
        // first non-gone child gets 334. Under the cap the remainder can be large, but each child
        // gains at most one pixel.
        var remainder = width - visibleCount * visibleWidth

        val heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
        var totalWidth = 0

        if (childCount > 0) {
            for (index in 0 until childCount) {
                if (getChildAt(index).visibility != View.GONE) {
                    itemWidths[index] = visibleWidth
                    if (remainder > 0) {
                        itemWidths[index] += 1
                        remainder--
                    }
                } else {
                    itemWidths[index] = 0
                }
            }
            for (index in 0 until childCount) {
                val view = getChildAt(index)
                if (view.visibility != View.GONE) {
                    val widthSpec = MeasureSpec.makeMeasureSpec(itemWidths[index], MeasureSpec.EXACTLY)

                    // Each child gets its exact width but the parent's height spec, and its
                    // measured width is copied into its layout params.
                    view.measure(widthSpec, heightMeasureSpec)
                    (view.layoutParams).width = view.measuredWidth
                    totalWidth += view.measuredWidth
                }
            }
        }

        // The width is the sum of the child widths and the height is itemHeight, both resolved as
        // exact sizes.
        setMeasuredDimension(
            resolveSizeAndState(
                totalWidth,
                MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
                0
            ),
            resolveSizeAndState(
                itemHeight,
                heightSpec,
                0
            )
        )
    }

    companion object {
        private const val TAG = "TorraVikView"
        private const val POOL_SIZE = 9
    }
}
