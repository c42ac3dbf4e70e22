/*
 * Shows meeting participants as a RecyclerView backed by its own GallerySpeakerListAdapter. Most
 * public calls pass state straight to that adapter. Gestures come back through a relay object that
 * reads onListItemGestureListener on each event. isActive records whether video receiving was
 * switched on, so updateParticipants and removeParticipant can switch it on again for the new
 * holders. Children are drawn in an order ranked by the hierarchyPriority of their border views
 * and may draw outside their own bounds.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.state.CameraFlipState
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderContainerView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.PriorityOrderCalculator

class GallerySpeakerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "GallerySpeakerListView"

        private const val ITEM_SPACING = 24
    }

    private var isActive = false

    private val adapter: GallerySpeakerListAdapter = GallerySpeakerListAdapter()

    var onListItemGestureListener: GallerySpeakerListAdapter.OnParticipantActionListener? = null

    var onFlipCameraClickedListener: GallerySpeakerListAdapter.OnFlipCameraClickListener? = null
        set(value) {
            field = value
            adapter.setFlipCameraListener(value)
        }

    var onRaiseHandViewClickListener: ((IParticipant, View) -> Unit)? = null
        set(value) {
            field = value
            adapter.setRaiseHandListener(value)
        }

    init {
        // The relay reads onListItemGestureListener each time an event arrives, so that listener
        // can be set or replaced after construction without touching the adapter; while it is
        // null, gestures are dropped.
        adapter.setParticipantActionListener(object :
            GallerySpeakerListAdapter.OnParticipantActionListener {
            override fun onParticipantSingleTap(participant: IParticipant?) {
                onListItemGestureListener?.onParticipantSingleTap(participant)
            }

            override fun onParticipantDoubleTap(participant: IParticipant?) {
                onListItemGestureListener?.onParticipantDoubleTap(participant)
            }

            override fun onParticipantLongPress(participant: IParticipant?, x: Float?, y: Float?) {
                onListItemGestureListener?.onParticipantLongPress(participant, x, y)
            }
        })
        setAdapter(adapter)
        // Turning off clipping lets a tile draw past its bounds, and enabling the custom drawing
        // order makes the framework call getChildDrawingOrder, which decides which overlapping
        // tile is drawn on top.
        clipChildren = false
        isChildrenDrawingOrderEnabled = true
    }

    fun startSpeakerAnimation() {
        // Holders already bound are started directly, and the adapter flag below covers holders
        // bound later. Adapter positions 0 to childCount - 1 are the ones looked up.
        if (childCount > 0) {
            (0 until childCount).forEach { index ->
                (findViewHolderForAdapterPosition(index) as? GallerySpeakerListAdapter.VideoViewHolder)?.startVideoReceive()
            }
        }
        isActive = true
        adapter.setReceiveVideoEnabled(true)
    }

    /**
     * Mirrors startSpeakerAnimation: stops bound holders, then clears both the local flag and the
     * adapter flag.
     */
    fun stopSpeakerAnimation() {
        if (childCount > 0) {
            (0 until childCount).forEach { index ->
                (findViewHolderForAdapterPosition(index) as? GallerySpeakerListAdapter.VideoViewHolder)?.stopVideoReceive()
            }
        }
        isActive = false
        adapter.setReceiveVideoEnabled(false)
    }

    fun setActiveSpeakerIndex(index: Int) {
        adapter.setColumnCount(index)
    }

    fun setSpeakerListState(state: CameraFlipState) {
        adapter.setFlipState(state)
    }

    fun setGalleryEnabled(isEnabled: Boolean) {
        adapter.setHighlight(isEnabled)
    }

    /**
     * With fewer than two children there is nothing to reorder.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        if (childCount < 2) {
            return super.getChildDrawingOrder(childCount, drawingPosition)
        }
        // A child that is not a FrameLayout wrapping a BallooningBorderContainerView gets priority
        // 0.
        val priorityList = Array(childCount) {
            val item = (getChildAt(it) as? FrameLayout)
            (item?.getChildAt(0) as? BallooningBorderContainerView)?.hierarchyPriority ?: 0L
        }
        // If PriorityOrderCalculator returns no order, each drawing position falls back to the
        // default order.
        return PriorityOrderCalculator.getPriorityOrder(childCount, priorityList)?.get(
            drawingPosition
        ) ?: super.getChildDrawingOrder(childCount, drawingPosition)
    }

    /**
     * Update mirror status of local self video.
     *
     * @param isMirror true: mirror enabled.
     *  false: mirror disabled.
     */
    fun updateLocalVideoMirror(isMirror: Boolean) {
        Logger2.info(
            TAG,
            "(GallerySpeakerListView.kt:113) updateLocalVideoMirror Local video should mirror: $isMirror"
        )
        adapter.setSelfMirror(isMirror)
    }

    fun addParticipant(participant: IParticipant) {
        adapter.notifyDebugInfoChanged(participant)
    }

    fun removeParticipant(participant: IParticipant) {
        adapter.notifyParticipantChanged(participant)
        // While receiving is active, video is started again for the holders that are now bound.
        if (isActive) {
            startSpeakerAnimation()
        }
    }

    fun updateParticipants(participants: List<IParticipant>) {
        adapter.setParticipants(participants)
        // The adapter gets the new list first, so the restart below reaches the refreshed holders.
        if (isActive) {
            startSpeakerAnimation()
        }
    }

    fun removeItemAt(index: Int) {
        adapter.setViewMode(index)
    }
}
