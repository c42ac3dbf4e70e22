/*
 * Builds and launches the intents that open settings screens, web-based settings pages and related
 * features. Many preference pages share one host, SettingsHubActivity, which is told its page
 * through the "preference_setting" extra and its title through the "TITLE_ID" extra.
 * startSettingsHub, startSettingsHubWithBundle and startSettingsHubForResult wrap that pattern,
 * and several methods repeat it inline so they can add page-specific extras. Web pages go through
 * WebSettingsActivity with a WebViewArgs title, an EWebSettingsUri and the URL scheme string; the
 * methods ending in WebIntent build the same intent but return it instead of starting it. Methods
 * that take a Fragment use startActivityForResult, so the result comes back to that fragment with
 * the given request code. The class keeps no state, and its public EXTRA_ and ACTION_ constants
 * are the keys that receivers read.
 */
package com.selvedex.foundation.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.attofficeathand.android.R;
import com.selvedex.common.branding.BrandConstant;
import com.selvedex.common.branding.DynamicAppConfig;
import com.selvedex.core.ECallSettingType;
import com.selvedex.core.EPushNotificationType;
import com.selvedex.core.EWebSettingsUri;
import com.selvedex.core.common.EContactSourceType;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.app.thirdparty.HelpshiftSdk;
import com.selvedex.foundation.settings.about.DesktopAppActivity;
import com.selvedex.foundation.settings.admin.AdminPreferenceFragment;
import com.selvedex.foundation.settings.callingmode.ValdaRixNumberActivity;
import com.selvedex.foundation.settings.callqueue.ManageQueuesActivity;
import com.selvedex.foundation.settings.contactsandcalendars.ContactsAndCalendarsSettingsActivity;
import com.selvedex.foundation.settings.emergencyaddress.EmergenceAddressListActivity;
import com.selvedex.foundation.settings.emergencyaddress.EmergencyAddressDetailActivity;
import com.selvedex.foundation.settings.emergencyaddress.EmergencyAddressEditActivity;
import com.selvedex.foundation.settings.emergencyaddress.EmergencyAddressManageActivity;
import com.selvedex.foundation.settings.emergencyaddress.EmergencyResponseLocationsActivity;
import com.selvedex.foundation.settings.incomingcall.IncomingCallHandlingActivity;
import com.selvedex.foundation.settings.incomingcall.editor.IncomingCallEditorActivity;
import com.selvedex.foundation.settings.shortcuts.CustomizeShortcutsActivity;
import com.selvedex.foundation.settings.support.SupportActivity;
import com.selvedex.foundation.settings.thirdaccount.cloud.AccountSettingsActivity;
import com.selvedex.foundation.settings.thirdaccount.cloud.ManageCalendarsActivity;
import com.selvedex.foundation.settings.voicemail.GreetingPreviewActivity;
import com.selvedex.foundation.settings.voicemail.GreetingRecordActivity;
import com.selvedex.foundation.settings.web.WebSettingsActivity;
import com.selvedex.foundation.smb.SmbActivity;
import com.selvedex.uikit.base.fragment.WebViewArgs;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.Logger2;

import analytics.Analytics;
import analytics.TrackingEvent;
import user.settings.UserSettings;

/**
 * Launches settings pages and features reachable from Settings.
 */
public class SettingsNavigator {

    /**
     * Log tag used only when the system notification settings screen cannot be resolved.
     */
    private static final String TAG = "Settings";

    /**
     * The string values of these keys are what the receiving screens match on, so changing a value
     * breaks that screen even if every caller here uses the constant.
     */
    public static final String EXTRA_PUSH_NOTIFICATION_TYPE = "push_notification_type";
    /**
     * Holds ECallSettingType.name() as set by openCallDataSettings, so the value is a constant
     * name rather than the enum itself.
     */
    public static final String EXTRA_CALL_DATA_ROUTING_TYPE = "call_data_routing_type";
    /**
     * Boolean put by openCallDataSettings alongside the routing type.
     */
    public static final String EXTRA_SHOULD_SHOW_PHONE_NUMBER_DIALOG = "should_show_phone_number_dialg";
    /**
     * Current ringtone key, set by both incoming-call ringtone launchers.
     */
    public static final String EXTRA_CALL_RINGTONE = "call_ringtone";
    /**
     * Set only by openIncomingCallRingtone; openIncomingCallRingtoneForResult leaves it out.
     */
    public static final String EXTRA_TONE_TYPE = "tone_type";

    /**
     * Carries the boolean isCustom flag passed to openPlayVoicemailGreeting.
     */
    public static final String EXTRA_VOICEMAIL_GREETING_TYPE = "extra_voicemail_greeting_type";
    public static final String EXTRA_VOICEMAIL_GREETING_ID = "extra_voicemail_greeting_id";

    /**
     * Mode and default id strings put by openSettingsHubWithCallBack.
     */
    public static final String EXTRA_CALL_BACK_MODE = "extra_call_back_mode";
    public static final String EXTRA_CALL_BACK_DEFAULT_ID = "extra_call_back_default_id";

    /**
     * Action of the local broadcast sent by sendPrimaryCalendarConnected.
     */
    public static final String ACTION_PRIMARY_CALENDAR_CONNECTED = "ACTION_PRIMARY_CALENDAR_CONNECTED";
    /**
     * Boolean key inside the nested bundle stored under EXTRA_SHARE_BUNDLE, not among the intent's
     * top-level extras.
     */
    public static final String EXTRA_PRIMARY_CALENDAR_CONNECTED_STATE = "extra_primary_calendar_connected_state";

    /**
     * Key under which sendPrimaryCalendarConnected nests its bundle; receivers read this bundle
     * first and then the state flag from it.
     */
    public static final String EXTRA_SHARE_BUNDLE = "extra_share_bundle";

    /**
     * Opens the settings hub on the given preference page.
     *
     * @param context
     * @param preferenceSetting - preference page to show
     * @param titleResId - page title
     */
    private static void startSettingsHub(@NonNull Context context, String preferenceSetting, @StringRes final int titleResId) {
        // A null bundle means nothing beyond the page and title is added to the intent.
        startSettingsHubWithBundle(context, preferenceSetting, titleResId, null);
    }

    /**
     * Same as startSettingsHub, but also merges the given bundle into the intent's extras. Because
     * putExtras runs after the two hub keys are set, a bundle that contains "preference_setting"
     * or "TITLE_ID" would replace the values passed in.
     */
    private static void startSettingsHubWithBundle(@NonNull Context context, String preferenceSetting, @StringRes final int titleResId, Bundle bundle) {
        Intent intent = new Intent(context, SettingsHubActivity.class);
        intent.putExtra("preference_setting", preferenceSetting);
        intent.putExtra("TITLE_ID", titleResId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No task flags are added, so the context has to be one that can start an activity
        // directly, such as an Activity.
        context.startActivity(intent);
    }

    /**
     * Opens the settings hub on the given preference page for a result.
     *
     * @param fragment
     * @param requestCode - for onActivityResult
     * @param preferenceSetting - preference page to show
     * @param titleResId - page title
     */
    private static void startSettingsHubForResult(Fragment fragment, int requestCode, String preferenceSetting, @StringRes int titleResId) {
        // fragment.getActivity() is null while the fragment is not attached, so callers should
        // only use this on an attached fragment.
        Intent intent = new Intent(fragment.getActivity(), SettingsHubActivity.class);
        intent.putExtra("preference_setting", preferenceSetting);
        intent.putExtra("TITLE_ID", titleResId);
        // Started through the fragment, so the result reaches that fragment's onActivityResult
        // with requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the account settings page for the specified account type.
     *
     * @param context
     * @param sourceType - account type
     */
    public static void openAccountSettings(Context context, EContactSourceType sourceType) {
        // Fully qualified because a second AccountSettingsActivity, in the thirdaccount.device
        // package, is opened by openDeviceAccountSettings.
        Intent intent = new Intent(context, com.selvedex.foundation.settings.thirdaccount.cloud.AccountSettingsActivity.class);
        // The enum is stored through EnumExtras under the key "source_type", and the page has to
        // read it back under that same key.
        EnumExtras.putEnumExtra(intent, "source_type", sourceType);
        context.startActivity(intent);
    }

    /**
     * Does nothing when str is null or empty, or when AdminPreferenceFragment.createIntent returns
     * null. The assignment inside the condition only runs after the emptiness check has passed.
     */
    public static void openAdminPreference(Context context, String str) {
        Intent createIntent;
        if (!TextUtils.isEmpty(str) && (createIntent = AdminPreferenceFragment.createIntent(context, str)) != null) {
            // The bitwise AND keeps every flag bit that is set in the mask and clears the others,
            // so some flags chosen by createIntent are removed before launch.
            createIntent.setFlags(createIntent.getFlags() & 0xefff3fff);
            context.startActivity(createIntent);
        }
    }

    /**
     * Opens the billing web page under the admin tools title.
     */
    public static void openBillingWeb(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.admin_tools));
        // Every web launcher in this class passes the same URL scheme resource; only the title and
        // the EWebSettingsUri change.
        WebSettingsActivity.start(context, webViewArgs, EWebSettingsUri.BILLING_URI, context.getString(R.string.web_settings_url_scheme));
    }

    /**
     * Builds the hub intent inline instead of using startSettingsHubForResult so it can add two
     * extras. routingData is sent as name(), so a null value throws NullPointerException before
     * anything is launched.
     */
    public static void openCallDataSettings(Fragment fragment, ECallSettingType routingData, boolean shouldShowPhoneNumberDialg, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SettingsHubActivity.class);
        intent.putExtra("preference_setting", "page_setting_call_data");
        intent.putExtra("TITLE_ID", R.string.direct_dial_data);
        intent.putExtra(EXTRA_CALL_DATA_ROUTING_TYPE, routingData.name());
        intent.putExtra(EXTRA_SHOULD_SHOW_PHONE_NUMBER_DIALOG, shouldShowPhoneNumberDialg);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Titled with the call forwarding string, but it opens the USER_HOURS web page.
     */
    public static void openCallForwardingWeb(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.call_forwarding));
        WebSettingsActivity.start(context, webViewArgs, EWebSettingsUri.USER_HOURS, context.getString(R.string.web_settings_url_scheme));
    }

    /**
     * Admin tools title with the call queue management page; callQueueManagementWebIntent builds
     * the same intent without starting it.
     */
    public static void openCallQueueManagementWeb(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.admin_tools));
        WebSettingsActivity.start(context, webViewArgs, EWebSettingsUri.CALL_QUEUE_MANAGEMENT_URI, context.getString(R.string.web_settings_url_scheme));
    }

    /**
     * Admin tools title with the calling rates page; callingRatesWebIntent returns the same
     * intent.
     */
    public static void openCallingRatesWeb(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.admin_tools));
        WebSettingsActivity.start(context, webViewArgs, EWebSettingsUri.CALLING_RATES, context.getString(R.string.web_settings_url_scheme));
    }

    public static void openContactsAndCalendars(Context context) {
        context.startActivity(new Intent(context, ContactsAndCalendarsSettingsActivity.class));
    }

    public static void openCustomizeShortcuts(Context context) {
        context.startActivity(new Intent(context, CustomizeShortcutsActivity.class));
    }

    /**
     * Opens the desktop app page
     *
     * @param context
     */
    public static void openDesktopApp(Context context) {
        context.startActivity(new Intent(context, DesktopAppActivity.class));
    }

    public static void openDeviceAccountSettings(Context context) {
        // Opens the device-account variant of AccountSettingsActivity, which takes no source type,
        // unlike openAccountSettings.
        context.startActivity(new Intent(context, com.selvedex.foundation.settings.thirdaccount.device.AccountSettingsActivity.class));
    }

    /**
     * Opens the emergency address details of the given device
     */
    public static void openEmergencyAddressDetail(Context context, long deviceId, boolean hasEmergencyResponseLocations) {
        Intent detailIntent = new Intent(context, EmergencyAddressDetailActivity.class);
        detailIntent.putExtra("device_id", deviceId);
        detailIntent.putExtra("has_emergency_response_locations", hasEmergencyResponseLocations);
        // With CLEAR_TOP, if the detail screen is already in the task, the activities above it are
        // finished and that instance is brought forward instead of stacking a second one.
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(detailIntent);
    }

    /**
     * All four values are passed on unchecked, and locationId is stored as given even when it is
     * null.
     */
    public static void openEmergencyAddressEdit(Context context, long deviceId, boolean isNewEa, String locationId, int erlAction) {
        Intent intent = new Intent(context, EmergencyAddressEditActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("is_new_ea", isNewEa);
        intent.putExtra("location_id", locationId);
        intent.putExtra("erl_action", erlAction);
        context.startActivity(intent);
    }

    public static void openEmergencyAddressList(Context context) {
        context.startActivity(new Intent(context, EmergenceAddressListActivity.class));
    }

    /**
     * Only the device id is sent; the manage screen gets nothing else from here.
     */
    public static void openEmergencyAddressManage(Context context, long deviceId) {
        Intent intent = new Intent(context, EmergencyAddressManageActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    /**
     * Shares the "device_id" and "location_id" keys with openEmergencyAddressEdit.
     */
    public static void openEmergencyResponseLocations(Context context, long deviceId, String locationId) {
        Intent showERLIntent = new Intent(context, EmergencyResponseLocationsActivity.class);
        showERLIntent.putExtra("device_id", deviceId);
        showERLIntent.putExtra("location_id", locationId);
        context.startActivity(showERLIntent);
    }

    public static void openExtensionWeb(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        // toUpperCase() with no locale argument uses the device's default locale, so the uppercase
        // title can differ between languages.
        webViewArgs.setTitle(context.getString(R.string.settings).toUpperCase());
        WebSettingsActivity.start(context, webViewArgs, EWebSettingsUri.EXTENSION_URI, context.getString(R.string.web_settings_url_scheme));
    }

    public static void openGetSupport(Activity activity) {
        // The support URL comes from DynamicAppConfig under GET_SUPPORT_URL and is opened through
        // IntentUtils.openUrl.
        IntentUtils.openUrl(activity, DynamicAppConfig.getStringConfig(BrandConstant.GET_SUPPORT_URL));
    }

    public static void openHelp(Activity activity) {
        HelpshiftSdk.getInstance().showHelpCenter(activity);
        // The event is tracked after the help center is asked to show, once for each call.
        Analytics.track(new TrackingEvent("Settings", "Help"));
    }

    public static void openIncomingCallEditor(Context context, Long id, Boolean isRingGroup) {
        Intent intent = new Intent(context, IncomingCallEditorActivity.class);
        // Because id and isRingGroup are boxed types, Java picks the Serializable overload of
        // putExtra, so a null value is stored as null instead of being unboxed.
        intent.putExtra("EXTRA_NUMBER_RULE_ID", id);
        intent.putExtra("EXTRA_NUMBER_RULE_IS_RINGGROUP", isRingGroup);
        context.startActivity(intent);
    }

    public static void openIncomingCallHandling(Context context) {
        context.startActivity(new Intent(context, IncomingCallHandlingActivity.class));
    }

    /**
     * Opens screen for incoming call ringtone choosing
     *
     * @param fragment fragment that receives the result
     * @param requestCode -  for onActivityResult
     * @param ringtone the given ringtone
     */
    public static void openIncomingCallRingtoneForResult(Fragment fragment, int requestCode, String ringtone) {
        // Ringtone picker hosted by the settings hub, with a fixed title and no tone type extra.
        Intent intent = new Intent(fragment.getActivity(), SettingsHubActivity.class);
        intent.putExtra("preference_setting", "page_setting_incoming_call");
        intent.putExtra("TITLE_ID", R.string.incoming_call_rongtone);
        intent.putExtra(EXTRA_CALL_RINGTONE, ringtone);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens screen for ringtone choosing with the given title.
     *
     * @param fragment fragment that receives the result
     * @param requestCode - for onActivityResult
     * @param ringtone the given ringtone
     * @param titleResId page title
     */
    public static void openIncomingCallRingtone(Fragment fragment, int requestCode, String ringtone, @StringRes final int titleResId) {
        Intent intent = new Intent(fragment.getActivity(), SettingsHubActivity.class);
        intent.putExtra("preference_setting", "page_setting_incoming_call");
        intent.putExtra("TITLE_ID", titleResId);
        intent.putExtra(EXTRA_CALL_RINGTONE, ringtone);
        // Only this variant sets EXTRA_TONE_TYPE, always to 2, and it takes the title from the
        // caller.
        intent.putExtra(EXTRA_TONE_TYPE, 2);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openLabs(Context context) {
        // Starts the hub on the labs page without waiting for a result.
        startSettingsHub(context, "page_setting_labs", R.string.labs);
    }

    public static void openManageCalendars(Fragment fragment, EContactSourceType type, int requestCode) {
        // Delegates to ManageCalendarsActivity.start, so the result goes to the fragment with
        // requestCode.
        ManageCalendarsActivity.start(fragment, type, requestCode);
    }

    /**
     * Open page to manage queues in App.
     *
     * @param context
     */
    public static void openManageQueues(Context context) {
        Intent intent = new Intent(context, ManageQueuesActivity.class);
        context.startActivity(intent);
    }

    public static void openMeetingSettings(@NonNull Context context) {
        Bundle bundle = new Bundle();
        // This entry is merged into the intent's top-level extras, next to the page and title
        // keys.
        bundle.putString("from_source", "fromSettings");
        startSettingsHubWithBundle(context, "page_setting_meeting", R.string.meetings_category, bundle);
    }

    public static void openMessageSettings(Context context) {
        startSettingsHub(context, "page_setting_message", R.string.message);
    }

    /**
     * Opens screen for Push Notification method choosing for the given activity.
     *
     * @param fragment - a fragment which has valid activity to show the method choosing screen.
     * @param requestCode - for onActivityResult
     * @param notificationType the given notification type.
     */
    public static void openPushNotificationSettings(Fragment fragment, EPushNotificationType notificationType, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SettingsHubActivity.class);
        intent.putExtra("preference_setting", "page_setting_push_notification");
        intent.putExtra("TITLE_ID", R.string.receive_notifications);
        // Sent as name(), so the page has to resolve it with the same constant name, and a null
        // type throws NullPointerException.
        intent.putExtra(EXTRA_PUSH_NOTIFICATION_TYPE, notificationType.name());
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openNotificationSettings(Context context) {
        startSettingsHub(context, "page_setting_notification", R.string.notifications);
    }

    public static void openPhoneSettings(Context context) {
        startSettingsHub(context, "page_setting_phone", R.string.phone);
    }

    public static void openPhoneSystemWeb(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.admin_tools));
        WebSettingsActivity.start(context, webViewArgs, EWebSettingsUri.PHONE_SYSTEM_URI, context.getString(R.string.web_settings_url_scheme));
    }

    public static void openRegionSettings(Fragment fragment, int requestCode) {
        // The region page returns its result to the fragment through onActivityResult.
        startSettingsHubForResult(fragment, requestCode, "page_setting_region", R.string.region);
    }

    public static void openRingGroupsWeb(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.ring_group));
        WebSettingsActivity.start(context, webViewArgs, EWebSettingsUri.EDIT_RING_GROUPS, context.getString(R.string.web_settings_url_scheme));
    }

    public static void openValdaRixNumbers(Context context) {
        Intent intent = new Intent(context, ValdaRixNumberActivity.class);
        context.startActivity(intent);
    }

    public static void openValdaRixNumbersForResult(Fragment fragment, int requestCode) {
        // Same screen as openValdaRixNumbers, but the result is delivered to the fragment.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ValdaRixNumberActivity.class), requestCode);
    }

    public static void openSettingsHubWithCallBack(Fragment fragment, String path, String mode, String id, @StringRes final int titleResId, int requestCode) {
        // requireContext() throws IllegalStateException when the fragment is not attached. The
        // caller chooses the hub page through path.
        Intent intent = new Intent(fragment.requireContext(), SettingsHubActivity.class);
        intent.putExtra("preference_setting", path);
        intent.putExtra("TITLE_ID", titleResId);
        intent.putExtra(EXTRA_CALL_BACK_DEFAULT_ID, id);
        intent.putExtra(EXTRA_CALL_BACK_MODE, mode);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openSupport(Context context) {
        Intent intent = new Intent(context, SupportActivity.class);
        context.startActivity(intent);
    }

    public static void openThemes(Context context) {
        startSettingsHub(context, "page_setting_themes", R.string.themes);
    }

    public static void openRecordVoicemailGreeting(Fragment fragment, int requestCode) {
        // The recording screen reports back to the fragment with requestCode.
        fragment.startActivityForResult(new Intent(fragment.requireContext(), GreetingRecordActivity.class), requestCode);
    }

    public static void openPlayVoicemailGreeting(Fragment fragment, boolean isCustom, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), GreetingPreviewActivity.class);
        // Stores the boolean isCustom under the greeting type key.
        intent.putExtra(EXTRA_VOICEMAIL_GREETING_TYPE, isCustom);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Open System Settings page for App notifications
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void showSystemNotificationRingtoneSettings(Context context) {
        // Targets this app's own page in the system notification settings by passing the package
        // name.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // If no activity can handle the intent, startActivity would throw
        // ActivityNotFoundException, so the method logs a warning and returns instead.
        if (IntentUtils.canResolve(context, intent)) {
            context.startActivity(intent);
            return;
        }

        Logger2.warn(TAG, "(Settings.java:323) showSystemNotificationRingtoneSettings " +
                "App notification setting was not found");
    }

    /**
     * Same arguments as openBillingWeb, but the intent is returned unstarted so the caller can
     * launch it as it needs.
     */
    public static Intent billingWebIntent(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.admin_tools));
        return WebSettingsActivity.createIntent(context, webViewArgs, EWebSettingsUri.BILLING_URI, context.getString(R.string.web_settings_url_scheme));
    }

    /**
     * Same arguments as openCallQueueManagementWeb, returned unstarted.
     */
    public static Intent callQueueManagementWebIntent(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.admin_tools));
        return WebSettingsActivity.createIntent(context, webViewArgs, EWebSettingsUri.CALL_QUEUE_MANAGEMENT_URI, context.getString(R.string.web_settings_url_scheme));
    }

    /**
     * Same arguments as openCallingRatesWeb, returned unstarted.
     */
    public static Intent callingRatesWebIntent(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.admin_tools));
        return WebSettingsActivity.createIntent(context, webViewArgs, EWebSettingsUri.CALLING_RATES, context.getString(R.string.web_settings_url_scheme));
    }

    public static Intent smbIntent(Context context) {
        // Plain intent for SmbActivity with no extras.
        return new Intent(context, SmbActivity.class);
    }

    /**
     * Same arguments as openPhoneSystemWeb, returned unstarted.
     */
    public static Intent phoneSystemWebIntent(Context context) {
        WebViewArgs webViewArgs = new WebViewArgs();
        webViewArgs.setTitle(context.getString(R.string.admin_tools));
        return WebSettingsActivity.createIntent(context, webViewArgs, EWebSettingsUri.PHONE_SYSTEM_URI, context.getString(R.string.web_settings_url_scheme));
    }

    public static void sendPrimaryCalendarConnected(Context context, boolean connected) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process with
        // ACTION_PRIMARY_CALENDAR_CONNECTED get it.
        Intent intent = new Intent(ACTION_PRIMARY_CALENDAR_CONNECTED);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_PRIMARY_CALENDAR_CONNECTED_STATE, connected);
        intent.putExtra(EXTRA_SHARE_BUNDLE, bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void setIncomingCallsEnabled(Context context, Boolean enabled) {
        // The controller receives the negated value, while UserSettings stores the value as given.
        // SettingsPresenter.applyIncomingCallsState calls this with true, which sends false to
        // setIncomingCalls and stores true.
        ControllerFacade.createAccountSetupCommonUi().setIncomingCalls(!enabled, null);
        UserSettings.setAnswerIncomingCallInGlip(context, enabled);
    }
}
