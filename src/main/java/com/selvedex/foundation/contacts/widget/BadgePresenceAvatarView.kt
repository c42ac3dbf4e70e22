/*
 * Shows a presence avatar that can carry a badge, which is created the first time setBadge gets a
 * non-null badge. The BadgeView is attached to this view and kept in a field, and later badges
 * reuse it. Each badge change rebuilds the content description, and getDescriptionText adds the
 * badge's own description to it. Once a badge exists, hideBadge and showBadge act on this view's
 * parent container.
 */
package com.selvedex.foundation.contacts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.badge.Badge
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceAvatarView
import com.selvedex.foundation.home.navigation.BadgeView

/**
 * A presence avatar view that can show a badge next to the avatar.
 */
class BadgePresenceAvatarView : PresenceAvatarView {

    private var badgeView: BadgeView? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    private fun createBadge(): BadgeView {
        val badgeView = BadgeView(context, null, 0, R.layout.badge_view_profile_settings)
        // The badge is not announced on its own, because getDescriptionText folds its description
        // into this view's description.
        badgeView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // After attaching, the badge's parent takes this view's current visibility, so a view
        // hidden before its first badge stays hidden.
        badgeView.attachTo(
            this,
            context.resources.getDimensionPixelSize(R.dimen.profile_settings_badge_offset_x),
            context.resources.getDimensionPixelSize(R.dimen.profile_settings_badge_offset_y)
        )
        (badgeView.parent as? View)?.visibility = visibility
        this.badgeView = badgeView
        return badgeView
    }

    // Once a badge is attached, the parent container is hidden instead of this view.
    fun hideBadge() {
        badgeView?.let {
            (parent as ViewGroup?)?.visibility = GONE
        } ?: run {
            visibility = GONE
        }
    }

    fun showBadge() {
        badgeView?.let {
            (parent as ViewGroup?)?.visibility = VISIBLE
        }
        // This view is made visible in both cases, because hideBadge without a badge hid this view
        // itself, and a badge may have been created since then.
        visibility = VISIBLE
    }

    fun setBadge(badge: Badge?) {
        if (badge == null) {
            // A null badge clears the existing badge but keeps the view and the field for reuse,
            // and does nothing if no badge was ever created.
            badgeView?.clear()
        } else {
            val badgeView = badgeView ?: createBadge().also {
                // This runs only when the badge view is first created, not on later updates.
                updatePresenterId()
            }
            badgeView.updateBadge(badge)
        }
        // This runs on both branches, so the description follows a badge being added or cleared.
        updateContentDescription()
    }

    override fun getDescriptionText(): String? {
        var descriptionText = super.getDescriptionText()
        badgeView?.contentDescription?.let {
            if (it.isNotEmpty()) {
                // For example, a base description "Name" and a badge description "3 new" give
                // "Name, 3 new".
                descriptionText = "$descriptionText, $it"
            }
        }
        return descriptionText
    }

    override fun formatProfilePictureDescription(displayName: String?): String {
        return context.getString(R.string.accessibility_my_profile, displayName)
    }

    companion object {
        const val TAG = "BadgePresenceAvatarView"
    }
}
