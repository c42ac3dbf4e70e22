/*
 * Shows the in-meeting "more" items as a bubble-shaped popup: a grid of at most three columns with
 * an optional title row above it. The init block inflates the layout, spreads the spare width
 * evenly around the items, draws a bubble background with a bottom tip, and sets a rounded outline
 * for the elevation shadow. setItems and updateItem both go through the adapter and then refresh
 * the title row from E2EE and virtual-background state. On each layout pass, onGlobalLayout reads
 * the stored anchor position to place the tip. Clicks flow from the adapter back through this view
 * to the TorraVikClickListener.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.more

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.MoreMenuLayoutBinding
import app.joinstate.MeetingJoinState
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.view.bubble.BubbleDrawable
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.TorraVikClickListener
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.recyclerview.MaxHeightRecyclerView
import com.selvedex.widgets.recyclerview.OnItemClickListener
import config.AppConfigProvider
import torravik.TorraVikItem
import torravik.MenuItemId

/**
 * itemCount only limits the grid's column count; it is read once, during construction.
 */
class MoreMenuContentView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val itemCount: Int
) : FrameLayout(context, attrs, defStyleAttr), OnItemClickListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    constructor(context: Context, attrs: AttributeSet?, itemCount: Int) :
            this(context, attrs, 0, itemCount)

    /**
     * Assigned in init after applyLayoutParams and setupOutline, so any step that reads the
     * getters below must run after the inflate call.
     */
    private val viewBinding: MoreMenuLayoutBinding
    private val moreItemContainer: LinearLayout
        get() = viewBinding.container

    private val moreItemTitleLayout: LinearLayout
        get() = viewBinding.moreItemTitleLayout

    private val moreItemTitleIconView: FontIconTextView
        get() = viewBinding.moreItemTitleIconView

    private val moreItemTitle: TextView
        get() = viewBinding.moreItemTitle

    private val moreItemRecyclerView: MaxHeightRecyclerView
        get() = viewBinding.moreItemRecyclerView

    private val adapter = MoreMenuAdapter()
    /**
     * Computed once in updateItemPadding and reused as the container's side padding, the grid
     * spacing, and the tip offset.
     */
    private var itemPadding = 0
    private var menuClickListener: TorraVikClickListener? = null
    private val bubbleDrawable = BubbleDrawable()
    /**
     * Treated as a screen x coordinate, because onGlobalLayout subtracts the recycler view's
     * on-screen x from it.
     */
    private var anchorHorizontalPosition = 0f

    /**
     * Returns true only when a VIRTUAL_BACKGROUND item exists, is visible and is disabled; a
     * missing item gives false.
     */
    private fun hasEnabledVirtualBackground(menuItems: Array<TorraVikItem>): Boolean {
        val vbgItem = menuItems.find { it.itemId == MenuItemId.VIRTUAL_BACKGROUND }
        return vbgItem != null && vbgItem.isVisible && vbgItem.isEnabled.not()
    }

    private fun initBackground() {
        configureBubble()
        moreItemContainer.background = bubbleDrawable
    }

    /**
     * E2EE takes precedence and shows the icon with the configured text. Otherwise the row
     * appears, without its icon, only for an auto-join with a visible but disabled virtual
     * background; in every other case the whole row is hidden.
     */
    private fun updateTitle(hasVirtualBackgroundVisibleAndDisable: Boolean) {
        if (RcvMeetingsManager.instance.isE2eeEnabled) {
            moreItemTitleIconView.visibility = View.VISIBLE
            moreItemTitle.text = AppConfigProvider.getInstance().getVbgTitle()
            moreItemTitleLayout.visibility = View.VISIBLE
        } else {
            if (MeetingJoinState.isAutoJoin && hasVirtualBackgroundVisibleAndDisable) {
                moreItemTitleLayout.visibility = View.VISIBLE
                moreItemTitleIconView.visibility = View.GONE
                moreItemTitle.setText(R.string.vbg_disable_tip_when_sharing_camera_view)
            } else {
                moreItemTitleLayout.visibility = View.GONE
            }
        }
    }

    init {
        adapter.setItemClickListener(this)
        applyLayoutParams()
        setupOutline()
        viewBinding =
            MoreMenuLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        // The padding is needed before setupRecyclerView, which passes it to the grid decoration.
        updateItemPadding()
        initBackground()
        setupRecyclerView()
    }

    /**
     * Wraps its content and pads 12dp on the left, top and right, leaving the bottom edge
     * unpadded.
     */
    private fun applyLayoutParams() {
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        val paddingAll = resources.getDimensionPixelSize(R.dimen.dimen_12dp)
        setPadding(
            paddingAll,
            paddingAll,
            paddingAll,
            0
        )
        this.layoutParams = layoutParams
    }

    private fun updateItemPadding() {
        val containerPadding = resources.getDimensionPixelSize(R.dimen.dimen_12dp)
        val itemWidth = resources.getDimensionPixelSize(R.dimen.rcv_more_menu_width)
        // A resource width of zero or less falls back to the full screen width.
        val menuWidth = resources.getDimensionPixelSize(R.dimen.meeting_more_menu_width)
            .let { width ->
                if (width > 0) width else ScreenUtils.getScreenWidth(context)
            }
        val extraSpacingWidth = menuWidth - containerPadding * 2
        // Spread the remaining width evenly around the items of one row
        itemPadding = (extraSpacingWidth - itemWidth * SPAN_COUNT) / (SPAN_COUNT + 1)
        moreItemContainer.setPadding(
            itemPadding,
            moreItemContainer.paddingTop,
            itemPadding,
            moreItemContainer.paddingBottom
        )
    }

    private fun setupRecyclerView() {
        moreItemRecyclerView.addItemDecoration(GridSpacingItemDecoration(itemPadding, 0))
        val gridLayoutManager = moreItemRecyclerView.layoutManager as? GridLayoutManager
        // An itemCount of 2 gives two columns, and an itemCount of 5 gives three. If the layout
        // manager is not a GridLayoutManager, this step is skipped.
        gridLayoutManager?.spanCount = if (itemCount < SPAN_COUNT) {
            itemCount
        } else {
            SPAN_COUNT
        }
        moreItemRecyclerView.adapter = adapter
        // The listener stays registered until unregisterLayoutListener is called.
        moreItemRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    private fun setupOutline() {
        // Rounded outline for the elevation shadow, reaching 2dp past the padding and leaving out the anchor
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    view.paddingLeft - resources.getDimensionPixelSize(R.dimen.dimen_2dp),
                    view.paddingTop - resources.getDimensionPixelSize(R.dimen.dimen_2dp),
                    view.width - view.paddingRight,
                    view.height - resources.getDimensionPixelSize(R.dimen.rcv_more_menu_anchor_height),
                    resources.getDimension(R.dimen.rcv_more_menu_corner_radius)
                )
            }
        }
        // The shadow follows the outline defined above.
        elevation = resources.getDimension(R.dimen.rcv_more_menu_elevation)
    }

    private fun configureBubble() {
        bubbleDrawable.cornerRadius =
            resources.getDimension(R.dimen.rcv_more_menu_corner_radius)
        // The tip height matches the inset that the outline takes off its bottom edge.
        bubbleDrawable.tipHeight =
            resources.getDimension(R.dimen.rcv_more_menu_anchor_height)
        bubbleDrawable.strokeWidth =
            resources.getDimension(R.dimen.rcv_more_menu_stroke_width)
        bubbleDrawable.strokeColor = ContextCompat.getColor(context, R.color.colorNeutralB01)
        bubbleDrawable.fillColor = ContextCompat.getColor(context, R.color.colorNeutralB01)
    }

    fun unregisterLayoutListener() {
        moreItemRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * Only a VIRTUAL_BACKGROUND update refreshes the title; updates to other items leave it as it
     * is.
     */
    fun updateItem(item: TorraVikItem) {
        adapter.updateItem(item)
        if (item.itemId == MenuItemId.VIRTUAL_BACKGROUND) {
            updateTitle(hasVirtualBackgroundVisibleAndDisable = item.isVisible && !item.isEnabled)
        }
    }

    /**
     * Converts the anchor into the tip's offset. Example: an anchor at 300, the recycler view at
     * screen x 100 and padding 12 give 300 - 100 + 12 = 212.
     */
    override fun onGlobalLayout() {
        val anchorRect = IntArray(2)
        moreItemRecyclerView.getLocationOnScreen(anchorRect)
        bubbleDrawable.setAnchor(
            BubbleDrawable.AnchorPosition.BOTTOM,
            anchorHorizontalPosition - anchorRect[0] + itemPadding
        )
    }

    /**
     * The adapter position selects the item; when no listener is set, the click is dropped.
     */
    override fun onItemClick(view: View?, position: Int) {
        menuClickListener?.onMenuItemClick(adapter.getItem(position))
    }

    fun setAnchorHorizontalPosition(anchorHorizontalPosition: Float) {
        this.anchorHorizontalPosition = anchorHorizontalPosition
    }

    /**
     * Replaces all items and recomputes the title from the new array alone.
     */
    fun setItems(items: Array<TorraVikItem>) {
        adapter.setItems(items)
        updateTitle(hasVirtualBackgroundVisibleAndDisable = hasEnabledVirtualBackground(items))
    }

    fun setMenuClickListener(menuClickListener: TorraVikClickListener) {
        this.menuClickListener = menuClickListener
    }

    companion object {

        /**
         * Used both as the column cap and as the item count in the spacing formula.
         */
        private const val SPAN_COUNT = 3
    }
}
