/*
 * Decides which screen a signed-in user lands on after sign-in or launch.
 * queryRcPhoneAccountSettingsIfNeeded either starts an asynchronous account-settings query or
 * calls route directly. When the query runs, RcSettingsCallback applies the carrier number,
 * dialing plan and caller ID, then calls route itself. route checks, in order: the what's-new
 * screen, a one-time incoming-call answering setup, the welcome screen, and finally the stored
 * startIntent, with the home screen as the fallback. The singleton's two mutable properties are
 * shared by all callers, so they should be set before route runs.
 */
package com.selvedex.foundation.sign

import app.account.AccountSettingsQueryHandler
import app.account.RcUtils
import android.content.Context
import android.content.Intent
import app.calllog.CallNavigator
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.common.utils.NavigationItemIdUtil
import com.selvedex.container.deeplink.DeepLinkHandler
import com.selvedex.core.IAccountSetupCommonUIController
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.ICallerIdDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.settings.whatsnew.WhatsNewManager
import com.selvedex.foundation.share.ShareLauncher
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger
import navigation.HomeTab
import user.settings.UserSettings
import base.BaseView

/**
 * Only one instance exists, created lazily through the companion, so startIntent and
 * isDirectLaunching are shared state.
 */
class SignedInRouter private constructor() {
    private val accountSetupUiController: IAccountSetupCommonUIController by lazy {
        ControllerFacade.createAccountSetupCommonUi()
    }

    /**
     * When true, the final screen clears or reuses the current task instead of opening a new one,
     * and the flag is also passed to the welcome screens. It is reset to false on every route exit
     * that opens a screen.
     */
    var isDirectLaunching = false

    /**
     * Holds the launch intent until route reaches its last step. It is nulled only there, so it
     * survives a what's-new or welcome screen for a later route call.
     */
    var startIntent: Intent? = null
        set(value) {
            Logger.d(TAG, "set start intent:$value")
            field = value
        }

    fun queryRcPhoneAccountSettingsIfNeeded(context: Context) {
        // The query runs only when the brand shows the answer-calling choice, overall calling is
        // permitted and a carrier number is required. In that case this method returns without
        // routing, and RcSettingsCallback.onSettingsLoaded routes instead.
        if (DynamicAppConfig.isEnabled(BrandFeature.SHOULD_SHOW_ANSWER_CALLING) &&
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)
        ) {
            if (MyProfileInformation.isRcCarrierNumberRequired()) {
                Logger.d(TAG, "Start query.")
                AccountSettingsQueryHandler(context.contentResolver, RcSettingsCallback(context))
                    .startSettingsQuery()
                return
            }
        }

        route(context)
    }

    fun route(context: Context) {
        Logger.d(TAG, "StartIntent: $startIntent")
        // A shown what's-new screen ends this pass, but startIntent is kept.
        if (WhatsNewManager.showIfNeeded(context)) {
            isDirectLaunching = false
            return
        }
        // setAnswerIncomingCall marks isAnswerIncomingCallSetted as true, so the recursive pass
        // skips this step and goes on to the welcome and intent checks.
        if (shouldSetAnswerIncomingCall()) {
            setAnswerIncomingCall(context)
            route(context)
            return
        }

        if (MyProfileInformation.isNeedToEnterWelcomeScreen()) {
            if (PhoenixAccountHelper.isPhoenixIxleVanBrand() && CommonProfileInformation.isPhoenixNewWelcome()) {
                SignNavigation.startPhoenixWelcomeCarousel(context, isDirectLaunching)
            } else {
                SignNavigation.startWelcomeScreen(context, isDirectLaunching)
            }
            isDirectLaunching = false
            return
        }

        // The join-now alert time is copied on a background thread, so it may still be running
        // when the next screen opens.
        scheduleAlertTimeUpdate(context)
        // handleStartIntent returns false for a null or unrecognised intent, which makes home the
        // fallback.
        if (!handleStartIntent(context, startIntent)) {
            startHome(context)
        }
        startIntent = null
        isDirectLaunching = false
    }

    /**
     * Checks are tried in order and the first match wins. For example, an intent with action
     * ACTION_ON_BOARDING that also carries from_phoenix_welcome goes only to startHomeFromIntent.
     * Returns true whenever a branch matches, including a share intent without a MODEL extra,
     * which then opens nothing.
     */
    private fun handleStartIntent(context: Context, intent: Intent?): Boolean {
        when {
            isFromOnBoarding(intent) -> {
                Logger.d(TAG, "IsFromOnBoarding!")
                HomeNavigator.startHomeFromIntent(context, intent)
            }
            isFromPhoenixWelcome(intent) -> {
                Logger.d(TAG, "isFromPhoenixWelcomeScreen!")
                intent ?: return false
                val navigationItemIdName = intent.getStringExtra("selected_navigation_item_id_name")
                // A missing tab name defaults to MEETINGS. The optional
                // selected_navigation_item_intent extra is forwarded into the home intent.
                val navigationItemId = NavigationItemIdUtil.convertToNavigationItemId(
                    navigationItemIdName ?: HomeTab.MEETINGS.name
                )
                context.startActivity(
                    HomeNavigator.newHomeIntentWithItem(
                        context,
                        navigationItemId,
                        intent.getParcelableExtra("selected_navigation_item_intent")
                    )
                )
            }
            isFromRcMeetingContacts(intent) -> {
                Logger.d(TAG, "IsFromRcMeetingContacts!")
                HomeNavigator.startHomeWithNavigationItem(context, intent)
            }
            isFromShare(intent) -> {
                Logger.d(TAG, "IsFromShare!")
                // isFromShare only matches a non-null intent, so this !! cannot throw.
                val model: ExternalShareModel? = intent!!.getParcelableExtra("MODEL")
                model?.let {
                    ShareLauncher.launchPreview(context, it, true)
                }
            }
            isFromDeepLink(intent) -> {
                Logger.d(TAG, "IsFromDeepLink!")
                // The deep link opens with the clear-task and new-task flags, which replace the
                // current task.
                DeepLinkHandler.openDeepLink(
                    context,
                    intent!!.data,
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }
            else -> return false
        }
        return true
    }

    private fun isFromDeepLink(intent: Intent?): Boolean {
        return intent?.action == "ACTION_JUMP_ONE_ONE_GROUP"
    }

    private fun isFromOnBoarding(intent: Intent?): Boolean {
        return intent?.action == "ACTION_ON_BOARDING"
    }

    private fun isFromPhoenixWelcome(intent: Intent?): Boolean {
        return intent?.getBooleanExtra("from_phoenix_welcome", false) == true
    }

    private fun isFromRcMeetingContacts(intent: Intent?): Boolean {
        // The match is on the selected tab name being CONTACT. An intent that also has the Phoenix
        // welcome flag is caught by the earlier branch.
        return intent?.getStringExtra("selected_navigation_item_id_name") == HomeTab.CONTACT.name
    }

    private fun isFromShare(intent: Intent?): Boolean {
        // Tests the authority of the intent's data URI, not its action.
        return intent?.data?.authority == "action_send"
    }

    private fun setAnswerIncomingCall(context: Context) {
        // Answering stays in RC when the user already chose RC, or the brand hides the choice, or
        // the RC app is a legacy version. In addition, the account ID must match RC and the
        // unified mobile app must not be forced. For example, a hidden choice plus the same
        // account and no forcing gives true.
        val isAnswerInRc = (
            accountSetupUiController.isIncomingCallAnswerInRc ||
                !DynamicAppConfig.isEnabled(BrandFeature.SHOULD_SHOW_ANSWER_CALLING) ||
                RcUtils.isLegacyRcVersion(context)
            ) &&
            RcUtils.isAccountIdSameAsRc(context) &&
            !MyProfileInformation.forceUnifiedMobileApp()

        accountSetupUiController.setIncomingCalls(isAnswerInRc, null)
        accountSetupUiController.isAnswerIncomingCallSetted = true
        // The stored setting is the inverse of answering in RC
        UserSettings.setAnswerIncomingCallInGlip(context, !isAnswerInRc)

        Logger.d(TAG, "AnswerInRc: $isAnswerInRc")
    }

    private fun scheduleAlertTimeUpdate(context: Context) {
        BgThreadPoolExecutor.instance.execute {
            updateAlertTime(context)
        }
    }

    private fun updateAlertTime(context: Context) {
        UserSettings.setJoinNowAlertTime(context, ControllerFacade.createJoinNowSettingsUi().alertTime)
    }

    private fun shouldSetAnswerIncomingCall(): Boolean {
        // Requires VoIP calling permission and is true only until setAnswerIncomingCall marks the
        // choice as set.
        return RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING) &&
            !accountSetupUiController.isAnswerIncomingCallSetted
    }

    private fun startHome(context: Context) {
        // RC-only mode opens calls instead of home. In both modes, isDirectLaunching chooses
        // between the current or cleared task and a new one.
        if (CommonProfileInformation.isLoggedInRcOnlyMode()) {
            Logger.d(TAG, "In rc only mode.")
            if (isDirectLaunching) {
                CallNavigator.openCalls(context)
            } else {
                CallNavigator.openCallsNewTask(context)
            }
        } else {
            Logger.d(TAG, "Normal isDirectLaunching: $isDirectLaunching")
            if (isDirectLaunching) {
                HomeNavigator.startHomeClearTask(context)
            } else {
                HomeNavigator.startHome(context)
            }
        }
    }

    /**
     * An inner class, so onSettingsLoaded can call the outer route. It is the query listener and
     * is also passed as the caller-ID delegate and view to createCallerIdUi.
     */
    private inner class RcSettingsCallback(private val context: Context) :
        ICallerIdDelegate(),
        AccountSettingsQueryHandler.AccountSettingsListener,
        BaseView {
        override fun onCallerIdChanged() = Unit

        /**
         * Each update is skipped when its fields are missing or invalid, and route runs after all
         * three.
         */
        override fun onSettingsLoaded(settings: AccountSettingsQueryHandler.AccountSettings) {
            Logger.d(TAG, "RcAccountSettings: $settings")
            // region update carrier number
            val carrierUiController = ControllerFacade.createCarrierNumberUi()
            // Only a non-empty number that the carrier controller accepts is stored.
            if (!settings.mobileNumber.isNullOrEmpty() && carrierUiController.isValid(settings.mobileNumber)) {
                carrierUiController.setCarrierNumber(settings.mobileNumber)
            }
            // endregion

            // region update dialing plan
            if (settings.countryId != 0 && !settings.countryCode.isNullOrEmpty()) {
                // Needs a non-zero country ID and a non-empty country code. A null area code
                // becomes an empty string, and the ID is passed as text, for example 1 becomes
                // "1".
                ControllerFacade.createDialingPlanUi().setDialingPlanByCallingCode(
                    settings.countryCode,
                    settings.areaCode ?: "",
                    settings.countryId.toString()
                )
            }
            // endregion

            // region update caller id
            if (!settings.callerId.isNullOrEmpty()) {
                ControllerFacade.createCallerIdUi(this, this)
                    .setCallierIdItem(settings.callerId, "")
            }
            // endregion

            route(context)
        }

        override fun isActive(): Boolean = true
    }

    companion object {
        private const val TAG = "SignedInRouter"

        @JvmStatic
        val instance: SignedInRouter by lazy { SignedInRouter() }
    }
}
