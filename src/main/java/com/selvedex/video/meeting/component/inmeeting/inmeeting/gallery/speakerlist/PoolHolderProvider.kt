/*
 * Gives callers access to a shared RecyclerPoolHolder and its pools.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

interface PoolHolderProvider {
    fun getPoolHolder(): RecyclerPoolHolder
}
