/*
 * Hosts a single scheduling fragment under a fixed tag and routes the menu's Next action to it. On
 * a fresh start, initFragment picks the fragment type from the intent: Zoom schedule options pick
 * RcmScheduleMeetingFragment, and otherwise RcvScheduleMeetingFragment is used after the entry
 * point is tracked. The chosen fragment is also stored as scheduleMeetingHost, which the menu
 * callbacks rely on, so initFragment must run in onCreate before the menu is built.
 */
package com.selvedex.video.meeting.rcv.schedule

import app.meeting.util.MeetingAnalytics
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.meeting.zoom.ScheduleOptions
import com.selvedex.video.meeting.zoom.schedule.RcmScheduleMeetingFragment
import drawable.DrawableUtils

open class ScheduleMeetingActivity : AbstractBaseActivity() {

    /**
     * The same object as the displayed fragment, and set only by initFragment. It is read when the
     * options menu is created and when Next is tapped.
     */
    open lateinit var scheduleMeetingHost: ScheduleMeetingHost

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag(SCHEDULE_FRAGMENT_TAG)
    }

    /**
     * A non-null bundle means recreation: the fragment manager restores the fragment itself, so
     * the method only re-binds the host and returns instead of adding a second fragment.
     */
    open fun initFragment(initial: Bundle?) {
        if (initial != null) {
            // recreate
            getCurrentFragment()?.let {
                if (it is ScheduleMeetingHost) {
                    scheduleMeetingHost = it
                }
            }

            return
        }

        // The presence of these options alone decides between the Zoom fragment and the RCV
        // fragment.
        val scheduleOptions = intent.getParcelableExtra<ScheduleOptions?>(SCHEDULE_MEETING_OPTIONS)

        val isScheduleFromTeam = intent.getBooleanExtra("extra_is_schedule_from_team", false)
        val groupId = intent.getLongExtra("extra_group_id", 0L)

        val fragment: AbstractBaseFragment
        if (scheduleOptions != null) {
            // Open from Zoom integration
            RcmScheduleMeetingFragment.newInstance(
                scheduleOptions
            ).also {
                scheduleMeetingHost = it
                fragment = it
            }
        } else {
            // Defaults to 1 both when the extra is absent and when the intent is null, so such a
            // start is tracked as "Video tab". Values outside 1 to 5 track nothing but are still
            // passed on as fromPage.
            val scheduleFrom = intent?.getIntExtra("extra_schedule_from", 1)
                ?: 1
            when (scheduleFrom) {
                1 ->
                    MeetingAnalytics.trackScheduleMeetingButton("Video tab")

                2 ->
                    MeetingAnalytics.trackScheduleMeetingButton("Team conversation")

                3 ->
                    MeetingAnalytics.trackScheduleMeetingButton("Team profile")

                4 ->
                    MeetingAnalytics.trackScheduleMeetingButton("Personal contact")

                5 ->
                    MeetingAnalytics.trackScheduleMeetingButton("Unregistered guest conversation")
            }

            RcvScheduleMeetingFragment.newInstance(
                isScheduleFromTileView = isScheduleFromTeam,
                groupId = groupId,
                fromPage = scheduleFrom
            ).also {
                scheduleMeetingHost = it
                fragment = it
            }
        }

        // switch to schedule fragment
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, fragment, SCHEDULE_FRAGMENT_TAG).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout provides R.id.fragment_container, which must exist before initFragment adds
        // the fragment into it.
        setContentView(R.layout.fragment_container)
        setBannerController(BannerController(AldaNix.SCHEDULE_MEETING))
        initFragment(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.next, menu)
        val item = menu.findItem(R.id.menu_next)
        item.setIcon(DrawableUtils.getIcon(this, R.string.icon_next))
        // Whether Next is enabled is asked of the host each time the menu is created.
        item.isEnabled = scheduleMeetingHost.isNextEnabled()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_next) {
            // Next hands submission to the host and returns true to mark the item as handled.
            scheduleMeetingHost.submitSchedule()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        const val SCHEDULE_MEETING_OPTIONS = "schedule_meeting_options"
        const val EXTRA_MEMBER_EMAILS = "extra_member_emails"
        /**
         * Used both when adding the fragment and by getCurrentFragment(), which finds it again after recreation.
         */
        private const val SCHEDULE_FRAGMENT_TAG = "schedule_fragment"
    }
}
