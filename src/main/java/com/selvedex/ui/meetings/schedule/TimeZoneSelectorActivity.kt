/*
 * Shows a time zone selector fragment, starting it with the identifier passed in the intent. The
 * fragment is added only on first creation, since the fragment manager restores it after
 * recreation.
 */
package com.selvedex.ui.meetings.schedule

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class TimeZoneSelectorActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        if (savedInstanceState == null) {
            initTimeZoneFragment()
        }
    }

    private fun initTimeZoneFragment() {
        // Reuses any fragment already in the container; a missing identifier extra becomes "".
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: run {
            val timeZoneIdentifier = intent.getStringExtra(KEY_TIME_ZONE_IDENTIFIER).orEmpty()
            TimeZoneSelectorFragment.newInstance(timeZoneIdentifier)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNow()
    }

    companion object {
        const val KEY_TIME_ZONE_IDENTIFIER = "time_zone_identifier"
    }
}
