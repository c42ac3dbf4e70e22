/*
 * Describes one pager tab for a RecentsListState. The state chooses the tab's title, and the tab's
 * page is a RecentsMeetingsListFragment created for that same state.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import android.content.Context

import androidx.fragment.app.Fragment

import com.attofficeathand.android.R
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.widgets.viewpage.PagerItem

class RecentsPagerItem(context: Context?, val state: RecentsListState) : PagerItem(context) {

    override fun createTitle(): CharSequence {
        // This when has no else branch, so adding a RecentsListState value needs a branch here or
        // compilation fails.
        return when(state) {
            RecentsListState.ALL -> context.getString(R.string.recent_meetings)
            RecentsListState.RECORDINGS -> context.getString(R.string.recordings)
        }
    }

    override fun createFragment(): Fragment {
        return RecentsMeetingsListFragment.newInstance(state)
    }
}
