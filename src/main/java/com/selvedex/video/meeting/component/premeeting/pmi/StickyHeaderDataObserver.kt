/*
 * Keeps a sticky header decoration in step with its adapter: only full data changes invalidate the
 * headers; item-range notifications do not.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration

class StickyHeaderDataObserver(private val decoration: StickyHeaderDecoration) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        decoration.invalidateHeaders()
    }
}
