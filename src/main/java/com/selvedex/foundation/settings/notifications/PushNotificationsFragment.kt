/*
 * Presents a radio-button picker for the push notification type and a read-only tip line that
 * describes the current choice. The choice is held as an `EPushNotificationType` name string in
 * `selectedType`. `onViewCreated` first restores this value from saved state or from the fragment
 * arguments, and only then calls `setupPreferences`, so the picker and tip show the right value.
 * Each selection passes through `canSelect`, which records the new type, publishes it as the
 * hosting activity's result, and rewrites the tip. One key is shared by the arguments, the result
 * extra and the saved state.
 */
package com.selvedex.foundation.settings.notifications

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import com.attofficeathand.android.R
import com.selvedex.core.EPushNotificationType
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.AccessibilityPreference
import com.selvedex.settings.base.preference.RadioButtonPickerPreference

/**
 * Acting as the picker's `SelectionGuard` makes this fragment the place where every selection is
 * observed.
 */
class PushNotificationsFragment : AbstractPreferenceFragment(), RadioButtonPickerPreference.SelectionGuard {

    private var pickerPreference: RadioButtonPickerPreference? = null
    private var tipPreference: AccessibilityPreference? = null

    /**
     * Falls back to `WHEN_INACTIVE` when neither arguments nor saved state supply a type.
     */
    private var selectedType: String = EPushNotificationType.WHEN_INACTIVE.name
    override fun getPreferencesXmlRes() = R.xml.push_notifications_preferences

    /**
     * Any string that is not a known enum name produces an empty summary, which leaves the tip
     * title blank.
     */
    private fun buildSummary(type: String): String {
        return when (type) {
            EPushNotificationType.WHEN_INACTIVE.name ->
                getString(R.string.when_inactive_summary, getString(R.string.full_app_name))
            EPushNotificationType.ALWAYS.name ->
                getString(R.string.always_summary, getString(R.string.full_app_name))
            EPushNotificationType.NEVER.name -> getString(R.string.never_summary)
            else -> ("")
        }
    }

    private fun setupPreferences() {
        pickerPreference =
            findPreference<Preference>(getString(R.string.settings_pref_key_picker_push_notifications)) as RadioButtonPickerPreference?
        pickerPreference?.let { preference ->
            preference.selectionGuard = this
            // Preselects the type already restored in `onViewCreated`.
            preference.updateSelection(selectedType)
        }
        tipPreference = findPreference<Preference>(getString(R.string.settings_pref_key_picker_push_notifications_tip))
                as? AccessibilityPreference
        // The tip only displays text and does not act on taps.
        tipPreference?.makeUnclickable()

        updateTipTitle(selectedType)
    }

    private fun updateTipTitle(selectedType: String) {
        tipPreference?.title = buildSummary(selectedType)
    }

    private fun setResultType(type: String) {
        val data = Intent().apply { putExtra(KEY_PUSH_NOTIFICATION_TYPE, type) }
        // The result is replaced on every call, so the activity returns whichever type was
        // selected last.
        requireActivity().setResult(Activity.RESULT_OK, data)
    }

    /**
     * Always returns true, so every selection is accepted. The new type is recorded and reported
     * before the picker applies it.
     */
    override fun canSelect(key: String): Boolean {
        this.selectedType = key
        setResultType(key)
        updateTipTitle(key)
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the choice across recreation, because otherwise the fragment would revert to the
        // arguments' value.
        outState.putString(KEY_PUSH_NOTIFICATION_TYPE, selectedType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments are read only on a fresh start. A saved value takes precedence because it
        // reflects selections made after launch.
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_PUSH_NOTIFICATION_TYPE)) {
            if (arguments != null) {
                selectedType = requireNotNull(
                    requireNotNull(
                        arguments
                    ).getString(KEY_PUSH_NOTIFICATION_TYPE, EPushNotificationType.WHEN_INACTIVE.name)
                )
            }
        } else {
            selectedType =
                savedInstanceState.getString(KEY_PUSH_NOTIFICATION_TYPE, EPushNotificationType.WHEN_INACTIVE.name)
            // The result is set again after restoring, so the activity carries the restored choice
            // even if no new selection is made.
            setResultType(selectedType)
        }

        setupPreferences()
    }

    companion object {
        /**
         * This one key names the argument, the result extra and the saved-state entry.
         */
        private const val KEY_PUSH_NOTIFICATION_TYPE = "push_notification_type"
    }
}
