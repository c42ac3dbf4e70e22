/*
 * Links the debug settings screen to stored debug preferences and to a debug UI controller. It
 * reads and writes the multi-instance beta flag and the saved server type. It starts removal of
 * other devices' tokens, then passes the result back to the view through onTokenRemoved.
 */
package com.selvedex.foundation.debug.settings

import com.selvedex.core.common.ETokenRemovedStatus
import com.selvedex.core.common.IDebugDelegate
import com.selvedex.core.common.IDebugUiController
import com.selvedex.core.common.IMultiInstanceBetaHelper
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.settings.base.AppSharedPreferences

class DebugSettingsDelegate(mDebugSettingsView: DebugSettingsView) : IDebugDelegate() {

    companion object {
        private const val DEFAULT_SERVER_TYPE = "RCV"
    }

    private val view = mDebugSettingsView

    /**
     * Created on first use, in practice by removeOtherTokens; it gets this delegate, so removal
     * results arrive in onTokenRemoved.
     */
    private val debugUiController: IDebugUiController by lazy {
        ControllerFacade.createDebugUi(this, view)
    }

    fun isMultiInstanceBetaEnabled(): Boolean {
        return IMultiInstanceBetaHelper.sharedInstance().isBetaEnable
    }

    fun setMultiInstanceBetaEnabled(isEnabled: Boolean) {
        IMultiInstanceBetaHelper.sharedInstance().setBetaEnable(isEnabled)
    }

    fun refreshServerType() {
        // Shows the stored server type, or "RCV" when none is stored.
        view.setServerTypeLabel(getSavedServerType())
    }

    fun removeOtherTokens() {
        debugUiController.removeAllTokensExceptCurrentDevice()
    }

    // Saves the server type only if it differs from the stored one
    fun setSavedServerType(serverType: String) {
        val savedServerType = AppSharedPreferences.instance.debugAudioConfigServiceType
        if (savedServerType == serverType) {
            return
        }

        AppSharedPreferences.instance.debugAudioConfigServiceType = serverType
    }

    private fun getSavedServerType(): String {
        // A null preference means no type was ever saved, so the default is returned and nothing
        // is written back.
        return AppSharedPreferences.instance.debugAudioConfigServiceType ?: DEFAULT_SERVER_TYPE
    }

    override fun onTokenRemoved(status: ETokenRemovedStatus) {
        when (status) {
            ETokenRemovedStatus.NOT_LOGIN_IN -> view.onTokenNotLoggedIn()
            ETokenRemovedStatus.REMOVED_FAILED -> view.onTokenRemoveFailed()
            ETokenRemovedStatus.REMOVED_SUCCESS -> view.onTokenRemoveSucceeded()
            else -> {}
        }
    }

}
