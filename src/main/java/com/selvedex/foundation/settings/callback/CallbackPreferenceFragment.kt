/*
 * Lets the user pick how a callback number is chosen from radio options and shows an explanation
 * for the picked mode. The mode and default number come from the fragment arguments on first
 * creation, or from saved state after recreation, and onSaveInstanceState saves them again. Each
 * selection passes through canSelect, which stores the mode, returns it to the hosting activity as
 * an OK result and updates the explanation text.
 */
package com.selvedex.foundation.settings.callback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.ECallbackNumberMode
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.AccessibilityPreference
import com.selvedex.settings.base.preference.RadioButtonPickerPreference

class CallbackPreferenceFragment : AbstractPreferenceFragment(), RadioButtonPickerPreference.SelectionGuard {
    private var mode: String = ECallbackNumberMode.LAST_USED.name
    private var defaultId: String? = null
    private var pickerPreference: RadioButtonPickerPreference? = null
    private var explanationPreference: AccessibilityPreference? = null

    /**
     * Maps a mode name to its explanation text; a name that matches none of the three modes gives
     * an empty title.
     */
    private fun explanationFor(mode: String): String {
        if (mode == ECallbackNumberMode.ALWAYS_ASK.name) {
            return getString(R.string.always_ask_explanation)
        }
        if (mode == ECallbackNumberMode.DEFAULT_NUMBER.name) {
            return getString(R.string.use_default_caller_id_explanation)
        }
        return if (mode == ECallbackNumberMode.LAST_USED.name) {
            getString(R.string.default_phone_number_explanation)
        } else {
            ""
        }
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.call_back_caller_id_preferences
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins when it holds a mode. Without it, the arguments supply the values, and
        // with neither the mode stays LAST_USED.
        if (savedInstanceState == null || !savedInstanceState.containsKey(EXTRA_CALL_BACK_MODE)) {
            if (arguments != null) {
                val args = requireArguments()
                mode = args.getString(EXTRA_CALL_BACK_MODE, ECallbackNumberMode.LAST_USED.name)
                defaultId = args.getString(EXTRA_CALL_BACK_DEFAULT_ID)
            }
        } else {
            mode = savedInstanceState.getString(EXTRA_CALL_BACK_MODE, ECallbackNumberMode.LAST_USED.name)
            defaultId = savedInstanceState.getString(EXTRA_CALL_BACK_DEFAULT_ID)
            // Sends the restored mode again so that the activity result still matches it after
            // recreation.
            sendResult(mode)
        }
        setupPreferences()
    }

    private fun setupPreferences() {
        var radioGroupPreference: RadioButtonPickerPreference? = findPreference<RadioButtonPickerPreference>(getString(R.string.settings_pref_key_call_back_caller_id))
        pickerPreference = radioGroupPreference
        if (radioGroupPreference != null) {
            // Routing selections through this fragment makes canSelect run for each pick.
            radioGroupPreference!!.selectionGuard = this
            radioGroupPreference!!.updateSelection(mode)
            val defaultPreference = radioGroupPreference!!.findPreference<Preference?>(ECallbackNumberMode.DEFAULT_NUMBER.name)
            // The default number option shows defaultId in local canonical form as its summary.
            defaultPreference?.setSummary(PhoneNumberUtil2.getInstance().toLocalCanonical(defaultId))
        }

        val preference: Preference? = findPreference(getString(R.string.settings_pref_key_call_back_caller_explanation))
        explanationPreference = preference as? AccessibilityPreference
        // The explanation row is display text only.
        explanationPreference?.makeUnclickable()
        updateTitle(mode)
    }

    private fun updateTitle(mode: String) {
        if (explanationPreference != null) {
            explanationPreference!!.setTitle(explanationFor(mode))
        }
    }

    /**
     * Returns the mode with RESULT_OK, under the same key used for the arguments and the saved
     * state.
     */
    private fun sendResult(callBackMode: String?) {
        val result: Intent? = Intent()
        result!!.putExtra(EXTRA_CALL_BACK_MODE, callBackMode)

        requireActivity().setResult(Activity.RESULT_OK, result)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_CALL_BACK_MODE, mode)
        outState.putString(EXTRA_CALL_BACK_DEFAULT_ID, defaultId)
    }

    /**
     * Always allows the selection, after storing it, reporting it to the activity and updating the
     * explanation.
     */
    override fun canSelect(key: String): Boolean {
        mode = key
        sendResult(key)
        updateTitle(mode)

        return true
    }

    companion object {
        private const val EXTRA_CALL_BACK_MODE: String = "extra_call_back_mode"
        private const val EXTRA_CALL_BACK_DEFAULT_ID: String = "extra_call_back_default_id"
    }
}
