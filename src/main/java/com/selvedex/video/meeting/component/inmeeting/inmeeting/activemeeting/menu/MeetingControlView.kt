/*
 * Hosts a meeting menu strip and, when the styleable flag is set, a toolbar header above it
 * showing a connection-quality icon, meeting name, duration and an info button. The constructor
 * reads that flag once, and it decides whether the header is inflated and whether the slide
 * animation runs from the top or the bottom edge. createMenu builds the TorraVikView lazily. Until
 * it exists, addMenuItem queues statuses, and they are replayed after the view is attached. Header
 * setters do nothing without the toolbar layout, because binding stays null. Accessibility text
 * for the quality icon is rebuilt from the cached nqiLevel whenever the details panel is toggled.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.binding.ActiveMeetingHeaderBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation.AnimationDirection
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation.EdgeTranslateAnimationHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation.EdgeTranslateListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.ActiveMeetingToolbar
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.addCornerRadius
import torravik.MenuItemId
import torravik.MenuStatus
import torravik.TorraVikItem

/**
 * A container view for meeting menu
 */
@SuppressLint("InflateParams")
class MeetingControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Menu view in control bar
     *
     */
    private var menuView: TorraVikView? = null

    // Menu status before ready
    private val pendingMenuItems = mutableListOf<MenuStatus>()

    // Height of menu item
    private val menuItemHeight: Int

    /**
     * Used instead of menuItemHeight only when the toolbar layout is on and the screen is not
     * large; see createMenu.
     */
    private val topMenuItemHeight: Int

    /**
     * Fixed at construction from attribute index 0. It controls header inflation, animation
     * direction and whether the header setters act at all.
     */
    private var useToolbarLayout = false

    /**
     * Stays null unless useToolbarLayout is true, so every binding?. call becomes a no-op in the
     * bottom-bar variant.
     */
    private var binding: ActiveMeetingHeaderBinding? = null

    /**
     * Holds the string resource id of the last connection label, not a level number. It stays 0
     * until setNqiStatus sees a known status, and updateNqiDescription skips while it is 0.
     */
    private var nqiLevel = 0

    /**
     * Built with AnimationDirection.TOP when the header is present and BOTTOM otherwise.
     */
    internal val animationHelper: EdgeTranslateAnimationHelper

    /**
     * Changing this flips the spoken hint between show and hide statistics, using the cached
     * nqiLevel.
     */
    var isNqiViewShowing = false
        set(value) {
            field = value
            updateNqiDescription()
        }

    var isMeetingInfoShowing = false
        set(value) {
            field = value
            updateMeetingInfoDescription()
        }

    /**
     * The two heights must be read before createMenu runs, since it picks one of them for the menu
     * view's fixed height.
     */
    init {
        // Different heights are used for the menu item views of the bottom menu and the top menu
        menuItemHeight =
            context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_menu_height)

        topMenuItemHeight =
            context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_top_menu_height)

        // Index 0 is the first attribute declared in R.styleable.MeetingControlView. The
        // TypedArray must be recycled after reading.
        attrs?.also {
            val typeArray = context.obtainStyledAttributes(it, R.styleable.MeetingControlView)
            useToolbarLayout = typeArray.getBoolean(
                0,
                false
            )
            typeArray.recycle()
        }

        if (useToolbarLayout) {
            val meetingMediaToolbar =
                LayoutInflater.from(context).inflate(R.layout.meeting_speaker_toolbar, null)

            binding = ActiveMeetingHeaderBinding.bind(meetingMediaToolbar)

            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding?.toolbar?.title = ""
            params.topToTop = this.id

            addView(meetingMediaToolbar, params)
            // Registers a global layout listener, so the rounded corners are reapplied on every
            // layout pass of this view.
            addCornerRadiusOnLayout(binding?.topNqiImageView)

            animationHelper = EdgeTranslateAnimationHelper(this, AnimationDirection.TOP)
        } else {
            animationHelper = EdgeTranslateAnimationHelper(this, AnimationDirection.BOTTOM)
        }

        // mutate() keeps the alpha change from reaching other users of the same drawable. A null
        // background would throw here.
        background.mutate().alpha = BACKGROUND_ALPHA
    }

    /**
     * Forwarded only to a menu view that already exists. The value reaches the menu view only if
     * createMenu has run before the assignment.
     */
    var onTorraVikClickListener: TorraVikClickListener? = null
        set(value) {
            field = value
            menuView?.onTorraVikClickListener = field
        }

    /**
     * Same forwarding rule as onTorraVikClickListener: it applies only once createMenu has created
     * menuView.
     */
    var shouldInterceptTouchEvent: Boolean = false
        set(value) {
            field = value
            menuView?.shouldInterceptTouchEvent = field
        }

    var onConfigurationChangedListener: (() -> Unit)? = null

    /**
     * Replays queued statuses in arrival order, including duplicates, then empties the queue so a
     * later flush cannot repeat them.
     */
    private fun flushPendingItems(torraVikView: TorraVikView) {
        pendingMenuItems.forEach {
            torraVikView.updateMenuItemStatus(it)
        }

        pendingMenuItems.clear()
    }

    fun addAnimationListener(listener: EdgeTranslateListener) {
        animationHelper.addListener(listener)
    }

    fun removeAnimationListener(listener: EdgeTranslateListener) {
        animationHelper.removeListener(listener)
    }

    /**
     * Before createMenu this does nothing at all, because both the item update and the visibility
     * change go through the null menuView.
     */
    fun setMenuItems(menuItems: Array<TorraVikItem>) {
        menuView?.setMenuItems(menuItems)
        setTorraVikVisible(menuItems.isNotEmpty())
    }

    /**
     * Add/update menu item state
     *
     * @param menuItemStatus Status of menu item
     */
    fun addMenuItem(menuItemStatus: MenuStatus) {
        // When no menu view exists yet, the status is queued in pendingMenuItems instead of being
        // dropped.
        menuView?.updateMenuItemStatus(menuItemStatus) ?: pendingMenuItems.add(menuItemStatus)
    }

    fun setMeetingInfoIcon(@DrawableRes icon: Int) {
        binding?.meetingInfoImg?.setImageResource(icon)
    }

    /**
     * In the bottom-bar variant the status is ignored.
     */
    fun setNqiStatus(nqiStatus: ENqiStatus) {
        if (useToolbarLayout) {
            updateNqiIcon(binding?.topNqiImageView, nqiStatus)
        }
    }

    fun setMeetingName(meetingName: String) {
        binding?.breakoutRoomTextView?.text = meetingName
    }

    /**
     * Gallery mode hides the whole header content. Collapsed mode centres the guideline at 50% and
     * shows time and name. Otherwise the guideline moves to 100% and only the info icon shows.
     */
    fun setLayoutMode(isGalleryView: Boolean, isCollapse: Boolean) {
        binding?.apply {
            if (useToolbarLayout) {
                if (isGalleryView) {
                    topNqiImageView?.visibility = View.GONE
                    meetingTimeTextView.visibility = View.GONE
                    breakoutRoomTextView.visibility = View.GONE
                    meetingInfoImg.visibility = View.GONE
                } else if (isCollapse) {
                    centerGuideline.setGuidelinePercent(.50f)
                    meetingTimeTextView.visibility = View.VISIBLE
                    breakoutRoomTextView.visibility = View.VISIBLE
                    meetingInfoImg.visibility = View.GONE
                } else {
                    centerGuideline.setGuidelinePercent(1f)
                    meetingTimeTextView.visibility = View.GONE
                    breakoutRoomTextView.visibility = View.GONE
                    meetingInfoImg.visibility = View.VISIBLE
                }
            }
        }
    }

    fun getMeetingControlToolbar(): ActiveMeetingToolbar? {
        return binding?.toolbar
    }

    fun getMeetingControlToolbarId(): Int? {
        return binding?.toolbar?.id
    }

    fun findMenuItem(menuItemId: MenuItemId): TorraVikItemView? {
        return menuView?.findMenuItemView(menuItemId)
    }

    /**
     * The callback runs after the framework has applied the new configuration to this view.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        onConfigurationChangedListener?.invoke()
    }

    /**
     * The duration string is shown as is, and the same string is turned into a spoken description.
     */
    fun setMeetingDuration(meetingDuration: String) {
        binding?.also {
            it.meetingTimeTextView.text = meetingDuration
            it.meetingTimeTextView.contentDescription =
                AccessibilityUtils.getDurationDescription(it.meetingTimeTextView.context, meetingDuration)
        }
    }

    fun setMeetingInfoClickListener(listener: () -> Unit) {
        if (useToolbarLayout) {
            binding?.meetingInfoImg?.setOnClickListener {
                listener()
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the strip gives up its space in the layout.
     */
    fun setTorraVikVisible(visible: Boolean) {
        menuView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNqiClickListener(listener: () -> Unit) {
        if (useToolbarLayout) {
            binding?.topNqiImageView?.setOnClickListener {
                listener()
            }
        }
    }

    private fun updateMeetingInfoDescription() {
        if (useToolbarLayout) {
            binding?.meetingInfoImg?.contentDescription = getMeetingInfoContentDescription()
        }
    }

    private fun updateNqiDescription() {
        // Without a stored label there is nothing to combine, so the existing description is kept.
        if (nqiLevel != 0 && useToolbarLayout) {
            binding?.topNqiImageView?.contentDescription = buildNqiDescription(nqiLevel)
        }
    }

    private fun getMeetingInfoContentDescription(): String {
        return when (isMeetingInfoShowing) {
            true -> context.getString(R.string.accessibility_hide_meeting_information)
            false -> context.getString(R.string.accessibility_show_meeting_information)
        }
    }

    /**
     * nqiLevel is a string resource id. The result is that label's text, a comma and a space, then
     * the show or hide phrase.
     */
    private fun combineDescriptions(nqiLevel: Int, nqiDetailsVisibility: String): String {
        return context.getString(nqiLevel) + ", " + nqiDetailsVisibility
    }

    /**
     * Caching the id here lets later isNqiViewShowing changes rebuild the same label with the new
     * phrase.
     */
    private fun buildNqiDescription(nqiLevel: Int): String {
        this.nqiLevel = nqiLevel
        val nqiDetailsVisibility = when (isNqiViewShowing) {
            true -> context.getString(R.string.accessibility_hide_nqi_connection_statistics)
            false -> context.getString(R.string.accessibility_show_nqi_connection_statistics)
        }
        return combineDescriptions(nqiLevel, nqiDetailsVisibility)
    }

    /**
     * The drawable level is the enum ordinal, so the icon's level ranges must follow ENqiStatus
     * order. For UNKNOWN the icon is hidden and its description set to empty.
     */
    private fun updateNqiIcon(imageView: ImageView?, nqiStatus: ENqiStatus) {
        imageView?.let {
            imageView.setImageLevel(nqiStatus.ordinal)
            imageView.isVisible = (nqiStatus != ENqiStatus.UNKNOWN)

            imageView.contentDescription = when (nqiStatus) {
                // GOOD and STABLE share one label. For example, STABLE with details hidden gives
                // the good-connection text plus the show-statistics phrase.
                ENqiStatus.GOOD, ENqiStatus.STABLE -> {
                    buildNqiDescription(R.string.accessibility_nqi_good_connection)
                }
                ENqiStatus.MEDIUM -> {
                    buildNqiDescription(R.string.accessibility_nqi_weak_connection)
                }
                ENqiStatus.POOR -> {
                    buildNqiDescription(R.string.accessibility_nqi_poor_connection)
                }
                ENqiStatus.DISCONNECTED -> {
                    buildNqiDescription(R.string.accessibility_nqi_no_connection)
                }
                else -> ""
            }
        }
    }

    /**
     * All four corners get the same 16dp radius, with 0 used if the context or resources are
     * missing.
     */
    private fun addCornerRadiusOnLayout(view: View?) {
        viewTreeObserver?.addOnGlobalLayoutListener {
            view?.addCornerRadius(
                context?.resources?.getDimension(R.dimen.dimen_16dp) ?: 0f,
                context?.resources?.getDimension(R.dimen.dimen_16dp) ?: 0f,
                context?.resources?.getDimension(R.dimen.dimen_16dp) ?: 0f,
                context?.resources?.getDimension(R.dimen.dimen_16dp) ?: 0f
            )
        }
    }

    /**
     * A second call reuses the existing view through setMenuItems and ignores any height change.
     * For example, toolbar layout on a phone gives topMenuItemHeight and the small layout, while a
     * large screen gives menuItemHeight.
     */
    fun createMenu(menuItems: Array<TorraVikItem>) {
        if (menuView != null) {
            setMenuItems(menuItems)
        } else {
            val isSmallScreen =
                useToolbarLayout && !ResourceUtils.isLargeScreen()
            val itemHeight = if (isSmallScreen) {
                topMenuItemHeight
            } else {
                menuItemHeight
            }

            menuView = TorraVikView(getContext()).also {
                it.itemHeight = itemHeight
                it.useSmallLayout = isSmallScreen

                val params =
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        itemHeight
                    )
                // Start and end constraints to this view's id centre the wrap-content menu
                // horizontally.
                params.startToStart = id
                params.endToEnd = id

                // In the toolbar variant the menu is placed under the header root. Otherwise it
                // has no vertical constraint.
                binding?.root?.id?.let { id ->
                    params.topToBottom = id
                }

                it.layoutParams = params
                it.setMenuItems(menuItems)
                addView(it, params)

                it.visibility = if (menuItems.isEmpty()) GONE else VISIBLE

                // Posting delays the flush until after the current frame work, so statuses queued
                // before creation reach a view that is already attached and populated.
                it.post {
                    flushPendingItems(it)
                }
            }
        }
    }

    companion object {
        /**
         * Out of 255, so the background is drawn mostly opaque.
         */
        private const val BACKGROUND_ALPHA = 222
    }
}
