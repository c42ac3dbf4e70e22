/*
 * Callbacks for the outcomes of account authorization, disconnection and scope removal, with the
 * failure callbacks carrying the error code reported for the operation.
 */
package com.selvedex.foundation.settings.thirdaccount.auth

import com.selvedex.core.common.EExternalContactErrorCode

interface AccountAuthListener {
    fun onAuthCompleted()

    fun onAuthUrlReceived(url: String?)

    fun onAuthUrlFailed(contactErrorCode: EExternalContactErrorCode)

    fun onAuthSuccess()

    fun onDisconnected()

    fun onDisconnectFailed(contactErrorCode: EExternalContactErrorCode)

    fun onScopesRemoved()

    fun onRemoveScopesFailed(contactErrorCode: EExternalContactErrorCode)
}
