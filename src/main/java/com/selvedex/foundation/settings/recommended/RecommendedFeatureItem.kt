/*
 * Data for one feature row. Resource ids pick its icon and texts, a buttonTextRes of 0 means no
 * action button, and isBetaFeature shows the beta tag and decides the beta split in the view
 * model.
 */
package com.selvedex.foundation.settings.recommended

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class RecommendedFeatureItem(
    val itemId: RecommendedFeature,
    @DrawableRes var iconRes: Int,
    @StringRes var titleRes: Int,
    @StringRes var summaryRes: Int,
    @StringRes var buttonTextRes: Int = 0,
    var isBetaFeature: Boolean = false
)
