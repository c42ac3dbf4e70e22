/*
 * Callback for a tapped key feature, given its position and its views.
 */
package com.selvedex.foundation.settings.whatsnew

import android.view.View

interface OnKeyFeatureClickListener {
    fun onFeatureClicked(position: Int, vararg sharedProgressAnimViews: View)
}
