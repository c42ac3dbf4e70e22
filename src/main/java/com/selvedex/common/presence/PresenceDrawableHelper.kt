/*
 * Supplies the drawables and permission checks behind presence indicators.
 * createPresenceBackground and getPresenceDrawable build the two layers that PresenceAvatarView
 * stacks, with the icon resource chosen by a when over PresenceStatus. A round-icon variant maps
 * the same statuses to other resources. The three permission checks read the Glip messaging, RC
 * presence and DND feature permissions, and each returns false when logged in RC-only mode.
 */
package com.selvedex.common.presence

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.widgets.image.PresenceStatus

@Suppress("MemberVisibilityCanBePrivate")
object PresenceDrawableHelper {

    @JvmStatic
    fun createPresenceBackground(context: Context, @ColorInt color: Int): Drawable {
        // The cast requires ic_presense to inflate to a GradientDrawable; any other drawable type
        // throws ClassCastException.
        val bgDrawable = ContextCompat.getDrawable(context, R.drawable.ic_presense) as GradientDrawable
        bgDrawable.setColor(color)
        bgDrawable.alpha = Color.alpha(color)
        return bgDrawable
    }

    @JvmStatic
    fun getPresenceDrawable(context: Context, presenceState: PresenceStatus): Drawable {
        // mutate() gives this instance its own state, so later changes to it do not reach other
        // drawables loaded from the same resource; !! throws if the resource cannot be loaded.
        return context.getDrawable(getPresenceDrawableRes(presenceState))!!.mutate()
    }

    @DrawableRes
    @JvmStatic
    fun getPresenceDrawableRes(presenceState: PresenceStatus): Int {
        // With no else branch the when must list every PresenceStatus value, so a new status will
        // not compile until it is mapped here and in getRoundPresenceDrawableRes.
        return when (presenceState) {
            PresenceStatus.PRESENCE_ONLINE -> R.drawable.ic_presence_online
            PresenceStatus.PRESENCE_BUSY -> R.drawable.ic_presence_busy
            PresenceStatus.PRESENCE_DND -> R.drawable.ic_presence_dnd
            PresenceStatus.PRESENCE_OFFLINE -> R.drawable.ic_presence_offline
        }
    }

    @DrawableRes
    @JvmStatic
    fun getRoundPresenceDrawableRes(presenceState: PresenceStatus): Int {
        return when (presenceState) {
            PresenceStatus.PRESENCE_ONLINE -> R.drawable.ic_round_presence_online
            PresenceStatus.PRESENCE_BUSY -> R.drawable.ic_round_presence_busy
            PresenceStatus.PRESENCE_DND -> R.drawable.ic_round_presence_dnd
            PresenceStatus.PRESENCE_OFFLINE -> R.drawable.ic_round_presence_offline
        }
    }

    @JvmStatic
    fun isDndOnlyPermission(): Boolean {
        val hasGlipPresencePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)
        val hasRcPresencePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.RC_PRESENCE)
        val hasDndPresencePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.DND)

        // True only for a DND-only user: not in RC-only mode, DND granted, and neither Glip nor RC
        // presence granted.
        return !CommonProfileInformation.isLoggedInRcOnlyMode() &&
                !hasGlipPresencePermission &&
                !hasRcPresencePermission &&
                hasDndPresencePermission
    }

    /**
     * Check the presence permissions (RC, Glip, DND)
     */
    @JvmStatic
    fun hasAnyPresencePermission(): Boolean {
        val hasGlipPresencePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)
        val hasRcPresencePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.RC_PRESENCE)
        val hasDndPresencePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.DND)

        // Unlike hasPresencePermission, DND alone is enough here.
        return !CommonProfileInformation.isLoggedInRcOnlyMode() &&
                (hasGlipPresencePermission || hasRcPresencePermission || hasDndPresencePermission)
    }

    @JvmStatic
    fun hasPresencePermission(): Boolean {
        val hasGlipPresencePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)
        val hasRcPresencePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.RC_PRESENCE)

        // DND is not counted, so a DND-only user gets false, and PresenceAvatarView then clears
        // its indicator instead of subscribing.
        return !CommonProfileInformation.isLoggedInRcOnlyMode() &&
            (hasGlipPresencePermission || hasRcPresencePermission)
    }
}
