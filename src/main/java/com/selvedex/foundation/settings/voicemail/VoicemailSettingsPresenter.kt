/*
 * Connects a voicemail settings view to a voicemail setting UI controller that ControllerFacade
 * creates in init, passing it this presenter's inner delegate. Callers drive the controller
 * through loadData, setVoicemailGreetingType and onDestroy. The controller answers through
 * SettingDelegate, which rebinds the view from the controller's viewModel or asks the view to
 * refresh. getGreetingType2 reads the greeting type straight from that same viewModel, so it holds
 * whatever was last loaded or set.
 */
package com.selvedex.foundation.settings.voicemail

import com.selvedex.core.EVoicemailGreetingType
import com.selvedex.core.IVoicemailSettingDelegate
import com.selvedex.core.IVoicemailSettingUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

class VoicemailSettingsPresenter(private val vmSettingsView: VoicemailSettingView) {

    companion object {
        private const val LOG_TAG = "VmSettingsPresenter"
    }

    private val uiController: IVoicemailSettingUiController
    /**
     * Declared above the init block so it is already built when it is handed to the controller,
     * because Kotlin runs property initializers and init blocks in source order.
     */
    private val delegate: SettingDelegate = SettingDelegate()

    init {
        uiController = ControllerFacade.createVoicemailSettingUi(delegate, vmSettingsView)
    }

    fun getGreetingType2(): EVoicemailGreetingType {
        return uiController.viewModel.greetingType
    }

    fun loadData() {
        uiController.loadData()
    }

    fun onDestroy() {
        uiController.onDestroy()
    }

    /**
     * The flag only picks CUSTOM or DEFAULT. greetingId is passed unchanged in both cases, so a
     * default greeting still carries whatever id the caller gave.
     */
    fun setVoicemailGreetingType(isCustom: Boolean, greetingId: String) {
        Logger2.log(LOG_TAG, "enter isCustom:${isCustom} greetingId:${greetingId}")
        if (isCustom) {
            uiController.setGreetingType(EVoicemailGreetingType.CUSTOM, greetingId)
        } else {
            uiController.setGreetingType(EVoicemailGreetingType.DEFAULT, greetingId)
        }
    }

    /**
     * Inner so its callbacks can reach uiController and vmSettingsView of the enclosing presenter.
     */
    inner class SettingDelegate : IVoicemailSettingDelegate() {
        override fun onLoadSuccess(success: Boolean) {
            Logger2.log(LOG_TAG, "onLoadSuccess $success")
            if (success) {
                vmSettingsView.bindViewModel(uiController.viewModel)
            }
        }

        /**
         * Rebinds on every update, with no success flag to check.
         */
        override fun onGreetingTypeUpdated(greetingType: EVoicemailGreetingType) {
            Logger2.log(LOG_TAG, "onGreetingTypeUpdated $greetingType")
            vmSettingsView.bindViewModel(uiController.viewModel)
        }

        /**
         * On failure the viewModel is not rebound; the view is told to refresh its settings
         * instead.
         */
        override fun onGreetingTypeSettingSuccess(success: Boolean) {
            Logger2.log(LOG_TAG, "onGreetingTypeSettingSuccess $success")
            if (success) {
                vmSettingsView.bindViewModel(uiController.viewModel)
            } else {
                vmSettingsView.refreshSettings()
            }
        }

    }
}
