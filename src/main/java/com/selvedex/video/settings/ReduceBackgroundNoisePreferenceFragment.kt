/*
 * Presents background-noise levels as a radio-button picker backed by BackgroundNoiseViewModel.
 * The picker asks canSelect, which maps the chosen label to a ReduceBackgroundNoiseLevel and hands
 * it to the ViewModel. The ViewModel's level LiveData, converted through toNoiseLabel, sets the
 * checked item.
 */
package com.selvedex.video.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ReduceBackgroundNoiseLevel
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.RadioButtonPickerPreference
import com.selvedex.uikit.utils.ResourceUtils

class ReduceBackgroundNoisePreferenceFragment : AbstractPreferenceFragment(),
    RadioButtonPickerPreference.SelectionGuard {
    private var noisePreference: RadioButtonPickerPreference? = null
    private var viewModel: BackgroundNoiseViewModel? = null

    override fun getPreferencesXmlRes(): Int = R.xml.reduce_background_noise_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindNoisePreference()
        // The ViewModel must exist before observeNoiseLevel runs, or the safe call attaches no
        // observer.
        initViewModel()
        observeNoiseLevel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(BackgroundNoiseViewModel::class.java)
    }

    private fun bindNoisePreference() {
        noisePreference =
            findPreference(getString(R.string.settings_pref_key_reduce_background_noise))
        noisePreference?.selectionGuard = this
    }

    private fun observeNoiseLevel() {
        viewModel?.level?.observe(viewLifecycleOwner) { level ->
            noisePreference?.updateSelection(toNoiseLabel(level.name))
        }
    }

    /**
     * LOW maps to entry 0, HIGH to entry 1 and any other level to entry 2 of
     * rcv_reduce_background_noise_values; canSelect reverses this mapping, so both depend on the
     * array's order.
     */
    private fun toNoiseLabel(key: String): String {
        val entries = requireActivity().resources.getStringArray(R.array.rcv_reduce_background_noise_values)
        return when (key) {
            ReduceBackgroundNoiseLevel.LOW.name -> entries[0]
            ReduceBackgroundNoiseLevel.HIGH.name -> entries[1]
            else -> entries[2]
        }
    }

    /**
     * Any key other than the first two entries counts as OFF, and the selection is always allowed
     * once the level has been passed on.
     */
    override fun canSelect(key: String): Boolean {
        val entries = requireActivity().resources.getStringArray(R.array.rcv_reduce_background_noise_values)
        val level = when (key) {
            entries[0] -> ReduceBackgroundNoiseLevel.LOW
            entries[1] -> ReduceBackgroundNoiseLevel.HIGH
            else -> ReduceBackgroundNoiseLevel.OFF
        }
        viewModel?.setLevel(level)
        return true
    }

    override fun onDestroyView() {
        // The level change is reported, along with whether the device is a tablet, every time the
        // view is torn down, including on configuration changes.
        viewModel?.trackLevelChange(ResourceUtils.isTablet(requireContext()))
        super.onDestroyView()
    }
}
