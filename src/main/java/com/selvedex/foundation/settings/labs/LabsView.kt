package com.selvedex.foundation.settings.labs

import base.BaseView
import com.selvedex.core.XLabFeatureModel

/**
 * View of the labs settings screen, implemented by the fragment.
 */
interface LabsView : BaseView {
    fun onFeaturesLoaded(list: List<XLabFeatureModel>)

    /**
     * active decides whether the row is shown, and enable sets the switch state.
     */
    fun updateFeaturePreference(feature: String, active: Boolean, enable: Boolean)
}
