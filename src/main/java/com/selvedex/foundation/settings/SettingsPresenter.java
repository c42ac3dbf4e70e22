/*
 * Backs the phone settings screen by forwarding reads and writes to three controllers from
 * ControllerFacade and sending results back to SettingsView. The presenter passes itself to the
 * phone settings controller as its IPhoneSettingUiControllerDelegate, so caller-ID changes reach
 * onCallerIdChanged. Writes that finish later report through callbacks that update the view, and
 * some of these callbacks are wrapped by CallbackWrappers together with the view.
 * registerContentObserver watches the account-id URI; on registration and on each change it asks
 * ContentUriHelper whether the account is the same and applies the reported incoming-calls state.
 * unregisterContentObserver clears the stored context, and after that any late change is ignored.
 */
package com.selvedex.foundation.settings;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;

import app.account.ContentUriHelper;
import app.account.RcUtils;
import com.selvedex.common.ringtone.CallRingtoneProvider;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.ECallSettingType;
import com.selvedex.core.ECallbackNumberMode;
import com.selvedex.core.ECallingModeType;
import com.selvedex.core.EToggleState;
import com.selvedex.core.IBlockIncomingCallCallback;
import com.selvedex.core.IPhoneSettingCallback;
import com.selvedex.core.IPhoneSettingUiControllerDelegate;
import com.selvedex.core.IPhoneSettingsUiController;
import com.selvedex.core.IProfileNumberUiController;
import com.selvedex.core.IRingtoneSettingUiController;
import com.selvedex.core.ISetAllowRingOnMonitoredCallCallback;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.Logger2;
import user.settings.UserSettings;

public class SettingsPresenter extends IPhoneSettingUiControllerDelegate {

    private static final String TAG = "SettingsPresenter";
    /**
     * Set only by a successful registerContentObserver, so it stays null when the URI was invalid
     * or registration never happened.
     */
    private AccountIdObserver contentObserver;
    /**
     * Kept between register and unregister; AccountIdObserver only resubscribes while it is
     * non-null.
     */
    private Context context;

    /**
     * Passed through CallbackWrappers.wrapPhoneSetting in setDefaultIncomingCalls. A default
     * incoming-calls update shows the loading state, and queue-call updates are ignored.
     */
    private IPhoneSettingCallback phoneSettingCallback = new IPhoneSettingCallback() {
        @Override
        public void onDefaultIncomingCallsSettingUpdate(boolean enable) {
            view.showLoading();
        }

        @Override
        public void onAcceptQueueCallSettingUpdate(boolean enable) {
        }
    };

    /**
     * Sets the view's admin mode from blockIncomingCall, and when result is false the view reloads
     * its settings.
     */
    private IBlockIncomingCallCallback blockIncomingCallCallback = new IBlockIncomingCallCallback() {

        @Override
        public void onBlockIncomingCallSet(final boolean result, boolean blockIncomingCall) {
            view.setAdminMode(blockIncomingCall);
            if (!result) view.loadSettings();
        }
    };

    private final IPhoneSettingsUiController settingsUiController;
    private final IProfileNumberUiController profileNumberUiController;

    /**
     * Assigned once in the constructor and used only for reading and writing the incoming-call
     * ringtone.
     */
    private IRingtoneSettingUiController ringtoneSettingUiController;
    private final SettingsView view;

    public SettingsPresenter(@NonNull SettingsView view) {
        // Passing this makes the presenter the controller's delegate. The view parameter is used
        // here because this.view is only set on the next line.
        settingsUiController = ControllerFacade.createPhoneSettingsUi(SettingsPresenter.this, view);
        this.view = view;
        ringtoneSettingUiController = ControllerFacade.createRingtoneSettingUi();
        // Used only by hasBusinessMobileNumber.
        profileNumberUiController = ControllerFacade.createProfileNumberUi(null, view);
    }

    public void setCallSettingType(ECallSettingType type) {
        settingsUiController.setCallSettingType(type);
    }

    public void setCallingModeType(ECallingModeType type) {
        settingsUiController.setCallingModeType(type);
    }

    public void setHudEnabled(boolean enable) {
        settingsUiController.setHUDEnabled(enable);
    }

    public void setConfirmConnection(boolean isConfirmConnection) {
        settingsUiController.setConfirmConnection(isConfirmConnection);
    }

    public void blockIncomingCall(boolean block) {
        // The controller receives the wrapped callback, not blockIncomingCallCallback directly.
        IBlockIncomingCallCallback compoundCallback = CallbackWrappers.wrapBlockIncomingCall(blockIncomingCallCallback, view);
        settingsUiController.blockIncomingCall(block, compoundCallback);
    }

    public boolean shouldShowCallbackNumberEntry() {
        return settingsUiController.shouldShowCallbackNumberModeEntry();
    }

    public boolean shouldShowEmergencyAddressSetting() {
        return settingsUiController.shouldShowEmergencyAddressSetting();
    }

    public boolean shouldShowIncomingCallSetting() {
        return settingsUiController.shouldShowIncomingCallSetting();
    }

    public boolean isOverallCallingPermitted() {
        // Read from RcPermissionUtil directly rather than through settingsUiController.
        return RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING);
    }

    public void unregisterContentObserver(Context context) {
        // Calling this without a successful registration only logs and returns.
        if (contentObserver == null) {
            Logger2.info(TAG, "(SettingsPresenter.java:180) unregisterContentObserver " + "AccountIdObserver is null.");
            return;
        }
        context.getContentResolver().unregisterContentObserver(contentObserver);
        // Clearing context makes a change notification that is still pending skip resubscribing.
        this.context = null;
    }

    public boolean allowRingOnMonitoredCall() {
        return settingsUiController.allowRingOnMonitoredCall();
    }

    public ECallbackNumberMode getCallbackNumberMode() {
        return settingsUiController.getCallbackNumberMode();
    }

    /**
     * @return the path of the incoming call ringtone currently using.
     */
    public String getIncomingCallRingtone() {
        String ringtone = ringtoneSettingUiController.getIncomingCallRingTone();
        // The stored key is normalized so it matches the form used by setIncomingCallRingtone and
        // getDisplayName.
        return CallRingtoneProvider.getInstance().normalizeKey(ringtone);
    }

    /**
     * @return the display name of incoming call ringtone currently using.
     */
    public String getIncomingCallRingtoneName(Context context) {
        return CallRingtoneProvider.getInstance().getDisplayName(context, getIncomingCallRingtone());
    }

    /**
     * These three delegate callbacks are empty because this presenter takes no action on them.
     */
    @Override
    public void onBlockIncomingCallStatusChanged(boolean blockIncomingCall, IPhoneSettingsUiController
            phoneSettingsUiController) {
    }

    @Override
    public void onCallQueueListEntryChanged(IPhoneSettingsUiController phoneSettingsUiController) {
    }

    @Override
    public void onAcceptQueueCallStatusChanged(EToggleState toggleState, IPhoneSettingsUiController
            phoneSettingsUiController) {
    }

    public ECallSettingType getCallSettingType() {
        return settingsUiController.getCallSettingType();
    }

    public String getDefaultCallerId() {
        return settingsUiController.getDefaultCallerId();
    }

    public ECallingModeType getCallingModeType() {
        return settingsUiController.getCallingModeType();
    }

    public boolean isIncomingCallBlocked() {
        return settingsUiController.isIncomingCallBlocked();
    }

    public String getMyPhoneNumber() {
        return settingsUiController.getMyPhoneNumber();
    }

    public Boolean getConfirmConnection() {
        return settingsUiController.getConfirmConnection();
    }

    public String getPickUpNumber() {
        String number = settingsUiController.getPickUpNumber();
        // The raw pick-up number is converted to its local canonical form for display.
        return PhoneNumberUtil2.getInstance().toLocalCanonical(number);
    }

    @Override
    public void onCallerIdChanged() {
        // The view goes back to its loading state whenever the controller reports a caller ID
        // change.
        view.showLoading();
    }

    public boolean shouldShowRegion() {
        return settingsUiController.shouldShowRegion();
    }

    public boolean hasHudPermission() {
        return settingsUiController.hasHUDPermission();
    }

    public boolean hasBusinessMobileNumber() {
        // An empty string counts as having no business mobile number.
        return !profileNumberUiController.businessMobileNumber().isEmpty();
    }

    public boolean isHudEnabled() {
        return settingsUiController.isHUDEnabled();
    }

    public void registerContentObserver(Context context) {
        Uri uri = RcUtils.getAccountIdUri();
        // On an invalid URI the method returns before storing the context or creating an observer,
        // so no subscription is made.
        if (!IntentUtils.isValidContentUri(context, uri)) {
            Logger2.info(TAG, "(SettingsPresenter.java:168) registerContentObserver " + (uri + " invalid. ").toString());
            return;
        }

        this.context = context;
        // The handler uses the main looper, so onChange runs on the main thread.
        contentObserver = new SettingsPresenter.AccountIdObserver(new Handler(context.getMainLooper()));
        // With notifyForDescendants set to true, changes to URIs below the account-id URI also
        // trigger onChange.
        context.getContentResolver().registerContentObserver(uri, true, contentObserver);

        // Subscribes once right away so the current state is applied without waiting for the first
        // change.
        subscribeToSettingsChanges(context);
    }

    private void subscribeToSettingsChanges(@NonNull Context context) {
        // The callback can run after this method returns, and it uses the context captured here.
        ContentUriHelper.getInstance().checkAccountIsSame(context, enabled -> applyIncomingCallsState(context, enabled));
    }

    private void applyIncomingCallsState(Context context, Boolean enabled) {
        // The result is dropped while the fragment is not added, so the view is never touched
        // after it is gone.
        if (view.isFragmentAdded()) {
            // Example: with enabled false and the local answer flag false,
            // SettingsNavigator.setIncomingCallsEnabled is called with true, and the view still
            // receives false on the next line.
            if (!enabled && !UserSettings.isAnswerIncomingCallInGlip(context)) {
                SettingsNavigator.setIncomingCallsEnabled(context, true);
            }
            // The view gets the reported value whether or not the branch above ran.
            view.setNotificationsEnabled(enabled);
        }
    }

    public void requestCallForwardingData() {
        settingsUiController.requestCallForwardingDataInAdvance();
    }

    public void setAllowRingOnMonitoredCall(boolean value) {
        settingsUiController.setAllowRingOnMonitoredCall(value, new ISetAllowRingOnMonitoredCallCallback() {
            @Override
            public void onSetAllowRingOnMonitoredCompleted(boolean result) {
                if (!result) {
                    view.showSaveSuccess();
                }
            }
        });
    }

    public void setDefaultIncomingCalls(Context context, boolean allowIncomingCall) {
        // The local flag is stored before the controller call. The controller gets the negation,
        // so allowIncomingCall true is sent as false.
        UserSettings.setAnswerIncomingCallInGlip(context, allowIncomingCall);
        IPhoneSettingCallback compoundCallback = CallbackWrappers.wrapPhoneSetting(phoneSettingCallback, view);
        settingsUiController.setDefaultIncomingCalls(!allowIncomingCall, compoundCallback);
    }

    /**
     * Updates display mode of caller ID by the given value
     *
     * @param numberMode the callback number mode to use
     */
    public void setCallbackNumberMode(ECallbackNumberMode numberMode) {
        settingsUiController.setCallbackNumberMode(numberMode);
    }

    public void setIncomingCallRingtone(String ringtone) {
        // Normalized before storing, so getIncomingCallRingtone and this method work with the same
        // key form.
        ringtone = CallRingtoneProvider.getInstance().normalizeKey(ringtone);
        ringtoneSettingUiController.setIncomingCallRingTone(ringtone);
    }

    /**
     * Observes account id changes
     */
    private class AccountIdObserver extends ContentObserver {

        private AccountIdObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Resubscribes only while registered and while the fragment is added; after
            // unregisterContentObserver, context is null and changes are ignored.
            if (context != null && view.isFragmentAdded()) {
                subscribeToSettingsChanges(context);
            }
        }
    }
}
