/*
 * Shows meeting participants in a RecyclerView backed by PinningViewAdapter, using
 * PinningListViewLayoutManager for layout. Most public calls pass participant and pinning changes
 * straight to the adapter. Setting shouldReceiveVideo turns rendering on or off and shows or hides
 * the list. A single tap is sent to the item gesture listener with a null participant. Children
 * are drawn in an order computed from each tile's hierarchy priority.
 */
package com.selvedex.video.meeting.rcv.inmeeting.pinning

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderContainerView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.PriorityOrderCalculator

class PinningListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "PinningRecyclerView"
        private const val MIN_CHILD_COUNT_FOR_ORDER = 2
    }

    private val gestureDetector = GestureDetectorCompat(context, SingleTapListener())
    /**
     * Created in init, before any of the setters below can forward to it.
     */
    private val adapter: PinningViewAdapter

    var participantItemGestureListener: PinningViewAdapter.ParticipantActionListener? = null
        set(value) {
            // The listener is forwarded to the adapter only when it changes; the adapter is built
            // in init with the value at that moment, which is null.
            if (field != value) {
                adapter.participantGestureListener = value
                field = value
            }
        }

    var onRaiseHandViewClickListener: ((IParticipant, View) -> Unit)? = null
        set(value) {
            field = value
            adapter.raiseHandCallback = value
        }

    private inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Only a confirmed single tap, not part of a double tap, reaches the listener; the null
         * argument identifies no participant.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            participantItemGestureListener?.onParticipantSingleTap(null)
            return true
        }
    }

    init {
        setLayoutManager(PinningListViewLayoutManager(context))
        adapter = PinningViewAdapter(participantItemGestureListener)
        setAdapter(adapter)
        // clipChildren false lets tiles draw outside their bounds, and drawing order must be
        // enabled for getChildDrawingOrder to be used.
        clipChildren = false
        isChildrenDrawingOrderEnabled = true
        setupTouchListener()
    }

    var shouldReceiveVideo: Boolean = false
        set(value) {
            // When the value changes, it logs, enables or disables adapter rendering, and sets
            // visibility: GONE when false, VISIBLE when true.
            if (field != value) {
                field = value
                val receiveVideo = "Receive video:$shouldReceiveVideo."
                Logger2.log(TAG, "(PinningListView.kt:53) setShouldReceiveVideo $receiveVideo")
                adapter.setRenderEnabled(value)
                this.visibility = if (value) View.VISIBLE else View.GONE
            }
        }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        // Every touch event goes to the gesture detector, and its return value decides whether the
        // listener consumes the event.
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
    }

    fun releaseViewHolders() {
        // Looks up holders by adapter positions 0 until childCount; positions with no bound holder
        // return null and are skipped.
        val size = childCount
        if (size > 0) {
            for (i in (0 until size)) {
                val viewHolder = findViewHolderForAdapterPosition(i)
                // Pinning holders stop video and clear pinning; participant holders only stop
                // video.
                if (viewHolder is PinningViewAdapter.PinningViewHolder) {
                    viewHolder.stopRenderVideo()
                    viewHolder.clearPinning()
                } else if (viewHolder is PinningViewAdapter.RcvParticipantViewHolder) {
                    viewHolder.stopRenderVideo()
                }
            }
        }
        // When this was true, going through the setter also disables rendering and hides the list.
        shouldReceiveVideo = false
    }

    fun updateParticipantState(participant: IParticipant, isPinned: Boolean) {
        adapter.setSingleParticipant(participant, isPinned)
    }

    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        // With zero or one child there is nothing to reorder.
        if (childCount < MIN_CHILD_COUNT_FOR_ORDER) {
            return super.getChildDrawingOrder(childCount, i)
        }
        // Children are drawn in the order derived from their hierarchy priority
        val childrenBindHierarchyPriority = Array<Long>(childCount) {
            ((getChildAt(it) as? FrameLayout)?.getChildAt(0) as? BallooningBorderContainerView)
                ?.hierarchyPriority ?: 0L
        }
        // Falls back to the default order when the calculator returns no order.
        return PriorityOrderCalculator.getPriorityOrder(
            childCount,
            childrenBindHierarchyPriority
        )?.get(i) ?: super.getChildDrawingOrder(childCount, i)
    }

    fun addParticipant(participant: IParticipant) {
        adapter.updateParticipant(participant)
    }

    fun removeParticipant(participant: IParticipant) {
        adapter.replaceParticipant(participant)
    }

    fun submitParticipants(participantList: List<IParticipant>) {
        adapter.setParticipants(participantList)
    }

    fun updatePinningState(isPinning: Boolean) {
        adapter.setPinningVisible(isPinning)
    }
}
