/*
 * Feeds a RecyclerView film strip of meeting participants. It picks a self-view holder for the
 * entry whose isMe is true and a remote holder for every other entry, and both are inflated from
 * one layout. Adapter-wide flags (receive video, pinning indicator, flipping, speaker mode,
 * mirror, span count) live on the adapter and are read by holders when they bind. Most flag
 * changes rebind every item, while mirror and span count send a payload to position 0 only.
 * Partial updates travel as payloads, touches go through a per-holder gesture detector to
 * FilmStripListener, and the last bound self holder is kept so camera-flip state can be pushed to
 * it outside a bind.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import app.state.CameraFlipState
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised
import com.selvedex.video.meeting.component.inmeeting.inmeeting.DebugInfoUpdate
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderContainerView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvParticipantView
import sizing.ItemLayoutParams
import app.layout.ThumbnailLayout

class FilmStripSpeakerListAdapter(
    filmStripSpeakerListLayoutProvider: ThumbnailLayout
) : RecyclerView.Adapter<FilmStripSpeakerListAdapter.ParticipantViewHolder>() {

    companion object {
        private const val TAG = "FilmStripSpeakerListAdapter"

        /**
         * Serves as the starting span count and as the lowest span count at which the self view
         * shows its flip-camera button. For example, a span count of 1 hides the button, and 2 or
         * more shows it when video is on.
         */
        private const val MULTI_SPAN_THRESHOLD = 2

        /**
         * Returned by getItemViewType. onCreateViewHolder maps VIEW_TYPE_ME to the self holder and
         * any other value to the remote holder.
         */
        const val VIEW_TYPE_PARTICIPANT = 1000
        const val VIEW_TYPE_ME = 1002
    }

    /**
     * Queried on every full bind for the item size and, for the self holder, for the mode compared
     * with the item count. Reassigning it triggers no notify, so a new provider takes effect on
     * the next bind.
     */
    var layoutProvider = filmStripSpeakerListLayoutProvider

    /**
     * Read by the self holder on bind and on participant payloads to decide whether the
     * flip-camera button is visible.
     */
    private var spanCount = MULTI_SPAN_THRESHOLD

    /**
     * Order here is adapter position order. Because stable ids are enabled and getItemId returns
     * modelId, RecyclerView expects each entry's modelId to be unique.
     */
    private var participants = mutableListOf<IParticipant>()

    /**
     * Notifies only when the value actually changes, so repeated writes of the same value cost
     * nothing. A change rebinds every item because each holder copies the flag onto its
     * participant view.
     */
    var receiveVideoEnabled = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Same change-only rule as receiveVideoEnabled. The remote holder applies it as the view's
     * pinning indicator flag.
     */
    var pinningIndicatorEnabled = false

        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Passed to bindBorder as shouldShowBorder, so every border is shown while flipping is true.
     */
    private var flipping = false
    /**
     * Read by every holder when it sets the raise-hand state.
     */
    private var speakerMode = false

    /**
     * A change sends the Boolean as a payload to position 0 only. The payload handler applies
     * Booleans only to SelfParticipantViewHolder, so nothing changes there when position 0 holds a
     * remote participant. The self holder also reads this field on every full bind.
     */
    var mirror: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                notifyItemChanged(0, value)
            }
        }

    /**
     * Called once per holder from its init block, not on each bind.
     */
    private fun View.setHalfBlackBackground() {
        background = ContextCompat.getDrawable(context, R.drawable.film_strip_bg_half_black)
    }

    /**
     * A change rebinds all items so each holder re-evaluates its raise-hand state with the new
     * mode.
     */
    private fun setSpeakerMode(speakerMode: Boolean) {
        if (this.speakerMode != speakerMode) {
            this.speakerMode = speakerMode
            notifyDataSetChanged()
        }
    }

    /**
     * Receives gestures detected on each holder's root view. The participant is whatever the
     * holder last bound and can be null before its first bind. Long-press coordinates are raw
     * screen positions and are null when the event is null.
     */
    interface FilmStripListener {
        fun onParticipantSingleTap(participant: IParticipant?)
        fun onParticipantDoubleTap(participant: IParticipant?)
        fun onParticipantLongPress(participant: IParticipant?, x: Float?, y: Float?)
        fun onFlipCameraClick(participant: IParticipant)
    }

    private var filmStripListener: FilmStripListener? = null

    /**
     * Holders pick up the stored listener only on a full bind, so holders bound earlier keep the
     * previous listener until they are rebound.
     */
    fun setFilmStripListener(filmStripLister: FilmStripListener?) {
        filmStripListener = filmStripLister
    }

    /**
     * Looked up when a raise-hand button is clicked, not when the holder binds, so assigning it
     * later affects already bound items.
     */
    var clickCallback: ((IParticipant, View) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun startFlipping() {
        if (!flipping) {
            flipping = true
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun stopFlipping() {
        if (flipping) {
            flipping = false
            notifyDataSetChanged()
        }
    }

    /**
     * Assigned only in the full onBindViewHolder when the holder is a self holder. Until then it
     * is null and the two methods below do nothing.
     */
    private var selfViewHolder: SelfParticipantViewHolder? = null

    /**
     * Rebuilds the flip button's content description. The button's current enabled state decides
     * whether a facing suffix is added.
     */
    fun setUseFrontCamera(useFrontCamera: Boolean) {
        selfViewHolder?.apply {
            updateFlipContentDescription(useFrontCamera)
        }
    }

    fun updateSpeakerMode(speakerMode: Boolean) {
        setSpeakerMode(speakerMode)
    }

    /**
     * Enables or disables the flip button on the remembered self holder. Call setUseFrontCamera
     * afterwards if the description should reflect the new enabled state.
     */
    fun updateCameraFlipState(state: CameraFlipState) {
        selfViewHolder?.apply {
            applyCameraFlipState(state)
        }
    }

    init {
        // Stable ids come from participant modelId, which lets RecyclerView match holders to
        // participants across notifyDataSetChanged calls.
        setHasStableIds(true)
    }

    fun getSpanCount(): Int = spanCount

    fun setSpanCount(spanCount: Int) {
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount
            notifyItemChanged(0, spanCount)
        }
    }

    /**
     * Linear scan that notifies only the first entry with the same modelId. The DebugInfoUpdate
     * payload limits the rebind to the debug text, and an unknown participant is a no-op.
     */
    fun notifyParticipantDebugChanged(participant: IParticipant) {
        participants.forEachIndexed { index, item ->
            if (participant.modelId == item.modelId) {
                notifyItemChanged(index, DebugInfoUpdate(participant))
                return
            }
        }
    }

    /**
     * Replaces the first entry with a matching modelId and sends the participant as a payload, so
     * the holder runs bindParticipant instead of a full bind. A participant not already in the
     * list is ignored; adding one requires setParticipants.
     */
    fun updateParticipant(participant: IParticipant) {
        participants.forEachIndexed { index, item ->
            if (participant.modelId == item.modelId) {
                participants[index] = participant
                notifyItemChanged(index, participant)
                return
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setParticipants(participants: MutableList<IParticipant>) {
        // List inequality compares elements with equals, not the list reference. A new list with
        // equal elements is skipped and the old list stays stored, and passing the same instance
        // after mutating it also compares equal, so no notify happens.
        if (participants != this.participants) {
            // The caller's list object itself is kept, not a copy. updateParticipant later writes
            // into that same list.
            this.participants = participants
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return participants.size
    }

    override fun getItemId(position: Int): Long {
        return participants[position].modelId
    }

    /**
     * The view type depends only on isMe, so a participant whose isMe flips gets a different
     * holder type on the next full rebind.
     */
    override fun getItemViewType(position: Int): Int {
        val participant = participants[position]
        return when {
            participant.isMe -> VIEW_TYPE_ME
            else -> VIEW_TYPE_PARTICIPANT
        }
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        // The size is fetched on each bind and applied before binding, so views are sized before
        // rendering starts.
        layoutProvider.getSize().also { itemLayoutParams ->
            val message = "bind view holder, the item layout width = ${itemLayoutParams.width}, " +
                "the height = ${itemLayoutParams.height}, the span size is ${itemLayoutParams.spanSize} "
            Logger2.log(TAG, "(FilmStripSpeakerListAdapter.kt:117) onBindViewHolder $message")

            holder.applyLayoutParams(itemLayoutParams)
            // The raw item height is passed through. The remote holder renders at half of it, and
            // the self holder ignores it.
            holder.bind(
                participants[position],
                receiveVideoEnabled,
                itemLayoutParams.height,
                filmStripListener,
                flipping,
                pinningIndicatorEnabled,
            )

            when (holder) {
                is SelfParticipantViewHolder -> {
                    this.selfViewHolder = holder
                    // The flag is true only when the participant count equals
                    // layoutProvider.getMode(). For example, mode 3 with 3 participants gives
                    // true, and with 4 participants gives false.
                    holder.updateBorderFlag(itemCount == layoutProvider.getMode())
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: ParticipantViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, super falls through to the full onBindViewHolder. With payloads, the
        // full bind is skipped and only the branches below run.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        // Coalesced payloads are applied in arrival order, so when several IParticipant payloads
        // queue up, the last one wins.
        payloads.forEach { payload ->
            when (payload) {
                is DebugInfoUpdate -> {
                    holder.updateDebugText(payload.participant)
                    Logger2.log(TAG, "(FilmStripSpeakerListAdapter.kt:150) onBindViewHolder Update debug text.")
                }

                is IParticipant -> {
                    holder.bindParticipant(
                        payload,
                        receiveVideoEnabled,
                        flipping,
                        pinningIndicatorEnabled,
                    )
                }

                else -> {
                    // Only Boolean payloads on the self holder are handled here, as a mirror
                    // change. Any other payload, such as the Int sent by setSpanCount, matches no
                    // branch and is dropped.
                    when (holder) {
                        is SelfParticipantViewHolder -> {
                            when (payload) {
                                is Boolean -> {
                                    holder.setMirrorState(payload)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both branches inflate the same layout with attachToRoot false, so RecyclerView attaches the
     * view. Only the holder class differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        return when (viewType) {
            VIEW_TYPE_ME -> {
                SelfParticipantViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.film_strip_participant_layout,
                        parent,
                        false
                    )
                )
            }

            else -> {
                RemoteParticipantViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.film_strip_participant_layout,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Detaching calls updateVideoStream(false) and then release. The remote holder turns off video
     * reception before releasing, while the self holder keeps reception enabled, and both release
     * their participant view.
     */
    override fun onViewDetachedFromWindow(holder: ParticipantViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.updateVideoStream(false)
        holder.release()
    }

    @SuppressLint("ClickableViewAccessibility")
    abstract inner class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Starts without a callback. bind sets the adapter's listener on it, so gestures before
         * the first bind reach no one.
         */
        private val gestureLister = GestureListener()
        private val gestureDetector = GestureDetectorCompat(view.context, gestureLister)

        private val rootView = view
        val participantView = view.findViewById<View>(R.id.participantView) as? RcvParticipantView
        val borderContainer =
            view.findViewById<View>(R.id.filmVideoViewBorder) as? BallooningBorderContainerView

        var participant: IParticipant? = null

        init {
            // Returning true consumes every touch on the root view, so taps, double taps and long
            // presses reach callers only through the gesture detector.
            view.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                true
            }
            // The border starts hidden and flagged as in the film strip, and stays that way until
            // bindBorder supplies a participant and a visibility.
            initBorder()

            participantView?.apply {
                setHalfBlackBackground()
            }
        }

        /**
         * Used for IParticipant payloads. Implementations refresh state and stream settings on the
         * existing view without calling renderParticipant.
         */
        abstract fun bindParticipant(
            participant: IParticipant,
            receiveVideoEnabled: Boolean,
            flipping: Boolean,
            pinningIndicatorEnabled: Boolean,
        )

        abstract fun updateDebugText(participant: IParticipant)
        abstract fun applyLayoutParams(layoutParams: ItemLayoutParams)

        private fun initBorder() {
            borderContainer?.apply {
                shouldShowBorder = false
                inFilmStrip = true
            }
        }

        fun getView(): View = rootView

        /**
         * Updates the border's participant before its visibility. Both steps are skipped when the
         * layout has no border container.
         */
        fun bindBorder(participant: IParticipant, shouldShowBorder: Boolean) {
            borderContainer?.updateParticipant(participant)
            borderContainer?.shouldShowBorder = shouldShowBorder
        }

        /**
         * Empty here, so each subclass decides how detaching and binding affect video reception.
         */
        open fun updateVideoStream(active: Boolean) {

        }

        /**
         * Refreshes the view's video state from the participant last stored on this holder,
         * skipped when none has been bound, then switches rendering according to the flag.
         */
        fun updateStreamState(active: Boolean) {
            participant?.let {
                participantView?.updateVideoState(it)
            }
            if (active) {
                participantView?.pauseRendering()
            } else {
                participantView?.resumeRendering()
            }
        }

        @CallSuper
        open fun bind(
            participant: IParticipant,
            receiveVideoEnabled: Boolean,
            height: Int,
            filmStripListener: FilmStripListener?,
            flipping: Boolean,
            pinningIndicatorEnabled: Boolean,
        ) {
            gestureLister.setClickCallback(filmStripListener)
        }

        open fun release() {
        }

        inner class GestureListener(private var clickCallback: FilmStripListener? = null) :
            GestureDetector.SimpleOnGestureListener() {

            /**
             * Claiming the down event is what lets the detector keep receiving the gesture and
             * later report taps and long presses.
             */
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            /**
             * Reads the holder's participant when the gesture fires, so it reflects the most
             * recent bind or payload.
             */
            override fun onDoubleTap(e: MotionEvent): Boolean {
                clickCallback?.onParticipantDoubleTap(participant)
                return super.onDoubleTap(e)
            }

            override fun onLongPress(e: MotionEvent?) {
                clickCallback?.onParticipantLongPress(
                    participant,
                    e?.rawX,
                    e?.rawY,
                )
                super.onLongPress(e)
            }

            /**
             * Fires only after the double-tap timeout passes without a second tap, so a double tap
             * does not also report a single tap.
             */
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                clickCallback?.onParticipantSingleTap(participant)
                return super.onSingleTapConfirmed(e)
            }

            fun setClickCallback(clickCallback: FilmStripListener?) {
                this.clickCallback = clickCallback
            }
        }
    }

    inner class RemoteParticipantViewHolder(
        view: View
    ) : ParticipantViewHolder(view) {

        /**
         * Last size applied to the border container, compared with != so an unchanged size skips a
         * relayout.
         */
        private var layoutParams: ItemLayoutParams? = null

        private fun applyStreamSettings(
            participantView: RcvParticipantView,
            receiveVideoEnabled: Boolean,
            pinningIndicatorEnabled: Boolean
        ) {
            participantView.apply {
                enableReceiveVideoStream = receiveVideoEnabled
                enablePinningIndicator = pinningIndicatorEnabled
            }
        }

        /**
         * Order matters: stream settings go on the view before the participant is applied, and the
         * border is updated last using the adapter's flipping flag.
         */
        override fun bindParticipant(
            participant: IParticipant,
            receiveVideoEnabled: Boolean,
            flipping: Boolean,
            pinningIndicatorEnabled: Boolean,
        ) {
            this.participant = participant
            participantView?.apply {

                applyStreamSettings(
                    this,
                    receiveVideoEnabled,
                    pinningIndicatorEnabled
                )

                updateParticipant(
                    participant
                )

                setRaiseHandState(
                    speakerMode,
                    participant.isMe,
                    participant.isHandRaised
                )

                updateVideoStream(receiveVideoEnabled)

                bindBorder(
                    participant,
                    flipping
                )
            }
        }

        override fun updateDebugText(participant: IParticipant) {
            participantView?.updateDebugText(participant)
        }

        override fun updateVideoStream(active: Boolean) {
            participantView?.apply {
                enableReceiveVideoStream = active
            }
            updateStreamState(
                active
            )
        }

        override fun bind(
            participant: IParticipant,
            receiveVideoEnabled: Boolean,
            height: Int,
            filmStripListener: FilmStripListener?,
            flipping: Boolean,
            pinningIndicatorEnabled: Boolean,
        ) {
            super.bind(
                participant, receiveVideoEnabled, height, filmStripListener, flipping, pinningIndicatorEnabled
            )
            this.participant = participant
            participantView?.apply {

                applyStreamSettings(
                    this,
                    receiveVideoEnabled,
                    pinningIndicatorEnabled
                )

                val shouldMirror = false
                // Mirroring is off for remote participants, and the render size is half the item
                // height. For example, a 240-pixel item renders at 120.
                renderParticipant(
                    participant,
                    shouldMirror,
                    height / 2
                )
                // The lambda reads the adapter's clickCallback when clicked, passing the
                // participant captured at this bind.
                setRaiseHandClickListener {
                    clickCallback?.invoke(participant, it)
                }

                setRaiseHandState(
                    speakerMode,
                    participant.isMe,
                    participant.isHandRaised
                )

                updateVideoStream(
                    receiveVideoEnabled
                )

                bindBorder(
                    participant,
                    flipping
                )
            }
        }

        override fun release() {
            participantView?.onRelease()
        }

        /**
         * Returns early without caching when the border or its layout params are missing, so the
         * next bind tries again. Reassigning layoutParams requests a relayout with the new width
         * and height.
         */
        override fun applyLayoutParams(layoutParams: ItemLayoutParams) {
            if (this.layoutParams != layoutParams) {
                val it = borderContainer?.layoutParams ?: return
                it.width = layoutParams.width
                it.height = layoutParams.height
                borderContainer?.layoutParams = it
                this.layoutParams = layoutParams
            }
        }
    }

    inner class SelfParticipantViewHolder(
        view: View
    ) : ParticipantViewHolder(view) {

        private var layoutParams: ItemLayoutParams? = null

        override fun bindParticipant(
            participant: IParticipant,
            receiveVideoEnabled: Boolean,
            flipping: Boolean,
            pinningIndicatorEnabled: Boolean,
        ) {
            Logger2.log(
                TAG,
                "(FilmStripSpeakerListAdapter.kt:488) update ${
                    "self video has video:${participant.hasVideo()}, video " +
                        "track: ${participant.videoTrack}"
                }"
            )
            this.participant = participant
            participantView?.apply {
                // Reception is switched on for the self view regardless of receiveVideoEnabled.
                enableReceiveVideoStream = true

                updateParticipant(
                    participant
                )

                setRaiseHandState(
                    speakerMode,
                    participant.isMe,
                    participant.isHandRaised
                )

                updateVideoStream(receiveVideoEnabled)

                bindBorder(
                    participant,
                    flipping
                )

                // Example: span count 2, isMe true and video on shows the button, while a span
                // count of 1 or video off hides it with GONE.
                val showFlipButton =
                    spanCount >= MULTI_SPAN_THRESHOLD && participant.isMe && participant.isVideoOn
                setFlipCameraVisible(showFlipButton)
            }
        }

        override fun updateDebugText(participant: IParticipant) {
            participantView?.updateDebugText(participant)
        }

        override fun updateVideoStream(active: Boolean) {
            // The self view always keeps receiving its own video stream.
            participantView?.apply {
                enableReceiveVideoStream = true
            }
            // The passed flag still drives the rendering switch, even though reception stays
            // enabled.
            updateStreamState(
                active
            )
        }

        /**
         * Forwards the flag computed in onBindViewHolder from the item count and the layout mode
         * to the border's indicator translation.
         */
        fun updateBorderFlag(shouldShowBorder: Boolean) {
            borderContainer?.refreshIndicatorTranslation(shouldShowBorder)
        }

        fun setMirrorState(isVideoMirror: Boolean) {
            participantView?.setMirror(isVideoMirror)
        }

        /**
         * Starts with the camera chooser label and appends ", " plus the front- or back-facing
         * label only when the flip button is enabled.
         */
        private fun buildFlipDescription(isUseFrontCamera: Boolean, isFlipButtonAccessible: Boolean): String {
            return StringBuilder().apply {
                append(itemView.context.getString(R.string.accessibility_camera_chooser))
                if (isFlipButtonAccessible) {
                    append(
                        ", ${
                            if(isUseFrontCamera) {
                                itemView.context.getString(R.string.accessibility_front_facing)
                            } else {
                                itemView.context.getString(R.string.accessibility_back_facing)
                            }
                        }"
                    )
                }
            }.toString()
        }

        /**
         * Reads the button's enabled state at call time. While the state is FLIPPING, the
         * description therefore carries no facing suffix.
         */
        fun updateFlipContentDescription(isUseFrontCamera: Boolean) {
            val flipCameraView = participantView?.findViewById<View>(R.id.flipCameraView)
            val isFlipButtonAccessible = flipCameraView?.isEnabled ?: false
            buildFlipDescription(isUseFrontCamera, isFlipButtonAccessible).let { description ->
                flipCameraView?.contentDescription = description
            }
        }

        fun applyCameraFlipState(state: CameraFlipState) {
            // The button is enabled in every state except FLIPPING.
            val isFlipButtonAccessible = state != CameraFlipState.FLIPPING
            participantView?.findViewById<View>(R.id.flipCameraView)?.apply {
                isEnabled = isFlipButtonAccessible
            }
        }

        override fun bind(
            participant: IParticipant,
            receiveVideoEnabled: Boolean,
            height: Int,
            filmStripListener: FilmStripListener?,
            flipping: Boolean,
            pinningIndicatorEnabled: Boolean,
        ) {
            super.bind(
                participant, receiveVideoEnabled, height, filmStripListener, flipping, pinningIndicatorEnabled
            )
            this.participant = participant
            Logger2.log(
                TAG,
                "(FilmStripSpeakerListAdapter.kt:439) bind ${
                    "self video has video:${participant.hasVideo()}, video " +
                        "track: ${participant.videoTrack}"
                }"
            )
            participantView?.apply {
                enableReceiveVideoStream = true
                val shouldMirror = false
                renderParticipant(
                    participant,
                    shouldMirror
                )
                setRaiseHandClickListener {
                    clickCallback?.invoke(participant, it)
                }

                setRaiseHandState(
                    speakerMode,
                    participant.isMe,
                    participant.isHandRaised
                )

                updateVideoStream(receiveVideoEnabled)

                bindBorder(
                    participant,
                    flipping
                )

                val showFlipButton =
                    spanCount >= MULTI_SPAN_THRESHOLD && participant.isMe && participant.isVideoOn
                setFlipCameraVisible(showFlipButton)

                // Applies the adapter's current mirror flag on each full bind, because mirror
                // payloads only ever target position 0.
                setMirror(this@FilmStripSpeakerListAdapter.mirror)

                // The listener captured here is the one passed to this bind, so the flip click
                // uses it until the next full bind.
                findViewById<View>(R.id.flipCameraView)?.setOnClickListener {
                    filmStripListener?.onFlipCameraClick(participant)
                }
                updateVideoMode(
                    isFullScreen = true,
                )

                // The mirror flag is passed as the front-camera flag. With mirror true and the
                // button enabled, the description ends with the front-facing label.
                updateFlipContentDescription(this@FilmStripSpeakerListAdapter.mirror)
            }
        }

        private fun setFlipCameraVisible(visible: Boolean) {
            // Searched from the holder's root view. If the layout has no flip view, nothing
            // happens.
            getView().findViewById<View>(R.id.flipCameraView)
                ?.visibility = when {
                    visible -> View.VISIBLE
                    else -> View.GONE
                }
        }

        override fun release() {
            participantView?.onRelease()
        }

        override fun applyLayoutParams(layoutParams: ItemLayoutParams) {
            if (this.layoutParams != layoutParams) {
                val it = borderContainer?.layoutParams ?: return
                it.width = layoutParams.width
                it.height = layoutParams.height
                borderContainer?.layoutParams = it
                this.layoutParams = layoutParams
            }
        }
    }
}
