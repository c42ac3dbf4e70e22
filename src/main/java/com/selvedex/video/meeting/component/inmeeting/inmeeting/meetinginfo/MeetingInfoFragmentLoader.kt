/*
 * Puts a new meeting info fragment into the given container, but only while that container is
 * visible. A hidden container is left unchanged.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

class MeetingInfoFragmentLoader(private val fragmentManager: FragmentManager, private val container: ViewGroup) {

    private fun replaceWithMeetingInfo() {
        val transaction = fragmentManager.beginTransaction()
        val raiseHandsFragment = ActiveMeetingInfoFragment()
        // replace removes any fragment already in the container before the new one is added under
        // this tag.
        transaction.replace(container.id, raiseHandsFragment, "MeetingInfoFragment").commit()
    }

    fun showMeetingInfoIfVisible() {
        if (container.visibility == View.VISIBLE) {
            replaceWithMeetingInfo()
        }
    }
}
