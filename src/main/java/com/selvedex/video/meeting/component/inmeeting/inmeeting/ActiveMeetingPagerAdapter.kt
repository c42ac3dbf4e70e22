/*
 * Pager adapter over the meeting pages that can report where the driving-mode page and the speaker
 * page sit in its list.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter

class ActiveMeetingPagerAdapter constructor(
    fragmentManager: FragmentManager,
    private val itemPages: List<MeetingPageItemAdapter>
) : FragmentCachePagerAdapter<MeetingPageItemAdapter>(fragmentManager, itemPages) {

    fun findDrivingModePageIndex(): Int? {
        // indexOfFirst gives -1 when the page is absent, which is turned into null; with
        // duplicates, the first position is returned.
        val drivingModePageIndex = itemPages.indexOfFirst {
            it.getPageType() == MeetingPageType.DRIVING_MODE_PAGE
        }
        return if (drivingModePageIndex >= 0) drivingModePageIndex else null
    }

    fun findSpeakerPageIndex(): Int? {
        val speakerPageIndex = itemPages.indexOfFirst {
            it.getPageType() == MeetingPageType.SPEAKER_PAGE
        }
        return if (speakerPageIndex >= 0) speakerPageIndex else null
    }
}
