/*
 * Hosts the meeting speaker tiles in a two-column vertical grid, where the span of each position
 * comes from a SpeakerListLayoutProvider that the adapter also holds. Setting the provider or the
 * state listener passes it straight to the adapter. Participant updates go to the adapter first,
 * and their count is then reported to the provider. Views are recycled through a pool taken from
 * SpeakerViewPools, and every item gets the same padding on all sides.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.meetingspeaker.speakerlist

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.ui.meetings.rcv.inmeeting.meetingspeaker.layout.SpeakerListLayoutProvider

class SpeakerListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.recyclerViewStyle) : RecyclerView(context, attrs, defStyle) {

    private val gridLayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

    var onListItemDoubleClickListener: SpeakerListAdapter.OnListItemDoubleClickListener? = null

    var onItemStateChangeListener: SpeakerListAdapter.OnItemStateChangeListener? = null
        set(onItemStateChangeListener) {
            field = onItemStateChangeListener
            adapter.setOnItemStateChangeListener(onItemStateChangeListener)
        }

    /**
     * Replacing the provider also swaps it in the adapter, so span lookup and item binding read
     * the same instance.
     */
    var speakerListLayoutProvider: SpeakerListLayoutProvider = SpeakerListLayoutProvider(context, true)
        set(provider) {
            field = provider
            adapter.speakerListLayoutProvider = provider
        }

    /**
     * Created after the provider property so it receives the initial provider; the setters above
     * that touch it run only on later assignments, not during construction.
     */
    private val adapter = SpeakerListAdapter(speakerListLayoutProvider)

    var landscape = false
        set(isLandscape) {
            field = isLandscape
            speakerListLayoutProvider.setLandscape(isLandscape)
            // The rebind is posted to run after the current message, so the provider already holds
            // the new orientation when items rebind.
            post { adapter.notifyDataSetChanged() }
        }

    init {
        // 1. 初始化RecycledViewPool
        val recycledViewPool: RecyclerView.RecycledViewPool = SpeakerViewPools.getRecycledViewPool()
        // Caps the shared pool at 24 recycled holders for view type 1000.
        recycledViewPool.setMaxRecycledViews(1000, 24)
        setRecycledViewPool(recycledViewPool)
        // 2. 初始化adapter
        adapter.setOnListItemDoubleClickListener(object : SpeakerListAdapter.OnListItemDoubleClickListener {
            override fun onParticipantDoubleClick(participant: IParticipant?) {
                onListItemDoubleClickListener?.onParticipantDoubleClick(participant)
            }

            override fun onParticipantLongClick(participant: IParticipant?) {
                onListItemDoubleClickListener?.onParticipantLongClick(participant)
            }
        })
        adapter.setOnItemStateChangeListener(onItemStateChangeListener)
        setAdapter(adapter)
        // 3. 初始化LayoutManager
        gridLayoutManager.recycleChildrenOnDetach = true // 开启后，detach回收孩子。
        gridLayoutManager.spanSizeLookup = SpeakerSpanSizeLookup()
        setLayoutManager(gridLayoutManager)
        // 4. 初始化ItemDecoration
        addItemDecoration(SpacingItemDecoration())
    }

    fun updateParticipants(participants: List<IParticipant?>) {
        adapter.updateParticipants(participants)
        // The count reaches the provider after the adapter update; the span lookup below reads its
        // layout items from this same provider.
        speakerListLayoutProvider.setParticipantCount(participants.size)
    }

    fun updateParticipant(participant: IParticipant) {
        adapter.updateParticipant(participant)
    }

    fun clearSpeakers() {
        adapter.clearSpeakers()
    }

    fun reloadSpeakers() {
        adapter.reloadSpeakers()
    }

    inner class SpeakerSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val item = speakerListLayoutProvider.getLayoutItem(position)
            // With two spans per row, a span size of 2 fills a whole row and a span size of 1
            // takes half, so two such items sit side by side.
            return item.spanSize
        }
    }

    inner class SpacingItemDecoration : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            super.getItemOffsets(outRect, view, parent, state)
            val paddingGalleryViewItem = context.resources.getDimensionPixelSize(com.attofficeathand.android.R.dimen.padding_gallery_view_item)
            // The same inset is applied on all four sides, so two neighbouring tiles are separated
            // by twice the dimension; the value is read from resources on every call.
            outRect.set(paddingGalleryViewItem, paddingGalleryViewItem, paddingGalleryViewItem, paddingGalleryViewItem)
        }
    }

    companion object
}
