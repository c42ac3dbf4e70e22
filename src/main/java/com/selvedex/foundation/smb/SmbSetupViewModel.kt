/*
 * Fetches the mobile company setup URL from the web settings controller and publishes it through
 * url. The delegate stores whatever URI arrives, whatever its type.
 */
package com.selvedex.foundation.smb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EWebSettingsUri
import com.selvedex.core.IWebSettingsUiController
import com.selvedex.core.IWebSettingsViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class SmbSetupViewModel : ViewModel() {

    private var url = MutableLiveData<String>()

    private val delegate = object : IWebSettingsViewModelDelegate() {
        override fun onWebSettingsUriReady(uriType: EWebSettingsUri, webSettingsUri: String) {
            url.value = webSettingsUri
        }
    }

    /**
     * The controller is created on first use, which is the first requestSetupUrl call or
     * onCleared.
     */
    private val webSettingsUiController: IWebSettingsUiController by lazy {
        ControllerFacade.createWebSettingsUi(delegate)
    }

    fun getUrl(): LiveData<String> = url

    fun requestSetupUrl() {
        // Each call issues a new query. The answer comes back through the delegate callback, not
        // as a return value.
        webSettingsUiController.queryWebSettingsUri(EWebSettingsUri.SMB_MOBILE_COMPANY_SETUP, "")
    }

    override fun onCleared() {
        webSettingsUiController.onDestroy()
    }
}
