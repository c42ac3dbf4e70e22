/*
 * Shows the local camera preview and a second preview (screen share or current speaker) inside a
 * draggable layer that sits over the meeting view. The init block takes both previews out of the
 * layer, and the attach/detach methods put them back and take them out again. Touches on each
 * preview pass through a gesture detector and become callbacks on PreviewViewGestureListener, or
 * open the participant menu on long press. Resize requests from either preview go to a
 * PreviewResizeHandler, which pins the scale to the preview's corner and runs a scale animation;
 * only one of these runs at a time across both previews. Raise-hand state is pushed into both
 * previews whenever the owner flag or a bound participant changes.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import app.binding.MeetingLocalVideoBinding
import app.meeting.util.MeetingAnalytics
import app.state.CameraFlipState
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.core.rcv.RcvLayoutType
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.MoreMenuAction
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMenuPolicy
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreIconPresenter
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMoreListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingPreviewView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.ParticipantVideoRenderer
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvLocalVideoView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.ResizeDirection
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.WidgetSize
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.nextSize
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.toResizeDirection
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.layout.DraggableLayout
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.ScreenMetrics
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * Hosts the two previews and hands the participant-menu work to a ParticipantMoreIconPresenter, so
 * callers only deal with attach/detach, binding and the gesture listener.
 */
class ThumbnailDraggableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), ParticipantMoreListener {

    companion object {
        private const val TAG = "ThumbnailDraggableLayout"

        /**
         * Delay before the resize analytics event is sent; each new resize restarts it, so only
         * the last of several quick resizes is reported.
         */
        private const val RESIZE_HIDE_DELAY_MS = 5000L

        private const val PERCENT_100 = "100%"
        private const val PERCENT_200 = "200%"
        private const val PERCENT_300 = "300%"

        private const val SELF_VIDEO_DESCRIPTION = "Self video"
        private const val SHARE_SCREEN_DESCRIPTION = "Share screen"
        private const val ACTIVE_SPEAKER_DESCRIPTION = "Active speaker"

        private const val ANIMATION_DURATION_MS = 300L

        /**
         * Both preview widths are multiplied by this before they are compared with the screen in
         * isPreviewsFitScreen.
         */
        private const val PREVIEW_WIDTH_MULTIPLIER = 3

        /**
         * Returns true when three local preview widths plus three sharing preview widths reach or
         * pass the shorter screen side. For example, widths of 100 and 160 give 300 + 480 = 780;
         * on a 1080 x 2340 screen the shorter side is 1080, so the result is false. When true,
         * resizing only moves between two sizes (100% and 200%).
         */
        fun isPreviewsFitScreen(context: Context): Boolean {
            val localPreviewWidth =
                context.resources.getDimension(R.dimen.rcv_video_preview_width) * PREVIEW_WIDTH_MULTIPLIER
            val sharingPreviewWidth =
                context.resources.getDimension(R.dimen.rcv_sharing_preview_width) * PREVIEW_WIDTH_MULTIPLIER

            // Uses the shorter side so the result is the same in portrait and landscape.
            val threeLocalPreviewsWithScreenSharingWidth = localPreviewWidth + sharingPreviewWidth
            val threeAreaWidth = min(
                ScreenMetrics.getWidth(context),
                ScreenMetrics.getHeight(context)
            )
            // Equal widths count as true.
            return threeLocalPreviewsWithScreenSharingWidth >= threeAreaWidth
        }
    }

    /**
     * Attaches the inflated layout to this view at once, so the getters below read children of
     * this view.
     */
    private val binding = MeetingLocalVideoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the menu and popup state for the screen-sharing preview; its pinning flag follows
     * whether that preview is attached.
     */
    private val participantMoreDelegate = ParticipantMoreIconPresenter(
        RcvLayoutType.ACTIVE_SPEAKER_VIEW
    )

    private val draggableLayer: DraggableLayout
        get() = binding.draggableLayout

    private val localVideoPreview: RcvLocalVideoView
        get() = binding.localVideoPreview

    private val screenSharingPreview: RcvScreenSharingPreviewView
        get() = binding.screenSharingPreview

    /**
     * The previews keep these handlers only through WeakReferences (see init), so these fields are
     * what keeps them alive as long as the layout.
     */
    private val localPreviewResizeHandler = PreviewResizeHandler(binding.localVideoPreview)
    private val screenSharingResizeHandler = PreviewResizeHandler(binding.screenSharingPreview)

    /**
     * Flags that record whether the caller wants each preview shown. They guard attach/detach and
     * start calls, while isLocalPreviewAttached/isScreenSharingAttached check the real view tree.
     */
    private var localPreviewAttached = false
    private var screenSharingAttached = false

    // Raise hand
    private var lowerHandOwner: Boolean = false
    /**
     * Added to every inset passed to updateBottomInset; a new baseline only takes effect on the
     * next updateBottomInset call.
     */
    private var bottomInsetBaseline = 0

    // Screen sharing
    private var screenSharingParticipant: IParticipant? = null
    private var currentSpeaker: IParticipant? = null
    private var localParticipant: IParticipant? = null

    private var localPreviewAnimator: Animator? = null
    private var screenSharingAnimator: Animator? = null

    // Callbacks
    private var onPreviewViewGestureListener: PreviewViewGestureListener? = null
    private var onFlipCameraClickListener: (() -> Unit)? = null

    /**
     * Menu action callback for the long-press menu, built on first use; NONE skips locking, since
     * it is only read from gesture callbacks.
     */
    private val onParticipantMoreMenuClickCallback: (MoreMenuAction, IParticipant) -> Boolean by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        {
                // Handles ProfileAction and ChatAction through the two applyParticipantAction
                // methods, logs a warning for any other action, and always returns true.
                action: MoreMenuAction, participant: IParticipant ->
            if (action == MoreMenuAction.ProfileAction) {
                applyParticipantAction2(context, participant)
            } else if (action == MoreMenuAction.ChatAction) {
                applyParticipantAction(context, participant)
            } else {
                Logger2.warn(
                    TAG,
                    "(ThumbnailDraggableLayout.kt:91) invoke Thumbnail doesn't support this action!"
                )
            }
            true
        }
    }

    /**
     * Two detectors: the preview one serves the screen-sharing preview (double tap and long
     * press), and the speaker one serves the local preview (double tap only).
     */
    private val previewGestureListener = PreviewGestureListener()
    private val previewGestureDetector = GestureDetectorCompat(context, previewGestureListener)
    private val speakerGestureListener = SpeakerDoubleTapListener()
    private val speakerGestureDetector = GestureDetectorCompat(context, speakerGestureListener)

    /**
     * Sets up the resize listeners, then removes both previews from the draggable layer so they
     * start detached, matching the two false flags. Nothing is shown until attachLocalPreview or
     * attachScreenSharingPreview runs.
     */
    init {
        localVideoPreview.resizeActionListener = WeakReference(localPreviewResizeHandler)
        screenSharingPreview.setResizeActionListener(WeakReference(screenSharingResizeHandler))

        draggableLayer.removeView(localVideoPreview)
        draggableLayer.removeView(screenSharingPreview)

        setupLocalPreviewListeners()
        setupScreenSharingListeners()
    }

    /**
     * Looks for the preview's id among the layer's descendants, so the result reflects the real
     * view tree rather than the flag.
     */
    private fun isLocalPreviewAttached(): Boolean {
        return draggableLayer.findViewById<View>(localVideoPreview.id) != null
    }

    private fun isScreenSharingAttached(): Boolean {
        return draggableLayer.findViewById<View>(screenSharingPreview.id) != null
    }

    private fun pauseLocalVideoPreview() {
        localVideoPreview.showLoading()
    }

    private fun resumeLocalVideoPreview() {
        localVideoPreview.hideLoading()
    }

    /**
     * The second argument is true because this preview always shows the local user.
     */
    private fun refreshLocalPreview() {
        val participant = localParticipant
        localVideoPreview.setRaiseHandState(lowerHandOwner, true, participant?.isHandRaised() == true)
    }

    /**
     * The "from self" flag comes from the current speaker, so a speaker preview showing the local
     * user gets the same lower-hand treatment as the self view.
     */
    private fun refreshScreenSharingPreview() {
        val speaker = currentSpeaker
        val isFromSelf = speaker?.isMe() == true
        val isHandRaised = currentSpeaker?.isHandRaised() == true
        screenSharingPreview.setRaiseHandState(lowerHandOwner, isFromSelf, isHandRaised)
    }

    private fun setCurrentSpeaker(participant: IParticipant?) {
        currentSpeaker = participant
        refreshScreenSharingPreview()
    }

    private fun setLocalParticipant(participant: IParticipant?) {
        localParticipant = participant
        refreshLocalPreview()
    }

    /**
     * Only a started animator is cancelled and cleared. A finished one stays referenced, but its
     * isStarted is false, so it no longer blocks touches or resizes.
     */
    private fun cancelLocalPreviewAnimation() {
        localPreviewAnimator?.let {
            if (it.isStarted) {
                it.cancel()
                localPreviewAnimator = null
            }
        }
    }

    private fun cancelScreenSharingAnimation() {
        screenSharingAnimator?.let {
            if (it.isStarted) {
                it.cancel()
                screenSharingAnimator = null
            }
        }
    }

    /**
     * Click and touch split the work by accessibility mode: with touch exploration on, the touch
     * listener steps aside and the click listener reports the tap; with it off, the click listener
     * does nothing and gestures go through the speaker detector.
     */
    private fun setupLocalPreviewListeners() {
        localVideoPreview.setOnClickListener {
            if (!AccessibilityUtils.isTouchExplorationEnabled(context)) return@setOnClickListener

            localParticipant?.let {
                onPreviewViewGestureListener?.onLocalPreviewClick(it)
            }
        }
        @SuppressLint("ClickableViewAccessibility")
        localVideoPreview.setOnTouchListener { v, event ->
            if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                return@setOnTouchListener false
            }

            // Touches are ignored while this preview is animating a resize.
            if (localPreviewAnimator?.isStarted == true) {
                return@setOnTouchListener false
            }

            // The result is whatever the detector reports for the event.
            val isHandled = when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops the layer's parent from taking over the touch stream while a gesture
                    // on the preview is in progress; the UP/CANCEL branch releases this.
                    draggableLayer.parent?.requestDisallowInterceptTouchEvent(true)
                    speakerGestureDetector.onTouchEvent(event)
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    speakerGestureDetector.onTouchEvent(event)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    draggableLayer.parent?.requestDisallowInterceptTouchEvent(false)
                    // Keeps the click contract for accessibility; the click listener returns at
                    // once here because touch exploration is off in this path.
                    v.performClick()
                    speakerGestureDetector.onTouchEvent(event)
                }
                else -> {
                    speakerGestureDetector.onTouchEvent(event)
                }
            }
            return@setOnTouchListener isHandled
        }
        // The raise-hand icon opens the lower-hand popup anchored on the icon, and confirming it
        // reports the local participant.
        localVideoPreview.setRaiseHandClickListener {
            localParticipant?.let { participant ->
                showLowerHandPopup(it, this@ThumbnailDraggableLayout) {
                    onPreviewViewGestureListener?.onLowerHandRequested(participant)
                }
            }
        }
    }

    /**
     * Unlike the local preview, this touch listener keeps feeding the detector when touch
     * exploration is on. Only the parent-intercept calls and performClick are skipped, and the
     * detector's double tap itself returns early in that mode.
     */
    private fun setupScreenSharingListeners() {
        screenSharingPreview.setOnClickListener {
            if (!AccessibilityUtils.isTouchExplorationEnabled(context)) return@setOnClickListener

            // If there is no screen sharing participant, we will fall back.
            screenSharingParticipant?.let {
                // With no bound sharing participant the tap goes to onPreviewTapFallback instead.
                onPreviewViewGestureListener?.onScreenSharingPreviewTap(it)
            } ?: onPreviewViewGestureListener?.onPreviewTapFallback()
        }

        @SuppressLint("ClickableViewAccessibility")
        screenSharingPreview.setOnTouchListener { v, event ->
            if (screenSharingAnimator?.isStarted == true) {
                return@setOnTouchListener false
            }

            // Read once per event so every branch below sees the same value.
            val isTouchExplorationEnabled = AccessibilityUtils.isTouchExplorationEnabled(context)
            val isHandled = when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!isTouchExplorationEnabled) {
                        draggableLayer.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    previewGestureDetector.onTouchEvent(event)
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    previewGestureDetector.onTouchEvent(event)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    if (!isTouchExplorationEnabled) {
                        draggableLayer.parent?.requestDisallowInterceptTouchEvent(false)
                        v.performClick()
                    }
                    previewGestureDetector.onTouchEvent(event)
                }

                else -> {
                    previewGestureDetector.onTouchEvent(event)
                }
            }
            return@setOnTouchListener isHandled
        }
        screenSharingPreview.setRaiseHandClickListener {
            screenSharingParticipant?.let { participant ->
                showLowerHandPopup(it, this@ThumbnailDraggableLayout) {
                    onPreviewViewGestureListener?.onLowerHandRequested(participant)
                }
            }
        }
    }

    /**
     * Does nothing unless the preview is marked attached; a running resize animation is cancelled
     * before releaseVideo is called on the preview.
     */
    fun startLocalVideoPreview() {
        if (!localPreviewAttached) return
        cancelLocalPreviewAnimation()
        localVideoPreview.releaseVideo()
    }

    /**
     * Same pattern as startLocalVideoPreview for the screen-sharing preview: it needs the attached
     * flag and cancels any animation first.
     */
    fun startScreenSharingPreview() {
        if (!screenSharingAttached) return
        cancelScreenSharingAnimation()
        screenSharingPreview.release()
    }

    /**
     * The flag check makes repeat calls no-ops; the view-tree check avoids removing a view that is
     * already gone.
     */
    fun detachLocalPreview() {
        if (!localPreviewAttached) return

        if (isLocalPreviewAttached()) {
            draggableLayer.removeView(localVideoPreview)
        }

        localPreviewAttached = false
    }

    /**
     * Also closes any open participant menu and turns pinning off in the menu presenter, since the
     * menu anchors on this preview.
     */
    fun detachScreenSharingPreview() {
        if (!screenSharingAttached) return

        if (isScreenSharingAttached()) {
            draggableLayer.removeView(screenSharingPreview)
        }

        screenSharingAttached = false
        dismissParticipantPopupWindow()
        updateMoreMenuState(screenSharingAttached)
    }

    /**
     * Clears the sharing participant, so screen-sharing taps fall back and long press opens no
     * menu until setSpeakingParticipant binds one again.
     */
    fun bindLocalParticipant(participant: IParticipant) {
        screenSharingParticipant = null
        setLocalParticipant(participant)
        localVideoPreview.bindParticipant(participant)
    }

    /**
     * Resets both the speaker and the sharing participant before rendering the track, so
     * raise-hand state and menus apply only after a later setSpeakingParticipant call.
     */
    fun bindScreenSharing(track: IVideoStreamTrack?, participant: IParticipant?) {
        setCurrentSpeaker(null)
        screenSharingParticipant = null
        screenSharingPreview.renderPreviewVideoTrack(track, participant)
    }

    /**
     * A null participant is still rendered, but the previously stored sharing participant and
     * speaker are kept.
     */
    fun setSpeakingParticipant(participant: IParticipant?) {
        if (participant != null) {
            screenSharingParticipant = participant
            setCurrentSpeaker(participant)
        }
        screenSharingPreview.renderParticipant(participant)
    }

    /**
     * For example, a baseline of 40 and an inset of 100 give the layer a bottom inset of 140.
     */
    fun updateBottomInset(inset: Int) {
        draggableLayer.bottomInset = inset + bottomInsetBaseline
    }

    fun setLocalCameraDeviceCount(count: Int) {
        localVideoPreview.cameraDeviceCount = count
    }

    fun setLocalContentDescription(contentDescription: String) {
        localVideoPreview.setFlipCameraDescription(contentDescription)
    }

    /**
     * FLIPPING shows the loading state; every other state hides it. FLIPPING_DONE also hides the
     * flip-camera control.
     */
    fun setCameraFlipState(cameraFlipState: CameraFlipState) {
        localVideoPreview.setFlipCameraState(cameraFlipState)
        if (cameraFlipState == CameraFlipState.FLIPPING) {
            pauseLocalVideoPreview()
        } else {
            resumeLocalVideoPreview()
        }
        if (cameraFlipState == CameraFlipState.FLIPPING_DONE) {
            localVideoPreview.hideFlipCamera()
        }
    }

    fun updateTopInset(inset: Int) {
        draggableLayer.topInset = inset
    }

    /**
     * Mirror of detachLocalPreview: the flag blocks repeat calls and the view-tree check prevents
     * adding the same child twice.
     */
    fun attachLocalPreview() {
        if (localPreviewAttached) return

        if (!isLocalPreviewAttached()) {
            draggableLayer.addView(localVideoPreview)
        }

        localPreviewAttached = true
    }

    /**
     * Closes the participant popup, because its anchor position no longer matches the new layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        dismissParticipantPopupWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        dismissParticipantPopupWindow()

        cancelLocalPreviewAnimation()
        cancelScreenSharingAnimation()
    }

    /**
     * Any change away from VISIBLE (INVISIBLE or GONE) closes the participant popup.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) return

        dismissParticipantPopupWindow()
    }

    /**
     * Sets the attached flag and turns pinning on in the menu presenter, even when the view was
     * already in the layer.
     */
    fun attachScreenSharingPreview() {
        if (screenSharingAttached) return

        if (!isScreenSharingAttached()) {
            // Remove from current parent view first
            (screenSharingPreview.parent as? ViewGroup)?.removeView(screenSharingPreview)

            // A view that still has a parent cannot be added to another ViewGroup, which is why
            // the removal above comes first.
            draggableLayer.addView(screenSharingPreview)
            screenSharingPreview.updateScreenSharingViewScale()
        }

        screenSharingAttached = true
        updateMoreMenuState(screenSharingAttached)
    }

    /**
     * Asks the draggable layer to place its children again, for example after insets change.
     */
    fun resetDraggableLayout() {
        draggableLayer.relayoutChildren()
    }

    fun getBottomInsetBaseline(): Int {
        return bottomInsetBaseline
    }

    fun getOnFlipCameraClickListener(): (() -> Unit)? {
        return onFlipCameraClickListener
    }

    fun getOnPreviewViewGestureListener(): PreviewViewGestureListener? {
        return onPreviewViewGestureListener
    }

    /**
     * Only stores the value; updateBottomInset applies it.
     */
    fun setBottomInsetBaseline(bottomInsetBaseline: Int) {
        this.bottomInsetBaseline = bottomInsetBaseline
    }

    fun setLocalPreviewMirror(mirror: Boolean) {
        localVideoPreview.setMirror(mirror)
    }

    /**
     * Pushes the new owner flag into both previews at once, so their lower-hand state stays in
     * step.
     */
    fun setLowerHandOwner(show: Boolean) {
        lowerHandOwner = show
        refreshLocalPreview()
        refreshScreenSharingPreview()
    }

    /**
     * Kept here as well as in the local preview so getOnFlipCameraClickListener can return it.
     */
    fun setOnFlipCameraClickListener(listener: (() -> Unit)?) {
        onFlipCameraClickListener = listener
        localVideoPreview.onFlipCameraClickListener = listener
    }

    fun setOnPreviewViewGestureListener(listener: PreviewViewGestureListener?) {
        onPreviewViewGestureListener = listener
    }

    // ---------------------------- More option action menu ------------------------------
    fun updateMoreMenuState(isOn: Boolean) = participantMoreDelegate.setPinning(isOn)

    /**
     * Passes straight to the presenter; the long-press handler below is the caller in this class.
     */
    override fun onParticipantMoreClick(
        participant: IParticipant,
        baseView: View,
        position: Pair<Float, Float>,
        onMenuClickCallback: (MoreMenuAction, IParticipant) -> Boolean,
        menuVisibilityController: ParticipantMenuPolicy,
        menuDisplayCallback: (Boolean) -> Unit
    ) = participantMoreDelegate.onParticipantMoreClick(
        participant,
        baseView,
        position,
        onMenuClickCallback,
        menuVisibilityController,
        menuDisplayCallback
    )

    /**
     * Both labels come from the presenter, which was built for ACTIVE_SPEAKER_VIEW.
     */
    fun getCurrentLayoutValue(): String = participantMoreDelegate.getLayoutLabel()

    fun getViewSource(): String = participantMoreDelegate.getSourceLabel()

    override fun dismissParticipantPopupWindow(recoverDraggableView: Boolean) = participantMoreDelegate.dismissParticipantPopupWindow(recoverDraggableView)

    fun applyParticipantAction(context: Context, participant: IParticipant) = participantMoreDelegate.showParticipantDetails(context, participant)

    fun applyParticipantAction2(context: Context, participant: IParticipant) = participantMoreDelegate.logParticipantAction(context, participant)

    fun showLowerHandPopup(anchorView: View, baseView: View, lowerHandClick: () -> Unit) {
        participantMoreDelegate.showLowerHandPopup(anchorView, baseView, lowerHandClick)
    }
    // ------------------------- End of moreOption Menu ----------------------------------------
    private inner class SpeakerDoubleTapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * A double tap on the local preview reports the local participant, if one is bound. The
         * base class result is returned, so the detector treats the tap as not consumed.
         */
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            localParticipant?.let {
                onPreviewViewGestureListener?.onSpeakerDoubleTap(it)
            }
            return super.onDoubleTap(e)
        }
    }

    /**
     * Gesture handling for the screen-sharing preview: a double tap reports the participant or
     * falls back, and a long press opens the participant menu.
     */
    private inner class PreviewGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                return false
            }

            // If there is no screen sharing participant, we will fall back.
            screenSharingParticipant?.let {
                onPreviewViewGestureListener?.onScreenSharingPreviewTap(it)
            } ?: onPreviewViewGestureListener?.onPreviewTapFallback()

            return super.onDoubleTap(e)
        }

        /**
         * A long press is ignored while the layer is dragging, so dragging the preview does not
         * also open the menu.
         */
        override fun onLongPress(e: MotionEvent?) {
            super.onLongPress(e)
            if (draggableLayer.isDragging) {
                return
            }

            screenSharingParticipant?.let {
                // Passes the press's raw screen coordinates (0 when the event is null) as the menu
                // position. The trailing callback turns dragging of the preview off while the menu
                // is shown and back on when it closes.
                onParticipantMoreClick(
                    it,
                    screenSharingPreview,
                    Pair(e?.rawX ?: 0F, e?.rawY ?: 0F),
                    onParticipantMoreMenuClickCallback,
                    ParticipantMoreState(it)
                ) { getMoreButtonStatus ->
                    draggableLayer.setViewDraggable(screenSharingPreview, !getMoreButtonStatus)
                }
            }
        }
    }

    /**
     * Sends each animated scale value to the renderer together with the resize direction.
     */
    private class ResizeAnimatorUpdateListener(
        private val resizableView: ParticipantVideoRenderer,
        private val resizeAction: ResizeDirection
    ) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val scale = animation.animatedValue as Float
            resizableView.updateScale(resizeAction, scale)
        }
    }

    /**
     * Swaps the participant out of the renderer for the length of the animation. It detaches on
     * start, reattaches on a normal end, and removes on cancel.
     */
    private inner class ResizeAnimatorListener(
        private val resizableView: ParticipantVideoRenderer,
        private val resizeAction: ResizeDirection
    ) :
        Animator.AnimatorListener {
        /**
         * Android calls onAnimationEnd after onAnimationCancel, so this flag makes that end call
         * skip the reattach and then resets for reuse.
         */
        private var animationCancelled = false
        override fun onAnimationStart(animation: Animator) {
            resizableView.detachParticipant(resizeAction)
        }

        override fun onAnimationEnd(animation: Animator) {
            if (animationCancelled) {
                animationCancelled = false
                return
            }
            resizableView.attachParticipant(resizeAction)
        }

        override fun onAnimationCancel(animation: Animator) {
            animationCancelled = true
            resizableView.removeParticipant(resizeAction)
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Handles a resize request from one preview; containerView tells which animator field the new
     * animation is stored in.
     */
    private inner class PreviewResizeHandler(private val containerView: View) :
        (ParticipantVideoRenderer) -> Unit {

        private var viewDescription: String? = null
        private var zoomLevel: String? = null

        /**
         * When isPreviewsFitScreen is true the size toggles: SMALL enlarges, and any other size
         * shrinks. Otherwise the direction comes from the current size and whether the renderer is
         * rendering.
         */
        private fun getResizeAction(
            resizableView: ParticipantVideoRenderer,
            currentSize: WidgetSize
        ): ResizeDirection {
            return if (isPreviewsFitScreen(context)) {
                if (currentSize == WidgetSize.SMALL) {
                    ResizeDirection.ENLARGE
                } else {
                    ResizeDirection.SHRINK
                }
            } else {
                currentSize.toResizeDirection(resizableView.isRendering())
            }
        }

        /**
         * Label used in the analytics event; the sharing preview is described by whether it is
         * currently showing a screen share or a speaker. Other views get an empty string.
         */
        private fun describeView(view: View): String {
            return when (view) {
                is RcvLocalVideoView -> SELF_VIDEO_DESCRIPTION
                is RcvScreenSharingPreviewView -> if (view.isScreenSharingVisible) {
                    SHARE_SCREEN_DESCRIPTION
                } else {
                    ACTIVE_SPEAKER_DESCRIPTION
                }

                else -> ""
            }
        }

        /**
         * Animates scale from the view's current scaleX to a target factor. In the two-size mode
         * the factor is 2 or 0.5. Otherwise it matches the ratio between neighbouring labels:
         * SMALL to MEDIUM is 2.0 (100% to 200%), MEDIUM to LARGE is 1.5 (200% to 300%), MEDIUM
         * shrinking is 0.5, and LARGE shrinking is 2/3 (300% to 200%).
         */
        private fun animateResize(
            resizableView: ParticipantVideoRenderer,
            resizeAction: ResizeDirection,
            view: View,
            currentSize: WidgetSize
        ) {
            val isFitAction = isPreviewsFitScreen(context)
            val scaleFactor = if (isFitAction) {
                when (resizeAction) {
                    ResizeDirection.SHRINK -> 0.5f
                    ResizeDirection.ENLARGE -> 2.0f
                }
            } else when (resizeAction) {
                ResizeDirection.SHRINK -> if (currentSize == WidgetSize.MEDIUM) 0.5f else 2 / 3f
                ResizeDirection.ENLARGE -> if (currentSize == WidgetSize.SMALL) 2.0f else 1.5f
            }
            val animator = ValueAnimator.ofFloat(view.scaleX, scaleFactor).apply {
                duration = ANIMATION_DURATION_MS
            }
            animator.addUpdateListener(
                ResizeAnimatorUpdateListener(
                    resizableView,
                    resizeAction
                )
            )
            animator.addListener(ResizeAnimatorListener(resizableView, resizeAction))

            // Stores the animator so touch handlers, start methods and detach can see or cancel
            // it. An unknown container still animates, but nothing can cancel it.
            when (containerView) {
                localVideoPreview -> {
                    localPreviewAnimator = animator
                }
                screenSharingPreview -> {
                    screenSharingAnimator = animator
                }
                else -> {
                    Logger2.warn(
                        TAG,
                        "(ThumbnailDraggableLayout.kt:560) previewResizeAnimation " +
                            "the Container View should be Local Video Preview or Screen Sharing(Speaking Participant) Preview"
                    )
                }
            }
            animator.start()
        }

        /**
         * Sets the zoom label for the size being moved to; in the two-size mode anything other
         * than SMALL is 200%. The label is read later by announceRunnable.
         */
        private fun showResizeLabel(viewResize: FontIconTextView?, currentSize: WidgetSize) {
            val isFitAction = isPreviewsFitScreen(context)
            zoomLevel = if (isFitAction) {
                if (currentSize == WidgetSize.SMALL) PERCENT_100 else PERCENT_200
            } else when (currentSize) {
                WidgetSize.SMALL -> PERCENT_100
                WidgetSize.MEDIUM -> PERCENT_200
                WidgetSize.LARGE -> PERCENT_300
            }
            // Removing the pending runnable first restarts the 5 s delay, so only one report goes
            // out for a burst of resizes.
            viewResize?.removeCallbacks(announceRunnable)
            viewResize?.postDelayed(announceRunnable, RESIZE_HIDE_DELAY_MS)
        }

        /**
         * Runs a resize only when no animation is running on either preview, the layer is not
         * being dragged, and the view sits in a known corner.
         */
        private fun onResizeRequested(resizableView: ParticipantVideoRenderer) {
            if (localPreviewAnimator?.isStarted == true || screenSharingAnimator?.isStarted == true) return
            if (draggableLayer.isDragged) {
                return
            }

            val view = resizableView.getView()
            val currentCorner = draggableLayer.getCornerForChild(view)
            // 99: no corner; 100..103: top-left, top-right, bottom-right, bottom-left
            if (currentCorner == null || currentCorner == 99) {
                return
            }

            // The pivot is placed on the corner the preview is docked to, so scaling keeps that
            // corner fixed and the preview grows or shrinks toward the middle of the screen.
            when (currentCorner) {
                100 -> {
                    view.pivotX = 0f
                    view.pivotY = 0f
                }
                101 -> {
                    view.pivotX = view.width.toFloat()
                    view.pivotY = 0f
                }
                102 -> {
                    view.pivotX = view.width.toFloat()
                    view.pivotY = view.height.toFloat()
                }
                103 -> {
                    view.pivotX = 0f
                    view.pivotY = view.height.toFloat()
                }
            }

            // The current size is kept as the tag of the resize control; when the control or a
            // WidgetSize tag is missing, SMALL is assumed.
            val viewResize = view.findViewById<FontIconTextView>(R.id.previewResizeView)
            val currentSize: WidgetSize = (viewResize?.tag as? WidgetSize) ?: WidgetSize.SMALL

            viewDescription = describeView(view)

            // For example, outside the two-size mode a MEDIUM preview that gets ENLARGE moves to
            // the next size via nextSize, the label becomes that size's percentage, and the
            // animation targets 1.5.
            val resizeAction = getResizeAction(resizableView, currentSize)
            val nextSize = resizeAction.nextSize(currentSize)

            showResizeLabel(viewResize, nextSize)
            animateResize(resizableView, resizeAction, view, currentSize)
        }

        /**
         * Reports the zoom level and the view description after a resize.
         */
        private val announceRunnable by lazy(LazyThreadSafetyMode.NONE) {
            // Reads zoomLevel and viewDescription when it runs, so the report reflects the latest
            // resize and not the one that first scheduled it.
            Runnable {
                MeetingAnalytics.trackChangeThumbnail(zoomLevel ?: "", viewDescription ?: "")
            }
        }

        /**
         * Called by the preview through its resize action listener.
         */
        override fun invoke(resizableView: ParticipantVideoRenderer) {
            onResizeRequested(resizableView)
        }
    }

    /**
     * Callbacks the host gets for preview gestures and lower-hand requests; taps report the bound
     * participant, and onPreviewTapFallback covers the case with no sharing participant.
     */
    interface PreviewViewGestureListener {
        fun onLowerHandRequested(participant: IParticipant)
        fun onScreenSharingPreviewTap(participant: IParticipant)
        fun onPreviewTapFallback()
        fun onSpeakerDoubleTap(participant: IParticipant)
        fun onLocalPreviewClick(participant: IParticipant)
    }
}
