/*
 * Lazily creates and caches two RecycledViewPool instances, each capped at 24 recycled views for
 * PARTICIPANT_VIEW_TYPE. Lists that are handed the same pool can reuse each other's holders.
 * clearPools empties and drops both pools, so the next getter call builds a fresh one.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

import androidx.recyclerview.widget.RecyclerView

class RecyclerPoolHolder {
    private var poolA: RecyclerView.RecycledViewPool? = null
    private var poolB: RecyclerView.RecycledViewPool? = null


    fun getPoolA(): RecyclerView.RecycledViewPool {
        if (poolA == null) {
            poolA = RecyclerView.RecycledViewPool().apply {
                setMaxRecycledViews(GallerySpeakerListAdapter.PARTICIPANT_VIEW_TYPE, MAX_RECYCLED_PER_TYPE)
            }
        }
        // Non-null here, because the branch above assigns it when it was null.
        return poolA!!
    }

    fun getPoolB(): RecyclerView.RecycledViewPool {
        if (poolB == null) {
            poolB = RecyclerView.RecycledViewPool().apply {
                setMaxRecycledViews(GallerySpeakerListAdapter.PARTICIPANT_VIEW_TYPE, MAX_RECYCLED_PER_TYPE)
            }
        }
        return poolB!!
    }

    fun clearPools() {
        poolA?.clear()
        poolA = null
        poolB?.clear()
        poolB = null
    }


    companion object {
        private const val MAX_RECYCLED_PER_TYPE = 24
    }
}
