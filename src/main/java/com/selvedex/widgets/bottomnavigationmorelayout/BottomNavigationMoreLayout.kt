package com.selvedex.widgets.bottomnavigationmorelayout

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import app.menu2.MenuItem2
import app.resources4.ResourceIdsB
import app.resources4.StyleableRes
import com.selvedex.widgets.bottomnavigationmorelayout.list.NavigationItemsAdapter
import com.selvedex.widgets.bottomnavigationmorelayout.list.NavigationItemsChangeListener
import com.selvedex.widgets.bottomnavigationmorelayout.list.NavigationRecyclerView
import com.selvedex.widgets.bottomnavigationmorelayout.list.OnNavigationItemsClickListener
import com.selvedex.widgets.utils.ScreenMetrics
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.BottomNavigationMoreBinding

/**
 * It shows a limited number of menu items in the BottomNavigation and also shows all items on the bottom sheet when click more icon
 */
open class BottomNavigationMoreLayout(context: Context, val attrs: AttributeSet?) : LinearLayout(context, attrs),
    NavigationItemsChangeListener {

    fun interface OnBottomNavigationItemClickTracker {
        fun onItemClicked(navigationItem: MenuItem2)
    }

    private lateinit var binding: BottomNavigationMoreBinding

    /**
     * The listener that will be notified when a bottom navigation item is selected.
     */
    var onNavigationItemSelectedListener: OnNavigationItemsClickListener? = null

    var onBottomNavigationItemClickTracker: OnBottomNavigationItemClickTracker? = null

    /**
     * primary in primary list
     */
    private var primaryItems: List<MenuItem2>? = null

    /**
     * others include secondary in primary list
     */
    private var secondaryItems: List<MenuItem2>? = null
    private var sheetBehavior: BottomSheetBehavior<BottomNavigationMoreLayout>? = null
    private var peekHeight = 0
    private var pendingItem: MenuItem2? = null

    /**
     * Called when slide collapsed or expanded bottom sheet
     */
    var onBottomNavigationMoreStateChangeListener: OnBottomNavigationMoreStateChangeListener? = null

    /**
     * Height of BottomNavigationMoreLayout while tabList wraps its content
     */
    private var viewHeight = 0

    /**
     * Height of Expanded tabList while it wraps its content
     */
    private var tabListExpandedHeight = 0

    /**
     * Last state of bottom sheet
     */
    private var lastSheetState = -1
    private var lastSlideOffset = -1f

    /**
     * more TextView title
     */
    private var moreItemTitle: String = ""

    /**
     * more ImageView icon id
     */
    private var moreItemIconId = 0

    /**
     * NavigationItem icon and title color
     */
    private var itemIconTint: ColorStateList? = null

    /**
     * NavigationItem icon and title text appearance id
     */
    private var textAppearanceId = 0

    /**
     * Drawable of the scroll mask
     */
    private  var scrollMaskDrawable: Drawable? = null

    /**
     * NavigationItem background id
     */
    private  var itemBackgroundId = 0

    /**
     * bottom navigation tab list adapter
     */
    private val navigationAdapter =
        NavigationItemsAdapter(object : OnNavigationItemsClickListener {
            override fun onItemClick(item: MenuItem2) {
                handleItemClick(item)

                //for tracking
                onBottomNavigationItemClickTracker?.onItemClicked(item)
            }
        }, this)
    private var moreItem: MenuItem2? = null
    private var pendingSelectionAction: (() -> Unit)? = null

    init {
        setupViews()
    }

    interface OnBottomNavigationMoreStateChangeListener {
        fun onBottomNavigationCollapsed(bottomSheet: View)
        fun onBottomNavigationExpanded(bottomSheet: View)
    }

    private fun loadAttributes() {
        attrs?.let {
            val attributesArray =
                context.obtainStyledAttributes(it, StyleableRes.BottomNavigationMoreLayout)
            try {
                moreItemIconId = attributesArray.getResourceId(
                    StyleableRes.BottomNavigationMoreLayout_moreIcon,
                    0
                )
                // A missing title becomes an empty string. Without attrs, all these fields keep
                // their zero or null defaults.
                moreItemTitle = attributesArray.getString(
                    StyleableRes.BottomNavigationMoreLayout_moreTitle
                ) ?: ""

                itemIconTint = attributesArray.getColorStateList(
                    StyleableRes.BottomNavigationMoreLayout_itemIconTint
                )

                textAppearanceId = attributesArray.getResourceId(
                    StyleableRes.BottomNavigationMoreLayout_textAppearance,
                    0
                )

                scrollMaskDrawable = attributesArray.getDrawable(
                    StyleableRes.BottomNavigationMoreLayout_scrollMask
                )

                itemBackgroundId = attributesArray.getResourceId(
                    StyleableRes.BottomNavigationMoreLayout_itemBackground,
                    0
                )

            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                attributesArray.recycle()
            }
        }
    }

    open fun onBottomSheetSlide(bottomSheet: View, slideOffset: Float) {
    }

    open fun onWindowModeChanged(isInMultiWindowMode: Boolean, configuration: Configuration?) {
        updateTabListLayout()
    }

    /**
     * When the bottom sheet is collapsed, restore the selection and run the pending selection action
     *
     * @param bottomSheet
     */
    @CallSuper
    open fun onBottomSheetCollapsed(bottomSheet: View) {
        // pendingItem is set on every dispatch, so the selection shown after collapsing follows
        // the last dispatched item.
        pendingItem?.let {
            if (it.visible) {
                navigationAdapter.selectItem(it.id)
            } else {
                navigationAdapter.selectItem(-1)
            }
        }

        // Cleared after running so a later collapse does not repeat the click.
        pendingSelectionAction?.invoke()
        pendingSelectionAction = null

        onBottomNavigationMoreStateChangeListener?.onBottomNavigationCollapsed(bottomSheet)
    }

    open fun onBottomSheetExpanded(bottomSheet: View) {
        navigationAdapter.selectItem(-1)
        onBottomNavigationMoreStateChangeListener?.onBottomNavigationExpanded(bottomSheet)
        binding.recyclerView.setCanScrollVertically(binding.recyclerView.allowScrollAbility)
    }

    private fun setupViews() {
        // Attributes must be loaded before the binding, since scrollMaskDrawable is handed to
        // bindOverflowView below.
        loadAttributes()
        orientation = VERTICAL
        peekHeight = resources.getDimension(ResourceIdsB.navigation_peek_height).toInt()
        binding = BottomNavigationMoreBinding.inflate(LayoutInflater.from(context), this)

        binding.recyclerView.run {
            adapter = navigationAdapter
            bindOverflowView(binding.scrollMask, scrollMaskDrawable)
        }

        // Layout sizes are only known after the first layout pass, so the tab list is sized then.
        addOneShotLayoutListener { updateTabListLayout() }
    }

    /**
     * Add a content view as a child of [BottomNavigationMoreLayout]
     *
     * @param contentView the view to add
     */
    fun addContentView(contentView: View) {
        addView(contentView)
    }

    /**
     * collapse the bottom sheet
     */
    fun collapseSheet() {
        // The list is reset and locked before collapsing; onBottomSheetExpanded restores scrolling
        // from allowScrollAbility.
        scrollToTopAndLock()
        whenSheetReady { sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // BottomSheetBehavior.from throws unless this view's layout params carry a
        // BottomSheetBehavior, so the parent must set one up.
        val behavior = BottomSheetBehavior.from(this)
        behavior.peekHeight = peekHeight
        // Not draggable, so the sheet only moves through expandSheet and collapseSheet.
        behavior.isDraggable = false
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == lastSlideOffset) {
                    return
                }
                lastSlideOffset = slideOffset
                this@BottomNavigationMoreLayout.onBottomSheetSlide(bottomSheet, slideOffset)
            }

            // The first state always passes because lastSheetState starts at -1. Only an exact
            // repeat of the last state is skipped; intermediate states are stored too, so a later
            // return to the same state still fires.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (lastSheetState == newState) {
                    return
                }
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> this@BottomNavigationMoreLayout.onBottomSheetCollapsed(
                        bottomSheet
                    )

                    BottomSheetBehavior.STATE_EXPANDED -> this@BottomNavigationMoreLayout.onBottomSheetExpanded(
                        bottomSheet
                    )

                    else -> {

                    }
                }
                lastSheetState = newState
            }
        })
        sheetBehavior = behavior
    }

    /**
     * Recalculate the tabList layout for the new configuration
     *
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateTabListLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Only record the heights while tabList wraps its content
        if (binding.tabListContainer.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            viewHeight = h
            tabListExpandedHeight = binding.tabListContainer.measuredHeight
        }
    }

    /**
     * expanded the bottom sheet
     */
    fun expandSheet() {
        whenSheetReady { sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED }
    }

    /**
     * Looks for a menu item with the given [MenuItem2.id].
     */
    fun findItemById(id: Int): MenuItem2? {
        return navigationAdapter.findItemById(id)
    }

    /**
     * Set the selected bottom navigation item and notify the item selected listener.
     */
    fun setSelectedItemId(id: Int) {
        val menuItem = findItemById(id)
        menuItem?.let {
            if (menuItem.visible) {
                // Select the item if it's visible in ListView
                navigationAdapter.selectItem(id)
            } else {
                // Clear the selection
                navigationAdapter.selectItem(-1)
            }
            // Unlike a click, this dispatches immediately whatever the sheet state.
            dispatchItemSelection(menuItem, false)
        }
    }

    fun isSheetCollapsed(): Boolean {
        // Without a behaviour, meaning not yet attached, the sheet counts as collapsed.
        return (sheetBehavior?.state ?: BottomSheetBehavior.STATE_COLLAPSED) == BottomSheetBehavior.STATE_COLLAPSED
    }

    fun isSheetExpanded(): Boolean {
        return (sheetBehavior?.state ?: BottomSheetBehavior.STATE_COLLAPSED) == BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Set the items on this navigation view and dismiss older items.
     * @param primaryItems primary items
     * @param secondaryItems secondary items
     */
    fun setItems(primaryItems:List<MenuItem2>, secondaryItems:List<MenuItem2>) {
        // One span is reserved for the more item, so at most five primary items fit
        // MAX_PRIMARY_ITEMS.
        val spanCount = primaryItems.size + 1
        if (spanCount > MAX_PRIMARY_ITEMS) {
            throw IllegalArgumentException("PrimaryItems size must <= 5")
        }
        binding.recyclerView.navigationLayoutManager.spanCount = spanCount
        this.primaryItems = primaryItems
        this.secondaryItems = secondaryItems

        navigationAdapter.apply {
            textAppearanceResId = textAppearanceId
            backgroundResId = itemBackgroundId
            textColor = itemIconTint
        }
        val primaryWithMore = mutableListOf<MenuItem2>()
        val displayPrimary = primaryItems.map { item ->
            item.apply { visible = true }
        }
        primaryWithMore.addAll(displayPrimary)

        moreItem = MenuItem2(-1,
            moreItemTitle,
            moreItemIconId,
            visible = true
        )
        primaryWithMore.add(moreItem!!)

        // Same list as primaryWithMore, so the order is primary items, the more item, then
        // secondary items.
        val allItems: MutableList<MenuItem2> = primaryWithMore
        allItems.addAll(secondaryItems)
        navigationAdapter.setItems(allItems)
    }

    /**
     * Returns the insets unchanged
     *
     * @return WindowInsets
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        // Super is not called, so the default inset handling of the view is skipped.
        return insets
    }

    /**
     * handle back event and decide what to do
     *
     *
     * case Press BACK KEY and collapse the bottom sheet only when the bottom sheet is expanded
     *
     * @param keyCode
     */
    fun handleBackKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isSheetExpanded()) {
            collapseSheet()
            // True means the back key was consumed by collapsing the sheet.
            return true
        }
        return false
    }

    override fun onItemBound(menuView: View, item: MenuItem2) {
    }

    /**
     * 真实执行点击事件的回调
     * @param item 被点击的Item
     */
    private fun dispatchItemSelection(item: MenuItem2, shouldAwaitCollapse: Boolean) {
        pendingItem = item
        if (shouldAwaitCollapse) {
            // Trigger click after the sheet collapses on onBottomSheetCollapsed()
            pendingSelectionAction = { onNavigationItemSelectedListener?.onItemClick(item) }
        } else {
            // Direct selection
            onNavigationItemSelectedListener?.onItemClick(item)
        }
    }

    /**
     * Run action immediately if sheetBehavior is ready, otherwise post it
     */
    private fun whenSheetReady(block: () -> Unit) {
        // sheetBehavior is only assigned in onAttachedToWindow. Before that the block is posted,
        // and View.post holds it until the view is attached.
        if (sheetBehavior == null) {
            post { block() }
        } else {
            block()
        }
    }

    /**
     * addOnLayoutChangeListener then get the callback immediately to removeOnLayoutChangeListener
     */
    private fun addOneShotLayoutListener(block:  (View) -> Unit) {
        addOnLayoutChangeListener(object: OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removed before running the block so that layout changes made by the block do not
                // call it again.
                removeOnLayoutChangeListener(this)
                block(v)
            }
        })
    }

    private fun scrollToTopAndLock() {
        binding.recyclerView.scrollToPosition(0)
        binding.recyclerView.setCanScrollVertically(false)
    }

    /**
     * Set tabList Dynamic height
     *
     */
    private fun updateTabListLayout() {
        // Short and long screen sides are used rather than width and height. The row runs along
        // the long side only in landscape, so only there is it centred by padding.
        val screenWidth = ScreenMetrics.shortSide(context)
        val screenHeight = ScreenMetrics.longSide(context)
        val horizontalPadding = if (!ScreenMetrics.isPortrait(context)) {
            //adjust tabList in middle
            val bottomNavigationItemWidth = resources.getDimension(ResourceIdsB.navigation_item_width).toInt()
            // Centres the row by padding. Example: long side 2000px, item width 200px, span count
            // 6 gives diff 800 and 200px padding on each side; a negative diff gives no padding.
            val diff = screenHeight - (bottomNavigationItemWidth * binding.recyclerView.navigationLayoutManager.spanCount)
            if (diff > 0) diff / 4 else 0
        } else {
            0
        }
        binding.recyclerView.setPadding(horizontalPadding,
            binding.recyclerView.paddingTop,
            horizontalPadding,
            binding.recyclerView.paddingBottom)

        val dragBarHeight = resources.getDimension(ResourceIdsB.navigation_drag_bar_height)
        if (screenHeight > screenWidth) {
            // If the whole layout plus drag bar is taller than the short side, the tab list is cut
            // by the excess and made scrollable. Example: viewHeight 900, drag bar 20, short side
            // 800 gives a delta of 120, so the list is tabListExpandedHeight minus 120.
            val totalHeight = viewHeight + dragBarHeight
            if (totalHeight > screenWidth) {
                // shrink tabList so that the whole layout fits and let it scroll
                val deltaHeight = (totalHeight - screenWidth).toInt()
                val contentListHeight = tabListExpandedHeight - deltaHeight
                val layoutParams = binding.tabListContainer.layoutParams
                layoutParams.height = contentListHeight
                binding.tabListContainer.layoutParams = layoutParams
                binding.recyclerView.allowScrollAbility = true
                binding.recyclerView.setCanScrollVertically(binding.recyclerView.allowScrollAbility)
                return
            }
        }

        // reset tabListContainer height
        val layoutParams = binding.tabListContainer.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.tabListContainer.layoutParams = layoutParams
        binding.recyclerView.allowScrollAbility = false
        binding.recyclerView.setCanScrollVertically(binding.recyclerView.allowScrollAbility)
    }

    /**
     * 通知Adapter刷新指定Item的视图
     *
     * @param itemId Item ID
     */
    fun selectItemInAdapter(itemId: Int) {
        navigationAdapter.notifyItemChangedById(itemId)
    }

    private fun handleItemClick(item: MenuItem2) {
        /**
         * 如果折叠，且被点击的Item可见 则选中该Item
         * 如果展开，则说明被点击的Item一定是不可见的，因此不选中该Item
         */
        if (isSheetCollapsed() && item.visible) {
            navigationAdapter.selectItem(item.id)
        }
        // -1 is the id of the more item
        if (item.id == -1) {
            toggleBottomSheet()
        } else {
            // From the expanded sheet the listener waits until the sheet reports collapsed. From
            // the collapsed bar it fires at once, and collapseSheet then only scrolls to top and
            // locks.
            dispatchItemSelection(item, isSheetExpanded())
            collapseSheet()
        }
    }

    /**
     * 展开/折叠底部面板
     */
    private fun toggleBottomSheet() {
        if (isSheetCollapsed()) expandSheet() else collapseSheet()
    }

    companion object {
        /**
         * Max span count, including the more item
         */
        const val MAX_PRIMARY_ITEMS = 6
    }
}
