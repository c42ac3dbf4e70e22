/*
 * Keeps the assign-direct-number banner in step with the stored digital line assignment status.
 * start() applies the status and registers a local receiver for the line-assigned and closed
 * actions. stop() unregisters it. A close tap clears the stored status and broadcasts the close
 * action, so registered presenters refresh and hide. A banner tap opens the home screen on the
 * Call tab.
 */
package com.selvedex.foundation.app.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import call.launcher.CallAnalyticsTracker
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.common.TelephonyUtils
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.phone.telephony.page.HomePhonePageFragment
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import navigation.HomeTab

class AssignDirectNumberBannerItemPresenter(private val bannerItem: AssignDirectNumberBannerItem) {
    companion object {
        private const val TAG = "AssignDirectNumberBannerItemPresenter"
        private const val CLOSE_BUTTON_EVENT = "closeButtonTapped"
        private const val BANNER_TAPPED_EVENT = "bannerTapped"
    }

    private var receiver: BroadcastReceiver? = null

    /**
     * Clearing the status before broadcasting means any receiver that refreshes afterwards reads
     * false and hides its banner. LocalBroadcastManager delivers the broadcast later on the main
     * thread.
     */
    fun onCloseButtonTapped() {
        CallAnalyticsTracker.trackAssignDnBannerAction(CLOSE_BUTTON_EVENT)

        TelephonyUtils.removeDigitalLineAssignmentStatus()
        val intent = Intent(AssignDirectNumberBannerItem.ACTION_CLOSED)
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent)
    }

    /**
     * HomeActivity gets the Call tab name and a nested intent for the phone page. That intent is
     * the dialer when overall calling permission is enabled, otherwise the calls list.
     */
    fun onBannerTapped(context: Context?) {
        CallAnalyticsTracker.trackAssignDnBannerAction(BANNER_TAPPED_EVENT)

        val intent = Intent(context, HomeActivity::class.java)
        intent.putExtra("selected_navigation_item_id_name", HomeTab.CALL.name)

        val phoneItemType = if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            HomePhonePageFragment.createDialerIntent(null)
        } else {
            HomePhonePageFragment.createIntentForItemType(PhoneItemType.CALLS)
        }
        intent.putExtra("selected_navigation_item_intent", phoneItemType)
        context?.startActivity(intent)
    }

    /**
     * Refreshing first applies the current status at once. After registration, each matching
     * broadcast refreshes again.
     */
    fun start() {
        refreshBannerItem()
        registerBannerItemReceiver()
    }

    /**
     * Must follow start(). It unregisters the receiver stored by the most recent start.
     */
    fun stop() {
        unregisterBannerItemReceiver()
    }

    /**
     * A true status shows the banner and a false status hides it.
     */
    private fun refreshBannerItem() {
        Logger2.debug(TAG, "DL assignment status : ${TelephonyUtils.getDigitalLineAssignmentStatus()}")
        if (TelephonyUtils.getDigitalLineAssignmentStatus()) {
            bannerItem.show2()
        } else {
            bannerItem.hide()
        }
    }

    private fun registerBannerItemReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Logger2.debug(TAG, "receive action : ${intent.action}")
                refreshBannerItem()
            }
        }

        // The cast is needed because receiver is a mutable nullable property, which Kotlin cannot
        // smart-cast.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(
            receiver as BroadcastReceiver,
            IntentFilter().apply {
                addAction("ACTION_DIGITAL_LINE_ASSIGNED")
                addAction(AssignDirectNumberBannerItem.ACTION_CLOSED)
            }
        )
    }

    private fun unregisterBannerItemReceiver() {
        // Does nothing when start() never ran and left receiver null.
        receiver?.let { LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(it) }
    }
}
