/*
 * Preference screen for message settings with two switches, link previews and guest flags. Their
 * checked state comes from a view model, and user changes are pushed back to it. The view model is
 * bound in onViewCreated after the preferences are looked up. Its observers mirror the status
 * values into the switches and show a failure dialog when an enable result is false. The settings
 * presenter gets this fragment as its view, and the showLoading callback is reused to rebind
 * listeners after a rejected change.
 */
package com.selvedex.foundation.settings.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.attofficeathand.android.R;
import com.selvedex.core.common.BetaInformation;
import com.selvedex.core.common.EBetaType;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.settings.SettingsAnalytics;
import com.selvedex.foundation.settings.SettingsPresenter;
import com.selvedex.foundation.settings.SettingsView;
import com.selvedex.settings.base.preference.AbstractPreferenceFragment;
import com.selvedex.uikit.utils.DialogUtils;

import app.account.RcUtils;
import app.crumb.ModelProvider;

public class MessageSettingsFragment extends AbstractPreferenceFragment implements SettingsView, ModelProvider {

    /**
     * Bundle key under which the default-phone-app beta flag is saved with the instance state.
     */
    private static final String PHONE_APP_ENABLED_KEY = "is_default_phone_app_enabled";//NON-NLS
    private final SettingsPresenter presenter;
    private MessageSettingViewModel viewModel;
    private SwitchPreference linkPreviewsPreference;
    private SwitchPreference guestFlagsPreference;

    public MessageSettingsFragment() {
        this.presenter = new SettingsPresenter(this);
    }

    private void initPreferences() {
        this.linkPreviewsPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_pref_key_show_link_previews));
        this.guestFlagsPreference = (SwitchPreference) this.findPreference(this.getString(R.string.settings_pref_key_display_flags_guests));
    }

    private void bindViewModel() {
        // The null check registers the four observers only once per fragment instance, while the
        // change listeners below are reattached on every call.
        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(this).get(MessageSettingViewModel.class);
            this.viewModel.getLinkPreviewsStatus().observe(this.getViewLifecycleOwner(), this::setLinkPreviewsChecked);
            this.viewModel.getLinkPreviewsEnabled().observe(this.getViewLifecycleOwner(), this::showChangeFailedDialog);
            this.viewModel.getGuestVisualStatus().observe(this.getViewLifecycleOwner(), this::setGuestFlagsChecked);
            this.viewModel.getGuestVisualEnabled().observe(this.getViewLifecycleOwner(), this::showChangeFailedToast);
        }
        // This fragment handles both switches in onPreferenceChange, so the listeners must point
        // back here after each bind.
        this.linkPreviewsPreference.setOnPreferenceChangeListener(this);
        this.guestFlagsPreference.setOnPreferenceChangeListener(this);
    }

    /**
     * Shows the failure text as a dialog through DialogUtils when the guest-flag change reports
     * false; true does nothing.
     */
    private void showChangeFailedToast(@NonNull Boolean isShowSuccess) {
        if (!isShowSuccess) {
            DialogUtils.showDialogWithText(this.getContext(), this.getString(R.string.cannot_change_settings), this.getString(R.string.change_the_setting_failed_message));
        }
    }

    private void setGuestFlagsChecked(@NonNull Boolean isChecked) {
        this.guestFlagsPreference.setChecked(isChecked);
    }

    /**
     * Reacts to the link-preview enable result: false opens an alert with the same title and
     * message, true is ignored.
     */
    private void showChangeFailedDialog(@NonNull Boolean isShowSuccess) {
        if (!isShowSuccess) {
            new AlertDialog.Builder(this.getLifecycleActivity())
                    .setTitle(this.getString(R.string.cannot_change_settings))
                    .setMessage(this.getString(R.string.change_the_setting_failed_message))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    private void setLinkPreviewsChecked(@NonNull Boolean isChecked) {
        this.linkPreviewsPreference.setChecked(isChecked);
    }

    @Override
    public void loadSettings() {

    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {

    }

    @Override
    public void showLoading() {
        // Serves as the rebind hook: it binds the view model if needed and reattaches the
        // preference listeners.
        this.bindViewModel();
    }

    @Override
    public void showSaveSuccess() {

    }

    @Override
    public int getPreferencesXmlRes() {
        return R.xml.message_settings_preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // When the base class rejects the change, listeners are rebound and false is returned so
        // the switch keeps its old state.
        if (!super.onPreferenceChange(preference, newValue)) {
            this.showLoading();
            return false;
        } else if (preference == this.linkPreviewsPreference) {
            // newValue is the switch's new Boolean; the view model applies it and the choice is
            // logged before the change is accepted.
            boolean isChecked = (boolean) newValue;
            this.viewModel.setShowLinkPreviews(isChecked);
            SettingsAnalytics.logLinkPreviewsSetting(isChecked);
            return true;
        } else if (preference == this.guestFlagsPreference) {
            boolean isChecked = (boolean) newValue;
            this.viewModel.setVisualForGuests(isChecked);
            SettingsAnalytics.logGuestIndicatorSetting(isChecked);
            return true;
        }
        return true;
    }

    @Override
    public void setAdminMode(boolean isAdmin) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether the default phone app beta is enabled at the moment state is saved.
        outState.putBoolean(PHONE_APP_ENABLED_KEY, BetaInformation.isBetaEnable(EBetaType.BETA_DEFAULT_PHONE_APP));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter's content observer is only unregistered when the answer calling app is
        // installed and is not a legacy version.
        if (RcUtils.isAnswerCallingAppInstalled(this.getLifecycleActivity()) && !RcUtils.isLegacyRcVersion(this.getLifecycleActivity())) {
            this.presenter.unregisterContentObserver(this.getLifecycleActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Preferences must be found before binding, because bindViewModel sets listeners on them
        // and the observers write into them.
        this.initPreferences();
        this.bindViewModel();
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Settings", "Glip_Mobile_appSettings_message");//NON-NLS
    }
}
