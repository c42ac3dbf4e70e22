/*
 * Builds and runs a phone-call settings screen from preferences. It decides which rows show from
 * feature permissions, device type, brand and profile flags, and it turns user changes into calls
 * on three presenters: general settings, caller ID and voicemail. onViewCreated binds every
 * preference by key, runs refreshAllPreferences and registers a local broadcast receiver. That
 * receiver and the showLoading callback rerun the whole refresh. Sub-screens opened with request
 * codes report back through onActivityResult, which acts only on RESULT_OK. onStart and onStop
 * pair the content observer registration, and onResume re-reads whether this app is the default
 * dialer.
 */
package com.selvedex.foundation.settings.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import analytics.Analytics;
import analytics.TrackingEvent;
import call.launcher.PhoneUtil;
import app.ui.helpers.CallerIdTitleKt;
import app.resources3.AppConfig;
import app.crumb.ModelProvider;
import app.account.RcUtils;
import user.settings.UserSettings;

import com.attofficeathand.android.R;
import com.selvedex.common.branding.Brand;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.ECallSettingType;
import com.selvedex.core.ECallbackNumberMode;
import com.selvedex.core.ECallingModeType;
import com.selvedex.core.EVoicemailGreetingType;
import com.selvedex.core.IVoicemailSettingViewModel;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.BetaInformation;
import com.selvedex.core.common.EBetaType;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.phone.telephony.CallerIdSelectType;
import com.selvedex.core.phone.telephony.CallerIdType;
import com.selvedex.core.phone.telephony.ICallerIdItem;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.settings.SettingsBrand;
import com.selvedex.foundation.settings.SettingsView;
import com.selvedex.foundation.settings.callerids.CallerIdPresenter;
import com.selvedex.foundation.settings.callerids.CallerIdSelectionListener;
import com.selvedex.foundation.settings.SettingsNavigator;
import com.selvedex.foundation.settings.SettingsAnalytics;
import com.selvedex.foundation.settings.SettingsPresenter;
import com.selvedex.foundation.settings.phonenumber.PhoneNumberDialogFragment;
import com.selvedex.foundation.settings.voicemail.VoicemailSettingView;
import com.selvedex.foundation.settings.voicemail.VoicemailSettingsPresenter;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.settings.base.preference.AbstractPreferenceFragment;
import com.selvedex.settings.base.preference.AccessibilityPreference;
import com.selvedex.settings.base.preference.CleanableEditDialogFragment;
import com.selvedex.settings.base.preference.DropDownPreference;
import com.selvedex.settings.base.preference.ListPreference;
import com.selvedex.settings.base.preference.ListPreferenceDialogFragment;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.base.dialogfragment.ListItem;
import com.selvedex.uikit.utils.DeviceInfo;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.ixlevan.pal.callkit.CallKitManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click and change listener for most of its preferences, and each handler
 * tells them apart by identity against the bound fields. It also implements the presenter callback
 * interfaces, so the presenters created below report results straight back into it.
 */
public class PhoneSettingsFragment extends AbstractPreferenceFragment implements SettingsView,
        CallerIdSelectionListener,
        VoicemailSettingView,
        Preference.OnPreferenceClickListener,
        ModelProvider {
    private static final String TAG = "PhoneSettingsFragment";
    /**
     * REQUEST_UNSPECIFIED and REQUEST_LIST_PREFERENCE only tag dialog targets and have no case in
     * onActivityResult. The codes from 100 up are the ones that switch matches.
     */
    private static final int REQUEST_UNSPECIFIED = 0;
    private static final int REQUEST_LIST_PREFERENCE = 1;
    private static final int REQUEST_REGION = 100;
    private static final int REQUEST_DATA_ROUTING = 101;
    private static final int REQUEST_RINGTONE = 102;
    private static final int REQUEST_MY_PHONE_NUMBER = 103;
    private static final int REQUEST_VALDARIX_NUMBER = 104;
    private static final int REQUEST_VOICEMAIL_GREETING = 105;
    /**
     * Used for the default dialer request, but onActivityResult has no case for it. The Call from
     * this app switch is brought up to date in onResume through refreshCallFromAppState instead.
     */
    private static final int REQUEST_DEFAULT_DIALER = 106;
    private static final int REQUEST_CALLBACK_CALLER_ID = 107;

    /**
     * All preference fields stay null until bindPreferences runs in onViewCreated. Most helpers
     * assume binding has happened, and only a few summary updaters check for null first.
     */
    private DropDownPreference answerCallsPreference;
    private SwitchPreference callFromAppPreference;
    private SwitchPreference silenceIncomingPreference;
    private SwitchPreference connectionServicePreference;

    private PreferenceCategory incomingCallsCategory;
    private PreferenceCategory voicemailCategory;
    private PreferenceCategory outgoingCallsCategory;
    private PreferenceCategory callSettingCategory;
    private PreferenceCategory hudCategory;

    private ListPreference callerIdPreference;
    private Preference regionPreference;
    private AccessibilityPreference myPhoneNumberPreference;
    private Preference extensionSettingsPreference;
    private Preference emergencyAddressPreference;
    private Preference callForwardingPreference;
    private DropDownPreference callingModePreference;
    private Preference dataRoutingPreference;
    private Preference ringtonePreference;
    private AccessibilityPreference valdarixNumberPreference;
    private SwitchPreference valdarixConfirmPreference;
    private Preference voicemailGreetingPreference;
    private SwitchPreference hudPreference;
    private SwitchPreference hudRingTogglePreference;
    private Preference callbackCallerIdPreference;
    private static final String KEY_DEFAULT_PHONE_APP_ENABLED = "is_default_phone_app_enabled";
    /**
     * Restored from the saved state in onViewCreated, and false on a fresh start.
     * setupCallFromAppPreference treats it as an alternative to the live beta flag when deciding
     * whether to hide Call from this app.
     */
    private boolean defaultPhoneAppEnabled;

    /**
     * The three presenters are built at field initialisation, before any view exists, and each
     * holds this fragment as its callback target. The caller ID presenter is fixed to the PHONE
     * selection type.
     */
    private final SettingsPresenter callSettings = new SettingsPresenter(this);
    private final CallerIdPresenter callerIdManager = new CallerIdPresenter(this,
            CallerIdSelectType.PHONE);
    private final VoicemailSettingsPresenter voicemailController = new VoicemailSettingsPresenter(this);

    /**
     * Registered in onViewCreated for the action string given in registerFeatureReceiver, and
     * unregistered in onDestroyView. Any delivery is logged and then calls showLoading, which
     * reruns refreshAllPreferences so that permission-based visibility is worked out again.
     */
    private final BroadcastReceiver featureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String log = "receive action : " + intent.getAction();
            Logger2.info(TAG, new StringBuffer().append("(PhoneSettingsFragment.java:133) onReceive ").append(log).toString());
            showLoading();
        }
    };

    /**
     * The greeting row is only ever hidden here and never set visible. When voicemail is enabled,
     * the presenter loads the greeting data and reports it back through bindViewModel, which sets
     * the summary.
     */
    private void initVoicemailPreference() {
        if (!MyProfileInformation.isVoicemailEnabled()) {
            voicemailGreetingPreference.setVisible(false);
            return;
        }

        voicemailGreetingPreference.setOnPreferenceClickListener(this);

        voicemailController.loadData();
    }

    /**
     * Returns true only when the legacy-version check holds and the update dialog has been shown.
     * Callers read true as a signal to abandon the pending change.
     */
    private boolean ensureDialerUpdated() {
        if (RcUtils.isLegacyRcVersion(getLifecycleActivity())) {
            showNeedUpdateDialog();
            return true;
        }
        return false;
    }

    /**
     * The Retry button of the dialog from loadSettings resends the block request with the opposite
     * of what the switch now shows. The dialog and button arguments are ignored.
     */
    private void onSilenceRetryClicked(DialogInterface dialog, int which) {
        callSettings.blockIncomingCall(!silenceIncomingPreference.isChecked());
    }

    private void onUpdateDialerClicked(DialogInterface dialog, int which) {
        RcUtils.openPlayStoreWebPage(getLifecycleActivity());
    }

    /**
     * The click leads to performDialogClick only when the profile allows changing the default
     * caller ID. Otherwise this listener does nothing.
     */
    private void refreshCallerIdDefault(ListPreference pref) {
        if (MyProfileInformation.canModifyDefaultCallerId()) {
            callerIdPreference.performDialogClick();
        }
    }

    /**
     * Returning false leaves the drop-down on its previous value. Example: choosing IN_GLIP while
     * the legacy check holds shows the update dialog and returns false. Any other outcome stores
     * the choice and reruns setNotificationsEnabled(true) to re-derive the answer-calls, silence
     * and ringtone rows.
     */
    private boolean handleAnswerCallsChange(String newValue) {
        if (newValue.equals(SettingsBrand.IN_GLIP.toString())) {
            if (ensureDialerUpdated()) {
                return false;
            }
            callSettings.setDefaultIncomingCalls(getLifecycleActivity(), true);
        } else {
            callSettings.setDefaultIncomingCalls(getLifecycleActivity(), false);
        }
        setNotificationsEnabled(true);
        // When calls are answered in Glip, silence shows as on only if VoIP calling on mobile is
        // off and the presenter reports calls as blocked. Example: VoIP on mobile enabled and
        // calls blocked gives unchecked.
        if (UserSettings.isAnswerIncomingCallInGlip(getLifecycleActivity())) {
            boolean checked = !isVoipCallingOnMobileEnabled() && callSettings.isIncomingCallBlocked();
            setSilenceIncomingChecked(checked);
        }
        // The profile flag is written once, the first time any answer-calls choice goes through.
        if (!MyProfileInformation.isAnswerIncomingCallSetted()) {
            MyProfileInformation.setAnswerIncomingCallSetted(true);
        }
        // SettingsBrand.valueOf parses the raw value back into the enum for analytics. valueOf
        // throws if the string is not a constant name.
        SettingsAnalytics.logAnswerCallsSetting(SettingsBrand.valueOf(newValue));
        return true;
    }

    private void trackAnswerCalls() {
        Analytics.track(new TrackingEvent("Settings", "Answer Calls"));
    }

    /**
     * Always returns false, so the switch never flips itself. Its checked state comes from the
     * system through refreshCallFromAppState in onResume. Turning the switch on asks for the
     * dialer role. Turning it off sends the user to the default-apps settings screen when
     * supported, or to the general settings screen otherwise.
     */
    @SuppressLint("InlinedApi")
    private boolean handleCallFromAppChange(Boolean newValue) {
        if (newValue != null && newValue) {
            requestDefaultDialer();
        } else {
            Intent intent;
            if (DeviceInfo.isDefaultAppsSettingsSupported() || DeviceInfo.isDefaultAppsSettingsAvailable()) {
                intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
            } else {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
            // Starts the settings screen only when some activity resolves the intent. If none
            // does, the tap has no visible effect.
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        return false;
    }

    /**
     * RING_OUT needs a pick-up number. If none is stored, the ring out number screen opens and the
     * change is accepted without saving the mode. The REQUEST_VALDARIX_NUMBER result then
     * re-selects the stored mode via updateCallingModeSummary. getPickUpNumber must not return
     * null here.
     */
    private boolean handleCallingModeChange(String newValue) {
        if (newValue.equals(ECallingModeType.RING_OUT.name())) {
            String pickUpNumber = callSettings.getPickUpNumber();
            // An empty stored number takes the user to the number screen and accepts the change,
            // but the mode is not saved.
            if (pickUpNumber.isEmpty()) {
                SettingsNavigator.openValdaRixNumbersForResult(this, REQUEST_VALDARIX_NUMBER);
                return true;
            } else {
                setVoipCallingVisible(false);
                setValdarixNumberVisible(true);
                setValdarixConfirmVisible(true);
                callSettings.setCallingModeType(ECallingModeType.RING_OUT);
                SettingsAnalytics.logCallingModeSetting(ECallingModeType.RING_OUT);
            }
        } else {
            // Any value other than the RING_OUT name is treated as direct dial. It brings back the
            // VoIP data-routing row and hides both ring-out rows.
            setVoipCallingVisible(true);
            setValdarixNumberVisible(false);
            setValdarixConfirmVisible(false);
            callSettings.setCallingModeType(ECallingModeType.DIRECT_DIAL);
            SettingsAnalytics.logCallingModeSetting(ECallingModeType.DIRECT_DIAL);
        }
        return true;
    }

    /**
     * Maps the chosen list value back to a caller ID by index. This relies on onCallerIdSelected
     * having built the list in the presenter's order. If two entries share a formatted number,
     * indexOfValue picks one index for both. A null caller ID rejects the change.
     */
    private boolean handleCallerIdChange(ListItem item) {
        int index = callerIdPreference.indexOfValue(item.getValue());
        ICallerIdItem callerId = callerIdManager.getCallerIdAt(index);
        if (callerId == null) {
            return false;
        }
        SettingsAnalytics.logDefaultCallerIdSetting(callerId.type(), callerId.isFakeDirectNumber());
        callerIdManager.setCallerId(callerId);
        // A BLOCK caller ID shows its title as the summary. Any other type shows the selected list
        // value, which is the formatted number.
        if (callerId.type() == CallerIdType.BLOCK) {
            callerIdPreference.setSummary(CallerIdTitleKt.getCallerIdTitle(callerId, getLifecycleActivity()));
        } else {
            callerIdPreference.setSummary(item.getValue());
        }
        return true;
    }

    private void trackCallerIdSettings() {
        setCrumb(new TrackingEvent("My Profile", "Call Settings Caller ID"));
    }

    private void openEmergencyAddress() {
        SettingsAnalytics.logEmergencyAddressSetting();
        SettingsNavigator.openEmergencyAddressList(requireActivity());
    }

    private void openExtensionSettings() {
        SettingsAnalytics.logExtensionSettings();
        SettingsNavigator.openExtensionWeb(getLifecycleActivity());
    }

    /**
     * The setting is saved before the confirmation dialog appears. The ring sub-option is visible
     * only while HUD is on, the same rule setupHudPreferences applies at setup.
     */
    private boolean handleHudToggle(boolean enable) {
        callSettings.setHudEnabled(enable);
        if (enable) {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.hud_is_on)
                    .setMessage(R.string.hud_toggle_on_alert_message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            hudRingTogglePreference.setVisible(true);
        } else {
            hudRingTogglePreference.setVisible(false);
        }
        SettingsAnalytics.logHudToggle(enable);
        return true;
    }

    /**
     * The dialog targets this fragment with REQUEST_MY_PHONE_NUMBER. On RESULT_OK,
     * onActivityResult only re-reads the number from the presenter into the summary.
     */
    private void openMyPhoneNumber() {
        PhoneNumberDialogFragment.showWithTarget(getParentFragmentManager(),
                callSettings.getMyPhoneNumber(), this, REQUEST_MY_PHONE_NUMBER);
        setCrumb(new TrackingEvent("My Profile", "Call Settings My Android Number"));
    }

    private void openRegion() {
        SettingsNavigator.openRegionSettings(this, REQUEST_REGION);
    }

    private boolean handleHudRingToggle(boolean enable) {
        callSettings.setAllowRingOnMonitoredCall(enable);
        SettingsAnalytics.logHudRingToggle(enable);
        return true;
    }

    private boolean handleValdarixConfirm(boolean enable) {
        callSettings.setConfirmConnection(enable);
        SettingsAnalytics.logConnectConfirmationSetting(enable);
        return true;
    }

    /**
     * The switch has no default branch, so a setting type outside these three leaves the previous
     * summary in place.
     */
    private void updateDataRoutingSummary() {
        if (dataRoutingPreference == null) {
            return;
        }
        switch (callSettings.getCallSettingType()) {
            case WIFI_OR_MOBILE_DATA:
                dataRoutingPreference.setSummary(R.string.wifi_or_mobile_data);
                break;
            case WIFI_OR_CARRIER_MINUTES:
                dataRoutingPreference.setSummary(R.string.wifi_or_carrier_minutes);
                break;
            case CARRIER_MINUTES_ONLY:
                dataRoutingPreference.setSummary(R.string.carrier_minutes_only);
                break;
        }
    }

    /**
     * Relies on the order of the values array: index 0 is direct dial and index 1 stands for every
     * other mode. Besides selecting the value, it resets the VoIP and ring-out row visibility to
     * match the stored mode.
     */
    private void updateCallingModeSummary() {
        String[] values = getResources().getStringArray(R.array.settings_calling_mode_values);
        if (callSettings.getCallingModeType() == ECallingModeType.DIRECT_DIAL) {
            callingModePreference.selectValue(values[0]);
            setVoipCallingVisible(true);
            setValdarixNumberVisible(false);
            setValdarixConfirmVisible(false);
        } else {
            callingModePreference.selectValue(values[1]);
            setVoipCallingVisible(false);
            setValdarixNumberVisible(true);
            setValdarixConfirmVisible(true);
        }
    }

    /**
     * Passes the activity from getLifecycleActivity, which is null once the fragment is detached.
     * Whether the presenter accepts null is not settled here.
     */
    private void updateRingtoneSummary() {
        Context ctx = getLifecycleActivity();
        ringtonePreference.setSummary(callSettings.getIncomingCallRingtoneName(ctx));
    }

    /**
     * Maps each of the three callback modes to its own summary string. Any other value leaves the
     * summary unchanged.
     */
    private void updateCallbackSummary() {
        if (callbackCallerIdPreference == null) {
            return;
        }
        switch (callSettings.getCallbackNumberMode()) {
            case LAST_USED:
                callbackCallerIdPreference.setSummary(R.string.default_to_phone_mode);
                break;
            case ALWAYS_ASK:
                callbackCallerIdPreference.setSummary(R.string.always_ask_mode);
                break;
            case DEFAULT_NUMBER:
                callbackCallerIdPreference.setSummary(R.string.use_default_caller_mode);
                break;
        }
    }

    /**
     * Sets two summaries from the same number: an accessibility description built by
     * spaceOutDigits and the plain number for display. Unlike updateValdarixNumberSummary, it
     * skips the work when the row is not bound.
     */
    private void updateMyNumberSummary() {
        if (myPhoneNumberPreference == null) {
            return;
        }
        String num = callSettings.getMyPhoneNumber();
        myPhoneNumberPreference.setSummaryDescription(AccessibilityUtils.spaceOutDigits(num));
        myPhoneNumberPreference.setSummary(num);
    }

    /**
     * No null check here, so the pick-up number row must already be bound. It is called from
     * setupValdarixNumber and whenever setValdarixNumberVisible shows the row.
     */
    private void updateValdarixNumberSummary() {
        String num = callSettings.getPickUpNumber();
        valdarixNumberPreference.setSummaryDescription(AccessibilityUtils.spaceOutDigits(num));
        valdarixNumberPreference.setSummary(num);
    }

    /**
     * Uses LocalBroadcastManager, so only intents sent in-process through the same manager arrive.
     * One registration happens per created view and is balanced by unregisterFeatureReceiver in
     * onDestroyView.
     */
    private void registerFeatureReceiver() {
        LocalBroadcastManager lm = LocalBroadcastManager.getInstance(requireContext());
        lm.registerReceiver(featureReceiver, new IntentFilter("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED"));
    }

    /**
     * From Android Q onwards the dialer role is requested through RoleManager. Older versions use
     * ACTION_CHANGE_DEFAULT_DIALER. Both attach this package name and launch only if an activity
     * resolves. If nothing launches, the switch stays as it was, because handleCallFromAppChange
     * returns false.
     */
    private void requestDefaultDialer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Since Android Q, need request with RoleManager
            RoleManager roleManager = (RoleManager) requireContext().getSystemService(Context.ROLE_SERVICE);
            if (roleManager != null) {
                Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                        requireContext().getPackageName());
                if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_DEFAULT_DIALER);
                }
            }
        } else {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                    requireContext().getPackageName());
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_DEFAULT_DIALER);
            }
        }
    }

    /**
     * Programmatic changes to the silence switch go through here so the on or off summary matches
     * the checked state.
     */
    private void setSilenceIncomingChecked(boolean checked) {
        silenceIncomingPreference.setChecked(checked);
        if (checked) {
            silenceIncomingPreference.setSummary(R.string.silence_incoming_calls_on_summary);
        } else {
            silenceIncomingPreference.setSummary(R.string.silence_incoming_calls_off_summary);
        }
    }

    /**
     * Removes the other two brands' entries, so ATT keeps IN_OFFICE_AT_HAND, TELUS keeps IN_TELUS
     * and every other brand keeps IN_IXLEVAN. IN_GLIP is selected when the user setting says calls
     * are answered in Glip. Otherwise the brand's own entry is selected. This runs on every
     * refresh and every setNotificationsEnabled(true) call.
     */
    private void setupAnswerCallsOptions() {
        // Remove the options of the other brands
        Brand brand = AppConfig.brand;
        if (brand == Brand.ATT) {
            answerCallsPreference.removeValue(SettingsBrand.IN_IXLEVAN.toString());
            answerCallsPreference.removeValue(SettingsBrand.IN_TELUS.toString());
        } else if (brand == Brand.TELUS) {
            answerCallsPreference.removeValue(SettingsBrand.IN_IXLEVAN.toString());
            answerCallsPreference.removeValue(SettingsBrand.IN_OFFICE_AT_HAND.toString());
        } else {
            answerCallsPreference.removeValue(SettingsBrand.IN_TELUS.toString());
            answerCallsPreference.removeValue(SettingsBrand.IN_OFFICE_AT_HAND.toString());
        }
        if (UserSettings.isAnswerIncomingCallInGlip(getLifecycleActivity())) {
            answerCallsPreference.selectValue(SettingsBrand.IN_GLIP.toString());
        } else if (brand == Brand.ATT) {
            answerCallsPreference.selectValue(SettingsBrand.IN_OFFICE_AT_HAND.toString());
        } else if (brand == Brand.TELUS) {
            answerCallsPreference.selectValue(SettingsBrand.IN_TELUS.toString());
        } else {
            answerCallsPreference.selectValue(SettingsBrand.IN_IXLEVAN.toString());
        }
    }

    /**
     * The list dialog is keyed and tagged by the caller ID preference key and targets this
     * fragment with REQUEST_LIST_PREFERENCE.
     */
    private void showCallerIdDialog() {
        ListPreferenceDialogFragment callerPreFragment =
                ListPreferenceDialogFragment.newInstance(callerIdPreference.getKey());
        callerPreFragment.setTargetFragment(this, REQUEST_LIST_PREFERENCE);
        callerPreFragment.show(getParentFragmentManager(), callerIdPreference.getKey());
    }

    /**
     * On a non-phone device the data-routing row is left as it is. On a phone it shows only when
     * it is asked to and VOIP_CALLING is permitted. Example: visible true without that permission
     * hides it.
     */
    private void setVoipCallingVisible(boolean visible) {
        if (!DeviceUtils.isPhoneDevice(getContext())) {
            return;
        }

        boolean show = visible && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING);
        dataRoutingPreference.setVisible(show);
    }

    /**
     * The ringtone summary is refreshed each time the row is shown, so it reflects the latest
     * stored ringtone.
     */
    private void setRingtoneVisible(boolean visible) {
        if (visible) {
            ringtonePreference.setVisible(true);
            updateRingtoneSummary();
        } else {
            ringtonePreference.setVisible(false);
        }
    }

    private void setValdarixConfirmVisible(boolean visible) {
        valdarixConfirmPreference.setVisible(visible);
    }

    /**
     * Showing the pick-up number row also re-reads the number from the presenter into its summary
     * and accessibility description.
     */
    private void setValdarixNumberVisible(boolean visible) {
        if (visible) {
            valdarixNumberPreference.setVisible(true);
            updateValdarixNumberSummary();
        } else {
            valdarixNumberPreference.setVisible(false);
        }
    }

    private void unregisterFeatureReceiver() {
        LocalBroadcastManager lm = LocalBroadcastManager.getInstance(requireContext());
        lm.unregisterReceiver(featureReceiver);
    }

    /**
     * The extra must hold an ECallSettingType constant name. valueOf throws on a missing or
     * unknown name.
     */
    private void handleDataRoutingResult(@NonNull Intent data) {
        ECallSettingType newType = ECallSettingType.valueOf(
                data.getStringExtra("call_data_routing_type"));
        callSettings.setCallSettingType(newType);
        updateDataRoutingSummary();
        SettingsAnalytics.logDirectDialDataSetting(newType);
    }

    /**
     * The switch is checked only when the device supports a default dialer and this app currently
     * holds that role.
     */
    private void refreshCallFromAppState() {
        callFromAppPreference.setChecked(DeviceInfo.isDefaultDialerSupported(requireContext())
                && DeviceUtils.isDefaultDialer(requireContext()));
    }

    private void handleRingtoneResult(@NonNull Intent data) {
        String newRingtone = data.getStringExtra("call_ringtone");
        callSettings.setIncomingCallRingtone(newRingtone);
        updateRingtoneSummary();
        SettingsAnalytics.logPhoneRingtoneSetting(newRingtone);
    }

    /**
     * Without OVERALL_CALLING, four rows are hidden and setup stops early. The emergency address
     * row is left as it was in that case. The rows below are wired only when calling is permitted.
     */
    private void setupCallingPreferences() {
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            callerIdPreference.setVisible(false);
            regionPreference.setVisible(false);
            myPhoneNumberPreference.setVisible(false);
            extensionSettingsPreference.setVisible(false);
            return;
        }

        // The summary starts from the presenter's default caller ID. onCallerIdSelected replaces
        // it later with a formatted value or a title.
        callerIdPreference.setSummary(callSettings.getDefaultCallerId());
        callerIdPreference.setOnPreferenceChangeListener(this);
        callerIdPreference.setOnPreferenceClickListener(this);
        callerIdPreference.setPersistent(true);

        if (callSettings.shouldShowRegion()) {
            regionPreference.setVisible(true);
            regionPreference.setOnPreferenceClickListener(this);
        } else {
            regionPreference.setVisible(false);
        }

        if (DeviceUtils.isPhoneDevice(getLifecycleActivity())) {
            myPhoneNumberPreference.setVisible(true);
            updateMyNumberSummary();
            myPhoneNumberPreference.setOnPreferenceClickListener(this);
        } else {
            myPhoneNumberPreference.setVisible(false);
        }

        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.EXTENSION_SETTINGS)) {
            extensionSettingsPreference.setVisible(false);
        } else {
            extensionSettingsPreference.setOnPreferenceClickListener(this);
        }

        if (callSettings.shouldShowEmergencyAddressSetting()) {
            emergencyAddressPreference.setVisible(true);
            emergencyAddressPreference.setOnPreferenceClickListener(this);
        } else {
            emergencyAddressPreference.setVisible(false);
        }
    }

    /**
     * The preferences are looked up by their string-resource keys. findPreference returns null for
     * a key missing from the XML. The caller ID row is used straight away for its click listener,
     * so that key must exist. The two HUD switches go through findPreferenceByRes with an explicit
     * cast.
     */
    private void bindPreferences() {
        answerCallsPreference = findPreference(getString(R.string.settings_pref_key_answer_calls));
        callFromAppPreference = findPreference(getString(R.string.settings_pref_key_call_from_this_app));
        dataRoutingPreference = findPreference(getString(R.string.settings_pref_key_call_data_routing));
        callingModePreference = findPreference(getString(R.string.settings_pref_key_calling_mode));
        silenceIncomingPreference = findPreference(getString(R.string.settings_pref_key_silence_incoming_calls));
        connectionServicePreference = findPreference(getString(R.string.settings_pref_key_enable_integrated_calling));
        valdarixNumberPreference = findPreference(getString(R.string.settings_pref_key_valdarix_number));
        valdarixConfirmPreference = findPreference(getString(R.string.settings_pref_key_valdarix_confirm));
        callerIdPreference = findPreference(getString(R.string.settings_pref_key_caller_id));

        callerIdPreference.setClickListener(preference -> refreshCallerIdDefault(preference));

        regionPreference = findPreference(getString(R.string.settings_pref_key_region));
        myPhoneNumberPreference = findPreference(getString(R.string.settings_pref_key_my_phone_number));
        extensionSettingsPreference = findPreference(getString(R.string.settings_pref_key_extension_settings));
        emergencyAddressPreference = findPreference(getString(R.string.settings_pref_key_emergency_address));
        callForwardingPreference = findPreference(getString(R.string.settings_pref_key_call_forwarding));
        ringtonePreference = findPreference(getString(R.string.settings_pref_key_incoming_call_ringtone));
        voicemailGreetingPreference = findPreference(getString(R.string.settings_pref_key_voicemail_greeting));
        callbackCallerIdPreference = findPreference(getString(R.string.settings_pref_key_call_back_caller_id));

        hudPreference = (SwitchPreference) findPreferenceByRes(R.string.settings_pref_key_hud);
        hudRingTogglePreference = (SwitchPreference) findPreferenceByRes(R.string.settings_pref_key_hud_ring_toggle);

        incomingCallsCategory = findPreference(getString(R.string.settings_pref_key_incoming_calls));
        voicemailCategory = findPreference(getString(R.string.settings_pref_key_voicemail));
        outgoingCallsCategory = findPreference(getString(R.string.settings_pref_key_outgoing_calls));
        callSettingCategory = findPreference(getString(R.string.settings_pref_key_call_setting));
        hudCategory = findPreference(getString(R.string.settings_pref_key_head_up_display));
    }

    /**
     * A result without the mode extra is ignored. Otherwise the extra must be an
     * ECallbackNumberMode name for valueOf to succeed.
     */
    private void handleCallbackResult(Intent data) {
        if (!data.hasExtra("extra_call_back_mode")) {
            return;
        }
        ECallbackNumberMode callbackNumberMode =
                ECallbackNumberMode.valueOf(data.getStringExtra("extra_call_back_mode"));
        callSettings.setCallbackNumberMode(callbackNumberMode);
        updateCallbackSummary();
        SettingsAnalytics.logCallbackCallerIdSetting(callbackNumberMode);
    }

    private boolean isVoipCallingOnMobileEnabled() {
        return RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING_ON_MOBILE);
    }

    /**
     * A category stays visible when at least one child is visible and has a non-empty title.
     * Example: one hidden child plus one visible child with an empty title hides the category. It
     * also sets visibility back to true, so a category can reappear after a refresh.
     */
    private void hideEmptyCategory(PreferenceCategory cat) {
        if (cat == null) {
            return;
        }
        boolean visible = false;
        int count = cat.getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference pref = cat.getPreference(i);
            if (!pref.isVisible() || TextUtils.isEmpty(pref.getTitle())) {
                continue;
            }
            visible = true;
        }
        cat.setVisible(visible);
    }

    private void setupDataRoutingPreference() {
        dataRoutingPreference.setOnPreferenceClickListener(this);
        updateDataRoutingSummary();
    }

    /**
     * Each run requests call forwarding data, so every refresh triggered by showLoading asks
     * again. The answer-calls row is only hidden here, and setNotificationsEnabled is what shows
     * it.
     */
    private void setupAnswerCallsPreference() {
        if (callSettings.shouldShowIncomingCallSetting()) {
            if (MyProfileInformation.forceUnifiedMobileApp()) {
                // Hide 'Answer Calls In'
                answerCallsPreference.setVisible(false);
            } else {
                setupAnswerCallsOptions();
            }
            setSilenceIncomingChecked(callSettings.isIncomingCallBlocked());
            silenceIncomingPreference.setOnPreferenceChangeListener(this);
            callForwardingPreference.setOnPreferenceClickListener(this);

            callSettings.requestCallForwardingData();
        } else {
            answerCallsPreference.setVisible(false);
            silenceIncomingPreference.setVisible(false);
            callForwardingPreference.setVisible(false);
        }
    }

    private void setupCallFromAppPreference() {
        // Hide 'Call from this app' below Android 7.0, if the device can't be the default dialer,
        // or if the default phone app beta is off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !DeviceInfo.isDefaultDialerSupported(requireContext())
                || (!BetaInformation.isBetaEnable(EBetaType.BETA_DEFAULT_PHONE_APP) && !defaultPhoneAppEnabled)) {
            callFromAppPreference.setVisible(false);
        } else {
            callFromAppPreference.setOnPreferenceChangeListener(this);
            callFromAppPreference.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Both extras must be present, and AppUtil.checkAppPermissions must pass, before anything is
     * saved. The boolean extra marks whether a custom greeting is on, and the presenter receives
     * it together with the greeting id.
     */
    private void handleVoicemailGreetingResult(Intent result) {
        Logger2.debug(TAG, new StringBuffer().append("(PhoneSettingsFragment.java:930) updateVmGreetingType ").append("enter").toString());
        if (!result.hasExtra("extra_voicemail_greeting_type") || !result.hasExtra("extra_voicemail_greeting_id")) {
            // The input data is wrong, ignore this request.
            return;
        }

        if (!AppUtil.checkAppPermissions(getLifecycleActivity())) {
            return;
        }

        boolean isEnable = result.getBooleanExtra("extra_voicemail_greeting_type", false);
        String greetingId = result.getStringExtra("extra_voicemail_greeting_id");
        voicemailController.setVoicemailGreetingType(isEnable, greetingId);
        SettingsAnalytics.logGreetingSetting(isEnable);
    }

    private void setupCallingModePreference() {
        callingModePreference.setOnPreferenceChangeListener(this);
        updateCallingModeSummary();
    }

    /**
     * Without VOIP_CALLING the row is hidden and gets no click listener. setRingtoneVisible,
     * called from setAdminMode and setNotificationsEnabled, can change its visibility afterwards.
     */
    private void setupRingtonePreference() {
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING)) {
            ringtonePreference.setOnPreferenceClickListener(this);
            updateRingtoneSummary();
        } else {
            ringtonePreference.setVisible(false);
        }
    }

    private void setupCallbackPreference() {
        if (callSettings.shouldShowCallbackNumberEntry()) {
            callbackCallerIdPreference.setVisible(true);
            updateCallbackSummary();
            callbackCallerIdPreference.setOnPreferenceClickListener(this);
        } else {
            callbackCallerIdPreference.setVisible(false);
        }
    }

    /**
     * Without the HUD permission the whole HUD category is hidden. That category is not passed to
     * hideEmptyCategory, so this is its only visibility rule.
     */
    private void setupHudPreferences() {
        if (callSettings.hasHudPermission()) {
            hudPreference.setChecked(callSettings.isHudEnabled());
            hudPreference.setOnPreferenceChangeListener(this);

            hudRingTogglePreference.setChecked(callSettings.allowRingOnMonitoredCall());
            hudRingTogglePreference.setVisible(callSettings.isHudEnabled());
            hudRingTogglePreference.setOnPreferenceChangeListener(this);
        } else {
            hudCategory.setVisible(false);
        }
    }

    /**
     * Visibility follows the profile flag, and the checked state is read back from what the change
     * handler last stored in AppSharedPreferences.
     */
    private void setupConnectionServicePreference() {
        connectionServicePreference.setVisible(MyProfileInformation.isAndroidConnectionServiceOn());
        connectionServicePreference.setChecked(AppSharedPreferences.getInstance().isConnectionServiceEnabledByLd());
        connectionServicePreference.setOnPreferenceChangeListener(this);
    }

    /**
     * The answer-calls listeners are attached before the per-section setups.
     * setupAnswerCallsPreference runs first, so rows hidden by later setups win for shared state.
     */
    private void setupPreferences() {
        answerCallsPreference.setOnPreferenceChangeListener(this);
        answerCallsPreference.setOnPreferenceClickListener(this);
        setupAnswerCallsPreference();
        setupCallingPreferences();
        setupRingtonePreference();
        initVoicemailPreference();
        setupCallbackPreference();
        setupConnectionServicePreference();
        setupHudPreferences();
    }

    /**
     * The category pass must run last so that it sees the final visibility of every child row. The
     * HUD category is left out because setupHudPreferences handles it directly.
     */
    private void refreshAllPreferences() {
        setupPreferences();
        setupCallFromAppPreference();
        setupOutgoingCallPreferences();
        // Hide the categories that have no visible preference left
        hideEmptyCategory(incomingCallsCategory);
        hideEmptyCategory(voicemailCategory);
        hideEmptyCategory(outgoingCallsCategory);
        hideEmptyCategory(callSettingCategory);
    }

    /**
     * The setups run first because updateCallingModeSummary sets visibility through the setVisible
     * helpers. The permission checks below only ever hide, so they override that. With no
     * VALDARIX_CALL permission, all four outgoing preferences are hidden. Without VOIP_CALLING on a
     * non-phone device, calling mode and data routing are hidden. If either one is missing, data
     * routing alone is hidden. Example: ring out and VoIP allowed on a tablet hides only data
     * routing.
     */
    private void setupOutgoingCallPreferences() {
        // Each setup also attaches its row's listener.
        setupCallingModePreference();
        setupDataRoutingPreference();
        setupValdarixNumber();
        setupValdarixConfirm();

        boolean voipCallingPermission = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING);
        boolean valdarixCallingPermission = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VALDARIX_CALL);
        boolean isMobile = DeviceUtils.isPhoneDevice(getLifecycleActivity());
        if (!valdarixCallingPermission) {
            callingModePreference.setVisible(false);
            dataRoutingPreference.setVisible(false);
            valdarixNumberPreference.setVisible(false);
            valdarixConfirmPreference.setVisible(false);
        } else if (!voipCallingPermission && !isMobile) {
            callingModePreference.setVisible(false);
            dataRoutingPreference.setVisible(false);
        } else if (!voipCallingPermission || !isMobile) {
            dataRoutingPreference.setVisible(false);
        }
    }

    /**
     * The checked state is read from the presenter's confirm-connection value on every refresh.
     */
    private void setupValdarixConfirm() {
        valdarixConfirmPreference.setOnPreferenceChangeListener(this);
        valdarixConfirmPreference.setChecked(callSettings.getConfirmConnection());
    }

    private void setupValdarixNumber() {
        valdarixNumberPreference.setOnPreferenceClickListener(this);
        updateValdarixNumberSummary();
    }

    /**
     * CUSTOM shows the custom summary, and every other greeting type shows the default-greeting
     * summary.
     */
    @Override
    public void bindViewModel(IVoicemailSettingViewModel viewModel) {
        String log = "greetingType " + viewModel.getGreetingType();
        Logger2.debug(TAG, new StringBuffer().append("(PhoneSettingsFragment.java:1054) refreshVoicemailSettings ").append(log).toString());
        if (viewModel.getGreetingType() == EVoicemailGreetingType.CUSTOM) {
            voicemailGreetingPreference.setSummary(R.string.custom);
        } else {
            voicemailGreetingPreference.setSummary(R.string.default_greeting);
        }
    }

    /**
     * Shows a cannot-update dialog for the silence setting. Retry routes to onSilenceRetryClicked,
     * and Cancel only closes the dialog.
     */
    @Override
    public void loadSettings() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cannot_update)
                .setMessage(R.string.update_silence_incoming_setting_failed_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.retry, (dialog, which) -> onSilenceRetryClicked(dialog, which))
                .show();
    }

    /**
     * The same flag drives both rows in opposite directions. Example: true checks silence and
     * hides the ringtone row, and false unchecks silence and shows the row with a fresh summary.
     */
    @Override
    public void setAdminMode(boolean adminMode) {
        setSilenceIncomingChecked(adminMode);
        setRingtoneVisible(!adminMode);
    }

    /**
     * Re-reads the ring-on-monitored-call value from the presenter into its switch, then shows the
     * cannot-update-settings alert with an OK button.
     */
    @Override
    public void showSaveSuccess() {
        hudRingTogglePreference.setChecked(callSettings.allowRingOnMonitoredCall());
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cannot_update_settings_title)
                .setMessage(R.string.cannot_update_settings_content)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Both the title and the message are formatted with the phone app's name. The message also
     * uses the full app name, and Update opens the store page.
     */
    public void showNeedUpdateDialog() {
        String appName = getString(R.string.rc_phone_app_name);
        new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.need_update_rc, appName))
                .setMessage(getString(R.string.need_update_rc_message,
                        appName, getString(R.string.full_app_name)))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.update, (dialog, which) -> onUpdateDialerClicked(dialog, which))
                .show();
    }

    /**
     * Results other than RESULT_OK are dropped before the dispatch, and request codes without a
     * case are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_REGION:
                // A region result triggers a full refresh through showLoading rather than updating
                // a single row.
                showLoading();
                break;

            case REQUEST_DATA_ROUTING:
                handleDataRoutingResult(data);
                // A data-routing result also re-reads the my phone number summary, besides storing
                // the new routing type.
                updateMyNumberSummary();
                break;

            case REQUEST_RINGTONE:
                handleRingtoneResult(data);
                break;

            case REQUEST_MY_PHONE_NUMBER:
                updateMyNumberSummary();
                break;

            case REQUEST_VALDARIX_NUMBER:
                // Re-syncs the calling-mode drop-down and row visibility from the stored mode
                // after the pick-up number screen returns.
                updateCallingModeSummary();
                break;

            case REQUEST_VOICEMAIL_GREETING:
                handleVoicemailGreetingResult(data);
                break;

            case REQUEST_CALLBACK_CALLER_ID:
                handleCallbackResult(data);
                break;
        }
    }

    /**
     * Cleanup runs before super so that requireContext still works while the receiver is
     * unregistered. Each view created gets one matching unregister.
     */
    @Override
    public void onDestroyView() {
        voicemailController.onDestroy();
        unregisterFeatureReceiver();
        super.onDestroyView();
    }

    /**
     * The my phone number editor uses REQUEST_UNSPECIFIED, which onActivityResult ignores. For
     * caller ID, onLeavePage runs before the asynchronous load, and onCallerIdSelected calls
     * onEnterPage and then shows the dialog.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference == myPhoneNumberPreference) {
            new CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(preference.getKey(), this)
                    .withRequestCode(REQUEST_UNSPECIFIED)
                    .show(getParentFragmentManager());
        } else if (preference == callerIdPreference) {
            onLeavePage();
            // The caller ID dialog is shown once the caller IDs are loaded
            callerIdManager.loadCallerIds();
        } else {
            // Every other dialog preference uses the base fragment's handling.
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * Answer calls, calling mode and Call from this app are decided before the base class is
     * consulted. Every later preference first needs super.onPreferenceChange to accept. A
     * rejection reruns the full refresh and rejects the change. Any preference not matched at the
     * end is accepted.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == answerCallsPreference) {
            return handleAnswerCallsChange((String) newValue);
        }

        if (preference == callingModePreference) {
            return handleCallingModeChange((String) newValue);
        }

        if (preference == callFromAppPreference) {
            // The switch delivers a Boolean, and unboxing it here throws if the value is null.
            boolean enableDefaultApp = (Boolean) newValue;
            SettingsAnalytics.logDefaultDialer(enableDefaultApp);
            return handleCallFromAppChange(enableDefaultApp);
        }

        if (!super.onPreferenceChange(preference, newValue)) {
            showLoading();
            return false;
        }

        if (preference == callerIdPreference) {
            return handleCallerIdChange((ListItem) newValue);
        }

        if (preference == valdarixConfirmPreference) {
            return handleValdarixConfirm((Boolean) newValue);
        }

        if (preference == silenceIncomingPreference) {
            boolean block = (boolean) newValue;
            callSettings.blockIncomingCall(block);
            SettingsAnalytics.logMuteIncomingCalls(block);
            return true;
        }

        // Toggle Android Connection Service
        if (preference == connectionServicePreference) {
            // While a call is in progress, the change is refused and the switch keeps its old
            // state. Otherwise CallKit is switched first and the choice is then stored, and
            // setupConnectionServicePreference reads it back on the next refresh.
            if (PhoneUtil.isBusyWithCall(requireContext())) {
                PhoneUtil.showCallInProgressDialog(requireContext(), null);
                return false;
            }
            boolean enableAndroidConnectionService = (Boolean) newValue;
            CallKitManager.getInstance().enableCallkit(enableAndroidConnectionService, BaseApplication.getInstance());

            AppSharedPreferences.getInstance().setConnectionServiceEnabledByLd(enableAndroidConnectionService);
            SettingsAnalytics.logAndroidConnectionService(enableAndroidConnectionService);
            return true;
        }

        if (preference == hudPreference) {
            return handleHudToggle((Boolean) newValue);
        }
        if (preference == hudRingTogglePreference) {
            return handleHudRingToggle((Boolean) newValue);
        } else {
            return true;
        }
    }

    /**
     * Returns true for every preference it recognises and false for any other, so those clicks
     * fall through to default handling. Answer calls and caller ID clicks are only tracked here.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == answerCallsPreference) {
            trackAnswerCalls();
        } else if (preference == callerIdPreference) {
            trackCallerIdSettings();
        } else if (preference == regionPreference) {
            openRegion();
        } else if (preference == myPhoneNumberPreference) {
            openMyPhoneNumber();
        } else if (preference == extensionSettingsPreference) {
            openExtensionSettings();
        } else if (preference == emergencyAddressPreference) {
            openEmergencyAddress();
        } else if (preference == dataRoutingPreference) {
            // The routing screen receives the current setting type and whether the user has no
            // business mobile number.
            SettingsNavigator.openCallDataSettings(this,
                    callSettings.getCallSettingType(), !callSettings.hasBusinessMobileNumber(), REQUEST_DATA_ROUTING);
        } else if (preference == callForwardingPreference) {
            SettingsNavigator.openCallForwardingWeb(getLifecycleActivity());
        } else if (preference == ringtonePreference) {
            SettingsNavigator.openIncomingCallRingtoneForResult(this, REQUEST_RINGTONE, callSettings.getIncomingCallRingtone());
        } else if (preference == valdarixNumberPreference) {
            SettingsNavigator.openValdaRixNumbersForResult(this, REQUEST_VALDARIX_NUMBER);
        } else if (preference == voicemailGreetingPreference) {
            // The greeting screen opens with the switch set on when the presenter's greeting type
            // is CUSTOM.
            boolean isOn = voicemailController.getGreetingType2() == EVoicemailGreetingType.CUSTOM;
            SettingsNavigator.openPlayVoicemailGreeting(this, isOn, REQUEST_VOICEMAIL_GREETING);
        } else if (preference == callbackCallerIdPreference) {
            // getDefaultCallerId must be non-null here.
            SettingsNavigator.openSettingsHubWithCallBack(this,
                    "page_setting_call_back_caller",
                    callSettings.getCallbackNumberMode().name(),
                    callerIdManager.getDefaultCallerId().phoneNumber(),
                    R.string.call_back_caller_id, REQUEST_CALLBACK_CALLER_ID);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Re-reads the default dialer state only while the row is visible, which covers returning from
     * the role request or the system settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (callFromAppPreference.isVisible()) {
            refreshCallFromAppState();
        }
    }

    /**
     * Saves the beta flag as it stands at save time. onViewCreated restores it into
     * defaultPhoneAppEnabled, which keeps Call from this app available after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_DEFAULT_PHONE_APP_ENABLED,
                BetaInformation.isBetaEnable(EBetaType.BETA_DEFAULT_PHONE_APP));
    }

    /**
     * Skipped entirely when overall calling is not permitted, and otherwise acts only when the
     * incoming-calls section applies. Three cases: app installed and not legacy registers the
     * content observer, installed but legacy re-enables the answer-calls rows, and not installed
     * hides them.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!callSettings.isOverallCallingPermitted()) {
            return;
        }

        if (callSettings.shouldShowIncomingCallSetting()) {
            if (RcUtils.isRcAppInstalled(getLifecycleActivity())) {
                if (!RcUtils.isLegacyRcVersion(getLifecycleActivity())) {
                    callSettings.registerContentObserver(getLifecycleActivity());
                } else {
                    setNotificationsEnabled(true);
                }
            } else {
                // Without the app installed, incoming calls are switched on when they are not
                // answered in Glip. The silence switch is then checked only if VoIP calling on
                // mobile is off and calls are blocked.
                setNotificationsEnabled(false);
                if (!UserSettings.isAnswerIncomingCallInGlip(getLifecycleActivity())) {
                    SettingsNavigator.setIncomingCallsEnabled(getLifecycleActivity(), Boolean.TRUE);
                    boolean enabled = !isVoipCallingOnMobileEnabled() && callSettings.isIncomingCallBlocked();
                    setSilenceIncomingChecked(enabled);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregisters under the same installed and non-legacy checks that onStart used for
        // registering.
        if (RcUtils.isRcAppInstalled(getLifecycleActivity())) {
            if (!RcUtils.isLegacyRcVersion(getLifecycleActivity())) {
                callSettings.unregisterContentObserver(getLifecycleActivity());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved flag must be restored before refreshAllPreferences, because
        // setupCallFromAppPreference reads it. Binding must also come before the refresh and the
        // receiver, since both use the bound fields.
        if (savedInstanceState != null) {
            defaultPhoneAppEnabled = savedInstanceState.getBoolean(KEY_DEFAULT_PHONE_APP_ENABLED);
        }

        bindPreferences();
        refreshAllPreferences();
        registerFeatureReceiver();
    }

    /**
     * Reruns the whole visibility and summary setup, whether the call comes from the feature
     * receiver, a region result or a rejected change.
     */
    @Override
    public void showLoading() {
        refreshAllPreferences();
    }

    /**
     * Returns early once detached. Enabled with the app installed: answer calls shows unless
     * unified mode is forced, and silence and ringtone show only when calls are answered in Glip,
     * with ringtone shown only while calls are not blocked. Example: Glip answering with calls
     * blocked gives silence checked and ringtone hidden.
     */
    @Override
    public void setNotificationsEnabled(boolean enabled) {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        if (RcUtils.isRcAppInstalled(activity) && enabled) {
            if (MyProfileInformation.forceUnifiedMobileApp()) {
                // Hide 'Answer Calls In'
                answerCallsPreference.setVisible(false);
            } else {
                answerCallsPreference.setVisible(true);
                setupAnswerCallsOptions();
            }
            if (UserSettings.isAnswerIncomingCallInGlip(activity)) {
                silenceIncomingPreference.setVisible(true);
                setSilenceIncomingChecked(callSettings.isIncomingCallBlocked());
                setRingtoneVisible(!callSettings.isIncomingCallBlocked());
            } else {
                silenceIncomingPreference.setVisible(false);
                setRingtoneVisible(false);
            }
        } else {
            // Disabled, or the app not installed: answer calls is hidden, silence is always shown,
            // and ringtone follows the block state.
            answerCallsPreference.setVisible(false);
            silenceIncomingPreference.setVisible(true);
            setSilenceIncomingChecked(callSettings.isIncomingCallBlocked());
            setRingtoneVisible(!callSettings.isIncomingCallBlocked());
        }
    }

    /**
     * Shows the same cannot-update-settings alert as showSaveSuccess, but leaves the HUD ring
     * switch as it is.
     */
    @Override
    public void refreshSettings() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cannot_update_settings_title)
                .setMessage(R.string.cannot_update_settings_content)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Rebuilds the caller ID list with each item's title and formatted number, and enables an item
     * only when its formatted number is non-empty. The selection starts as the raw current number
     * and switches to the formatted form of the entry whose raw number matches. Example: a match
     * on the third entry selects that entry's formatted number. With no match, the raw number
     * stays selected.
     */
    @Override
    public void onCallerIdSelected(List<ICallerIdItem> callerIds, ICallerIdItem current) {
        List<ListItem> listItems = new ArrayList<>();
        String selectedValue = current.phoneNumber();
        for (ICallerIdItem item : callerIds) {
            String num = PhoneNumberUtil2.getInstance().formatNumber(item.phoneNumber());
            if (TextUtils.equals(item.phoneNumber(), current.phoneNumber())) {
                selectedValue = num;
            }
            listItems.add(new ListItem(CallerIdTitleKt.getCallerIdTitle(item, getLifecycleActivity()), num, !TextUtils.isEmpty(num)));
        }
        callerIdPreference.setItems(listItems);
        callerIdPreference.selectValue(selectedValue);
        if (current.type() == CallerIdType.BLOCK) {
            callerIdPreference.setSummary(CallerIdTitleKt.getCallerIdTitle(current, getLifecycleActivity()));
        } else {
            callerIdPreference.setSummary(selectedValue);
        }
        // onEnterPage runs just before the dialog opens, after the list, the selection and the
        // summary are all in place.
        onEnterPage();
        showCallerIdDialog();
    }

    /**
     * Names the preference XML whose keys bindPreferences looks up.
     */
    @Override
    public int getPreferencesXmlRes() {
        return R.xml.phone_settings_preferences;
    }

    /**
     * Returns a new crumb model with fixed category and page names on each call.
     */
    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Settings", "Glip_Mobile_appSettings_phone");
    }
}
