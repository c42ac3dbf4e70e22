/*
 * Shows one toolbar menu item: an icon, a label, a secondary small icon and an optional badge
 * drawn in the icon's overlay. bind() takes a TorraVikItem and an optional MenuStatus. A
 * VolumeItem status only drives the volume-level animation on the current icon drawable and skips
 * the rest of the bind. An AudioSourceItem status may cancel that animation and then falls through
 * to a full rebind. setBadge adds the badge to the icon's overlay, a layout listener keeps it
 * sized to the icon, and clearBadge or detaching from the window removes it and also cancels the
 * animation.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.attofficeathand.android.R
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.controller.VolumeLevelAnimator
import com.selvedex.widgets.utils.AccessibilityUtils

import torravik.AudioSourceItem
import torravik.MenuItemId
import torravik.MenuStatus
import torravik.TorraVikItem
import torravik.VolumeItem

import app.binding.MenuItemViewBinding

/**
 * useSmallLayout is read only in init, where it shrinks the bottom margins of the icon, the small
 * icon and the label.
 */
class TorraVikItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val useSmallLayout: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The icon, label and smallIcon accessors below all read from this binding, which is inflated
     * with this view as its parent.
     */
    private val binding = MenuItemViewBinding.inflate(LayoutInflater.from(context), this)

    var menuItemId: MenuItemId = MenuItemId.DEFAULT

    private val icon: ImageView
        get() = binding.icon

    private val label: TextView
        get() = binding.label

    private val smallIcon: ImageView
        get() = binding.smallIcon

    /**
     * Created on first use, so the first stopAudioLevelAnimation call also creates it, including
     * the one made when the view is detached.
     */
    private val audioLevelAnimationController by lazy {
        VolumeLevelAnimator()
    }

    /**
     * setBackgroundRes compares against this value to skip applying the same drawable again.
     */
    private var backgroundRes = R.drawable.rcv_menu_item_background
    private var badgeColorRes = R.color.colorWarningB03
    /**
     * bind uses the selected colour for enabled, permitted items and the unselected colour
     * otherwise.
     */
    private var selectedTextColorRes = R.color.color_neutral_f01_87_percent
    private var unselectedTextColorRes = R.color.color_neutral_f01_50_percent

    var badgeDrawable: MenuBadgeDrawable? = null
        private set

    /**
     * Set in bind from badgeNumber > 0. It gates only updateBadgeBounds; setBadge attaches a badge
     * whatever its value.
     */
    private var hasBadge = false
    var title: CharSequence? = null
        set(value) {
            // The label is touched only on a real change, so rebinding the same titleId leaves the
            // text as it is.
            if (field != value) label.text = value
            field = value
        }

    init {
        if (useSmallLayout) {
            icon.setBottomMargin(context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_menu_icon_margin_bottom_small))
            smallIcon.setBottomMargin(context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_small_icon_margin_bottom_small))
            label.setBottomMargin(context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_menu_item_margin_bottom_small))
        }
        setBackgroundResource(backgroundRes)
        isClickable = true

        // 监听图标的大小变动，无理由布局变化也会触发
        icon.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (icon.isVisible) {
                // Any layout pass of a visible icon resizes the badge to the icon's current
                // drawing rect.
                updateBadgeBounds(icon)
            }
        }
        AccessibilityUtils.setButtonAccessibilityDelegate(this)
    }

    private fun View.setBottomMargin(bottomMargin: Int) {
        val params = layoutParams
        // If the params are not margin params, or are null, the margin is left unchanged.
        if (params !is ViewGroup.MarginLayoutParams) return
        (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomMargin
    }

    private fun applyStyleAttributes(attrResId: Int) {
        // With -1 nothing is reset, so the background and badge colour set by an earlier bind stay
        // in place.
        if (attrResId == -1) return
        val typedArray =
            context.theme.obtainStyledAttributes(attrResId, R.styleable.TorraVikItemView)

        // Index 0: background drawable
        if (typedArray.hasValue(0)) {
            setBackgroundRes(
                typedArray.getResourceId(
                    0,
                    R.drawable.rcv_menu_item_background
                )
            )
        }

        // Index 1: badge color
        if (typedArray.hasValue(1)) {
            setBadgeColorRes(
                typedArray.getResourceId(
                    1,
                    R.color.colorWarningF11
                )
            )
        }

        // The array must be recycled only after both indexes have been read.
        typedArray.recycle()
    }

    fun bind(menuItem: TorraVikItem, status: MenuStatus?) {
        // Only a VolumeItem returns true. AudioSourceItem, other statuses and null continue with
        // the full bind.
        if (handleMenuEvent(status)) {
            return
        }
        applyStyleAttributes(menuItem.attrRes)

        menuItemId = menuItem.itemId
        title = context.getString(menuItem.titleId)
        setIcon(ContextCompat.getDrawable(context, menuItem.resId))
        contentDescription = menuItem.contentDescription
        isEnabled = menuItem.isEnabled
        hasBadge = menuItem.badgeNumber > 0
        // Permission counts as granted only when keyTags maps the check-permission id to false. A
        // null map, a missing key or true falls back to isAllowed; for example, keyTags == null
        // gives null == false, which is false, so isAllowed decides.
        val hasPermission =
            if (menuItem.keyTags?.get(R.id.rcv_toolbar_need_check_permission) == false) {
                true
            } else {
                menuItem.isAllowed
            }
        if (hasPermission) {
            smallIcon.isVisible = false
        } else {
            smallIcon.isVisible = true
        }
        // If access is missing or the item is disabled, the icon is swapped for disableResId
        // unless that is -1, and the label is dimmed.
        if (!hasPermission || !menuItem.isEnabled) {
            if (menuItem.disableResId != -1) {
                setIcon(ContextCompat.getDrawable(context, menuItem.disableResId))
            }
            label.setTextColor(ContextCompat.getColor(context, unselectedTextColorRes))
        } else {
            label.setTextColor(ContextCompat.getColor(context, selectedTextColorRes))
        }
        isSelected = menuItem.isSelected
        isVisible = menuItem.isVisible
        // This replaces the view's id with the item's accessibility id on every full bind.
        id = menuItem.accessibilityId
    }

    private fun handleMenuEvent(event: MenuStatus?): Boolean {
        val menuEvent = event ?: return false
        when (menuEvent) {
            is VolumeItem -> {
                startAudioLevelAnimation(menuEvent.level)
                return true
            }
            is AudioSourceItem -> {
                handleAudioState(menuEvent)
            }
            else -> {
                return false
            }
        }
        return false
    }

    private fun startAudioLevelAnimation(level: Float) {
        // The previous animation is cancelled first so only one runs at a time. A detached view
        // then returns without starting a new one.
        stopAudioLevelAnimation()
        if (!isAttachedToWindow) {
            return
        }
        val iconDrawable = icon.drawable
        if (iconDrawable == null) {
            Logger2.log(TAG, "Can not found icon drawable.")
            return
        }
        audioLevelAnimationController.start(iconDrawable, level)
    }

    private fun stopAudioLevelAnimation() {
        audioLevelAnimationController.cancel()
    }

    private fun handleAudioState(menuEvent: AudioSourceItem) {
        val source = menuEvent.source ?: return
        // The animation keeps running only when audio is joined, not muted and isIxvaLor is false.
        // Any other combination cancels it.
        if (source.isAudioJoined && !source.isMuted && !source.isIxvaLor) {
            // 有音频状态并且存在非静音状态时不需要取消音频波纹动画。
            return
        }
        stopAudioLevelAnimation()
    }

    fun clearBadge() {
        detachBadge(binding.icon)
    }

    private fun updateBadgeBounds(anchorView: View) {
        // 若果没有设置红点则不更新
        if (hasBadge.not()) return
        // getDrawingRect gives the anchor's own coordinates offset by its scroll, which is the
        // space its overlay draws in.
        val drawingRect = Rect()
        anchorView.getDrawingRect(drawingRect)
        badgeDrawable?.bounds = drawingRect
        badgeDrawable?.setAnchorView(anchorView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This drops badgeDrawable, so setBadge must be called again after the view is reattached.
        clearBadge()
        stopAudioLevelAnimation()
    }

    fun setIcon(drawable: Drawable?) {
        binding.icon.setImageDrawable(drawable)
    }

    fun setBadge(badgeDrawable: MenuBadgeDrawable) {
        // The badge takes the current badgeColorRes before it is attached. A later
        // setBadgeColorRes call recolours it too.
        this.badgeDrawable = badgeDrawable.apply {
            setBadgeColor(badgeColorRes)
        }
        attachBadge(binding.icon)
    }

    private fun attachBadge(anchorView: View?) {
        val badgeDrawable = badgeDrawable ?: return
        if (badgeDrawable != null && anchorView != null) {
            // Clipping is turned off on this layout so the icon's overlay can draw the badge
            // beyond the icon's own bounds.
            clipChildren = false
            clipToPadding = false
            val drawingRect = Rect()
            anchorView.getDrawingRect(drawingRect)
            badgeDrawable.bounds = drawingRect
            badgeDrawable.setAnchorView(anchorView)
            anchorView.overlay.add(badgeDrawable)
        }
    }

    private fun detachBadge(anchorView: View?) {
        val badgeDrawable = badgeDrawable ?: return
        if (badgeDrawable != null && anchorView != null) {
            // Clipping is set back to true regardless of what it was before attachBadge.
            clipChildren = true
            clipToPadding = true
            anchorView.overlay.remove(badgeDrawable)
        }
        // The reference is cleared even when anchorView is null and nothing was removed from an
        // overlay.
        this.badgeDrawable = null
    }

    private fun setBackgroundRes(res: Int) {
        if (res == backgroundRes) return
        backgroundRes = res
        setBackgroundResource(res)
    }

    private fun setBadgeColorRes(res: Int) {
        if (res == badgeColorRes) return
        badgeColorRes = res
        // With no badge attached, only the stored resource changes, and setBadge applies it later.
        badgeDrawable?.setBadgeColor(res)
    }

    companion object {
        private const val TAG = "TorraVikItemView"
    }
}
