/*
 * Extends a bottom-sheet "more" navigation layout for the home screen. It maps home tabs to menu
 * items by enum ordinal, keeps each item's badge in its payload, and turns item clicks back into
 * navigation items for the caller. While the sheet slides, it fades in two dim overlays it creates
 * on demand: one placed behind this view in its parent, one added to the activity's decor view
 * above it. It also shifts its children down as the sheet opens. Clicks can only be resolved after
 * setMenuItems has stored the item lists, and the customize callback is held back until the sheet
 * finishes collapsing.
 */
package com.selvedex.foundation.home.navigation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.badge.Badge
import app.binding.HomeBottomNavMoreFooterBinding
import app.menu2.MenuItem2
import com.attofficeathand.android.R
import com.selvedex.widgets.bottomnavigationmorelayout.BottomNavigationMoreLayout
import com.selvedex.widgets.bottomnavigationmorelayout.list.OnNavigationItemsClickListener
import com.selvedex.widgets.utils.setAccessibilityDelegate
import tabs.NavigationItem as HomeNavigationItem
import tabs.NavigationItem as HomeNavigationItemData
import navigation.HomeTab

private const val LOG_TAG = "BottomBadgeTabMoreLayout"

class HomeBottomNavigationMoreLayout : BottomNavigationMoreLayout {
    private val badgeViewId = R.id.badge_view
    private val iconViewId = com.appsflyer.R.id.icon
    var onBottomNavigationItemClickListener: OnBottomNavigationItemClickListener? = null
    var onBottomCustomizeClickListener: OnBottomCustomizeClickListener? = null

    /**
     * Kept so menu ids from clicks can be mapped back to navigation items. Null until setMenuItems
     * runs, and lookups return null until then.
     */
    private var primaryItems: List<HomeNavigationItemData>? = null
    private var secondaryItems: List<HomeNavigationItemData>? = null
    private var shadowColor: Int = 0
    private var tabShadow: View? = null
    private var statusBarShadow: View? = null
    /**
     * Set by the customize button, then run once and cleared in onBottomSheetCollapsed, so the
     * callback fires only after the sheet has closed.
     */
    private var pendingDismissAction: (() -> Unit)? = null
    /**
     * Default badge for the item with id -1. It is restored on every collapse after expand has
     * cleared it.
     */
    private var sticker: Badge? = null

    /**
     * Menu ids are enum ordinals, so the third HomeTab constant becomes id 2. Reordering the enum
     * changes every id.
     */
    private fun HomeTab.toMenuId(): Int {
        return ordinal
    }

    /**
     * If the same tab appears in both lists, the primary list's entry wins.
     */
    private fun findNavigationItem(menuId: Int): HomeNavigationItemData? {
        return primaryItems?.find { it.tab.toMenuId() == menuId }
            ?: secondaryItems?.find { it.tab.toMenuId() == menuId }
    }

    /**
     * Gives the badge badgeViewId so findBadgeView can locate it when the same item view is bound
     * again.
     */
    private fun createBadgeView(anchorView: View): BadgeView {
        val badge = BadgeView(context)
        badge.id = badgeViewId
        badge.attachTo(anchorView)
        val size = badge.context.resources.getDimensionPixelSize(R.dimen.bottom_navigation_badge_text_size)
        badge.setBadgeTextSize(size)
        return badge
    }

    private fun findBadgeView(anchorView: View): BadgeView? {
        return anchorView.findViewById<View>(badgeViewId) as? BadgeView
    }

    /**
     * Reuses a badge already under the item view. Otherwise it anchors a new one on the view found
     * by iconViewId, not on the item view itself.
     */
    private fun getOrCreateBadgeView(anchorView: View): BadgeView {
        val original = findBadgeView(anchorView)
        if (original != null) {
            return original
        }

        val iconView = anchorView.findViewById<View>(iconViewId)

        return createBadgeView(iconView)
    }

    private fun getLocalizedString(resId: Int): String {
        return context.getString(resId)
    }

    private fun setupAccessibility(itemView: View, item: MenuItem2) {
        ViewCompat.setAccessibilityDelegate(itemView, BadgeAccessibilityDelegate(itemView, item))
    }

    /**
     * Also forces VISIBLE, because collapse leaves the overlays INVISIBLE and setting alpha alone
     * would not reveal them.
     */
    private fun setViewsAlpha(alpha: Float, vararg views: View) {
        views.forEach {
            it.alpha = alpha
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Ids that match no item return silently. Otherwise the badge is stored on the item and
     * selectItemInAdapter is called with the item's id.
     */
    private fun applyBadge(itemId: Int, badge: Badge?) {
        val item = findItemById(itemId) ?: return
        item.payload = badge
        selectItemInAdapter(item.id)
    }

    /**
     * Every bind refreshes the badge and installs a new accessibility delegate tied to the bound
     * item.
     */
    override fun onItemBound(menuView: View, item: MenuItem2) {
        super.onItemBound(menuView, item)
        applyBadgeState(menuView, item)
        setupAccessibility(menuView, item)
    }

    /**
     * A badge shows unless it is absent or is a NUMBER badge with count 0. A NUMBER badge with
     * count 3 shows; one with count 0 hides. A hidden badge's view is cleared, not removed, and if
     * no view exists nothing happens.
     */
    private fun applyBadgeState(itemView: View, item: MenuItem2) {
        (itemView as ViewGroup).clipChildren = false
        val badge = item.payload as? Badge
        val shouldShowBadge = when {
            badge == null -> false
            badge.type == Badge.BadgeType.NUMBER && badge.number == 0L -> false
            else -> true
        }

        val badgeView = if (shouldShowBadge) {
            getOrCreateBadgeView(anchorView = itemView)
        } else {
            findBadgeView(anchorView = itemView)
        } ?: return

        // The tag holds the last applied badge. An equal badge skips the update, so repeated binds
        // do not redraw.
        if (badgeView.tag as? Badge == badge) {
            return
        }

        badgeView.tag = badge
        if (shouldShowBadge && badge != null) {
            badgeView.updateBadge(badge)
        } else {
            badgeView.clear()
        }
    }

    /**
     * Pixel value used both as extra footer padding and as the children's largest downward shift.
     * It is declared before the init block, so it is already set when setupViews reads it.
     */
    private var extraBottomPadding = resources.getDimension(R.dimen.dimen_8dp).toInt()

    /**
     * Created once and cached, then added to the activity's decor view. If the context is not an
     * Activity, the view is still cached but never attached.
     */
    private fun getOrCreateStatusBarShadow(): View {
        return statusBarShadow ?: run {
            val activity = context as? Activity
            View(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setBackgroundColor(shadowColor)

                val decorView = activity?.window?.decorView as? ViewGroup?
                decorView?.addView(this)
                statusBarShadow = this
            }
        }
    }

    /**
     * Created once and inserted at this layout's current index in the parent, which puts it before
     * this view so it draws beneath it. Tapping it collapses the sheet. Requires the parent to be
     * a ViewGroup.
     */
    private fun getOrCreateTabShadow(): View {
        return tabShadow ?: run {
            View(context).apply {
                id = R.id.shadow
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundColor(shadowColor)
                setOnClickListener(this@HomeBottomNavigationMoreLayout::onOutsideClick)

                val parent = this@HomeBottomNavigationMoreLayout.parent as ViewGroup
                parent.addView(this, parent.indexOfChild(this@HomeBottomNavigationMoreLayout))
                tabShadow = this
            }
        }
    }

    private val tabShadowViewLocation: IntArray by lazy {
        IntArray(2)
    }

    /**
     * Equals the tab shadow's top y in window coordinates, so the status bar overlay covers
     * everything above it. A tab shadow at y=96 gives 96. Returns 0 before the tab shadow exists.
     */
    private val statusBarShadowHeight: Int
        get() {
            val tabShadowView = tabShadow ?: return 0
            return tabShadowView.getLocationInWindow(tabShadowViewLocation).run {
                tabShadowViewLocation[1]
            }
        }

    private var statusBarBackgroundView: View? = null

    /**
     * Reassigns layout params only when the height or horizontal placement changed, so most slide
     * frames cause no layout request. With a status bar background view, the overlay copies its
     * left and width; otherwise it spans the full width from 0.
     */
    private fun updateStatusBarShadowLayout() {
        val statusBarShadowView = statusBarShadow ?: return
        val height = statusBarShadowHeight

        val lp = statusBarShadowView.layoutParams as ViewGroup.MarginLayoutParams
        val backgroundView = statusBarBackgroundView

        val needUpdate = lp.height != height ||
                backgroundView != null && (lp.leftMargin != backgroundView.left || lp.width != backgroundView.width)

        if (needUpdate) {
            lp.height = height
            if (backgroundView != null) {
                lp.leftMargin = backgroundView.left
                lp.width = backgroundView.width
            } else {
                lp.leftMargin = 0
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            statusBarShadowView.layoutParams = lp
        }
    }

    /**
     * The overlay is resized before its alpha is set. Alpha follows slideOffset, so both overlays
     * fade in as the sheet opens. Each child moves down by extraBottomPadding times the offset:
     * 16px at offset 0.5 gives 8px.
     */
    override fun onBottomSheetSlide(bottomSheet: View, slideOffset: Float) {
        super.onBottomSheetSlide(bottomSheet, slideOffset)
        updateStatusBarShadowLayout()
        setViewsAlpha(slideOffset, getOrCreateTabShadow(), getOrCreateStatusBarShadow())
        (0 until childCount).forEach {
            getChildAt(it).translationY = extraBottomPadding * slideOffset
        }
    }

    override fun onBottomSheetExpanded(bottomSheet: View) {
        super.onBottomSheetExpanded(bottomSheet)
        getOrCreateTabShadow().visibility = View.VISIBLE
        getOrCreateStatusBarShadow().visibility = View.VISIBLE
        // No tab ordinal is -1. That item's badge is cleared while the sheet is expanded and
        // restored from sticker on collapse.
        applyBadge(-1, null)
    }

    override fun onBottomSheetCollapsed(bottomSheet: View) {
        super.onBottomSheetCollapsed(bottomSheet)
        getOrCreateTabShadow().visibility = View.INVISIBLE
        getOrCreateStatusBarShadow().visibility = View.INVISIBLE
        pendingDismissAction?.invoke()
        pendingDismissAction = null
        applyBadge(-1, sticker)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
    )

    init {
        setupViews()
    }

    private lateinit var footerBinding: HomeBottomNavMoreFooterBinding

    private fun setupViews() {
        footerBinding =
            HomeBottomNavMoreFooterBinding.inflate(LayoutInflater.from(context), this, false)
        // Adds extraBottomPadding below this view's own bottom padding.
        footerBinding.root.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom + extraBottomPadding
        )

        addContentView(footerBinding.root)

        footerBinding.close.setOnClickListener(this::onCloseClick)
        footerBinding.reorder.setOnClickListener(this::onCustomizeClick)
        shadowColor = ContextCompat.getColor(context, R.color.color_neutral_b06_40_percent)
        // Clicks whose id matches no stored navigation item are dropped.
        onNavigationItemSelectedListener = object : OnNavigationItemsClickListener {
            override fun onItemClick(item: MenuItem2) {
                findNavigationItem(item.id)?.let {
                    onBottomNavigationItemClickListener?.onBottomNavigationItemClick(it)
                }
            }
        }
        onBottomNavigationItemClickTracker = object : BottomNavigationMoreLayout.OnBottomNavigationItemClickTracker {
            override fun onItemClicked(item: MenuItem2) {
                // Tracking receives null when the id matches no stored item.
                NavigationTracker.trackNavigationItem(findNavigationItem(item.id), isSheetCollapsed())
            }
        }

        // Drops view-selected accessibility events coming from the children
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup,
                    child: View,
                    event: AccessibilityEvent
                ): Boolean {
                    return if (event?.eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                        false
                    } else {
                        super.onRequestSendAccessibilityEvent(host, child, event)
                    }
                }
            }
        )

        // Deferred to the message queue. It stays null if the context is not an Activity or the
        // view is not found.
        post {
            statusBarBackgroundView = (context as? Activity)?.findViewById(android.R.id.statusBarBackground)
        }
    }

    private fun onOutsideClick(it: View) {
        collapseSheet()

        NavigationTracker.trackTabMenuAction(buttonAction = "Closed by tapping outside of More menu", collapsed = false)
    }

    private fun onCloseClick(it: View) {
        collapseSheet()
        NavigationTracker.trackTabMenuAction(buttonAction = "Close", collapsed = false)
    }

    private fun onCustomizeClick(view: View) {
        pendingDismissAction = {
            onBottomCustomizeClickListener?.onBottomCustomizeClick(view)
        }
        collapseSheet()
        NavigationTracker.trackTabMenuAction(buttonAction = "Customize", collapsed = false)
    }

    fun setItemBadge(itemId: HomeTab, badge: Badge?) {
        applyBadge(itemId.toMenuId(), badge)
    }

    /**
     * Kept in sticker so that collapse can put it back after expand clears it.
     */
    fun setDefaultBadge(badge: Badge?) {
        sticker = badge
        applyBadge(-1, badge)
    }

    fun selectItem(item: HomeNavigationItem) {
        setSelectedItemId(item.tab.toMenuId())
    }

    /**
     * Rebuilds both menu lists. Each title is resolved from titleRes, and each item's badge
     * becomes the MenuItem2 payload, which applyBadgeState later reads.
     */
    fun setMenuItems(primaryItems: List<HomeNavigationItem>, secondaryItems: List<HomeNavigationItem>) {
        this.primaryItems = primaryItems.filterIsInstance<HomeNavigationItemData>()
        this@HomeBottomNavigationMoreLayout.secondaryItems = secondaryItems.filterIsInstance<HomeNavigationItemData>()
        fun HomeNavigationItemData.toMenuItem2(): MenuItem2 {
            return MenuItem2(tab.toMenuId(), getLocalizedString(titleRes), iconRes, false, payload = badge)
        }
        val menuItem2s = this.primaryItems?.map {
            it.toMenuItem2()
        } ?: ArrayList()
        val moreMenuItem2s = this.secondaryItems?.map {
            it.toMenuItem2()
        } ?: ArrayList()

        setItems(menuItem2s, moreMenuItem2s)
    }

    fun setReorderVisible(visible: Boolean) {
        footerBinding.reorder.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Posted so that the view positions read by updateStatusBarShadowLayout come from the
        // layout done after the change.
        post(this::onDelayedConfigurationChanged)
    }

    private fun onDelayedConfigurationChanged() {
        updateStatusBarShadowLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the reference to the activity's view once this layout leaves the window.
        statusBarBackgroundView = null
    }

    interface OnBottomNavigationItemClickListener {
        fun onBottomNavigationItemClick(homeNavigationItem: HomeNavigationItem): Boolean
    }

    interface OnBottomCustomizeClickListener {
        fun onBottomCustomizeClick(view: View)
    }

    /**
     * Builds each item's spoken label from its title plus the badge's content description,
     * separated by a comma, and writes it to anchorView. The plain title is used when there is no
     * badge.
     */
    private class BadgeAccessibilityDelegate(
        private val anchorView: View,
        private val menuItem2: MenuItem2,
    ) : AccessibilityDelegateCompat() {
        /**
         * Looked up on each access, because the badge may be created or cleared after this
         * delegate is installed.
         */
        val badgeView get() = anchorView.findViewById<View>(R.id.badge_view)

        @SuppressLint("RestrictedApi")
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            val badgeView = badgeView as? BadgeView
            val badgeDescription = badgeView?.contentDescription
            anchorView.contentDescription = if (badgeDescription == null) {
                menuItem2.title
            } else {
                "${menuItem2.title}, $badgeDescription"
            }
            info?.apply {
                contentDescription
            }
        }
    }
}
