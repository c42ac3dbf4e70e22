/*
 * Shows either the personal meeting ID fragment or the general meeting settings fragment in one
 * container, chosen once from a boolean intent extra.
 */
package com.selvedex.ui.settings.meetings

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.ui.settings.SettingsFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/**
 * Activity containing meeting settings fragment.
 */
class PersonalMeetingIdSettingsActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        setActivityOption(ActivityConfigOption(99))
        // On recreation the fragment manager restores the fragment already shown, so one is only
        // added on a fresh start.
        if (savedInstanceState == null) {
            showSettingsFragment()
        }
    }

    private fun showSettingsFragment() {
        // A missing extra counts as false and selects MeetingSettingsFragment.
        val fragment: SettingsFragment = when (intent.getBooleanExtra("pmi_settings_type", false)) {
            true -> PersonalMeetingIdFragment()
            false -> MeetingSettingsFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
