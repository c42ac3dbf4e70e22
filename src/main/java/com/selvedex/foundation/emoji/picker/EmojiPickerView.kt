/*
 * Shows emojis in a grid RecyclerView split into category sections with sticky name headers, and
 * links a TabLayout of category icons to that list through TabLayoutMediator. The init block runs
 * setup in a fixed order, because each step reads lateinit fields that the step before it assigns.
 * clickDispatcher is registered as the binder for Emoji items and carries itemClickListener to
 * them. The column count comes from the screen width. It is recomputed on each configuration
 * change and pushed to both the provider and the grid span count, and the tab mode is switched at
 * the same time.
 */
package com.selvedex.foundation.emoji.picker

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmojiPickerViewBinding
import com.attofficeathand.android.R
import com.selvedex.core.EEmojiCategory
import com.selvedex.core.Emoji
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.google.android.material.tabs.TabLayout
import drawable.DrawableUtils
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * A view for choosing emoji from categories.
 */
class EmojiPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout. Property initializers run before init, so these views exist when the setup
     * methods run.
     */
    private val binding = EmojiPickerViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val recyclerView = binding.recyclerView
    private val tabLayout = binding.tabLayout
    private val tabBar = binding.tabBar
    private val clickDispatcher = EmojiAdapter()
    private lateinit var tabLayoutMediator: TabLayoutMediator
    private lateinit var provider: EmojiSectionAdapter
    private lateinit var pickerAdapter: EmojiPickerAdapter

    /**
     * A decor that draws the category names above every panel.
     */
    private lateinit var headersDecor: StickyHeaderDecoration

    /**
     * A emoji click listener for send event for every emoji.
     */
    var itemClickListener: OnEmojiClickListener? = null
        set(value) {
            // The dispatcher is reassigned on every set, even when the value is unchanged, so
            // setting null also clears the dispatcher.
            if (field != value) field = value

            // Set to dispatcher
            clickDispatcher.listener = field
        }

    /**
     * Reordering breaks construction. setupRecyclerView reads provider, and updatePickerConfig
     * reads pickerAdapter and the layout manager, and these lateinit fields throw if read before
     * they are assigned.
     */
    init {
        initProvider()
        setupRecyclerView()
        setupTabs()
        updatePickerConfig()
    }

    private fun initProvider() {
        provider = EmojiSectionAdapter()
    }

    private fun setupRecyclerView() {
        // 1. Set RecyclerView adapter.
        pickerAdapter = EmojiPickerAdapter(provider).apply {
            register(Emoji::class.java, clickDispatcher)
            // 4. Invalidate sticky headers when content is changed for a new decoration.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    // headersDecor is assigned only after this block. The observer reads it only
                    // when onChanged fires, which first happens from updatePickerConfig, after the
                    // decoration exists.
                    headersDecor.invalidateHeaders()
                }
            })
        }
        // 2. Create new Emoji Picker RecyclerView Headers.
        headersDecor = StickyHeaderDecoration(pickerAdapter).withStickyFilter { position -> isStickyVisible(position) }
        // 3. Initiate the RecyclerView
        recyclerView.apply {
            // Initial span count only; updatePickerConfig replaces it with the width-based count.
            layoutManager = GridLayoutManager(context, provider.getColumnCount())
            adapter = pickerAdapter
            addItemDecoration(headersDecor)
            addOnScrollListener(ElevationScrollListener(tabBar))
        }
    }

    private fun isStickyVisible(position: Int): Boolean {
        // No item of the picker keeps its sticky header visible.
        return false
    }

    private fun setupTabs() {
        // Attach the RecyclerView with TabLayout and draw the labels in TabLayout.
        tabLayoutMediator = TabLayoutMediator(
            tabLayout,
            recyclerView,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun configureTab(tab: TabLayout.Tab, position: Int, item: Any?) {
                    // Tabs whose item is not an EEmojiCategory keep no icon and no description.
                    val category = item as? EEmojiCategory ?: return
                    tab.icon = createStateDrawable(context, category.getCategoryIconLabel())
                    tab.setContentDescription(category.getCategoryName())
                }
            }
        ).apply {
            attach()
        }
    }

    private fun createStateDrawable(
        context: Context,
        @StringRes icon: Int
    ) = StateListDrawable().apply {
        // StateListDrawable uses the first state set that matches, so the selected colour must be
        // added before the catch-all.
        addState(
            intArrayOf(android.R.attr.state_selected),
            DrawableUtils.getFontIconDrawable(
                context,
                icon,
                R.dimen.font_icon_header_size,
                R.color.colorInteractiveF01
            )
        )
        // An empty state set matches any state, so this unselected colour is the fallback.
        addState(
            intArrayOf(),
            DrawableUtils.getFontIconDrawable(
                context,
                icon,
                R.dimen.font_icon_header_size,
                R.color.colorNeutralF05
            )
        )
    }

    private fun updatePickerConfig() {
        // 1. Calculate the count of column in RecyclerView.
        val itemMinWidthPx: Int = resources.getDimensionPixelOffset(
            R.dimen.emoji_picker_item_min_width
        )
        val screenWidth: Int = ScreenUtils.getScreenWidth(context)
        // Integer division floors, capped at 9. For example, 1080 px / 100 px gives 10, which
        // becomes 9, and 400 px / 100 px gives 4.
        val columnCount: Int = min(screenWidth / itemMinWidthPx, 9)
        Logger2.info(TAG, "(EmojiPickerView.kt:88) updatePickerConfig Update picker row: $columnCount")
        // 2. Assign the column into provider and set to RecyclerView.
        provider.setColumnCount(columnCount)
        (recyclerView.layoutManager as? GridLayoutManager)?.spanCount = columnCount
        // This fires the observer registered in setupRecyclerView, so the sticky headers are
        // rebuilt for the new column layout.
        pickerAdapter.notifyDataSetChanged()

        // 3. If count of tab is over screen width, switch to scrollable mode.
        val tabCount: Int = provider.categoryCount
        val tabMinWidthPx: Int = resources.getDimensionPixelOffset(R.dimen.emoji_picker_tab_min_width)
        // For example, 9 tabs × 48 px = 432 px, which is more than a 400 px screen, so the tabs
        // scroll. On a 480 px screen they stay fixed.
        if ((tabCount * tabMinWidthPx) > ScreenUtils.getScreenWidth(context)) {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        }
    }

    /**
     * An inner class, so that onScrolled can reach the view's context for the elevation dimension.
     */
    private inner class ElevationScrollListener(container: FrameLayout) : RecyclerView.OnScrollListener() {
        private val containerRef: WeakReference<FrameLayout> = WeakReference(container)

        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            // Once the tab bar has been collected, scrolling does nothing.
            val view: FrameLayout = containerRef.get() ?: return
            // 1. Adding the elevation.
            if (RecyclerViewUtils.isAtTop(rv)) {
                view.elevation = 0f
            } else {
                view.elevation = context.resources.getDimension(R.dimen.dimen_1dp)
            }
        }
    }

    /**
     * Call to force headers of RecyclerView to invalidate.
     */
    fun invalidateHeaders() {
        // Lets a host refresh the headers after its own layout pass, such as the bottom sheet once
        // it is measured.
        headersDecor.invalidateHeaders()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A rotation changes the screen width, so the columns and the tab mode are recomputed.
        updatePickerConfig()
    }

    override fun onDetachedFromWindow() {
        // Clearing itemClickListener also clears the dispatcher's listener through the setter, so
        // no emoji click reaches the old listener afterwards.
        super.onDetachedFromWindow()

        // Detach mediator from the target RecyclerView.
        tabLayoutMediator.detach()

        // Clear the click listener when detached from window.
        itemClickListener = null
    }

    companion object {
        private const val TAG: String = "EmojiPickerView"
    }
}
