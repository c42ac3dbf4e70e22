/*
 * Asks a web settings controller for the voicemail PIN URI and exposes the answer as LiveData; the
 * controller is created lazily and replies through the delegate.
 */
package com.selvedex.foundation.settings.voicemail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EWebSettingsUri
import com.selvedex.core.IWebSettingsUiController
import com.selvedex.core.IWebSettingsViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class WebSettingsViewModel : ViewModel() {

    private val webSettingsUriData = MutableLiveData<String>()
    private val webSettingsDelegate = object : IWebSettingsViewModelDelegate() {
        override fun onWebSettingsUriReady(
            uriType: EWebSettingsUri,
            webSettingsUri: String
        ) {
            // uriType is ignored, so any reply replaces the stored URI.
            webSettingsUriData.value = webSettingsUri
        }
    }
    /**
     * Reading this in onCleared creates the controller if no query has run before.
     */
    private val webSettingsUiControllerLazy = lazy {
        ControllerFacade.createWebSettingsUi(webSettingsDelegate)
    }
    private val webSettingsUiController: IWebSettingsUiController
        get() = webSettingsUiControllerLazy.value

    fun getWebSettingsUri(): LiveData<String> = webSettingsUriData

    fun queryVoicemailPin() {
        webSettingsUiController.queryWebSettingsUri(EWebSettingsUri.SMB_VOICEMAIL_PIN, "")
    }

    override fun onCleared() {
        webSettingsUiController.onDestroy()
    }
}
