/*
 * Feeds a RecyclerView with meeting participants and picks the holder by list size: a list of
 * exactly one entry gets a PinningView-based holder under one fixed item id, while longer lists
 * inflate a gallery layout per participant keyed by model id. Callers push changes through the
 * participant setters and the render and pinning toggles. Small changes go out as typed payloads
 * (a participant, a DebugInfoUpdate or a Boolean) that the payload bind routes to narrow holder
 * updates, and bigger changes trigger a full rebind. The inner holders read the adapter's shared
 * flags and raise-hand callback at bind time, and forward touch gestures to a
 * ParticipantActionListener.
 */
package com.selvedex.video.meeting.rcv.inmeeting.pinning

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised
import com.selvedex.video.meeting.component.inmeeting.inmeeting.DebugInfoUpdate
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderContainerView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvParticipantView

/**
 * Pinning view adapter
 */
class PinningViewAdapter(var participantGestureListener: ParticipantActionListener?) :
    RecyclerView.Adapter<PinningViewAdapter.BaseViewHolder>() {

    /**
     * The two view types differ so RecyclerView never recycles a holder between single and gallery
     * mode. ITEM_ID_SINGLE is the id of the lone item whatever participant it holds, so swapping
     * that participant keeps the same stable id and the same attached holder.
     */
    companion object {
        private const val TAG = "PinningViewAdapter"
        private const val VIEW_TYPE_PARTICIPANT = 1000
        private const val VIEW_TYPE_SINGLE = VIEW_TYPE_PARTICIPANT + 2
        private const val ITEM_ID_SINGLE = 1L
    }

    /**
     * Starts false, so no item renders video until setRenderEnabled(true). At bind time it is
     * combined with the PSTN-only check for each participant.
     */
    private var renderEnabled = false
    /**
     * Backing list whose index equals the adapter position. It is changed only by the setters
     * below, and each one issues a matching notify.
     */
    private val participants = ArrayList<IParticipant>()

    /** Whether to show pinning indicator. */
    private var pinningIndicatorEnabled = true

    /** Current pinning visible state, passed to the raise hand state of the items. */
    private var pinningVisible = false

    /** Callback for raise hand click on an item. */
    var raiseHandCallback: ((IParticipant, View) -> Unit)? = null

    /**
     * Makes getItemId meaningful, so a full notifyDataSetChanged can keep holders whose ids did
     * not change.
     */
    init {
        setHasStableIds(true)
    }

    // PSTN-only participants should not be rendered
    private fun isPstnOnly(participant: IParticipant) =
        participant.isPstn() && !participant.hasNonPstnSession()

    /**
     * Notifies only on a real change. It rebinds everything because every holder passes
     * pinningVisible into its raise-hand state.
     */
    private fun applyPinningVisible(pinningVisible: Boolean) {
        if (this.pinningVisible != pinningVisible) {
            this.pinningVisible = pinningVisible
            notifyDataSetChanged()
        }
    }

    /**
     * Update pinning indicator enabled state.
     */
    private fun setPinningIndicatorEnabled(enabled: Boolean) {
        // Only position 0 is notified, because only PinningViewHolder applies the indicator, and
        // that holder exists only when the list has one item. The Boolean payload reaches the
        // Boolean branch of the payload bind. The itemCount guard skips the notify on an empty
        // list.
        if (pinningIndicatorEnabled != enabled) {
            pinningIndicatorEnabled = enabled
            // Pass the new enabled state as payload for efficient update
            if (itemCount > 0) {
                notifyItemChanged(0, enabled)
            }
        }
    }

    /**
     * Going from one item to one item is routed through replaceParticipant, so the attached holder
     * is updated by payload instead of rebound; for example, old [A] and new [B] give
     * participants[0] = B and notifyItemChanged(0, B). Any other size pair copies the new entries
     * into the internal list and rebinds everything, so later changes to the caller's list are not
     * seen here.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setParticipants(newParticipants: List<IParticipant>) {
        // Reset pinning indicator state when setting participants
        setPinningIndicatorEnabled(true)

        if (itemCount == 1 && newParticipants.size == 1) {
            replaceParticipant(newParticipants[0])
        } else {
            participants.clear()
            participants.addAll(newParticipants)
            notifyDataSetChanged()
        }
    }

    /** Replace the participant that has the same model id, or the only one when getItemCount == 1. */
    fun replaceParticipant(replacedParticipant: IParticipant) {
        // Reset pinning indicator state
        setPinningIndicatorEnabled(true)
        // With one item the entry is replaced whatever its model id. Otherwise a linear scan
        // replaces only the first entry with the same modelId, and if none matches nothing changes
        // or is notified. The indicator reset above is a no-op when the flag is already true.
        if (itemCount == 1) {
            participants[0] = replacedParticipant
            notifyItemChanged(0, replacedParticipant)
        } else {
            for (i in 0..participants.size - 1) {
                val participant = participants[i]
                if (participant.modelId == replacedParticipant.modelId) {
                    participants[i] = replacedParticipant
                    notifyItemChanged(i, replacedParticipant)
                    break
                }
            }
        }
    }

    /**
     * Update the debug info of the participant.
     * This only notifies the participant that needs to be updated.
     */
    fun updateParticipant(updatedParticipant: IParticipant) {
        // The stored entry is left as it was; only the payload carries the new object, and only to
        // the first entry with a matching modelId.
        for (i in 0..participants.size - 1) {
            val participant = participants[i]
            if (participant.modelId == updatedParticipant.modelId) {
                // Pass the debug info as payload for efficient update, avoid rebinding the entire view holder.
                notifyItemChanged(i, DebugInfoUpdate(updatedParticipant))
                break
            }
        }
    }

    override fun getItemCount(): Int {
        return participants.size
    }

    /**
     * In gallery mode the model id is the stable id, so model ids must be distinct among entries
     * for stable ids to hold.
     */
    override fun getItemId(position: Int): Long {
        return if (itemCount == 1) {
            ITEM_ID_SINGLE
        } else {
            participants[position].modelId
        }
    }

    /**
     * The type depends only on the list size, so growing from one item to two changes the type of
     * position 0 and forces a new holder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemCount == 1) {
            VIEW_TYPE_SINGLE
        } else {
            VIEW_TYPE_PARTICIPANT
        }
    }

    fun isRenderEnabled(): Boolean {
        return renderEnabled
    }

    /**
     * Video is shown only when rendering is enabled and the participant is not PSTN-only. For
     * example, with renderEnabled true, isPstn() true and hasNonPstnSession() false, the result is
     * false and the holder stops rendering. The indicator is then set from the adapter flag,
     * because a newly bound PinningViewHolder has not seen the Boolean payload.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val participant = participants[position]
        val shouldRenderVideo = renderEnabled && !isPstnOnly(participant)
        holder.bindWithListener(participant, shouldRenderVideo, participantGestureListener)
        // Set initial pinning indicator state
        if (holder is PinningViewHolder) {
            holder.setPinningIndicator(pinningIndicatorEnabled)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind, which super routes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Several notifies may be merged into one list, so each payload is applied in order
            // and unknown types are ignored. A participant payload calls bind, not
            // bindWithListener, so gestures and click listeners stay as they were set at the last
            // full bind.
            payloads.forEach { payload ->
                when (payload) {
                    is DebugInfoUpdate -> {
                        holder.refreshParticipant(payload.participant)
                        Logger2.info(TAG, "(PinningListViewAdapter.kt:158) onBindViewHolder Update debug text.")
                    }
                    is IParticipant -> {
                        // Apply enable/disable state as well when binding
                        holder.bind(payload, isRenderEnabled() && !isPstnOnly(payload))
                    }
                    is Boolean -> {
                        // Update pinning indicator visibility
                        if (holder is PinningViewHolder) {
                            holder.setPinningIndicator(payload)
                        }
                    }
                }
            }
        }
    }

    /**
     * Any type other than VIEW_TYPE_PARTICIPANT, which in practice is VIEW_TYPE_SINGLE, gets a
     * PinningView built in code rather than inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_PARTICIPANT) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.gallery_participant_layout, parent, false)
            RcvParticipantViewHolder(view)
        } else {
            PinningViewHolder(PinningView(parent.context))
        }
    }

    /**
     * Each holder stops rendering and releases its view as soon as it leaves the window, before
     * RecyclerView's own handling.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        holder.release()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Holders take the listener when they are fully bound, so a new listener reaches existing
     * items only at their next full bind.
     */
    fun updateGestureListener(listener: ParticipantActionListener?) {
        participantGestureListener = listener
    }

    /**
     * Every holder's render state depends on this flag, so a real change rebinds all items.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setRenderEnabled(shouldRenderVideo: Boolean) {
        if (renderEnabled != shouldRenderVideo) {
            renderEnabled = shouldRenderVideo
            notifyDataSetChanged()
        }
    }

    /**
     * The indicator change and the participant swap both target position 0, so they may arrive
     * merged in one payload list. From zero or several items, the list is reset to this one
     * participant; the view type then changes to single, so a full rebind is needed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSingleParticipant(participant: IParticipant, enablePinningIndicator: Boolean) {
        // Update pinning indicator enabled state
        setPinningIndicatorEnabled(enablePinningIndicator)

        if (itemCount == 1) {
            // avoid data set changed in order to reuse the attached ViewHolder.
            participants[0] = participant
            notifyItemChanged(0, participant)
        } else {
            participants.clear()
            participants.add(participant)
            notifyDataSetChanged()
        }
    }

    /**
     * Set pinning visible.
     */
    fun setPinningVisible(pinningVisible: Boolean) {
        applyPinningVisible(pinningVisible)
    }

    /**
     * Inner, so holders read the adapter's pinningVisible and raiseHandCallback directly.
     * Subclasses check their views first and then call super, which records the participant and
     * starts or stops rendering.
     */
    abstract inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null until the first bind. Gesture callbacks pass it as it stands, so listeners must
         * accept null.
         */
        protected var participant: IParticipant? = null
            private set

        /** Called when the participant payload changes. */
        open fun bind(participant: IParticipant, shouldRenderVideo: Boolean) {
            this.participant = participant
            renderVideo(shouldRenderVideo)
        }

        /** Binds the participant together with the gesture listener. */
        open fun bindWithListener(
            participant: IParticipant, shouldRenderVideo: Boolean,
            listener: ParticipantActionListener?
        ) {
            this.participant = participant
            renderVideo(shouldRenderVideo)
        }

        /** Called when the debug info of the participant changes. */
        open fun refreshParticipant(participant: IParticipant) {}

        /**
         * No-op hooks by default; renderVideo picks one of them, and release calls
         * stopRenderVideo.
         */
        open fun startRenderVideo() {}

        open fun stopRenderVideo() {}

        /** Called when item released. */
        open fun release() {
            stopRenderVideo()
        }

        private fun renderVideo(shouldRenderVideo: Boolean) {
            if (shouldRenderVideo) {
                startRenderVideo()
            } else {
                stopRenderVideo()
            }
        }

        protected fun applyHalfBlackBackground(view: View) {
            view.background =
                ContextCompat.getDrawable(view.context, R.drawable.bg_half_black)
        }

        /** Attach a gesture listener to the view. */
        @SuppressLint("ClickableViewAccessibility")
        fun attachGestureListener(view: View, listener: ParticipantActionListener?) {
            // A new detector is made on each full bind, and setOnTouchListener replaces the one
            // set before. Returning true consumes every touch event, so the view's own touch
            // handling never receives it.
            val gestureDetector = GestureDetectorCompat(
                view.context,
                GestureListener(listener)
            )
            view.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                true
            }
        }

        /**
         * Inner to the holder, so every callback reads the holder's participant at the time of the
         * event, not when the listener was attached.
         */
        inner class GestureListener(private val listener: ParticipantActionListener?) :
            GestureDetector.SimpleOnGestureListener() {

            /**
             * Claims the down event, so the detector keeps tracking the gesture that follows.
             */
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            /**
             * A confirmed single tap fires only after the double-tap timeout, so one double tap
             * does not also report a single tap.
             */
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                listener?.onParticipantSingleTap(participant)
                return super.onSingleTapConfirmed(e)
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                listener?.onParticipantDoubleTap(participant)
                return super.onDoubleTap(e)
            }

            /**
             * The raw coordinates are screen-relative; a null event gives null x and y.
             */
            override fun onLongPress(event: MotionEvent?) {
                listener?.onParticipantLongPress(
                    participant,
                    event?.rawX,
                    event?.rawY
                )
                super.onLongPress(event)
            }
        }
    }

    /**
     * Both views are found by safe casts. If the participant view is missing or of another type,
     * every bind returns early and the holder shows nothing.
     */
    inner class RcvParticipantViewHolder(view: View) : BaseViewHolder(view) {
        private val rcvParticipantView =
            view.findViewById<View>(R.id.participantView) as? RcvParticipantView
        private val ballooningBorderView =
            view.findViewById<View>(R.id.videoViewBorder) as? BallooningBorderContainerView

        override fun bindWithListener(
            participant: IParticipant,
            shouldRenderVideo: Boolean,
            listener: ParticipantActionListener?
        ) {
            rcvParticipantView ?: return
            super.bindWithListener(participant, shouldRenderVideo, listener)
            attachGestureListener(rcvParticipantView, listener)
            applyHalfBlackBackground(rcvParticipantView)
            // Gallery items turn the indicator on whatever the adapter flag is; that flag only
            // reaches PinningViewHolder.
            rcvParticipantView.enablePinningIndicator = true
            rcvParticipantView.enableReceiveVideoStream = shouldRenderVideo
            rcvParticipantView.renderParticipant(participant, false)

            // Set the callback for raise hand view
            rcvParticipantView.setRaiseHandClickListener {
                raiseHandCallback?.invoke(participant, it)
            }
            // Depends on the adapter's pinningVisible, which is why applyPinningVisible rebinds
            // every item.
            rcvParticipantView.setRaiseHandState(
                pinningVisible,
                participant.isMe(),
                participant.isHandRaised()
            )

            // Update border view with participant if available
            ballooningBorderView?.updateParticipant(participant)
        }

        /**
         * The payload path uses updateParticipant instead of renderParticipant, and leaves the
         * gesture and background setup alone.
         */
        override fun bind(participant: IParticipant, shouldRenderVideo: Boolean) {
            rcvParticipantView ?: return
            super.bind(participant, shouldRenderVideo)
            rcvParticipantView.enableReceiveVideoStream = shouldRenderVideo
            rcvParticipantView.updateParticipant(participant)
            rcvParticipantView.setRaiseHandState(
                pinningVisible,
                participant.isMe(),
                participant.isHandRaised()
            )
            // Update border view with participant if available
            ballooningBorderView?.updateParticipant(participant)
        }

        /**
         * Touches only the debug text, matching the DebugInfoUpdate payload.
         */
        override fun refreshParticipant(participant: IParticipant) {
            rcvParticipantView ?: return
            rcvParticipantView.updateDebugText(participant)
        }

        override fun startRenderVideo() {
            rcvParticipantView?.pauseRendering()
            Logger2.debug(TAG, "(PinningListViewAdapter.kt:305) startRenderVideo ${"Start render: ${participant?.modelId ?: "null"}"}")
        }

        /**
         * Super stops rendering first, then the view releases its resources.
         */
        override fun release() {
            super.release()
            rcvParticipantView?.onRelease()
            Logger2.info(TAG, "(PinningListViewAdapter.kt:316) release ${"Release: ${participant?.modelId ?: "null"}"}")
        }

        override fun stopRenderVideo() {
            rcvParticipantView?.resumeRendering()
            Logger2.info(TAG, "(PinningListViewAdapter.kt:310) stopRenderVideo ${"Stop render: ${participant?.modelId ?: "null"}"}")
        }
    }

    /**
     * The root view is the PinningView itself. Gestures reach the listener through that view's own
     * field instead of attachGestureListener.
     */
    inner class PinningViewHolder(view: View) : BaseViewHolder(view) {
        private val pinningView = view as? PinningView
        private val participantView =
            view.findViewById<View>(R.id.participantView) as? RcvParticipantView

        override fun bindWithListener(
            participant: IParticipant,
            shouldRenderVideo: Boolean,
            listener: ParticipantActionListener?
        ) {
            pinningView ?: return
            super.bindWithListener(participant, shouldRenderVideo, listener)
            // Set only here, so the payload bind keeps the listener from the last full bind.
            pinningView.participantGestureListener = listener
            pinningView.bindParticipant(participant)

            // Set the callback for raise hand view
            pinningView.setRaiseHandClickListener {
                raiseHandCallback?.invoke(participant, it)
            }
            pinningView.updateParticipantViewFlags(
                pinningVisible,
                participant.isMe(),
                participant.isHandRaised()
            )
        }

        override fun bind(participant: IParticipant, shouldRenderVideo: Boolean) {
            pinningView ?: return
            super.bind(participant, shouldRenderVideo)
            pinningView.bindParticipant(participant)
            pinningView.updateParticipantViewFlags(
                pinningVisible,
                participant.isMe(),
                participant.isHandRaised()
            )
        }

        /**
         * Rendering is controlled by a flag on the view rather than by a call.
         */
        override fun startRenderVideo() {
            pinningView?.shouldRenderParticipant = true
            Logger2.debug(TAG, "(PinningListViewAdapter.kt:234) startRenderVideo ${"Start render: ${participant?.modelId ?: "null"}"}")
        }

        override fun stopRenderVideo() {
            pinningView?.shouldRenderParticipant = false
            Logger2.info(TAG, "(PinningListViewAdapter.kt:239) stopRenderVideo ${"Stop render: ${participant?.modelId ?: "null"}"}")
        }

        override fun refreshParticipant(participant: IParticipant) {
            pinningView ?: return
            pinningView.onParticipantChanged(participant)
        }

        /**
         * Stops rendering through super before releasing the participant from the view.
         */
        override fun release() {
            super.release()
            pinningView?.releaseParticipant()
            Logger2.info(TAG, "(PinningListViewAdapter.kt:245) release ${"Release: ${participant?.modelId ?: "null"}"}")
        }

        fun clearPinning() {
            pinningView?.markReleased()
        }

        /** Set the pinning indicator visible. */
        fun setPinningIndicator(enable: Boolean) {
            pinningView?.enablePinningIndicator = enable
        }
    }

    /**
     * The participant is nullable because a holder may receive a gesture before its first bind;
     * the long-press coordinates are raw screen positions, and both are null when there is no
     * event.
     */
    interface ParticipantActionListener {
        fun onParticipantSingleTap(participant: IParticipant?)

        fun onParticipantDoubleTap(participant: IParticipant?)

        // Need to get the location of the pressed position.
        fun onParticipantLongPress(
            participant: IParticipant?, x: Float?, y: Float?
        )
    }
}
