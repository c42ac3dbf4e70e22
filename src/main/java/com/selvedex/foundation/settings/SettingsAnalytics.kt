/*
 * Turns settings-screen and related user actions into analytics events: each public method builds
 * one or more events from fixed event names and property keys held in private constants, then
 * hands them to Analytics.track, or in one case to Analytics.trackForService. Many methods report
 * through the shared settings-update event and differ only in their settingType, settingName and
 * settingValue strings, so those three values together identify which setting changed. Private
 * label helpers turn enums and theme strings into the text sent as property values. The object
 * holds only constants and no mutable state, so its methods can be called in any order and from
 * any caller. Every public method except logSelectThirdPartyScope is @JvmStatic, so Java code can
 * call them directly on the class.
 */
package com.selvedex.foundation.settings

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.TrackingEvent
import com.selvedex.core.ECallSettingType
import com.selvedex.core.ECallbackNumberMode
import com.selvedex.core.ECallingModeType
import com.selvedex.core.EEmailNotificationsPushFrequency
import com.selvedex.core.EMobileNotificationsPushTeams
import com.selvedex.core.EPushNotificationType
import com.selvedex.core.ERingingMode
import com.selvedex.core.ETabPosition
import com.selvedex.core.EUmiMode
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.joinnow.EJoinNowAlertTime
import com.selvedex.core.phone.telephony.CallerIdType
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.settings.emergencyaddress.AddressType
import com.selvedex.foundation.settings.shortcuts.TabShortcutItem
import com.selvedex.uikit.utils.Logger2
import navigation.HomeTab

@Suppress("TooManyFunctions")
object SettingsAnalytics {
    private const val USER_ROLE_KEY = "userRole"

    /**
     * Shared by logGreetingPause, logGreetingPlay and logRecordNewGreeting, which tell their
     * actions apart only through the ACTION_KEY value.
     */
    private const val GREETING_ACTION_EVENT = "Glip_Mobile_appSettings_greetingAction"
    /**
     * Sent only by logGreetingLength, which carries the recorded length under
     * LENGTH_OF_GREETING_KEY.
     */
    private const val RECORD_NEW_GREETING_EVENT = "Glip_Mobile_appSettings_recordNewGreeting"
    /**
     * Sent by logRecordNewGreetingAction with a caller-supplied action string.
     */
    private const val RECORD_NEW_GREETING_ACTIONS_EVENT =
        "Glip_Mobile_appSettings_recordNewGreetingActions"
    /**
     * The value stored under this key is seconds followed by "s", for example 45 becomes "45s".
     */
    private const val LENGTH_OF_GREETING_KEY = "lengthofGreeting"

    /**
     * Used as settingName by logDefaultDialer.
     */
    private const val DEFAULT_DIALER_NAME = "default dialer"
    /**
     * logEmergencyAddressSetting sends this text as both the settingName and the settingValue.
     */
    private const val EMERGENCY_ADDRESS_NAME = "emergency address"
    /**
     * Sent by logSaveEmergencyAddress together with a scenario label chosen from its two flags.
     */
    private const val SAVE_EMERGENCY_ADDRESS_EVENT =
        "Glip_Mobile_appSettings_saveEmergencyAddress"
    /**
     * Carries the number of phones under the "amountPhone" property.
     */
    private const val EMERGENCY_ADDRESS_LIST_EVENT =
        "Glip_Mobile_appSettings_emergencyAddressList"
    /**
     * Sent with no properties by logEmergencyAddressDeviceInfo.
     */
    private const val EMERGENCY_ADDRESS_DEVICE_INFO_EVENT =
        "Glip_Mobile_appSettings_emergencyAddressDeviceinfo"

    /**
     * The buttonTapped value is either "Contact Support" or "Cancel", depending on the flag passed
     * in.
     */
    private const val PRIVACY_CONTROL_TAPPED_EVENT = "Glip_Mobile_privacyControlTapped"
    /**
     * The option value is one of two fixed age-bracket labels, chosen by the isLegal flag.
     */
    private const val AGE_VERIFICATION_EVENT = "Glip_Mobile_ageVerification"

    /**
     * Its options property holds an "old to new" pair of theme labels built by colorThemeLabel.
     */
    private const val COLOR_THEME_EVENT = "Glip_Mobile_Settings_colorTheme"
    /**
     * Sent by logResetPasswordAction with a free-form action string.
     */
    private const val RESET_PASSWORD_EVENT = "Glip_mobile_resetPassword"
    private const val GET_DESKTOP_APP_EVENT = "Glip_Mobile_settings_GetDesktopApp"
    /**
     * logResourcesTabAction adds the account-type property to this event at the moment of each
     * call.
     */
    private const val RESOURCES_TAB_ACTIONS_EVENT = "Glip_Mobile_resourcesTabActions"

    // Used for all mobile notification settings, email notification settings and phone settings.
    private const val SETTINGS_UPDATE_EVENT = "Glip_Android_appSettings_settingsUpdate"

    /**
     * Used only by logSaveEmergencyAddress for the chosen scenario label.
     */
    private const val SCENARIO_KEY = "scenario"

    /**
     * Sent with no properties when the history list is viewed.
     */
    private const val VIEW_WHATS_NEW_HISTORY_EVENT = "Glip_Mobile_resourceCenter_viewWhatsNewHistory"
    /**
     * Carries the title under "Option", which has a capital O, unlike OPTION_KEY.
     */
    private const val WHATS_NEW_CTA_ACTIONS_EVENT = "Glip_Mobile_resourceCenter_whatsNewCtaActions"

    private const val RATE_APP_TAPPED_EVENT = "Rate App Tapped"
    /**
     * Holds the same text as SETTINGS_UPDATE_EVENT, so logDefaultDialer feeds the same event name
     * as the other settings-update methods.
     */
    private const val ANDROID_SETTINGS_UPDATE_EVENT = "Glip_Android_appSettings_settingsUpdate"

    /**
     * The action is "Enable" when the box is checked and "Cancel" otherwise.
     */
    private const val SILENCE_INCOMING_CALL_BANNER_ACTION_EVENT =
        "Glip_Mobile_phone_silenceIncomingCallBannerAction"

    /**
     * Sent by logCallHandlingAction with a caller-supplied action string.
     */
    private const val CALL_HANDLING_ACTIONS_EVENT = "Glip_Mobile_appSettings_callHandlingActions"

    /**
     * logSaveNumber attaches ring count, active-device state and edit flags for name and number to
     * this event.
     */
    private const val SAVE_NUMBER_EVENT = "Glip_Mobile_appSettings_saveNumber"

    private const val EDIT_GROUP_CLICK_HERE_EVENT = "Glip_Mobile_appSettings_editGroupClickHere"

    private const val GET_SUPPORT_TAPPED_EVENT = "Glip_Mobile_help_GetSupport_tapped"

    /**
     * Sent by logValdaRixNumberListAction; the constant name and the event text differ, so search
     * by either when tracing reports.
     */
    private const val RING_OUT_NUMBER_LIST_UPDATE_EVENT =
        "Glip_Mobile_appSettings_valdaRixNumberListUpdate"

    /**
     * The only event sent through Analytics.trackForService rather than Analytics.track.
     */
    private const val MANAGE_QUEUE_EVENT = "Glip_Mobile_appSettings_manageQueue"

    /**
     * Reached directly through logEmergencyCallingFrameworkAction and indirectly through
     * logErlTypeSelected.
     */
    private const val NEW_EMERGENCY_CALLING_FRAMEWORK_EVENT =
        "Glip_Mobile_appSettings_NewEmergencyCallingFramework"

    private const val SOURCE_KEY = "Source"
    /**
     * Property keys shared across methods; the key text goes out exactly as written, including the
     * spaces in "Ring for" and the capitals in "PhoneName".
     */
    private const val ACTION_KEY = "action"
    private const val TAP_BUTTON_KEY = "tapButton"
    private const val OPTION_KEY = "option"
    private const val OPTIONS_KEY = "options"
    private const val SETTING_TYPE_KEY = "settingType"
    private const val SETTING_NAME_KEY = "settingName"
    private const val SETTING_VALUE_KEY = "settingValue"
    private const val ACTION_TYPE_KEY = "actionType"
    /**
     * This key contains a space and sits beside camelCase keys in the same event; reports must
     * match it exactly.
     */
    private const val RING_FOR_KEY = "Ring for"
    private const val ACTIVE_DEVICE_KEY = "activeDevice"
    private const val BUTTON_TAPPED_KEY = "buttonTapped"
    private const val PHONE_NAME_KEY = "PhoneName"
    private const val PHONE_NUMBER_KEY = "PhoneNumber"

    private const val TROUBLESHOOT_NOTIFICATIONS_EVENT =
        "Glip_Mobile_appSettings_troubleshootNotifications"

    @JvmStatic
    fun logSchedulingCalendar(settingValue: Int) {
        val param = when (settingValue) {
            1 -> "Outlook"
            2 -> "Google Calendar"
            3 -> "Device calendar"
            4 -> "Without calendar"
            else -> {
                Logger2.error(
                    "SettingsAnalytics",
                    "(SettingsAnalytics.kt:989) logScheduleNewMeetingsUsing Error schedule app"
                )
                // The early return skips Analytics.track below, so an unknown value produces a log
                // line but no event.
                return
            }
        }
        // The property key here is a literal with spaces rather than one of the shared constants.
        Analytics.track(AnalyticsEvent("Glip_Mobile_appSettings_calendarForScheduling")
            .addProperty("calendar for scheduling",param))
    }

    @JvmStatic
    fun logRegionAreaCodeSetting() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "region")
                .addProperty(SETTING_VALUE_KEY, "area code")
        )
    }

    @JvmStatic
    fun logTabOrder(tabList: List<TabShortcutItem>) {
        // The account type is checked again on each iteration, and the tab label comes from
        // tabTypeLabel, which can be an empty string for tabs it does not list.
        tabList.forEachIndexed { index, tab ->
            Analytics.track(
                AnalyticsEvent("Glip_Mobile_tabLocation")
                    .addProperty("tab", tabTypeLabel(tab.item.tab))
                    .addProperty("order", index + 1)
                    .addProperty(
                        "isOnTabBar",
                        if (tab.tabPosition == ETabPosition.NAVI_BAR) "Yes" else "No"
                    )
                    .addProperty(
                        "UserType",
                        if (PhoenixAccountHelper.isPhoenixEnabled()) "isPhoenix" else "notPhoenix"
                    )
            )
        }
        // Counts only tabs whose position is NAVI_BAR; tabs placed elsewhere appear in the
        // location events but not in this number.
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_tabNumberOnTabBar")
                .addProperty("number", tabList.count { it.tabPosition == ETabPosition.NAVI_BAR })
        )
        // Sent last and without properties; it is always sent, even for an empty list.
        Analytics.track(AnalyticsEvent("Glip_mobile_tabReorderDone"))
    }

    @JvmStatic
    fun logRegionCountrySetting() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "region")
                .addProperty(SETTING_VALUE_KEY, "country")
        )
    }

    @JvmStatic
    fun logBillingSetting() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "Examplecorp admin")
                .addProperty(SETTING_NAME_KEY, "billing")
                .addProperty(SETTING_VALUE_KEY, "billing")
        )
    }

    @JvmStatic
    fun logPhoneSystemSetting() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "Examplecorp admin")
                .addProperty(SETTING_NAME_KEY, "phone system")
                .addProperty(SETTING_VALUE_KEY, "phone system")
        )
    }

    @JvmStatic
    fun logWhatsNewCardTapped(whatsnewTitle: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_resourceCenter_whatsNewCardTapped")
                .addProperty("Option", whatsnewTitle)
        )
    }

    @JvmStatic
    fun logWhatsNewCtaAction(whatsnewTitle: String) {
        Analytics.track(
            AnalyticsEvent(WHATS_NEW_CTA_ACTIONS_EVENT)
                .addProperty("Option", whatsnewTitle)
        )
    }

    @JvmStatic
    fun logLinkPreviewsSetting(linkPreviews: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "Message")
                .addProperty(SETTING_NAME_KEY, "Show link previews")
                .addProperty(SETTING_VALUE_KEY, if (linkPreviews) "On" else "Off")
        )
    }

    @JvmStatic
    fun logCalendarPresence(showBusyPresence: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_Settings_calendarPresence")
                .addProperty("status", if (showBusyPresence) "on to off" else "off to on")
        )
    }

    @JvmStatic
    fun logGreetingSetting(isUseDefaultGreeting: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "Greeting")
                .addProperty(SETTING_VALUE_KEY, if (isUseDefaultGreeting) "Custom" else "Default")
        )
    }

    @JvmStatic
    fun logThirdPartyCalendarToggle(type: EContactSourceType, isEnabled: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_turnOnOffThirdPartyCalendar")
                .addProperty("contactType", contactSourceLabel(type))
                .addProperty("status", if (isEnabled) "on to off" else "off to on")
        )
    }

    @JvmStatic
    fun logThirdPartyContactToggle(type: EContactSourceType, isEnabled: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_turnOnOffThirdPartyContact")
                .addProperty("contactType", contactSourceLabel(type))
                .addProperty("status", if (isEnabled) "on to off" else "off to on")
        )
    }

    @JvmStatic
    fun logThirdPartyDirectoryToggle(type: EContactSourceType, isEnabled: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_turnOnOffThirdPartyDirectory")
                .addProperty("contactType", contactSourceLabel(type))
                .addProperty("status", if (isEnabled) "on to off" else "off to on")
        )
    }

    @JvmStatic
    fun logCalendarSettingsOpened() {
        // Sent without properties.
        Analytics.track(AnalyticsEvent("Glip_Mobile_Meetings_moreSettingsCalendarSettings"))
    }

    @JvmStatic
    fun logWhatsNewHistoryViewed() {
        Analytics.track(AnalyticsEvent(VIEW_WHATS_NEW_HISTORY_EVENT))
    }

    @JvmStatic
    fun logNewestPhotoSetting(usePhoto: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "Labs")
                .addProperty(SETTING_NAME_KEY, "newest photo")
                .addProperty(SETTING_VALUE_KEY, if (usePhoto) "on" else "off")
        )
    }

    @JvmStatic
    fun logMobileRingtoneSetting(tone: String) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "mobile notification")
                .addProperty(SETTING_NAME_KEY, "ringtone")
                .addProperty(SETTING_VALUE_KEY, tone)
        )
    }

    @JvmStatic
    fun logGreetingPause() {
        Analytics.track(
            AnalyticsEvent(GREETING_ACTION_EVENT)
                .addProperty(ACTION_KEY, "greeting pause")
        )
    }

    @JvmStatic
    fun logPinConversationSetting(isPin: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "Labs")
                .addProperty(SETTING_NAME_KEY, "pin conversation")
                .addProperty(SETTING_VALUE_KEY, if (isPin) "on" else "off")
        )
    }

    @JvmStatic
    fun logGreetingPlay() {
        Analytics.track(
            AnalyticsEvent(GREETING_ACTION_EVENT)
                .addProperty(ACTION_KEY, "greeting play")
        )
    }

    @JvmStatic
    fun logPushNotificationSetting(type: EPushNotificationType) {
        val param = when (type) {
            EPushNotificationType.WHEN_INACTIVE -> "when inactive"
            EPushNotificationType.ALWAYS -> "always"
            EPushNotificationType.NEVER -> "never"
            else -> ""
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "mobile notification")
                .addProperty(SETTING_NAME_KEY, "push notifications")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    @JvmStatic
    fun logDefaultDialer(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(ANDROID_SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "Phone")
                .addProperty(SETTING_NAME_KEY, DEFAULT_DIALER_NAME)
                .addProperty(SETTING_VALUE_KEY, if (isOn) "On" else "Off")
        )
    }

    @JvmStatic
    fun logCallHandlingAction(callHandlingAction: String) {
        Analytics.track(
            AnalyticsEvent(CALL_HANDLING_ACTIONS_EVENT)
                .addProperty(ACTION_KEY, callHandlingAction)
        )
    }

    @JvmStatic
    fun logEditGroupClick() {
        Analytics.track(AnalyticsEvent(EDIT_GROUP_CLICK_HERE_EVENT))
    }

    @JvmStatic
    fun logSaveNumber(
        ringForInSecond: Int,
        activeDevice: Boolean,
        editedName: Boolean,
        editedPhone: Boolean
    ) {
        Analytics.track(
            AnalyticsEvent(SAVE_NUMBER_EVENT)
                .addProperty(RING_FOR_KEY, "$ringForInSecond" + if (ringForInSecond > 1) " rings" else " ring")
                .addProperty(ACTIVE_DEVICE_KEY, if (activeDevice) "On" else "Off")
                .addProperty(PHONE_NAME_KEY, if (editedName) "edit" else "not edit")
                .addProperty(PHONE_NUMBER_KEY, if (editedPhone) "edit" else "not edit")
        )
    }

    @JvmStatic
    fun logRecordNewGreetingAction(action: String) {
        Analytics.track(
            AnalyticsEvent(RECORD_NEW_GREETING_ACTIONS_EVENT)
                .addProperty(ACTION_KEY, action)
        )
    }

    @JvmStatic
    fun logRecordNewGreeting() {
        Analytics.track(
            AnalyticsEvent(GREETING_ACTION_EVENT)
                .addProperty(ACTION_KEY, "record new greeting")
        )
    }

    @JvmStatic
    fun logRingOrderSetting(mode: ERingingMode?) {
        val param = when (mode) {
            ERingingMode.SEQUENTIALLY -> "sequential"
            ERingingMode.SIMULTANEOUSLY -> "simultaneous"
            else -> ""
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "ring order")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    @JvmStatic
    fun logValdaRixNumberChange() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "ValdaRix Number")
                .addProperty(SETTING_VALUE_KEY, "change")
        )
    }

    @JvmStatic
    fun logValdaRixNumberListAction(connectingCallAction: String) {
        Analytics.track(
            AnalyticsEvent(RING_OUT_NUMBER_LIST_UPDATE_EVENT)
                .addProperty(ACTION_KEY, connectingCallAction)
        )
    }

    @JvmStatic
    fun logManageQueueAmount(size: Int?) {
        Analytics.trackForService(
            TrackingEvent("Mixpanel", MANAGE_QUEUE_EVENT)
                .apply { addProperty("amountCallqueue", size ?: 0) }
        )
    }

    /**
     * The when checks savingSomewhereElse first, so when both flags are true the "FromERL"
     * scenario wins. showPopup alone gives the "OtherLocation" scenario, and two false flags give
     * the all-off scenario. No settingName is attached to this event.
     */
    @JvmStatic
    fun logSaveEmergencyAddress(showPopup: Boolean, savingSomewhereElse: Boolean) {
        val param =
            when {
                savingSomewhereElse -> "ERL_on_Automatic_off_FromERL"
                showPopup -> "ERL_on_Automatic_off_OtherLocation"
                else -> "ERL_off_Automatic_off"
            }
        Analytics.track(
            AnalyticsEvent(SAVE_EMERGENCY_ADDRESS_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_VALUE_KEY, "Save")
                .addProperty(SCENARIO_KEY, param)
        )
    }

    @JvmStatic
    fun logCallingModeSetting(callingMode: ECallingModeType) {
        // Every mode other than DIRECT_DIAL is reported as "ValdaRix", including any mode added to
        // ECallingModeType later.
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "Calling Mode")
                .addProperty(
                    SETTING_VALUE_KEY,
                    if (callingMode == ECallingModeType.DIRECT_DIAL) "Direct Dial" else "ValdaRix"
                )
        )
    }

    @JvmStatic
    fun logGreetingLength(seconds: Int) {
        Analytics.track(
            AnalyticsEvent(RECORD_NEW_GREETING_EVENT)
                .addProperty(LENGTH_OF_GREETING_KEY, "%ds".format(seconds))
        )
    }

    @JvmStatic
    fun logDirectDialDataSetting(type: ECallSettingType) {
        val param = when (type) {
            ECallSettingType.WIFI_OR_MOBILE_DATA -> "WiFi or Mobile Data"
            ECallSettingType.WIFI_OR_CARRIER_MINUTES -> "WiFi or Carrier Minutes"
            ECallSettingType.CARRIER_MINUTES_ONLY -> "Carrier Minutes Only"
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "Direct Dial Data")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    @JvmStatic
    fun logColorThemeChange(oldThemeMode: String?, newThemeMode: String?) {
        Analytics.track(
            AnalyticsEvent(COLOR_THEME_EVENT)
                .addProperty(OPTIONS_KEY, colorThemeLabel(oldThemeMode) + " to " + colorThemeLabel(newThemeMode))
        )
    }

    @JvmStatic
    fun logPhoneRingtoneSetting(tone: String) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "ringtone")
                .addProperty(SETTING_VALUE_KEY, tone)
        )
    }

    @JvmStatic
    fun logEmergencyAddressSetting() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, EMERGENCY_ADDRESS_NAME)
                .addProperty(SETTING_VALUE_KEY, EMERGENCY_ADDRESS_NAME)
        )
    }

    @JvmStatic
    fun logConnectConfirmationSetting(usePhoneDialer: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "Connect Confirmation")
                .addProperty(SETTING_VALUE_KEY, if (usePhoneDialer) "On" else "Off")
        )
    }

    @JvmStatic
    fun logPrivacyControlTap(isContact: Boolean) {
        Analytics.track(
            AnalyticsEvent(PRIVACY_CONTROL_TAPPED_EVENT)
                .addProperty(BUTTON_TAPPED_KEY, if (isContact) "Contact Support" else "Cancel")
        )
    }

    @JvmStatic
    fun logAgeVerification(isLegal: Boolean) {
        Analytics.track(
            AnalyticsEvent(AGE_VERIFICATION_EVENT)
                .addProperty(OPTION_KEY, if (isLegal) "16 or over" else "Under 16")
        )
    }

    @JvmStatic
    fun logSilenceIncomingCallBanner(isChecked: Boolean) {
        Analytics.track(
            AnalyticsEvent(SILENCE_INCOMING_CALL_BANNER_ACTION_EVENT)
                .addProperty(ACTION_KEY, if (isChecked) "Enable" else "Cancel")
        )
    }

    @JvmStatic
    fun logPersonalMeetingSettingTap() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_personalmeetingSetting")
                .addProperty(TAP_BUTTON_KEY, "Change personal meeting setting")
        )
    }

    @JvmStatic
    fun logAcceptQueueCallsSetting(acceptCallQueues: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "accept queue calls")
                .addProperty(SETTING_NAME_KEY, "accept queue calls")
                .addProperty(SETTING_VALUE_KEY, if (acceptCallQueues) "on" else "off")
        )
    }

    @JvmStatic
    fun logCallHandlingSetting() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "call handling")
                .addProperty(SETTING_VALUE_KEY, "call handling")
        )
    }

    @JvmStatic
    fun logCallbackCallerIdSetting(defaultCallBackCallerIdMode: ECallbackNumberMode) {
        val mode = when (defaultCallBackCallerIdMode) {
            ECallbackNumberMode.LAST_USED -> "Default to phone number in the call log"
            ECallbackNumberMode.ALWAYS_ASK -> "Always ask"
            ECallbackNumberMode.DEFAULT_NUMBER -> "Use default Caller ID"
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "Call back Caller ID")
                .addProperty(SETTING_VALUE_KEY, mode)
        )
    }

    @JvmStatic
    fun logEmergencyAddressDeviceInfo() {
        Analytics.track(AnalyticsEvent(EMERGENCY_ADDRESS_DEVICE_INFO_EVENT))
    }

    @JvmStatic
    fun logGuestIndicatorSetting(isGuestIndicatorOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_NAME_KEY, "Guest indicator")
                .addProperty(SETTING_TYPE_KEY, "Message")
                .addProperty(SETTING_VALUE_KEY, if (isGuestIndicatorOn) "On" else "Off")
        )
    }

    @JvmStatic
    fun logEmergencyAddressList(size: Int) {
        Analytics.track(
            AnalyticsEvent(EMERGENCY_ADDRESS_LIST_EVENT)
                .addProperty("amountPhone", size)
        )
    }

    @JvmStatic
    fun logDirectMessagesEmailFrequency(settingValue: EEmailNotificationsPushFrequency) {
        val param = when (settingValue) {
            EEmailNotificationsPushFrequency.EVERY_15_MINUTES -> "Every 15 Minutes"
            EEmailNotificationsPushFrequency.EVERY_HOUR -> "Every Hour"
            EEmailNotificationsPushFrequency.OFF -> "Off"
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "email notification")
                .addProperty(SETTING_NAME_KEY, "direct messages")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    /**
     * Matches exact upper-case strings only, so "dark", null or any other text maps to an empty
     * label rather than failing.
     */
    private fun colorThemeLabel(themeMode: String?): String = when (themeMode) {
        "LIGHT" -> "Light"
        "SYSTEM_DEFAULT" -> "System default"
        "DARK" -> "Dark"
        else -> ""
    }

    @JvmStatic
    fun logGlipTodayEmailSetting(isGlipTodayOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "email notification")
                .addProperty(SETTING_NAME_KEY, "glip today")
                .addProperty(SETTING_VALUE_KEY, if (isGlipTodayOn) "on" else "off")
        )
    }

    /**
     * Shared by every method that reports a contact source. The when is exhaustive without else,
     * so a new EContactSourceType constant fails compilation here. NONE is reported as "Always
     * ask", not as an empty value.
     */
    private fun contactSourceLabel(type: EContactSourceType): String = when (type) {
        EContactSourceType.MICROSOFT -> "Microsoft"
        EContactSourceType.GOOGLE -> "Google"
        EContactSourceType.DEVICE -> "Device"
        EContactSourceType.CLOUD -> "Cloud"
        EContactSourceType.COMPANY -> "Company"
        EContactSourceType.NONE -> "Always ask"
        EContactSourceType.GOOGLE_DIRECTORY -> "Google Directory"
        EContactSourceType.MICROSOFT_GAL -> "Microsoft Global Address List"
    }

    @JvmStatic
    fun logMentionsEmailSetting(isMentionsOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "email notification")
                .addProperty(SETTING_NAME_KEY, "mentions")
                .addProperty(SETTING_VALUE_KEY, if (isMentionsOn) "on" else "off")
        )
    }

    /**
     * The embedded-service flag is read once per call, even for tabs other than MEETINGS, and only
     * changes the MEETINGS label. CALL and PHOENIX_CALL both report "Phone", and any HomeTab not
     * listed reports an empty string.
     */
    private fun tabTypeLabel(tabPosition: HomeTab): String {
        val currentServiceEmbedded = CommonProfileInformation.isCurrentServiceEmbedded()
        return when (tabPosition) {
            HomeTab.CALL, HomeTab.PHOENIX_CALL -> "Phone"
            HomeTab.CONTACT -> "Contacts"
            HomeTab.HUD -> "Hud"
            HomeTab.MESSAGE -> "Message"
            // The same tab is reported under two different labels depending on
            // isCurrentServiceEmbedded at the time of the call.
            HomeTab.MEETINGS -> if (currentServiceEmbedded) "Video" else "My calendar"
            HomeTab.TASK -> "Tasks"
            HomeTab.ANALYTIC -> "Analytics"
            HomeTab.FAX -> "Fax"
            HomeTab.TEXT -> "Text"
            HomeTab.TEAM_EVENT -> "Team Events"
            HomeTab.PARK_LOCATION -> "Park Locations"
            HomeTab.ADMIN -> "Admin tools"
            else -> ""
        }
    }

    @JvmStatic
    fun logTeamsEmailFrequency(settingValue: EEmailNotificationsPushFrequency) {
        val param = when (settingValue) {
            EEmailNotificationsPushFrequency.EVERY_15_MINUTES -> "Every 15 Minutes"
            EEmailNotificationsPushFrequency.EVERY_HOUR -> "Every Hour"
            EEmailNotificationsPushFrequency.OFF -> "Off"
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "email notification")
                .addProperty(SETTING_NAME_KEY, "teams")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    @JvmStatic
    fun logDefaultContactSavingLocation(
        oldSourceType: EContactSourceType,
        newSourceType: EContactSourceType
    ) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_appSettings_defaultContactSavingLocation")
                .addProperty(
                    "status",
                    contactSourceLabel(oldSourceType) + " to " + contactSourceLabel(newSourceType)
                )
        )
    }

    @JvmStatic
    fun logSelectCalendarSetting(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "join now")
                .addProperty(SETTING_NAME_KEY, "select calendar")
                .addProperty(SETTING_VALUE_KEY, if (isOn) "show all" else "hide all")
        )
    }

    @JvmStatic
    fun logConnectThirdPartyAccount(source: String, contactSourceType: EContactSourceType) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_connectThirdPartyAccount")
                .addProperty("3rdPartyAccountType", contactSourceLabel(contactSourceType))
                .addProperty("source", source)
        )
    }

    @JvmStatic
    fun logManageQueuesSetting(manageQueues: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "accept queue calls")
                .addProperty(SETTING_NAME_KEY, "manage queues")
                .addProperty(SETTING_VALUE_KEY, if (manageQueues) "on" else "off")
        )
    }

    @JvmStatic
    fun logDisconnectThirdPartyAccount(contactSourceType: EContactSourceType) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_disconnectThirdPartyAccount")
                .addProperty("contactType", contactSourceLabel(contactSourceType))
        )
    }

    @JvmStatic
    fun logDirectMessagesPushSetting(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "mobile notification")
                .addProperty(SETTING_NAME_KEY, "direct messages")
                .addProperty(SETTING_VALUE_KEY, if (isOn) "on" else "off")
        )
    }

    @JvmStatic
    fun logHudRingToggle(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "HUD_Ring_Toggle")
                .addProperty(SETTING_VALUE_KEY, if (isOn) "ON" else "OFF")
        )
    }

    @JvmStatic
    fun logJoinNowAlertSetting(settingValue: EJoinNowAlertTime) {
        val param = when (settingValue) {
            EJoinNowAlertTime.NONE -> "none"
            EJoinNowAlertTime.THIRTY_SECONDS -> "30 seconds before"
            EJoinNowAlertTime.ONE_MINUTE -> "1 minute before"
            EJoinNowAlertTime.TWO_MINUTES -> "2 minutes before"
            EJoinNowAlertTime.FIVE_MINUTES -> "5 minutes before"
            EJoinNowAlertTime.TEN_MINUTES -> "10 minutes before"
            EJoinNowAlertTime.FIFTEEN_MINUTES -> "15 minutes before"
        }

        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "mobile notification")
                .addProperty(SETTING_NAME_KEY, "join now")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    @JvmStatic
    fun logHudToggle(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "HUD_Toggle")
                .addProperty(SETTING_VALUE_KEY, if (isOn) "ON" else "OFF")
        )
    }

    @JvmStatic
    fun logMentionsPushSetting(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "mobile notification")
                .addProperty(SETTING_NAME_KEY, "mentions")
                .addProperty(SETTING_VALUE_KEY, if (isOn) "on" else "off")
        )
    }

    @JvmStatic
    fun logAndroidConnectionService(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "Android Connection Service")
                .addProperty(SETTING_VALUE_KEY, if (isOn) "On" else "Off")
        )
    }

    @JvmStatic
    fun logMissedCallsVoicemailSetting(isOn: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "mobile notification")
                .addProperty(SETTING_NAME_KEY, "missed calls and voicemails")
                .addProperty(SETTING_VALUE_KEY, if (isOn) "on" else "off")
        )
    }

    @JvmStatic
    fun logManageCalendars(calendarNumber: Int, source: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_settings_manageCalendars")
                .addProperty("source", source)
                .addProperty("calendarNumber", calendarNumber)
        )
    }

    @JvmStatic
    fun logTeamsPushSetting(settingValue: EMobileNotificationsPushTeams) {
        val param = when (settingValue) {
            EMobileNotificationsPushTeams.EVERY_MESSAGE -> "Every Message"
            EMobileNotificationsPushTeams.FIRST_UNREAD_MESSAGE_ONLY -> "First Unread Message Only"
            EMobileNotificationsPushTeams.OFF -> "Off"
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "mobile notification")
                .addProperty(SETTING_NAME_KEY, "teams")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    @JvmStatic
    fun logMeetingOptionsTap(option: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meeting_meetingOptions")
                .addProperty(TAP_BUTTON_KEY, option)
        )
    }

    @JvmStatic
    fun logUnreadBadgeCountSetting(settingValue: EUmiMode) {
        val param = when (settingValue) {
            EUmiMode.DIRECT_MENTIONS -> "Direct Messages and @Mentions"
            EUmiMode.ALL_NEW_MESSAGE -> "All Unread Messages"
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "notification")
                .addProperty(SETTING_NAME_KEY, "Unread Badge Counts")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    @JvmStatic
    fun logEmergencyCallingFrameworkAction(actionType: String) {
        Analytics.track(
            AnalyticsEvent(NEW_EMERGENCY_CALLING_FRAMEWORK_EVENT)
                .addProperty(ACTION_TYPE_KEY, actionType)
        )
    }

    @JvmStatic
    fun logAnswerCallsSetting(settingValue: SettingsBrand) {
        val param = when (settingValue) {
            SettingsBrand.IN_GLIP -> "in Glip"
            SettingsBrand.IN_IXLEVAN -> "in Examplecorp"
            SettingsBrand.IN_OFFICE_AT_HAND -> "in office at hand"
            SettingsBrand.IN_TELUS -> "in Carriercorp"
        }
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "answer calls")
                .addProperty(SETTING_VALUE_KEY, param)
        )
    }

    @JvmStatic
    fun logErlTypeSelected(erlType: String) {
        val emergencyCallingFrameworkTapped = when (erlType) {
            AddressType.Public.name -> "NewECF_ON_Select_CompanyERL"
            AddressType.Private.name -> "NewECF_ON_Select_PersonalERL"
            else -> ""
        }
        logEmergencyCallingFrameworkAction(emergencyCallingFrameworkTapped)
    }

    @JvmStatic
    fun logDefaultCallerIdSetting(callerIdType: CallerIdType, isDid: Boolean) {
        val callerIdTypeLabel = when (callerIdType) {
            CallerIdType.MAIN_COMPANY_NUMBER -> "Main_company_number"
            CallerIdType.COMPANY_NUMBER -> "Company_number"
            CallerIdType.DID_NUMBER ->
                if (isDid) {
                    "CQ/IVR/Site/SLG/BCA_number"
                } else {
                    "Direct_number"
                }
            CallerIdType.BLOCK -> "Blocked"
            CallerIdType.FORWARDED_NUMBER -> "Forwarded number"
            CallerIdType.FORWARDED_COMPANY_NUMBER -> "Forwarded company number"
            CallerIdType.CONTACT_CENTER_NUMBER -> "Contact center number"
            CallerIdType.COMPANY_FAX_NUMBER -> "Company fax number"
            CallerIdType.ADDITIONAL_COMPANY_NUMBER -> "Additional company number"
            CallerIdType.BUSINESS_MOBILE_NUMBER -> "Business mobile number"
            else -> "Unknown"
        }

        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "Default Caller ID")
                .addProperty(SETTING_VALUE_KEY, callerIdTypeLabel)
        )
    }

    @JvmStatic
    fun logThirdPartyDriveStatus(status: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_Settings_thirdPartyDrive")
                .addProperty("status", status)
                .addProperty("driveType", "Google")
        )
    }

    @JvmStatic
    fun logExtensionSettings() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "extension settings")
                .addProperty(SETTING_VALUE_KEY, "extension settings")
        )
    }

    @JvmStatic
    fun logResetPasswordAction(action: String) {
        Analytics.track(
            AnalyticsEvent(RESET_PASSWORD_EVENT)
                .addProperty(ACTION_KEY, action)
        )
    }

    @JvmStatic
    fun logMuteIncomingCalls(isMuteIncomingCalls: Boolean) {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "mute incoming calls")
                .addProperty(SETTING_VALUE_KEY, if (isMuteIncomingCalls) "on" else "off")
        )
    }

    @JvmStatic
    fun logResourcesTabAction(option: String) {
        Analytics.track(
            AnalyticsEvent(RESOURCES_TAB_ACTIONS_EVENT)
                .addProperty("Option", option)
                .addProperty("UserType", if (PhoenixAccountHelper.isPhoenixEnabled()) "isPhoenix" else "notPhoenix")
        )
    }

    @JvmStatic
    fun logMyPhoneNumberDone() {
        Analytics.track(
            AnalyticsEvent(SETTINGS_UPDATE_EVENT)
                .addProperty(SETTING_TYPE_KEY, "phone")
                .addProperty(SETTING_NAME_KEY, "my Phone number")
                .addProperty(SETTING_VALUE_KEY, "done")
        )
    }

    fun logSelectThirdPartyScope(
        contactSourceType: EContactSourceType,
        scopes: ArrayList<EScopeGroup>
    ) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_select3rdPartyScopeOnPreSelectionBox")
                .addProperty("3rdPartyAccountType", contactSourceLabel(contactSourceType))
                .addProperty("scope", scopes.joinToString(",") {
                    when (it) {
                        EScopeGroup.CALENDAR -> "Calendar"
                        EScopeGroup.DIRECTORY -> "Directory"
                        EScopeGroup.FILES -> "Drive"
                        else -> "Contact"
                    }
                })
        )
    }
}
