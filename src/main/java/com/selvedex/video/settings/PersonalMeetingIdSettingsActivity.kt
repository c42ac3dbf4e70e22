/*
 * Hosts a single personal meeting ID settings fragment, choosing the RCV or the Zoom variant from
 * an intent flag. When the user goes back, it reports RESULT_OK with its launch intent.
 */
package com.selvedex.video.settings

import android.app.Activity
import android.os.Bundle
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class PersonalMeetingIdSettingsActivity : AbstractBaseActivity() {

    private fun showPmiSettingsFragment() {
        // Show RCV or Zoom PMI settings depending on the intent flag
        val isRcPmi: Boolean = intent.getBooleanExtra("pmi_settings_type", false)
        val fragment: AbstractPreferenceFragment = if (isRcPmi) RcvPmiSettingsFragment() else ZoomPmiSettingsFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    override fun onBackPressed() {
        // The result is set before super so that it is in place when the activity finishes.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        setBannerController(BannerController(AldaNix.bannerDuration))
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on first creation.
        if (savedInstanceState == null) {
            showPmiSettingsFragment()
        }
    }
}
