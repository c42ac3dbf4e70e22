package com.selvedex.video.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import com.attofficeathand.android.R
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.video.meeting.zoom.viemodel.ZoomMeetingSettingsViewModel

/**
 * The Zoom personal meeting ID, read from the Zoom settings view model.
 */
class ZoomPmiSettingsFragment : AbstractPreferenceFragment() {
    override fun getPreferencesXmlRes(): Int = R.xml.zoom_personal_meeting_id_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pmiPreference: Preference? = findPreference(getString(R.string.settings_pref_key_zoom_personal_meeting_id))
        val viewModel = ViewModelProvider(this).get(ZoomMeetingSettingsViewModel::class.java)
        viewModel.formattedPmi.observe(viewLifecycleOwner) { pmiPreference?.summary = it.first }
        viewModel.refreshAllSettingsItems()
    }
}
