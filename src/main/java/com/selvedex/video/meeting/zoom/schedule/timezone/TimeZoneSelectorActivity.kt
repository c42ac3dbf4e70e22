/*
 * Shows a time zone picker fragment, seeded with the identifier passed in the launching intent. On
 * a fresh start the activity inserts the fragment synchronously. After recreation it leaves the
 * fragment manager to restore the fragment itself.
 */
package com.selvedex.video.meeting.zoom.schedule.timezone

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class TimeZoneSelectorActivity : AbstractBaseActivity() {
    companion object {
        const val EXTRA_TIME_ZONE_IDENTIFIER = "time_zone_identifier"
    }

    private fun showTimeZoneFragment() {
        var targetFragment: Fragment? =
            supportFragmentManager.findFragmentById(R.id.fragment_container)
        // A fragment already in the container is reused; a missing extra seeds the new one with an
        // empty identifier.
        if (targetFragment == null) {
            targetFragment = TimeZoneSelectorFragment.newInstance(intent.getStringExtra(EXTRA_TIME_ZONE_IDENTIFIER).orEmpty())
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, targetFragment)
            .commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container)

        // Skipped on recreation, since the restored fragment already occupies the container.
        if (savedInstanceState == null) {
            showTimeZoneFragment()
        }
    }
}
