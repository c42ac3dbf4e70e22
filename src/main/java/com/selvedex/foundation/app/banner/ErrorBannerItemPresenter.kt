package com.selvedex.foundation.app.banner

import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.core.phone.telephony.EVoIPCallingStatus
import com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiController
import com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiControllerDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

/**
 * Handles loading all of the data to choose the right state (view) to
 * perform the show/hide actions on the banner view.
 */
open class ErrorBannerItemPresenter(private val errorBannerItem: BaseBannerItem) {
    private val tag = "ErrorBannerItemPresenter"

    private val voipStatusDelegate = VoipCallingStatusDelegate()
    /**
     * voipStatusDelegate is declared first because it must be initialized before it is passed
     * here.
     */
    private val voipController: IVoipCallingStatusNotificationUiController =
        ControllerFacade.createVoipCallingStatusNotificationUi(voipStatusDelegate, errorBannerItem)

    fun getVoipController() = voipController

    init {
        // This runs during construction, before subclass properties are set, so overrides of
        // shouldShowBanner and onBannerShown may use only state from this class.
        updateBanner()
    }

    private fun onDelegateUpdate() {
        updateBanner()
    }

    private fun updateBanner() {
        if (shouldShowBanner()) {
            errorBannerItem.show2()
            // This runs on every update that decides to show the banner, not only the first time.
            onBannerShown()
        } else {
            errorBannerItem.hide()
        }
    }

    open fun refresh() {
        updateBanner()
    }

    // Override once banner is shown
    open fun onBannerShown() {
    }

    // Override to decide whether the banner should be shown
    open fun shouldShowBanner(): Boolean {
        // The default keeps the banner hidden.
        return false
    }

    inner class VoipCallingStatusDelegate : IVoipCallingStatusNotificationUiControllerDelegate() {
        override fun onVoipCallingStatusChanged(status: EVoIPCallingStatus?) {
            Logger2.log(tag, "EVoIPCallingStatus: $status")
            // Every status change, including a null one, re-evaluates show or hide.
            onDelegateUpdate()
        }
    }
}
