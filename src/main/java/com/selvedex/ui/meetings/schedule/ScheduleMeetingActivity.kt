/*
 * Hosts a single scheduling fragment in a container and forwards the Next menu action to it
 * through scheduleMeetingHost. onCreate sets the layout and toolbar option, then calls
 * initFragment, which must set scheduleMeetingHost before any menu tap. Subclasses override
 * initFragment and the host property to use their own fragment. The fragment is always added under
 * SCHEDULE_FRAGMENT_TAG, and getCurrentFragment finds it again by that tag.
 */
package com.selvedex.ui.meetings.schedule

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.ui.meetings.rcv.schedule.RcvScheduleFragment
import com.selvedex.ui.meetings.zoom.ScheduleOptions
import com.selvedex.ui.meetings.zoom.schedule.ZoomScheduleFragment
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity

open class ScheduleMeetingActivity : AbstractBaseActivity() {
    open lateinit var scheduleMeetingHost: ScheduleMeetingHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container)
        toolbarOption = ActivityConfigOption(1)
        initFragment(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.next, menu)
        menu.findItem(R.id.menu_next).apply {
            setIcon(IconDrawableFactory.getIcon(this@ScheduleMeetingActivity, R.string.icon_next))
            isEnabled = true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_next) {
            // Next only delegates; it relies on initFragment having set the lateinit host.
            scheduleMeetingHost.submit()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    open fun initFragment(savedInstanceState: Bundle?) {
        // On recreation the fragment manager has already restored the fragment, so only the host
        // reference is rebound; a fragment that is not a host leaves it unset.
        if (savedInstanceState != null) {
            getCurrentFragment()?.let {
                if (it is ScheduleMeetingHost) {
                    scheduleMeetingHost = it
                }
            }
            return
        }
        val scheduleMeetingOptions = intent.getParcelableExtra<ScheduleOptions>(KEY_SCHEDULE_MEETING_OPTIONS)
        // When the intent carries ScheduleOptions, the fragment is built from them; when it does
        // not, an RcvScheduleFragment is used.
        val fragment = if (scheduleMeetingOptions != null) {
            ZoomScheduleFragment.newInstance(scheduleMeetingOptions).also {
                scheduleMeetingHost = it
            }
        } else {
            RcvScheduleFragment.newInstance().also {
                scheduleMeetingHost = it
            }
        }
        // replace keeps one fragment in the container. commit runs later, so the fragment may not
        // be attached when onCreate returns, but the host is already set.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, SCHEDULE_FRAGMENT_TAG)
            .commit()
    }

    override fun getCurrentFragment(): Fragment? =
        supportFragmentManager.findFragmentByTag(SCHEDULE_FRAGMENT_TAG)

    companion object {
        const val SCHEDULE_FRAGMENT_TAG = "schedule_fragment"
        const val KEY_SCHEDULE_MEETING_OPTIONS = "schedule_meeting_options"
    }
}
