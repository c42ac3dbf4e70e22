/*
 * A SnackItem made through the constructor that takes labelRes, so its text is empty and its label
 * comes from a resource.
 */
package com.selvedex.uikit.view.valnovik.item

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import app.resources6.Dimens

class ValnoVikItem(
    key: Int = 0,
    index: Int = 0,
    description: String = "",
    @StringRes labelRes: Int = 0,
    @DimenRes iconSize: Int = Dimens.snackItemIconSize,
    enabled: Boolean = false,
    weight: Int = 1
): SnackItem(key, index, description, labelRes, iconSize, enabled, weight)
