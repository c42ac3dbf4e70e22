/*
 * Screen contract for showing the server type label and the outcome of token removal.
 */
package com.selvedex.foundation.debug.settings

import base.BaseView
import base.FragmentCallbacks

interface DebugSettingsView : BaseView, FragmentCallbacks {

    fun setServerTypeLabel(serverType: String)

    fun onTokenNotLoggedIn()

    fun onTokenRemoveFailed()

    fun onTokenRemoveSucceeded()

}
