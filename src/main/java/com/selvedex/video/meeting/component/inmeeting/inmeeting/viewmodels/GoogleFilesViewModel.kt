/*
 * Requests a Google token with the files scope and turns the asynchronous result into one of three
 * one-shot events. A usable token becomes a file picker URL, an auth-required error becomes a
 * re-authorize signal, and every other result becomes a failure. Each event is wrapped in
 * ConsumableValue so an observer handles it once. The auth controller is destroyed when the
 * ViewModel is cleared.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.InMeetingLogger
import com.selvedex.common.branding.BrandConstant
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.common.utils.ConsumableValue
import com.selvedex.core.common.EExternalContactErrorCode
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ICurrentEnvConfiguration
import com.selvedex.core.common.IRcIntegrationAuthUiController
import com.selvedex.core.common.IRcIntegrationGetTokenCallback
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger

class GoogleFilesViewModel : ViewModel() {
    private val authUiController: IRcIntegrationAuthUiController = ControllerFacade.createRcIntegrationAuthUi()
    private val tokenData = MutableLiveData<ConsumableValue<String>>()
    val token: LiveData<ConsumableValue<String>> = tokenData
    private val authRequiredData = MutableLiveData<ConsumableValue<Boolean>>()
    val authRequired: LiveData<ConsumableValue<Boolean>> = authRequiredData
    private val failureData = MutableLiveData<ConsumableValue<Boolean>>()
    val failure: LiveData<ConsumableValue<Boolean>> = failureData

    /**
     * isDarkTheme chooses both the dark or light mode string and the theme name in the picker URL.
     * forceAuth is passed unchanged to the controller.
     */
    fun fetchGoogleFilesToken(isDarkTheme: Boolean, forceAuth: Boolean) {
        val theme = if (isDarkTheme) THEME_DARK else THEME_LIGHT
        authUiController.getToken(
            EProviderId.GOOGLE,
            arrayListOf(EScopeGroup.FILES),
            forceAuth,
            object : IRcIntegrationGetTokenCallback() {
                override fun onGetTokenCallback(
                    providerId: EProviderId?,
                    token: String?,
                    errorCode: EExternalContactErrorCode?
                ) {
                    // Branch order matters: a non-empty token wins even if an error code is also
                    // set. A null token with a null error code falls through to failure.
                    when {
                        !token.isNullOrEmpty() -> {
                            // Assigning LiveData value rather than posting it requires this
                            // callback to run on the main thread.
                            tokenData.value = ConsumableValue(
                                ICurrentEnvConfiguration.sharedInstance()
                                    .getGoogleDriveFilePickerUrl(theme, getTheme(isDarkTheme), token)
                            )
                        }
                        // This case is only logged locally; the generic failure below is also
                        // written to the room log.
                        errorCode == EExternalContactErrorCode.AUTH_REQUIRED -> {
                            Logger.e(TAG, "Get google drive token failed, error code is $errorCode")
                            authRequiredData.value = ConsumableValue(true)
                        }
                        else -> {
                            Logger.e(TAG, "Get google drive token failed, error code is $errorCode")
                            InMeetingLogger.logRoomInfo("Get google drive token failed, error code is $errorCode")
                            failureData.value = ConsumableValue(true)
                        }
                    }
                }
            }
        )
    }

    /**
     * Dark mode always uses the fixed dark theme name, while light mode takes the theme name from
     * the brand configuration.
     */
    private fun getTheme(isDarkTheme: Boolean): String {
        return if (isDarkTheme) DARK_THEME_NAME else DynamicAppConfig.getStringConfig(BrandConstant.THEMENAME)
    }

    override fun onCleared() {
        super.onCleared()
        authUiController.onDestroy()
    }

    companion object {
        private const val TAG = "GoogleFilesViewModel"
        private const val THEME_DARK = "dark"
        private const val THEME_LIGHT = "light"
        private const val DARK_THEME_NAME = "rcDark"
    }
}
