/*
 * Shows a horizontal bar of menu or emoji items, keeping only as many as fit the screen width and
 * the provider's item count. Three delegates are registered with the MultiTypeAdapter for binding
 * and stored in itemViewDelegateMap, which is also used to measure item widths. Clicks are routed
 * to two receivers: selections go to the item listener, while close and "more" taps go to the
 * callback. updateMenu rebuilds the list each time, resetting the width budget to the screen width
 * and reducing it as items are accepted, and returns how many action items it kept.
 */
package com.selvedex.uikit.view.valnovik

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources6.AppResourceIds
import app.resources6.ResourceIds6
import app.valnovik.EmojiMoreSnackProvider
import app.valnovik.MoreSnackProvider
import app.valnovik.SnackItemProvider
import com.drakeet.multitype.MultiTypeAdapter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.view.valnovik.delegate.EmojiItemDelegate
import com.selvedex.uikit.view.valnovik.delegate.EmojiMoreDelegate
import com.selvedex.uikit.view.valnovik.delegate.MenuItemDelegate
import com.selvedex.uikit.view.valnovik.item.SnackEmojiItem
import com.selvedex.uikit.view.valnovik.item.SnackEmojiMore
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem
import com.selvedex.widgets.button.FontIconButton
import multitype.core.ItemViewDelegate

class ValnoVikView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives taps on ordinary items; stays silent while null.
     */
    var onValnoVikItemClickListener: ValnoVikListener? = null
    /**
     * Receives close and "more" taps; stays silent while null.
     */
    var onValnoVikCallback: ValnoVikCallback? = null

    // Adapter
    private val adapter = MultiTypeAdapter()
    /**
     * Lookups use the item's exact runtime class, so a subclass without its own entry measures as
     * 0 wide.
     */
    var itemViewDelegateMap = hashMapOf<Class<out SnackItem>, ItemViewDelegate<out SnackItem, *>>()
    /**
     * Remaining pixel budget; only updateMenu resets it, and tryAddItem lowers it with each
     * accepted item.
     */
    var totalWidth = 0
    var maxValnoVikItemCount = 5
    var snackConfig: SnackItemProvider = MoreSnackProvider()

    // Inserts the item only while it still fits into the remaining width and item count.
    private fun tryAddItem(mutList: MutableList<SnackItem>, item: SnackItem, index: Int): Boolean {
        val itemWidth = measureItemWidth(item.javaClass)
        val remainWidth = totalWidth - itemWidth
        // The test is strict: with 300 px left, a 300 px item leaves 0 and is rejected. Items
        // measuring 0 still pass while the budget is positive, until the count limit. The limit
        // counts the "more" item too.
        if (remainWidth > 0 && mutList.size < maxValnoVikItemCount) {
            totalWidth -= itemWidth
            mutList.add(index, item)
            return true
        }
        return false
    }

    private fun measureItemWidth(itemClass: Class<out SnackItem>): Int {
        val delegate = itemViewDelegateMap[itemClass]
        // Delegates that do not implement ValnoVikDelegate, or classes with no entry, report 0
        // width.
        if (delegate is ValnoVikDelegate) {
            return delegate.measureWidth(context)
        }
        return 0
    }

    private fun createSnackConfig(type: ValnoVikType): SnackItemProvider {
        return if (type == ValnoVikType.Emoji) {
            EmojiMoreSnackProvider()
        } else {
            MoreSnackProvider()
        }
    }

    /**
     * The inflated layout must contain the close button and the list IDs looked up here and in
     * updateMenu.
     */
    init {
        inflate(context, AppResourceIds.valnoVikLayout, this)
        val closeButton = findViewById<FontIconButton>(ResourceIds6.valnoVikClose)

        closeButton.setOnClickListener {
            onValnoVikCallback?.onCloseClicked()
        }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ResourceIds6.valnoVikList).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            adapter = this@ValnoVikView.adapter
        }

        MenuItemDelegate().apply {
            clickListener = object : MenuItemDelegate.MenuItemClickListener {
                override fun onItemClick(position: Int, item: SnackItem) {
                    // A key of -1 goes to the "more" callback instead of the item listener.
                    if (item.key == -1) {
                        Logger2.log(TAG, "(ValnoVikView.kt:167) onItemClick " + "Tap snack menu more item")
                        onValnoVikCallback?.onMoreClicked()
                    } else {
                        Logger2.log(TAG, "(ValnoVikView.kt:170) onItemClick " + "Tap snack menu item")
                        onValnoVikItemClickListener?.onItemSelected(item)
                    }
                }
            }
            // The same delegate is kept in the map for width measuring and registered with the
            // adapter for binding.
            itemViewDelegateMap[ValnoVikItem::class.java] = this
            this@ValnoVikView.adapter.register(ValnoVikItem::class.java, this)
        }

        EmojiItemDelegate().apply {
            clickListener = object : EmojiItemDelegate.EmojiItemClickListener {
                override fun onItemClick(position: Int, item: SnackEmojiItem) {
                    Logger2.log(TAG, "(ValnoVikView.kt:182) onItemClick " + "Tap snack emoji item")
                    onValnoVikItemClickListener?.onItemSelected(item)
                }
            }
            itemViewDelegateMap[SnackEmojiItem::class.java] = this
            this@ValnoVikView.adapter.register(SnackEmojiItem::class.java, this)
        }

        EmojiMoreDelegate().apply {
            clickListener = object : EmojiMoreDelegate.EmojiMoreClickListener {
                override fun onItemClick(position: Int, item: SnackEmojiMore) {
                    Logger2.log(TAG, "(ValnoVikView.kt:193) onItemClick " + "Tap snack emoji more item")
                    onValnoVikCallback?.onMoreClicked()
                }
            }
            itemViewDelegateMap[SnackEmojiMore::class.java] = this
            this@ValnoVikView.adapter.register(SnackEmojiMore::class.java, this)
        }
    }

    fun updateMenu(valnoVikType: ValnoVikType, items: List<SnackItem>): Int {
        snackConfig = createSnackConfig(valnoVikType)
        maxValnoVikItemCount = snackConfig.maxItemCount

        totalWidth = ScreenUtils.getScreenWidth(context)

        // A resource id of 0 means no padding. Otherwise the one dimension pads all four sides of
        // the list.
        val padding = if (snackConfig.getItemSizeRes() != 0) {
            context.resources.getDimensionPixelOffset(snackConfig.getItemSizeRes())
        } else 0
        findViewById<RecyclerView>(ResourceIds6.valnoVikList).setPadding(padding, padding, padding, padding)

        val showItems = mutableListOf<SnackItem>()
        // Drops the earlier items before the view is measured below.
        adapter.items = showItems
        adapter.notifyDataSetChanged()

        // Add close item
        if (snackConfig.isDismissible) {
            Logger2.log(TAG, "(ValnoVikView.kt:96) updateMenu " + "Add close item")
            findViewById<FontIconButton>(ResourceIds6.valnoVikClose).visibility = View.VISIBLE
        } else {
            findViewById<FontIconButton>(ResourceIds6.valnoVikClose).visibility = View.GONE
        }

        // Reduce front close item width
        measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED in both directions, so the view's natural width is
        // taken off the budget.
        totalWidth -= measuredWidth

        // Add more item
        if (snackConfig.isVisible) {
            Logger2.log(TAG, "(ValnoVikView.kt:107) updateMenu " + "Add more item")
            // Inserted at index 0. The action items are then inserted from index 0 upward, which
            // keeps this item last: M, then A, M, then A, B, M.
            snackConfig.createSnackItem(context)?.let {
                tryAddItem(showItems, it, 0)
            }
        }

        // Add other actions
        var insertIndex = 0
        // Weight-2 items come before weight-1 items, and each group keeps its input order. Items
        // with other weights are ignored. A rejected item does not end the loop, so a later,
        // narrower item can still fit.
        val weight2Items = items.filter { it.weight == 2 }
        weight2Items.forEach {
            if (tryAddItem(showItems, it, insertIndex)) {
                insertIndex++
            }
        }
        val weight1Items = items.filter { it.weight == 1 }
        weight1Items.forEach {
            if (tryAddItem(showItems, it, insertIndex)) {
                insertIndex++
            }
        }
        Logger2.log(TAG, "(ValnoVikView.kt:128) updateMenu " + "Add $insertIndex action items")

        // Update RecyclerView Data
        adapter.items = showItems
        adapter.notifyDataSetChanged()

        // Counts only action items. The "more" item is not included.
        return insertIndex
    }

    companion object {
        private const val TAG = "ValnoVikView"
    }
}
