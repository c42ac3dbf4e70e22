/*
 * Decides whether the upgrade banner shows, and in which UpgradeMode, from stored account state.
 * It re-evaluates on start and on each feature-manager-init-finished or banner-closed local
 * broadcast until stop. A tap opens the upgrade disclaimer screen for the current mode. A close
 * tap clears the stored upgrade status and broadcasts the close action, so registered presenters
 * refresh and hide.
 */
package com.selvedex.foundation.app.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EPhoenixAccountType
import com.selvedex.core.common.EPhoenixUserInAccountType
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.phoenix.PhoenixUpgradeDisclaimerActivity
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2

class PhoenixUpgradeBannerItemPresenter(private val bannerItem: PhoenixUpgradeBannerItem) {
    companion object {
        private const val TAG = "PhoenixUpgradeBannerItemPresenter"
        private const val CLOSE_BUTTON_EVENT = "closeButtonTapped"
        private const val BANNER_TAPPED_EVENT = "bannerTapped"
    }

    private var receiver: BroadcastReceiver? = null

    /**
     * The mode is passed as its ordinal, so the receiving screen must map it back by position.
     * Reordering UpgradeMode changes what an existing ordinal means.
     */
    private fun openUpgradeDisclaimer(context: Context, upgradeMode: com.selvedex.foundation.phoenix.UpgradeMode) {
        val intent = Intent(context, PhoenixUpgradeDisclaimerActivity::class.java)
        intent.putExtra("phoenix_upgrade_type", upgradeMode.ordinal)
        context.startActivity(intent)
    }

    /**
     * Once the status is removed, the refresh triggered by the broadcast reads false and hides the
     * banner.
     */
    fun onCloseButtonTapped(upgradeMode: com.selvedex.foundation.phoenix.UpgradeMode) {
        com.selvedex.foundation.phoenix.PhoenixEventTracker.trackUpgradeBannerAction(CLOSE_BUTTON_EVENT, upgradeMode)
        RcAccountUtils.removePhoenixAccountUpgradeStatus()
        val intent = Intent("ACTION_PHOENIX_UPGRADE_BANNER_CLOSED")
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent)
    }

    fun onBannerTapped(context: Context, upgradeMode: com.selvedex.foundation.phoenix.UpgradeMode) {
        com.selvedex.foundation.phoenix.PhoenixEventTracker.trackUpgradeBannerAction(BANNER_TAPPED_EVENT, upgradeMode)
        openUpgradeDisclaimer(context, upgradeMode)
    }

    fun start() {
        refreshBannerItem()
        registerBannerItemReceiver()
    }

    fun stop() {
        unregisterBannerItemReceiver()
    }

    /**
     * Example: status true, account type PAID, isPhoenixPaidAccount true, user FREE_IN_PAID and
     * super admin gives FREE_TO_PAID_FREE_ADMIN_USER. Any account type other than PAID goes to the
     * RCO upgrade, whatever the user type.
     */
    private fun refreshBannerItem() {
        if (!RcAccountUtils.getPhoenixAccountUpgradeStatus()) {
            bannerItem.hide()
            return
        }

        if (RcAccountUtils.getPhoenixAccountType() != EPhoenixAccountType.PAID) {
            showRcoUpgrade()
        } else {
            if (PhoenixAccountHelper.isPhoenixPaidAccount()) {
                showFreeToPaidUpgrade()
            } else {
                bannerItem.hide()
            }
        }
    }

    /**
     * Both actions lead to the same full refresh. The cast is needed because receiver is a mutable
     * nullable property.
     */
    private fun registerBannerItemReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Logger2.debug(TAG, "receive action : ${intent.action}")
                refreshBannerItem()
            }
        }

        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(
            receiver as BroadcastReceiver,
            IntentFilter().apply {
                addAction("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED")
                addAction("ACTION_PHOENIX_UPGRADE_BANNER_CLOSED")
            }
        )
    }

    /**
     * The banner is shown first and then given the mode that picks its content.
     */
    private fun showUpgradeMode(upgradeMode: com.selvedex.foundation.phoenix.UpgradeMode) {
        bannerItem.show2()
        bannerItem.setUpgradeType(upgradeMode)
    }

    /**
     * When the user-in-account type is neither FREE_IN_PAID nor PAID_IN_PAID, nothing is called,
     * so the banner keeps its current visibility.
     */
    private fun showFreeToPaidUpgrade() {
        // Admin status here comes from the Phoenix super-admin check, not from the profile admin
        // flag used for the RCO upgrade.
        val isAdminUser = RcAccountUtils.isPhoenixSuperAdmin()
        if (RcAccountUtils.getPhoenixUserInAccountType() == EPhoenixUserInAccountType.FREE_IN_PAID) {
            if (isAdminUser) {
                showUpgradeMode(com.selvedex.foundation.phoenix.UpgradeMode.FREE_TO_PAID_FREE_ADMIN_USER)
            } else {
                showUpgradeMode(com.selvedex.foundation.phoenix.UpgradeMode.FREE_TO_PAID_FREE_NON_ADMIN_USER)
            }
        } else if (RcAccountUtils.getPhoenixUserInAccountType() == EPhoenixUserInAccountType.PAID_IN_PAID) {
            if (isAdminUser) {
                showUpgradeMode(com.selvedex.foundation.phoenix.UpgradeMode.FREE_TO_PAID_PAID_ADMIN_USER)
            } else {
                showUpgradeMode(com.selvedex.foundation.phoenix.UpgradeMode.FREE_TO_PAID_PAID_NON_ADMIN_USER)
            }
        }
    }

    /**
     * Uses the profile admin flag to choose between the admin and non-admin RCO modes.
     */
    private fun showRcoUpgrade() {
        if (CommonProfileInformation.isAdminUser()) {
            showUpgradeMode(com.selvedex.foundation.phoenix.UpgradeMode.FREE_TO_RCO_ADMIN_USER)
        } else {
            showUpgradeMode(com.selvedex.foundation.phoenix.UpgradeMode.FREE_TO_RCO_NON_ADMIN_USER)
        }
    }

    /**
     * Does nothing when start() never ran, and unregisters only the receiver from the latest
     * start.
     */
    private fun unregisterBannerItemReceiver() {
        receiver?.let { LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(it) }
    }
}
