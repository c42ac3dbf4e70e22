/*
 * Calls invalidateHeaders on the sticky header decoration when the observed adapter reports a
 * whole-data change; range notifications keep the base no-op behaviour.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.search

import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration

internal class SearchParticipantFragmentDataObserver(private val decoration: StickyHeaderDecoration) :
    RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        decoration.invalidateHeaders()
    }
}
