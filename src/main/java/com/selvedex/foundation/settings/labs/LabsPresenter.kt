package com.selvedex.foundation.settings.labs

import com.selvedex.core.ILabFeatureController
import com.selvedex.core.ILabFeatureControllerDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class LabsPresenter(view: LabsView) {
    val view: LabsView
    private val delegate: ILabFeatureControllerDelegate
    private val controller: ILabFeatureController

    init {
        this.view = view
        // Forwards feature changes reported by the controller to the view
        delegate = object : ILabFeatureControllerDelegate() {
            // Reads both flags from the controller when the callback fires, so the view gets the
            // state after the change.
            override fun onFeatureChanged(feature: String) {
                this@LabsPresenter.view.updateFeaturePreference(
                    feature,
                    isLabFeatureActive(feature),
                    isLabFeatureEnabled(feature)
                )
            }
        }
        // The delegate must exist first because it is passed in here. Its callbacks read
        // controller, which is assigned only after this call returns.
        controller = ControllerFacade.createLabFeatureController(delegate, view)
    }

    /**
     * Notify the specific feature changed.
     *
     * @param feature the key of the feature changed
     */
    fun notifyFeatureChanged(feature: String) {
        view.updateFeaturePreference(feature, isLabFeatureActive(feature), isLabFeatureEnabled(feature))
    }

    /**
     * Check if the specific lab feature is active.
     *
     * @param feature the key of the lab feature
     */
    fun isLabFeatureActive(feature: String): Boolean {
        return controller.isLabFeatureActive(feature)
    }

    /**
     * Check if the specific lab feature is enabled.
     *
     * @param feature the key of the lab feature
     */
    fun isLabFeatureEnabled(feature: String): Boolean {
        return controller.isLabFeatureEnable(feature)
    }

    fun loadFeatures() {
        // The full list goes to the view, which filters out keys it cannot show.
        val list = controller.labFeatureList
        view.onFeaturesLoaded(list)
    }

    fun setFeatureEnabled(feature: String, enable: Boolean) {
        // Does not touch the view; rows change only through onFeatureChanged or
        // notifyFeatureChanged.
        controller.setLabFeature(feature, enable)
    }
}
