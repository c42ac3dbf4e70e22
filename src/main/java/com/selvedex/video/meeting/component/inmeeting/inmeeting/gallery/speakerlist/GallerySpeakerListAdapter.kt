/*
 * Binds a list of meeting participants to gallery tiles in a RecyclerView, one VideoViewHolder per
 * participant, keyed by modelId. Callers push data through setParticipants and the setters. Each
 * setter changes adapter state only when the value differs, then posts either a full rebind or a
 * typed payload. The payload overload of onBindViewHolder sends each payload type to a narrow
 * holder update instead of a full bind. Touches on each tile go to a GestureDetector that reports
 * taps and long presses with the participant bound at that moment, and a tile leaving the window
 * stops and releases its video.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.state.CameraFlipState
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised
import com.selvedex.video.meeting.component.inmeeting.inmeeting.DebugInfoUpdate
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderContainerView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvParticipantView

class GallerySpeakerListAdapter : RecyclerView.Adapter<GallerySpeakerListAdapter.BaseParticipantViewHolder>() {

    interface OnParticipantActionListener {
        fun onParticipantSingleTap(target: IParticipant?)
        fun onParticipantDoubleTap(target: IParticipant?)
        /**
         * rawX and rawY are null when the detector delivers a null event.
         */
        fun onParticipantLongPress(target: IParticipant?, rawX: Float?, rawY: Float?)
    }

    interface OnFlipCameraClickListener {
        fun onFlipCameraClick(participant: IParticipant)
    }

    init {
        // Stable ids come from getItemId, so each modelId must be unique within the list; two
        // entries sharing a modelId would confuse RecyclerView's item tracking.
        setHasStableIds(true)
    }

    /**
     * Only the value 1 turns on focus mode through isFocusMode; setViewMode posts no notify, so a
     * change shows only on the next bind.
     */
    private var viewMode: Int = 0
    /**
     * Adapter-owned copy filled by setParticipants; its indexes are the adapter positions used by
     * every notify call below.
     */
    private val participants: MutableList<IParticipant> = mutableListOf()
    /**
     * Passed as the first argument of setRaiseHandState for every tile, so a change needs the full
     * rebind that updateHighlight posts.
     */
    private var highlightActive: Boolean = false
    private var receiveVideoEnabled: Boolean = false
    private var columnCount: Int = DEFAULT_COLUMN_COUNT
    private var flipCameraListener: OnFlipCameraClickListener? = null
    /**
     * Applied only to the holder at position 0, both on full binds and through the payload posted
     * by setFlipState.
     */
    private var flipState: CameraFlipState = CameraFlipState.FLIPPING_DONE
    /**
     * On bind it is combined as isMe && selfMirror, so a full bind mirrors only the local
     * participant's tile.
     */
    private var selfMirror: Boolean = true
    private var participantActionListener: OnParticipantActionListener? = null
    private var raiseHandListener: ((IParticipant, View) -> Unit)? = null

    fun setFlipCameraListener(listener: OnFlipCameraClickListener?) {
        this.flipCameraListener = listener
    }

    fun getFlipCameraListener(): OnFlipCameraClickListener? {
        return flipCameraListener
    }

    fun setRaiseHandListener(listener: ((IParticipant, View) -> Unit)?) {
        this.raiseHandListener = listener
    }

    fun getRaiseHandListener(): ((IParticipant, View) -> Unit)? {
        return raiseHandListener
    }

    fun setParticipantActionListener(listener: OnParticipantActionListener?) {
        this.participantActionListener = listener
    }


    fun setSelfMirror(value: Boolean) {
        if (selfMirror != value) {
            selfMirror = value
            // The Boolean payload reaches VideoViewHolder.setMirror for item 0, which applies the
            // value directly without the isMe check used in bind.
            notifyItemChanged(0, value)
        }
    }

    fun getSelfMirror(): Boolean {
        return selfMirror
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setReceiveVideoEnabled(value: Boolean) {
        if (receiveVideoEnabled != value) {
            receiveVideoEnabled = value
            // A full rebind is needed because every tile's bind reads receiveVideoEnabled to start
            // or stop its rendering.
            notifyDataSetChanged()
        }
    }

    fun isReceiveVideoEnabled(): Boolean {
        return receiveVideoEnabled
    }


    fun setHighlight(highlight: Boolean) {
        updateHighlight(highlight)
    }

    fun notifyDebugInfoChanged(participant: IParticipant) {
        // Linear search by modelId: only the first match is notified, and a participant not in the
        // list posts nothing. The DebugInfoUpdate payload refreshes only the debug text.
        participants.forEachIndexed { index, data ->
            if (participant.modelId == data.modelId) {
                notifyItemChanged(index, DebugInfoUpdate(participant))
                return
            }
        }
    }

    fun notifyParticipantChanged(participant: IParticipant) {
        participants.forEachIndexed { index, data ->
            if (participant.modelId == data.modelId) {
                // The participant itself is the payload, so the payload bind refreshes the stream
                // and the flip-camera visibility rather than running a full bind.
                notifyItemChanged(index, participant)
                return
            }
        }
    }

    private fun updateHighlight(highlight: Boolean) {
        if (highlightActive != highlight) {
            highlightActive = highlight
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setParticipants(participants: List<IParticipant>) {
        // List equality compares element by element. An equal list skips both the copy and the
        // rebind; otherwise the elements are copied into the adapter's own list, so later changes
        // to the caller's list don't reach it.
        if (participants != this.participants) {
            this.participants.clear()
            this.participants.addAll(participants)
            notifyDataSetChanged()
        }
    }

    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
    }

    override fun getItemCount(): Int {
        return participants.size
    }

    override fun getItemId(position: Int): Long {
        // The position must lie in 0 until itemCount, because it indexes the participants list
        // directly.
        return participants[position].modelId
    }


    override fun onBindViewHolder(holder: BaseParticipantViewHolder, position: Int) {
        holder.bind(participants[position], receiveVideoEnabled, participantActionListener)
        // On full binds the flip state is applied only to item 0, the same target setFlipState
        // notifies.
        if (position == 0) {
            (holder as? VideoViewHolder)?.updateFlipState(flipState)
        }
    }

    override fun onBindViewHolder(
        holder: BaseParticipantViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the default implementation calls the two-argument onBindViewHolder,
        // which runs a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        // Each payload is handled on its own. DebugInfoUpdate refreshes the debug text. An
        // IParticipant refreshes the stream and then the flip-camera visibility. A CameraFlipState
        // enables or disables the flip button, and a Boolean sets mirroring.
        payloads.forEach {
            when (it) {
                is DebugInfoUpdate -> {
                    holder.updateDebugInfo(it.participant)
                    Logger2.info(TAG, "(GallerySpeakerListAdapter.kt:115) onBindViewHolder " + "Update debug text.")
                }
                else -> {
                    if (it is IParticipant) {
                        holder.updateVideoStream(it, isReceiveVideoEnabled())
                    }
                    if (holder is VideoViewHolder) {
                        when (it) {
                            is CameraFlipState -> {
                                holder.updateFlipState(it)
                            }
                            is Boolean -> {
                                holder.setMirror(it)
                            }
                            is IParticipant -> {
                                holder.updateFlipCameraVisibility(it, getColumnCount())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseParticipantViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every item inflates the same layout, and viewType is not consulted.
        return VideoViewHolder(inflater.inflate(R.layout.gallery_participant_layout, parent, false))
    }

    override fun onViewDetachedFromWindow(holder: BaseParticipantViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoViewHolder) {
            // A tile scrolled out of the window stops rendering and releases its view; a later
            // bind runs updateVideoReceiveStatus again for the reused holder.
            holder.stopVideoReceive()
            holder.releaseVideo()
        }
    }

    fun setColumnCount(count: Int) {
        if (columnCount != count) {
            columnCount = count
            notifyItemChanged(0, count)
        }
    }

    fun getColumnCount(): Int {
        return columnCount
    }

    fun setFlipState(value: CameraFlipState) {
        if (flipState != value) {
            flipState = value
            // Only item 0 receives the CameraFlipState payload, which disables its flip button
            // while flipping is in progress.
            notifyItemChanged(0, value)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    abstract inner class BaseParticipantViewHolder(
        private val rootView: View
    ) : RecyclerView.ViewHolder(rootView) {
        /**
         * Set by bind and updateVideoStream. The gesture callbacks read it at gesture time, so
         * after a rebind they report the new participant.
         */
        private var participant: IParticipant? = null
        private val gestureListener = GestureListener()
        private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(rootView.context, gestureListener)

        init {
            rootView.setOnTouchListener(::handleTouch)
        }

        private fun handleTouch(v: View, event: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(event)
            // Returning true claims ACTION_DOWN, so the rest of the gesture keeps reaching this
            // listener and the detector can recognise double taps and long presses.
            return true
        }

        open fun bind(
            participant: IParticipant,
            receiveVideoEnabled: Boolean,
            listener: OnParticipantActionListener?
        ) {
            // The listener is replaced on every bind, so passing null silences gestures for this
            // tile until it is bound again.
            gestureListener.setListener(listener)
        }

        abstract fun updateVideoStream(
            participant: IParticipant,
            receiveVideoEnabled: Boolean
        )

        abstract fun updateDebugInfo(participant: IParticipant)

        fun getParticipant(): IParticipant? {
            return participant
        }

        fun setParticipant(participant: IParticipant?) {
            this.participant = participant
        }

        inner class GestureListener(
            private var listener: OnParticipantActionListener? = null
        ) : GestureDetector.SimpleOnGestureListener() {

            fun setListener(listener: OnParticipantActionListener?) {
                this.listener = listener
            }

            /**
             * The detector fires this only after the double-tap timeout passes without a second
             * tap, so a double tap never also reports a single tap.
             */
            override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
                listener?.onParticipantSingleTap(getParticipant())
                return super.onSingleTapConfirmed(event)
            }

            override fun onDoubleTap(event: MotionEvent?): Boolean {
                listener?.onParticipantDoubleTap(getParticipant())
                return super.onDoubleTap(event)
            }

            override fun onLongPress(event: MotionEvent?) {
                listener?.onParticipantLongPress(getParticipant(), event?.rawX, event?.rawY)
                super.onLongPress(event)
            }
        }
    }


    inner class VideoViewHolder(rootView: View) : BaseParticipantViewHolder(rootView) {
        private val participantView: RcvParticipantView? =
            rootView.findViewById<View>(R.id.participantView) as? RcvParticipantView
        private val borderContainer: BallooningBorderContainerView? =
            rootView.findViewById<View>(R.id.videoViewBorder) as? BallooningBorderContainerView
        private val flipCameraView: View? = rootView.findViewById<View>(R.id.flipCameraView)

        init {
            participantView?.setHalfBlackBackground()
        }

        override fun bind(
            participant: IParticipant,
            receiveVideoEnabled: Boolean,
            listener: OnParticipantActionListener?
        ) {
            super.bind(participant, receiveVideoEnabled, listener)
            // Stored before the view is rendered, so gestures during or after this bind report
            // this participant.
            setParticipant(participant)
            participantView?.apply {
                enableReceiveVideoStream = receiveVideoEnabled
                enablePinningIndicator = true
                val focusMode = isFocusMode
                renderParticipant(participant, focusMode)
                updateVideoReceiveStatus(participant, receiveVideoEnabled)
                borderContainer?.updateParticipant(participant)
                // flipCameraView's click handler is rebound with each participant, so a click
                // reports the participant bound most recently.
                updateFlipCameraVisibility(participant, getColumnCount() >= 2)
                flipCameraView?.setOnClickListener { v ->
                    handleFlipCameraClick(participant, v)
                }
                // The local participant with selfMirror true gives true; any remote participant
                // gives false, whatever selfMirror holds.
                val isMirror = participant.isMe && getSelfMirror()
                setMirror(isMirror)
                updateVideoMode(isFullScreen = participant.isMe)
                flipCameraView?.let {
                    updateContentDescription(it)
                }
                setRaiseHandClickListener { button ->
                    getRaiseHandListener()?.invoke(participant, button)
                }
                // Arguments are highlightActive, whether this is the local participant and whether
                // that participant's hand is raised.
                setRaiseHandState(highlightActive, participant.isMe, participant.isHandRaised())
            }
        }

        override fun updateVideoStream(
            participant: IParticipant,
            receiveVideoEnabled: Boolean
        ) {
            // Unlike bind, this leaves the listeners, mirroring, video mode and content
            // description untouched. It refreshes only the participant data, raise-hand state,
            // border and receive status.
            setParticipant(participant)
            participantView?.apply {
                enableReceiveVideoStream = receiveVideoEnabled
                updateParticipant(participant)
                setRaiseHandState(highlightActive, participant.isMe, participant.isHandRaised())
                borderContainer?.updateParticipant(participant)
                updateVideoReceiveStatus(participant, receiveVideoEnabled)
            }
        }

        override fun updateDebugInfo(participant: IParticipant) {
            participantView?.updateDebugText(participant)
        }

        private fun handleFlipCameraClick(participant: IParticipant, v: View) {
            getFlipCameraListener()?.onFlipCameraClick(participant)
        }

        fun releaseVideo() {
            participantView?.onRelease()
        }

        fun updateFlipCameraVisibility(participant: IParticipant, columnCount: Int) {
            // For the local participant with video on, 1 column hides the button and 2 or more
            // columns show it; a remote participant never shows it.
            val flipCameraVisible: Boolean =
                participant.isMe && participant.isVideoOn && (columnCount >= 2)
            flipCameraView?.isVisible = flipCameraVisible
        }

        fun setMirror(mirror: Boolean) {
            participantView?.setMirror(mirror)
        }

        fun startVideoReceive() {
            participantView?.pauseRendering()
        }

        fun stopVideoReceive() {
            participantView?.resumeRendering()
        }

        private fun updateVideoReceiveStatus(
            participant: IParticipant,
            receiveVideoEnabled: Boolean
        ) {
            val message =
                "Render ${participant.modelId}, should receive video $receiveVideoEnabled, has video= ${participant.hasVideo()}"
            Logger2.info("VideoViewHolder", "(GallerySpeakerListAdapter.kt:353) updateVideoReceiveStatus $message")
            // Each call picks one of the two rendering calls from the flag alone, so a repeated
            // call with the same flag simply repeats that call.
            if (receiveVideoEnabled) {
                startVideoReceive()
            } else {
                stopVideoReceive()
            }
        }

        private fun updateContentDescription(flipCameraView: View) {
            val contentDescription = getCameraDescription(
                getSelfMirror(),
                flipCameraView.isEnabled
            )
            flipCameraView.contentDescription = contentDescription
        }

        private fun getCameraDescription(isUseFrontCamera: Boolean, isDescription: Boolean): String {
            // With isDescription true and isUseFrontCamera true, the result is the chooser string,
            // then ", ", then the front-facing string. With isDescription false it is the chooser
            // string alone.
            return buildString {
                append(itemView.context.getString(R.string.accessibility_camera_chooser))
                if (isDescription) {
                    val cameraDescription = if (isUseFrontCamera) {
                        itemView.context.getString(R.string.accessibility_front_facing)
                    } else {
                        itemView.context.getString(R.string.accessibility_back_facing)
                    }
                    append(", ")
                    append(cameraDescription)
                }
            }
        }

        fun updateFlipState(flipState: CameraFlipState) {
            val flipStateEnable =
                flipState != CameraFlipState.FLIPPING
            flipCameraView?.isEnabled = flipStateEnable
        }
    }

    private fun View.setHalfBlackBackground() {
        background = ContextCompat.getDrawable(context, R.drawable.bg_half_black)
    }

    private val isFocusMode: Boolean
        get() = viewMode == 1

    companion object {
        private const val TAG = "GallerySpeakerListAdapter"
        /**
         * RecyclerPoolHolder uses this type to cap its pools.
         */
        const val PARTICIPANT_VIEW_TYPE = 1000
        /**
         * With the default of 2 columns, the local participant's flip button can show (its rule
         * needs columnCount >= 2).
         */
        private const val DEFAULT_COLUMN_COUNT = 2
    }
}
