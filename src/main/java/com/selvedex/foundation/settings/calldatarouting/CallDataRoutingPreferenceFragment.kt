/*
 * Hosts a radio-button picker that sets how calls are routed, plus a tip line whose text follows
 * the choice. The routing type and the phone-dialog flag come from saved state, or else from the
 * arguments, before the preferences are bound. Every pick passes through canSelect, which may hold
 * back a carrier-minutes choice while a phone-number dialog is shown. A positive dialog result
 * replays that held choice, and each accepted choice is returned to the hosting activity as its
 * result.
 */
package com.selvedex.foundation.settings.calldatarouting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import com.attofficeathand.android.R
import com.selvedex.core.ECallSettingType
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.settings.phonenumber.PhoneNumberDialogFragment
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.AccessibilityPreference
import com.selvedex.settings.base.preference.RadioButtonPickerPreference

class CallDataRoutingPreferenceFragment : AbstractPreferenceFragment(), RadioButtonPickerPreference.SelectionGuard {
    companion object {
        /**
         * Request code that ties the phone-number dialog's result back to onActivityResult.
         */
        private const val REQUEST_CODE_PHONE_NUMBER = 100
    }

    private var routingType = ECallSettingType.WIFI_OR_MOBILE_DATA.name
    private var shouldShowPhoneDialog = true
    private var routingPreference: RadioButtonPickerPreference? = null
    private var tipPreference: AccessibilityPreference? = null
    /**
     * Carrier-minutes choice waiting on the phone-number dialog; it is set before the dialog opens
     * and read when its result arrives.
     */
    private var pendingType: String? = null

    /**
     * Maps a routing type name to its tip text; null or any unknown name gives an empty title.
     */
    private fun getTipForType(type: String?): String {
        return when (type) {
            ECallSettingType.WIFI_OR_MOBILE_DATA.name -> getString(R.string.wifi_or_data_tip)
            ECallSettingType.WIFI_OR_CARRIER_MINUTES.name ->
                getString(R.string.wifi_or_carrier_minutes_tip)
            ECallSettingType.CARRIER_MINUTES_ONLY.name ->
                getString(R.string.use_your_carrier_minutes_and_network_for_outbound_calls)
            else -> ""
        }
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.carrier_minutes_preferences
    }

    private fun setupPreferences() {
        routingPreference = findPreference(getString(R.string.settings_pref_key_call_data_routing))
        // Registering this fragment as the guard routes user picks through canSelect.
        routingPreference?.selectionGuard = this
        routingPreference?.updateSelection(routingType)

        tipPreference = findPreference<Preference>(
            getString(R.string.settings_pref_key_call_data_routing_tip)
        ) as? AccessibilityPreference
        tipPreference?.makeUnclickable()
        updateTip(routingType)
    }

    private fun updateTip(type: String?) {
        tipPreference?.title = getTipForType(type)
    }

    private fun setResultType(type: String) {
        val intent = Intent()
        intent.putExtra("call_data_routing_type", type)
        requireActivity().setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Carrier-based keys are held back when a carrier number is required and the dialog flag is
     * set. For example, picking WIFI_OR_CARRIER_MINUTES then opens the dialog and returns false,
     * leaving routingType, the tip and the result unchanged. Any other key, or a carrier key when
     * no dialog is needed, is accepted at once.
     */
    override fun canSelect(key: String): Boolean {
        if (key == ECallSettingType.WIFI_OR_CARRIER_MINUTES.name ||
            key == ECallSettingType.CARRIER_MINUTES_ONLY.name
        ) {
            pendingType = key
            if (MyProfileInformation.isRcCarrierNumberRequired() &&
                shouldShowPhoneDialog == true
            ) {
                val fm = fragmentManager
                if (fm != null) {
                    PhoneNumberDialogFragment.showWithTarget(
                        fm,
                        null,
                        this,
                        CallDataRoutingPreferenceFragment.REQUEST_CODE_PHONE_NUMBER
                    )
                }
                return false
            }
        }
        // Accepting a key updates the stored type, the activity result and the tip together, so
        // the three never disagree.
        routingType = key
        setResultType(routingType)
        updateTip(routingType)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a positive result from this fragment's own dialog re-applies the held choice; a
        // cancel leaves the earlier selection in place.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PHONE_NUMBER) {
            // Refresh the selection
            pendingType?.let {
                routingPreference?.selectKey(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("call_data_routing_type", routingType)
        outState.putBoolean("should_show_phone_number_dialg", shouldShowPhoneDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val initValue = ECallSettingType.WIFI_OR_MOBILE_DATA.name
        if (savedInstanceState != null &&
            savedInstanceState.containsKey("call_data_routing_type")
        ) {
            routingType = savedInstanceState.getString(
                "call_data_routing_type",
                initValue
            )
            // Restoring also re-sends the result, so the activity again returns the routing type
            // after it is recreated.
            setResultType(routingType)
        } else {
            arguments?.let {
                routingType = it.getString("call_data_routing_type", initValue)
            }
        }
        val defValue = true
        if (savedInstanceState != null &&
            savedInstanceState.containsKey("should_show_phone_number_dialg")
        ) {
            shouldShowPhoneDialog = savedInstanceState.getBoolean(
                "should_show_phone_number_dialg",
                defValue
            )
        } else {
            arguments?.let {
                shouldShowPhoneDialog = it.getBoolean(
                    "should_show_phone_number_dialg",
                    defValue
                )
            }
        }

        // Runs last because setupPreferences reads the routingType resolved above.
        setupPreferences()
    }
}
