/*
 * Wraps the integration auth and status UI controllers for a settings screen. Authorize,
 * disconnect and scope removal forward to the auth controller through small private adapters that
 * log the result and turn its error code into calls on an AccountAuthListener. Both controllers
 * are created from ControllerFacade once per presenter, when it is constructed. parseCallbackUri
 * passes the caller's own callbacks through unchanged, and the sync methods forward to the status
 * controller without any callback.
 */
package com.selvedex.foundation.settings.thirdaccount.auth

import com.selvedex.core.common.EExternalContactErrorCode
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.IRcIntegrationAuthCallback
import com.selvedex.core.common.IRcIntegrationAuthCompleteCallback
import com.selvedex.core.common.IRcIntegrationAuthUiController
import com.selvedex.core.common.IRcIntegrationDisconnectCallback
import com.selvedex.core.common.IRcIntegrationParseCallbackUriCallback
import com.selvedex.core.common.IRcIntegrationRemoveScopeGroupsCallback
import com.selvedex.core.common.IRcIntegrationStatusUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

class AccountAuthPresenter {
    companion object {
        /**
         * Log tag shared by all the callback adapters.
         */
        private const val TAG = "ContactAuthPresenter"
    }

    private val authUiController: IRcIntegrationAuthUiController = ControllerFacade.createRcIntegrationAuthUi()
    /**
     * Used only by the three sync methods.
     */
    private val statusUiController: IRcIntegrationStatusUiController = ControllerFacade.createRcIntegrationStatusUi(null)

    fun authorize(providerId: EProviderId, accountAuthCallback: AccountAuthListener, scopeList: ArrayList<EScopeGroup>) {
        // Two adapters are created for each call, both tied to the same listener: one for the URL
        // result and one that forwards auth completion to onAuthCompleted.
        authUiController.getAuthUrl(providerId, scopeList, AuthUrlCallback(accountAuthCallback), AuthCompleteCallback(accountAuthCallback))
    }

    private class AuthUrlCallback(private val accountAuthCallback: AccountAuthListener): IRcIntegrationAuthCallback() {
        override fun onGetAuthUrlCallback(
            callbackProviderId: EProviderId?,
            url: String?,
            commonErrorCode: EExternalContactErrorCode
        ) {
            val message = "Account auth callbackProviderId : $callbackProviderId , url : $url , contactErrorCode : $commonErrorCode"
            Logger2.info(TAG, " onGetAuthUrlCallback $message")
            // NONE hands the URL on. PERMISSON_ALREADY_SUFFICIENT skips the URL step and reports
            // onAuthSuccess directly. Every other code goes to onAuthUrlFailed.
            when (commonErrorCode) {
                EExternalContactErrorCode.NONE -> {
                    // The url is passed as received, so it can still be null on NONE.
                    accountAuthCallback.onAuthUrlReceived(url)
                }
                EExternalContactErrorCode.PERMISSON_ALREADY_SUFFICIENT -> {
                    accountAuthCallback.onAuthSuccess()
                }
                else -> {
                    accountAuthCallback.onAuthUrlFailed(commonErrorCode)
                }
            }
        }
    }

    private class AuthCompleteCallback(private val accountAuthCallback: AccountAuthListener): IRcIntegrationAuthCompleteCallback() {
        override fun onAuthCompleteCallback() {
            accountAuthCallback.onAuthCompleted()
        }
    }

    fun disconnect(providerId: EProviderId, accountAuthCallback: AccountAuthListener) {
        authUiController.disconnectProvider(providerId, DisconnectCallback(accountAuthCallback))
    }

    private class DisconnectCallback(private val accountAuthCallback: AccountAuthListener): IRcIntegrationDisconnectCallback() {
        override fun onDisconnectProviderCallback(
            callbackProviderId: EProviderId?,
            commonErrorCode: EExternalContactErrorCode
        ) {
            val message = "Account disconnect callbackProviderId : $callbackProviderId , commonErrorCode : $commonErrorCode"
            Logger2.info(TAG, " onDisconnectProviderCallback $message")
            // Only NONE counts as disconnected.
            when (commonErrorCode) {
                EExternalContactErrorCode.NONE -> {
                    accountAuthCallback.onDisconnected()
                }
                else -> {
                    accountAuthCallback.onDisconnectFailed(commonErrorCode)
                }
            }
        }
    }

    fun parseCallbackUri(
        callbackUri: String,
        callback: IRcIntegrationParseCallbackUriCallback,
        authCompleteCallback: IRcIntegrationAuthCompleteCallback
    ) {
        // No adapter here, so the caller's callbacks get the controller's results directly, with
        // no logging or error-code mapping.
        authUiController.parseCallbackUri(callbackUri, callback, authCompleteCallback)
    }

    fun removeScopeGroups(
        providerId: EProviderId,
        scopeGroupList: ArrayList<EScopeGroup>,
        accountAuthCallback: AccountAuthListener
    ) {
        authUiController.removeScopeGroups(providerId, scopeGroupList, RemoveScopeGroupsCallback(accountAuthCallback))
    }

    private class RemoveScopeGroupsCallback(private val accountAuthCallback: AccountAuthListener): IRcIntegrationRemoveScopeGroupsCallback() {
        override fun onRemoveScopeGroupsCallback(
            callbackProviderId: EProviderId?,
            commonErrorCode: EExternalContactErrorCode
        ) {
            val message = "Account removeScopeGroup callbackProviderId : $callbackProviderId , commonErrorCode : $commonErrorCode"
            Logger2.info(TAG, " onRemoveScopeGroupsCallback $message")
            when (commonErrorCode) {
                // Unlike the auth URL case, PERMISSON_ALREADY_SUFFICIENT here counts as a
                // successful removal.
                EExternalContactErrorCode.NONE, EExternalContactErrorCode.PERMISSON_ALREADY_SUFFICIENT -> {
                    accountAuthCallback.onScopesRemoved()
                }
                else -> {
                    accountAuthCallback.onRemoveScopesFailed(commonErrorCode)
                }
            }
        }
    }

    /**
     * The sync methods return nothing and report no result to any listener.
     */
    fun syncContacts(providerId: EProviderId) {
        statusUiController.syncContacts(providerId)
    }

    fun syncCalendar(providerId: EProviderId) {
        statusUiController.syncCalendar(providerId)
    }

    fun syncDirectory(providerId: EProviderId) {
        statusUiController.syncDirectory(providerId)
    }
}
