/*
 * Shows meeting participants as a scrollable strip of video thumbnails, backed by one
 * FilmStripSpeakerListAdapter and one ThumbnailLayout that both live as long as the view. Tap,
 * double-tap, long-press and camera-flip events from the adapter pass through a single internal
 * listener, which logs each one and forwards it to whatever onListItemClickListener holds at that
 * moment. Callers drive the view from outside: updateLayout picks the orientation from the
 * landscape and full-screen flags, the pause and resume methods switch video streams on bound view
 * holders and on the adapter, and the remaining setters pass state straight to the adapter.
 * Children are drawn in an order computed from their border priority rather than from their index.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.R
import app.layout.SpeakerListItemDecoration
import app.layout.ThumbnailLayout
import app.state.CameraFlipState
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderContainerView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.PriorityOrderCalculator
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.FilmStripSpeakerListAdapter

class FilmStripSpeakerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Given to the adapter in its constructor and again through layoutProvider in updateLayout, so
     * the adapter sees the landscape, full-screen and refresh changes made here.
     */
    private val thumbnailLayout = ThumbnailLayout(context, false, false)
    private val speakerAdapter: FilmStripSpeakerListAdapter =
        FilmStripSpeakerListAdapter(thumbnailLayout)
    /**
     * Read at each event, so it can be set or replaced at any time; while it is null, events are
     * only logged.
     */
    var onListItemClickListener: FilmStripSpeakerListAdapter.FilmStripListener? = null
    /**
     * The setter also copies the callback into the adapter's clickCallback, so assigning null
     * clears it there as well.
     */
    var onRaiseHandViewClickListener: ((IParticipant, View) -> Unit)? = null
        set(value) {
            field = value
            speakerAdapter.clickCallback = value
        }
    init {
        speakerAdapter.setFilmStripListener(
            object : FilmStripSpeakerListAdapter.FilmStripListener {
                override fun onParticipantSingleTap(participant: IParticipant?) {
                    Logger2.log(
                        TAG,
                        "(FilmStripSpeakerListView.kt:54) onSpeakerListItemClick ".plus(
                            StringBuffer("On speaker list item ").append(" clicked").toString()
                        )
                    )
                    onListItemClickListener?.onParticipantSingleTap(participant)
                }

                override fun onParticipantDoubleTap(participant: IParticipant?) {
                    Logger2.log(
                        TAG,
                        "(FilmStripSpeakerListView.kt:46) onSpeakerListItemDoubleClicked ".plus(
                            StringBuffer("On speaker list item double clicked").toString()
                        )
                    )
                    onListItemClickListener?.onParticipantDoubleTap(participant)
                }

                override fun onParticipantLongPress(
                    participant: IParticipant?,
                    x: Float?,
                    y: Float?
                ) {
                    Logger2.log(
                        TAG,
                        "(FilmStripSpeakerListView.kt:74) onSpeakerListItemLongClick ".plus(
                            StringBuffer("On Participant more menu showed").toString()
                        )
                    )
                    onListItemClickListener?.onParticipantLongPress(participant, x, y)
                }

                override fun onFlipCameraClick(participant: IParticipant) {
                    Logger2.log(
                        TAG,
                        "(FilmStripSpeakerListView.kt:62) onFlipCameraClick ".plus(
                            StringBuffer("On flip camera").toString()
                        )
                    )
                    onListItemClickListener?.onFlipCameraClick(participant)
                }
            }
        )
        adapter = speakerAdapter
        // Lets a child draw past its own bounds within this list.
        clipChildren = false
        // Without this flag the framework does not call getChildDrawingOrder, and the priority
        // ordering below would be ignored.
        isChildrenDrawingOrderEnabled = true
    }

    private fun notifyAdapterDataChanged() {
        speakerAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateLayout(isLandscape: Boolean, isFullScreen: Boolean) {
        thumbnailLayout.setLandscape(isLandscape)
        thumbnailLayout.setFullScreen(isFullScreen)
        speakerAdapter.layoutProvider = thumbnailLayout
        // The list is vertical only for landscape outside full screen. For example, landscape plus
        // full screen gives a horizontal list, and so does portrait in either mode. The same
        // condition is passed to SpeakerListItemDecoration.
        layoutManager =
            LinearLayoutManager(context, if (isLandscape && !isFullScreen) VERTICAL else HORIZONTAL, false)
        addItemDecoration(SpeakerListItemDecoration(isLandscape && !isFullScreen))
        // Posted so the full rebind runs after the new layout manager is attached, not inside this
        // call.
        post { notifyAdapterDataChanged() }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetAndRefresh() {
        // Refreshes the shared layout before rebinding every item, so the rebound items use the
        // refreshed layout.
        thumbnailLayout.refresh()
        speakerAdapter.notifyDataSetChanged()
    }

    fun pauseVisibleItems() {
        val count = childCount
        if (count > 0) {
            (0 until count).forEach {
                // Positions without a bound view holder are skipped, and only
                // ParticipantViewHolder items are touched.
                val viewHolder = findViewHolderForAdapterPosition(it) ?: return@forEach
                if (viewHolder is FilmStripSpeakerListAdapter.ParticipantViewHolder) {
                    viewHolder.updateVideoStream(false)
                    // Unlike pauseAllVideos, this also releases each holder after stopping its
                    // stream, and it leaves the adapter's receiveVideoEnabled flag unchanged.
                    viewHolder.release()
                }
            }
        }
    }

    // Children are drawn in the order given by their border hierarchy priority.
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        // With zero or one child there is nothing to reorder, so the default order is used.
        if (childCount < 2) {
            return super.getChildDrawingOrder(childCount, i)
        }

        val list = Array(childCount) { 0L }
        for (index in 0 until childCount) {
            // A child that is not a BallooningBorderContainerView counts as priority 0.
            list[index] = (getChildAt(index) as? BallooningBorderContainerView)?.hierarchyPriority
                ?: 0L
        }

        val result = PriorityOrderCalculator.getPriorityOrder(childCount, list)
        // Falls back to the default order for this index when the calculator returns no result.
        return result?.get(i) ?: super.getChildDrawingOrder(childCount, i)
    }

    fun resumeAllVideos() {
        val count = childCount
        if (count > 0) {
            (0 until count).forEach {
                val viewHolder = findViewHolderForAdapterPosition(it) ?: return@forEach
                if (viewHolder is FilmStripSpeakerListAdapter.ParticipantViewHolder) {
                    viewHolder.updateVideoStream(true)
                }
            }
        }
        // Also records the enabled state on the adapter, in addition to the holders the loop above
        // touched.
        speakerAdapter.receiveVideoEnabled = true
    }

    fun release(){
        speakerAdapter.startFlipping()
    }

    fun pauseAllVideos() {
        val count = childCount
        if (count > 0) {
            (0 until count).forEach {
                val viewHolder = findViewHolderForAdapterPosition(it) ?: return@forEach
                if (viewHolder is FilmStripSpeakerListAdapter.ParticipantViewHolder) {
                    viewHolder.updateVideoStream(false)
                }
            }
        }
        speakerAdapter.receiveVideoEnabled = false
    }

    fun releaseAdapter() {
        speakerAdapter.stopFlipping()
    }

    fun setSpeakerSelection(selection: Int) {
        speakerAdapter.setSpanCount(selection)
    }

    fun setShowMuteIndicator(showMuted: Boolean) {
        speakerAdapter.updateSpeakerMode(showMuted)
    }

    fun setCameraFlipState(state: CameraFlipState){
        speakerAdapter.updateCameraFlipState(state)
    }

    fun updateParticipant(participant: IParticipant) {
        speakerAdapter.notifyParticipantDebugChanged(participant)
    }

    fun removeParticipant(participant: IParticipant) {
        speakerAdapter.updateParticipant(participant)
    }

    fun setParticipants(participants: List<IParticipant>) {
        // Passes a new mutable copy, so later changes to the caller's list do not reach the
        // adapter.
        speakerAdapter.setParticipants(participants.toMutableList())
    }

    fun setSelfVisible(visible: Boolean) {
        speakerAdapter.pinningIndicatorEnabled = visible
    }

    fun setLocalPreviewMirror(mirror: Boolean) {
        val logMessage = "Local preview should mirror: $mirror"
        Logger2.log(
            TAG,
            "(FilmStripSpeakerListView.kt:123) setLocalPreviewMirror ".plus(
                StringBuffer(logMessage).toString()
            )
        )
        speakerAdapter.mirror = mirror
        // One flag drives both the adapter's mirror setting and its front-camera setting.
        speakerAdapter.setUseFrontCamera(mirror)
    }

    companion object {
        private const val TAG = "FilmStripSpeakerListView"
        private const val DEFAULT_SPACING = 24
    }
}
