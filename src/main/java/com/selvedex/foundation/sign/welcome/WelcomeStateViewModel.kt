/*
 * Decides which of three welcome states applies and publishes it as an Int through LiveData.
 * Observers get nothing until checkWelcomeState is called, and each call posts exactly one state.
 */
package com.selvedex.foundation.sign.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.phoenix.PhoenixAccountHelper

class WelcomeStateViewModel : ViewModel() {

    private val stateLiveData = MutableLiveData<Int>()

    fun getState(): LiveData<Int> {
        return stateLiveData
    }

    private fun postState(state: Int) {
        // postValue can be called from any thread; the value reaches observers later on the main
        // thread, and rapid posts can collapse into the last one.
        stateLiveData.postValue(state)
    }

    fun checkWelcomeState() {
        // The free-user check comes first, so such a user gets the welcome state whatever the
        // calling permission is.
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            postState(STATE_PHOENIX_WELCOME)
        } else if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            postState(STATE_FEATURE_DISABLED)
        } else {
            postState(STATE_FEATURE_ENABLED)
        }
    }

    companion object {
        const val STATE_PHOENIX_WELCOME = 1
        const val STATE_FEATURE_DISABLED = 2
        const val STATE_FEATURE_ENABLED = 3
    }
}
