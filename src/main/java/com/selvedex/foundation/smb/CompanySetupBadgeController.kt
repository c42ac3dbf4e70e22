/*
 * Tracks whether the company setup badge should be shown and publishes the answer as LiveData. The
 * UI controller and its delegate are created lazily on first use. queryBadge asks the controller,
 * its delegate callback writes the result, and release destroys the controller.
 */
package com.selvedex.foundation.smb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.ICompanySetupBadgeDelegate
import com.selvedex.core.ICompanySetupBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.settings.base.SettingsRegistry

class CompanySetupBadgeController {

    private val badgeLiveData = MutableLiveData<Boolean>()

    private val delegate: Lazy<ICompanySetupBadgeDelegate> = lazy {
        object : ICompanySetupBadgeDelegate() {
            override fun onCompanySetupBadgeUpdated(teamId: Long, showBadge: Boolean) {
                // teamId is ignored, so each update replaces the single stored flag. Setting value
                // must happen on the main thread.
                badgeLiveData.value = showBadge
            }
        }
    }

    private val companySetupBadgeUiController: Lazy<ICompanySetupBadgeUiController> = lazy {
        ControllerFacade.createCompanySetupBadgeUi(delegate.value)
    }

    fun getBadgeLiveData(): LiveData<Boolean> = badgeLiveData

    fun release() {
        companySetupBadgeUiController.value.onDestroy()
    }

    /**
     * Queries the company setup badge, forcing the request if the "force_request_badge"
     * flag is set, and then clears the flag.
     */
    fun queryBadge() {
        // A missing or non-Boolean entry counts as false. SmbActivity sets the flag to true when
        // setup completes, and it is reset after one forced query.
        val force = SettingsRegistry.getInstance().get("force_request_badge") as? Boolean ?: false
        companySetupBadgeUiController.value.queryCompanySetupBadge(force)
        SettingsRegistry.getInstance().put("force_request_badge", false)
    }
}
