/*
 * Publishes which fax state the welcome screen should show; refreshState picks one of the three
 * and posts it to the LiveData that getState returns.
 */
package com.selvedex.foundation.sign.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.phoenix.PhoenixAccountHelper

class FaxStateViewModel : ViewModel() {
    companion object {
        const val STATE_PHOENIX = 1
        const val STATE_FAX_DISABLED = 2
        const val STATE_FAX_ENABLED = 3
    }

    private val state = MutableLiveData<Int>()

    private fun postState(state: Int) {
        this.state.postValue(state)
    }

    fun getState(): LiveData<Int> {
        return state
    }

    fun refreshState() {
        // This check runs first, so a free user in a free account gets STATE_PHOENIX even when the
        // fax permission is on.
        if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
            postState(STATE_PHOENIX)
        } else if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX)) {
            postState(STATE_FAX_ENABLED)
        } else {
            postState(STATE_FAX_DISABLED)
        }
    }
}
