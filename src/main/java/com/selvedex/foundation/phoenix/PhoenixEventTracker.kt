/*
 * Logs Phoenix upgrade and onboarding interactions through Analytics. Each method builds one
 * AnalyticsEvent with a fixed name and a single parameter, then logs it at once. Event names and
 * parameter keys are private constants, so callers pass only the action text, or an UpgradeMode
 * that picks the event name.
 */
package com.selvedex.foundation.phoenix

import analytics.Analytics
import analytics.AnalyticsEvent

object PhoenixEventTracker {

    private const val payWallsTappedEvent = "Glip_Mobile_phoenixPayWallsTapped"
    private const val paidUpgradeBannerActionsEvent = "Glip_Mobile_phoenixPaidUpgradeBannerActions"
    private const val upgradeBannerActionsEvent = "Glip_Mobile_phoenixUpgradeBannerActions"
    private const val paidRequestUpgradeEvent = "Glip_Mobile_phoenixPaidRequestUpgrade"
    private const val invitePageActionEvent = "Glip_Mobile_onboarding_invitePageAction"

    private const val buttonTappedKey = "buttonTapped"
    private const val actionKey = "action"

    @JvmStatic
    fun trackInvitePageAction(action: String) {
        val event = AnalyticsEvent(invitePageActionEvent)
        event.addParam(actionKey, action)
        Analytics.logEvent(event)
    }

    @JvmStatic
    fun trackPhoneIconTapped() {
        val event = AnalyticsEvent(payWallsTappedEvent)
        event.addParam(buttonTappedKey, "phone icon")
        Analytics.logEvent(event)
    }

    @JvmStatic
    fun trackPhoneTabTapped() {
        val event = AnalyticsEvent(payWallsTappedEvent)
        event.addParam(buttonTappedKey, "phone tab")
        Analytics.logEvent(event)
    }

    /**
     * The two FREE_TO_RCO modes log upgradeBannerActionsEvent. All four FREE_TO_PAID modes, and
     * any mode added later, fall into else and log paidUpgradeBannerActionsEvent.
     */
    @JvmStatic
    fun trackUpgradeBannerAction(action: String, upgradeMode: UpgradeMode) {
        val eventName = when (upgradeMode) {
            UpgradeMode.FREE_TO_RCO_NON_ADMIN_USER,
            UpgradeMode.FREE_TO_RCO_ADMIN_USER -> {
                upgradeBannerActionsEvent
            }
            else -> paidUpgradeBannerActionsEvent
        }
        val event = AnalyticsEvent(eventName)
        event.addParam(actionKey, action)
        Analytics.logEvent(event)
    }

    /**
     * The free-to-paid prompt dialog calls this with "request upgrade" or "cancel".
     */
    @JvmStatic
    fun trackPaidRequestUpgrade(action: String) {
        val event = AnalyticsEvent(paidRequestUpgradeEvent)
        event.addParam(actionKey, action)
        Analytics.logEvent(event)
    }
}
