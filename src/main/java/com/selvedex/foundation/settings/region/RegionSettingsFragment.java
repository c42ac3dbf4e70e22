/*
 * Region settings screen where the user picks a country from the dialing plan and enters an area
 * code. RegionSettingsPresenter drives it: after onViewCreated looks up the preferences, the
 * presenter pushes the country list and shows or hides the area code row through the view
 * callbacks. User changes come back through onPreferenceChange. That method validates area codes
 * locally and forwards country and area code choices to the presenter, while clicks only record
 * tracking crumbs. Both pickers are custom dialog fragments opened from onDisplayPreferenceDialog.
 */
package com.selvedex.foundation.settings.region;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.DialingPlanCountryModel;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.settings.SettingsAnalytics;
import com.selvedex.settings.base.preference.AbstractPreferenceFragment;
import com.selvedex.settings.base.preference.AccessibilityPreference;
import com.selvedex.settings.base.preference.CleanableEditDialogFragment;
import com.selvedex.settings.base.preference.CleanableEditTextPreference;
import com.selvedex.settings.base.preference.ListPreference;
import com.selvedex.settings.base.preference.ListPreferenceDialogFragment;
import com.selvedex.uikit.base.dialogfragment.ListItem;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

import analytics.TrackingEvent;
import app.country.CountryNames;
import country.RegionSettingsPresenter;
import country.RegionSettingsView;
import app.crumb.ModelProvider;

/**
 * The region settings screen
 *
 */
public class RegionSettingsFragment extends AbstractPreferenceFragment implements RegionSettingsView, Preference.OnPreferenceClickListener, ModelProvider {

    /**
     * Request codes that tie each custom dialog back to this fragment as its target.
     */
    private static final int REQUEST_CODE_AREA_CODE = 0;
    private static final int REQUEST_CODE_COUNTRY = 1;
    private final RegionSettingsPresenter presenter = new RegionSettingsPresenter(this);
    private ListPreference countryPreference;
    private CleanableEditTextPreference areaCodePreference;
    private AccessibilityPreference regionTipsPreference;
    private CountryNames countryNameFormatter = new CountryNames();

    private String getCountryName(DialingPlanCountryModel country) {
        return this.countryNameFormatter.getCountryName(this.getResources(), country.getIsoCode(), country.getName());
    }

    /**
     * Combines the localized country name with its calling code through the format string
     * resource; list rows use this label, while summaries show the name alone.
     */
    private String getCountryLabel(DialingPlanCountryModel country) {
        String countryName = this.getCountryName(country);
        return String.format(this.getResources().getString(R.string.country_name_calling_code_format), countryName, country.getCallingCode());
    }

    private void initPreferences() {
        this.countryPreference = (ListPreference) this.findPreference(this.getString(R.string.settings_pref_key_country));
        this.countryPreference.setOnPreferenceChangeListener(this);
        this.countryPreference.setOnPreferenceClickListener(this);

        this.areaCodePreference = (CleanableEditTextPreference) this.findPreference(this.getString(R.string.settings_pref_key_area_code));
        this.areaCodePreference.setOnPreferenceChangeListener(this);
        this.areaCodePreference.setOnPreferenceClickListener(this);

        // The area code field accepts digits only, with a maximum length read from an integer
        // resource.
        this.areaCodePreference.setEditEnabled(true);
        this.areaCodePreference.setInputType(InputType.TYPE_CLASS_NUMBER);
        int maxAreaCodeLength = this.requireContext().getResources().getInteger(R.integer.max_area_code_length);
        this.areaCodePreference.setMaxLength(maxAreaCodeLength);

        this.regionTipsPreference = (AccessibilityPreference) this.findPreference(this.getString(R.string.settings_pref_key_region_tips));
        // The tips row only carries guidance text, so it is made unclickable.
        this.regionTipsPreference.makeUnclickable();
    }

    private void showCountryPicker() {
        ListPreferenceDialogFragment dialogFragment = ListPreferenceDialogFragment.newInstance(countryPreference.getKey());
        // Setting this fragment as target with REQUEST_CODE_COUNTRY lets the dialog deliver the
        // chosen value back here.
        dialogFragment.setTargetFragment(this, REQUEST_CODE_COUNTRY);
        dialogFragment.show(getParentFragmentManager(), countryPreference.getKey());
    }

    @Override
    public void showAreaCode(String areaCode, boolean isLegal) {
        // Re-adds the row in case hideAreaCode removed it from the screen earlier.
        getPreferenceScreen().addPreference(this.areaCodePreference);

        areaCodePreference.setContentDescription(AccessibilityUtils.spaceOutDigits(areaCode));
        this.areaCodePreference.setSummary(areaCode);
        this.areaCodePreference.setDefaultValue(areaCode);
        this.areaCodePreference.setText(areaCode);

        // isLegal only chooses which tip title is shown; the area code itself is displayed either
        // way.
        if (isLegal) {
            this.regionTipsPreference.setTitle(R.string.please_set_the_area_code_for_your_region);
        } else {
            this.regionTipsPreference.setTitle(R.string.please_set_the_country_and_area_code_for_your_region);
        }
    }

    @Override
    public void hideAreaCode() {
        // The row is removed from the screen rather than hidden, and showAreaCode adds it back.
        getPreferenceScreen().removePreference(this.areaCodePreference);
        this.regionTipsPreference.setTitle(R.string.please_set_the_country_for_your_region);
    }

    @Override
    public void showCountries(List<DialingPlanCountryModel> countries, DialingPlanCountryModel currentCountry) {
        // Each row shows the country label and carries the country ID as its value, which
        // onPreferenceChange later passes to the presenter.
        List<ListItem> countryItems = new ArrayList<>();
        for (DialingPlanCountryModel country : countries) {
            countryItems.add(new ListItem(this.getCountryLabel(country), country.getId()));
        }
        this.countryPreference.setItems(countryItems);

        // Set the Current Option
        this.countryPreference.selectValue(currentCountry.getId());
        // currentCountry is dereferenced here and in selectValue, so it must not be null.
        this.countryPreference.setSummary(this.getCountryName(currentCountry));
        // With zero or one country there is nothing to choose, so the row is disabled.
        this.countryPreference.setEnabled(countryItems.size() > 1);
    }

    public void showInvalidAreaCodeDialog() {
        new AlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.invalid_area_code_title)
                .setMessage(R.string.invalid_area_code_content)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // The area code and country rows open this fragment's own dialog fragments instead of the
        // default preference dialogs; any other preference falls back to the base class.
        if (preference == areaCodePreference) {
            new CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(preference.getKey(), this)
                    .withRequestCode(REQUEST_CODE_AREA_CODE)
                    .show(getParentFragmentManager());
        } else if (preference == countryPreference) {
            showCountryPicker();
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A rejection from the base class stops here without touching the presenter.
        if (!super.onPreferenceChange(preference, newValue)) {
            return false;
        } else if (preference == countryPreference) {
            SettingsAnalytics.logRegionCountrySetting();

            // The country picker delivers a ListItem whose value is the country ID set in
            // showCountries.
            ListItem item = (ListItem) newValue;
            presenter.onCountrySelected(item.getValue());

            // The summary is read back from the presenter's selected country after the selection
            // is passed on.
            DialingPlanCountryModel country = this.presenter.getSelectedCountry();
            String countryName = this.getCountryName(country);
            countryPreference.setSummary(countryName);

            // RESULT_OK marks the hosting activity's result so its caller can see that the region
            // was changed.
            getLifecycleActivity().setResult(Activity.RESULT_OK);
            return true;
        } else if (preference == areaCodePreference) {
            PhoneNumberUtil2 phoneNumberUtil2 = PhoneNumberUtil2.getInstance();
            String areaCode = (String) newValue;
            // An invalid code is rejected, and the dialog is posted to the main looper 100 ms
            // later, after this callback has returned.
            if (!phoneNumberUtil2.isValidAreaCode(areaCode)) {
                // Show the invalid area code dialog after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(this::showInvalidAreaCodeDialog, 100L);

                return false;
            }
            SettingsAnalytics.logRegionAreaCodeSetting();
            presenter.onAreaCodeChanged(areaCode);
        }

        // A valid area code also returns false, so the preference does not store the raw input
        // itself; the shown text is set only through showAreaCode.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Clicks on either row set a tracking crumb and return true; clicks on any other row
        // return false.
        if (preference == this.countryPreference) {
            this.setCrumb(new TrackingEvent("My Profile", "Call Settings Region Country"));
            return true;
        } else if (preference == this.areaCodePreference) {
            this.setCrumb(new TrackingEvent("My Profile", "Call Settings Region Area Code"));
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences are looked up before the presenter is notified, since its view callbacks
        // write into those fields.
        this.initPreferences();
        this.presenter.onViewReady();
        this.presenter.loadCountries();
    }

    @Override
    public int getPreferencesXmlRes() {
        return R.xml.region_preferences;
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("My Profile", "Call Settings Region");
    }

}
