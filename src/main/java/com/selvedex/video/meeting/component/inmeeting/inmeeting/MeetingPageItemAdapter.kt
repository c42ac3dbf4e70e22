/*
 * Wraps one MeetingPageType as a pager item, supplying the title and the fragment shown for that
 * page.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import android.content.Context
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.ActiveMeetingFragment
import com.selvedex.video.meeting.component.inmeeting.inmeeting.drivingmode.DrivingModeFragment
import com.selvedex.widgets.viewpage.PagerItem

class MeetingPageItemAdapter constructor(
    private val context: Context,
    private val meetingPageItem: MeetingPageType
) : PagerItem(context) {

    /**
     * Every page type other than driving mode is titled as the meeting.
     */
    override fun createTitle(): String {
        return when (meetingPageItem) {
            MeetingPageType.DRIVING_MODE_PAGE -> context.getString(R.string.driving_mode)
            else -> context.getString(R.string.meeting)
        }
    }

    override fun createFragment(): Fragment {
        // This when has to cover each enum value, so a new page type will not compile until it
        // gets a fragment here.
        return when (meetingPageItem) {
            MeetingPageType.DRIVING_MODE_PAGE -> DrivingModeFragment.createInstance()
            MeetingPageType.SPEAKER_PAGE -> ActiveMeetingFragment.newInstance()
        }
    }

    fun getPageType() = meetingPageItem
}
