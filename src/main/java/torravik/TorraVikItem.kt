/*
 * Describes how one menu entry is shown: its resources, position, order, visibility, enablement,
 * badge and accessibility data. Most fields are mutable, and the order, resource and badge ints
 * default to -1.
 */
package torravik

import android.util.SparseArray
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * As a data class, its equals and hashCode use every constructor field, mutable ones included, so
 * changing a field changes its hash.
 */
data class TorraVikItem(
    val itemId: MenuItemId,
    @StringRes var titleId: Int,
    @DrawableRes var resId: Int,
    var viewPosition: MenuPosition = MenuPosition.BOTTOM,
    var order: Int = -1,
    var subOrder: Int = -1,
    var isVisible: Boolean = true,
    var isEnabled: Boolean = true,
    var isSelected: Boolean = false,
    var contentDescription: String? = null,
    var badgeNumber: Int = -1,
    var hasBadgeBg: Boolean = true,
    var isAllowed: Boolean = true,
    @DrawableRes var disableResId: Int = -1,
    @DrawableRes var bgDrawableId: Int = -1,
    var attrRes: Int = -1,
    var keyTags: SparseArray<Any>? = null,
    @IdRes
    val accessibilityId: Int = -1,
    val isBetaVersion: Boolean = false,
    val maxBadgeNumber: Int = 99
)
