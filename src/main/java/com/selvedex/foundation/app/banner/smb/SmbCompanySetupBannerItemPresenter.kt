/*
 * Decides whether the SMB company setup banner is visible. start checks the state at once and then
 * registers a local broadcast receiver, and every broadcast received checks it again. stop
 * unregisters the receiver, so each start needs a matching stop.
 */
package com.selvedex.foundation.app.banner.smb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2

private const val TAG = "SmbCompanySetupBannerItemPresenter"

class SmbCompanySetupBannerItemPresenter(private val bannerItem: SmbCompanySetupBannerItem) {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            Logger2.error(TAG, "Receive action: $action")
            refreshBannerState()
        }
    }

    private fun refreshBannerState() {
        // All three must hold. For example, an upgraded SMB account with the revisit flag already
        // set gives false, so the banner is hidden.
        val shouldShowSmbCompanySetup = RcAccountUtils.getPhoenixAccountUpgradeStatus() &&
            CommonProfileInformation.isSmbAccount() &&
            !CommonProfileInformation.getSmbRevisit()
        if (shouldShowSmbCompanySetup) {
            bannerItem.show2()
        } else {
            bannerItem.hide()
        }
    }

    private fun registerReceiver() {
        // Uses the application instance, so the registration does not depend on an activity
        // context; local broadcasts come only from inside this app.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).apply {
            val intentFilter = IntentFilter().apply {
                addAction("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED")
            }
            registerReceiver(receiver, intentFilter)
        }
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(
            receiver
        )
    }

    fun start() {
        // The state is checked before registering, so the banner is correct even if the
        // init-finished broadcast was sent before start.
        refreshBannerState()
        registerReceiver()
    }

    fun stop() {
        unregisterReceiver()
    }
}
