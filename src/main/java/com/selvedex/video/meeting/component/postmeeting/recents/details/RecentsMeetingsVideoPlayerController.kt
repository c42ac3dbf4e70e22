/*
 * Plays one recording through a MediaPlayer drawn onto a TextureView, with an overlay of
 * play/pause, seek, full-screen, delete and share controls. The host supplies the URI, duration
 * and permission flags through HostInterface and receives every button action back through it. The
 * host sets hostInterface, then calls rebuildControls to inflate the controls, attach the surface
 * listener and size the view, and loadVideo to start asynchronous preparation; release ends
 * playback for good. Shared boolean flags (prepared, completed, errorOccurred, trackingTouch,
 * showing) feed refreshUi, which sets control visibility and schedules main-looper messages that
 * fade the controls out after three seconds and update progress each second while playing.
 * Position and paused state survive instance-state saving through SavedState and are applied only
 * once the player is prepared.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.details

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import app.binding.MeetingsRecentsVideoPlayerControllerControlsBinding
import app.binding.VideoPlayerControllerBinding
import app.meeting.util.MeetingUtil
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.ScreenMetrics
import com.selvedex.widgets.utils.setAccessibilityDelegate

import java.lang.ref.WeakReference

/**
 * Acting as its own SurfaceTextureListener lets the player get an output surface only when the
 * texture view reports one available, after rebuildControls has registered it.
 */
class RecentsMeetingsVideoPlayerController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), TextureView.SurfaceTextureListener {

    /**
     * Read on nearly every call; while null, loadVideo does nothing, the duration shows zero and
     * delete and share stay hidden.
     */
    var hostInterface: HostInterface? = null

    interface HostInterface {
        fun onPlaybackError()
        fun onToggleFullScreen()
        fun onCloseFullScreen()
        fun onDeleteRecording()
        fun onShareRecording()
        /**
         * A null URI makes loadVideo skip loading entirely.
         */
        fun getVideoUri(): String?
        fun getDuration(): Long
        fun canShare(): Boolean
        fun canDelete(): Boolean
        fun isFullScreen(): Boolean
    }

    /**
     * Until true the play button is hidden, the spinner shows, progress is not read and the seek
     * bar rejects touches; release resets it.
     */
    private var prepared: Boolean = false
    /**
     * Set when playback ends or the thumb is dropped at the seek bar maximum, so updateProgress
     * reports the full duration and the play icon shows; cleared by a tap on the play button.
     */
    private var completed: Boolean = false
    /**
     * Latches after the first player error, so the host is told once and updateProgress stops
     * touching the player.
     */
    private var errorOccurred: Boolean = false
    /**
     * True while a finger is on the seek bar; updateProgress then returns early so playback ticks
     * do not pull the thumb back, and the progress loop stops rescheduling.
     */
    private var trackingTouch: Boolean = false
    /**
     * Mirrors fromUser of the latest seek bar change and gates selection announcements in
     * setupSeekBarAccessibility.
     */
    private var userSeeking: Boolean = false
    /**
     * Created once with the view and never replaced, so after release this view cannot play again.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    private var rootBinding: VideoPlayerControllerBinding? = null
    private var controlBinding: MeetingsRecentsVideoPlayerControllerControlsBinding? = null
    /**
     * These control views resolve through controlBinding, so each is null before rebuildControls
     * and points at new views after every rebuild.
     */
    private val pausePlayButton: FontIconButton?
        get() = controlBinding?.centralPlayButton
    private val videoDurationTextView: TextView?
        get() = controlBinding?.videoDurationTextView
    private val videoPositionTextView: TextView?
        get() = controlBinding?.videoPositionTextView
    private val deleteRecordingButton: FontIconButton?
        get() = controlBinding?.deleteRecordingButton
    private val shareRecordingButton: FontIconButton?
        get() = controlBinding?.shareRecordingButton
    private val videoProgress: FrameLayout?
        get() = controlBinding?.videoProgress
    private val videoProgressBackground: FrameLayout?
        get() = controlBinding?.videoProgressBackground
    private val videoSeekBar: AppCompatSeekBar?
        get() = controlBinding?.videoSeekBar
    private val toggleFullScreenButton: FontIconButton?
        get() = controlBinding?.toggleFullScreenButton
    private val closeFullScreenButton: FontIconButton?
        get() = controlBinding?.closeFullScreenButton
    private val shadow: FrameLayout?
        get() = controlBinding?.shadow
    private val preparingProgress: ProgressBar?
        get() = controlBinding?.preparingProgress
    /**
     * Runs on the main looper, where the fade-out and progress messages also touch views.
     */
    private val messageHandler: MessageHandler = MessageHandler(Looper.getMainLooper(), this)
    private var showing: Boolean = false
    /**
     * Only read in bindControls to decide whether tapping the view toggles controls, so it must be
     * set before rebuildControls.
     */
    private var alwaysShowControls: Boolean = false
    /**
     * Held until preparation finishes, because the saved position can only be applied to a
     * prepared player.
     */
    private var pendingState: SavedState? = null

    init {
        rootBinding = VideoPlayerControllerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun loadVideo() {
        // Does nothing when there is no host or it returns no URI.
        hostInterface?.getVideoUri()?.let { videoUri ->
            Logger.debug(TAG, "The videoUri : $videoUri")
            try {
                mediaPlayer.setDataSource(videoUri)
                mediaPlayer.setOnPreparedListener {
                    // Autoplay is skipped during a video call; the player still counts as prepared
                    // and waits paused at the start.
                    if (MeetingUtil.checkNotInVideoCall(context, null)) {
                        Logger.info(TAG, "Auto start when Ppepared  ")
                        mediaPlayer.start()
                    }
                    prepared = true
                    // Restore runs before refreshUi so the restored position and paused state are
                    // what progress and the play icon reflect.
                    restoreSavedState()
                    setLoadingState(false)
                    refreshUi()
                }
                // Returns at once; the prepared listener above runs later, and until then the
                // spinner from bindControls remains.
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnCompletionListener {
                    completed = true
                    setShowing(true)
                }
                mediaPlayer.setOnErrorListener { _, what, extra ->
                    Logger.error(TAG, "media player error info what = $what  extra = $extra")
                    if (!errorOccurred) {
                        hostInterface?.onPlaybackError()
                    }
                    errorOccurred = true
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    true
                }
                mediaPlayer.setOnSeekCompleteListener {
                    // Hides the spinner that onStopTrackingTouch shows before seeking.
                    setLoadingState(false)
                }
            } catch (ex: Exception) {
                Logger.errorWithThrowable(TAG, "Error while playing the recording", ex)
            }
            updatePausePlayText()
        }
    }

    /**
     * Discards and reinflates the control layout, rereading host flags, e.g. after switching full
     * screen; layoutParams must already be set by a parent.
     */
    fun rebuildControls() {
        rootBinding?.controls?.let { controlStub ->
            controlStub.removeAllViews()
            controlBinding = MeetingsRecentsVideoPlayerControllerControlsBinding.inflate(LayoutInflater.from(context), controlStub, true)
        }

        rootBinding?.videoTextureView?.surfaceTextureListener = this

        val playerLayoutParams = layoutParams
        playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (hostInterface?.isFullScreen() == true) {
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundColor(Color.BLACK)
        } else {
            // With a 1080 px wide screen, 0.5625 * 1080 = 607.5, truncated to 607 px, plus the
            // surface margin.
            val videoHeight = (VIDEO_ASPECT_RATIO * ScreenMetrics.getScreenWidth(context)).toInt()
            playerLayoutParams.height = resources.getDimensionPixelSize(R.dimen.video_player_surface_margin) + videoHeight
            setBackgroundColor(Color.TRANSPARENT)
        }
        // Reassigning the params makes the view request a new layout so the height change applies.
        layoutParams = playerLayoutParams

        bindControls()
    }

    fun release() {
        // Pending fade-out and progress messages are dropped first so none calls the player after
        // it is released.
        messageHandler.removeCallbacksAndMessages(null)
        mediaPlayer.stop()
        mediaPlayer.release()
        prepared = false
    }

    fun isShowing(): Boolean {
        return showing
    }

    fun setShowing(show: Boolean) {
        showing = show
        refreshUi()
    }

    var shouldAlwaysShowControlButtons: Boolean
        get() = alwaysShowControls
        set(alwaysShow) {
            alwaysShowControls = alwaysShow
        }

    // region instance state
    override fun onSaveInstanceState(): Parcelable? {
        // SavedState needs a non-null super state, hence the empty fallback.
        val superState = super.onSaveInstanceState() ?: BaseSavedState.EMPTY_STATE
        val myState = SavedState(superState)
        myState.savedPosition = mediaPlayer.getCurrentPosition()
        // Any non-playing state counts as paused, including before preparation and after
        // completion.
        myState.savedPaused = !mediaPlayer.isPlaying
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Assumes the state was produced by onSaveInstanceState above; it is applied later by
        // restoreSavedState.
        val myState = state as SavedState?
        pendingState = myState
        super.onRestoreInstanceState(myState?.superState)
    }
    // endregion

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.info(TAG, "onSurfaceTextureAvailable")
        mediaPlayer.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger.info(TAG, "onSurfaceTextureDestroyed")
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true
    }

    private fun bindControls() {
        pausePlayButton?.setText(
            if (isVideoPlaying) context.getString(R.string.icon_pause) else context.getString(R.string.icon_play)
        )
        pausePlayButton?.setOnClickListener {
            completed = false
            togglePlayPause()
        }
        // The button and spinner are shown in opposite cases, so exactly one is visible after
        // binding.
        setViewVisible(pausePlayButton, prepared)
        val tintColor = ContextCompat.getColor(context, R.color.colorNeutralF01)
        preparingProgress?.indeterminateDrawable?.colorFilter =
            PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        setViewVisible(preparingProgress, !prepared)

        toggleFullScreenButton?.setText(
            if (hostInterface?.isFullScreen() == true) {
                context.getString(R.string.icon_mini_video)
            } else {
                context.getString(R.string.icon_full_video)
            }
        )
        updateFullScreenDescription()
        toggleFullScreenButton?.setOnClickListener { hostInterface?.onToggleFullScreen() }
        closeFullScreenButton?.setOnClickListener { hostInterface?.onCloseFullScreen() }

        // Progress runs 0 to 1000 as parts per thousand of the duration: 30 s of 120 s is 250.
        videoSeekBar?.max = 1000
        videoSeekBar?.setOnSeekBarChangeListener(seekBarListener)
        setupSeekBarAccessibility()
        videoDurationTextView?.text = DurationFormatter.formatDuration(hostInterface?.getDuration() ?: 0L)
        if (!prepared) {
            videoPositionTextView?.text = DurationFormatter.formatDuration(0L)
        }
        deleteRecordingButton?.visibility = if (hostInterface?.canDelete() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        deleteRecordingButton?.setOnClickListener { hostInterface?.onDeleteRecording() }
        shareRecordingButton?.visibility = if (hostInterface?.canShare() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        shareRecordingButton?.setOnClickListener { hostInterface?.onShareRecording() }
        pausePlayButton?.setAccessibilityDelegate(PlayPauseAccessibilityDelegate())
        refreshUi()
        if (!alwaysShowControls) {
            // Taps on the player toggle the controls only when they are not pinned visible.
            setOnClickListener { setShowing(!isShowing()) }
        }
    }

    private fun updateFullScreenDescription() {
        toggleFullScreenButton?.contentDescription = if (hostInterface?.isFullScreen() == true) {
            context.getString(R.string.accessibility_exiting_full_screen)
        } else {
            context.getString(R.string.accessibility_fullscreen)
        }
    }

    /**
     * Progress ticks change the seek bar and emit selection events; these are dropped unless the
     * user is dragging, so screen readers don't announce every second.
     */
    private fun setupSeekBarAccessibility() {
        videoSeekBar?.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED && !userSeeking) {
                    return
                }
                super.sendAccessibilityEvent(host, eventType)
            }
        })
    }

    private val isVideoPlaying: Boolean
        get() = prepared && mediaPlayer.isPlaying

    private fun restoreSavedState() {
        pendingState?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and newer can seek to the closest frame; older versions only take an Int
                // position.
                mediaPlayer.seekTo(it.savedPosition.toLong(), MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer.seekTo(it.savedPosition)
            }
            if (it.savedPaused) {
                mediaPlayer.pause()
            }
            // Controls are shown after restoring so the user sees the restored position.
            setShowing(true)
            pendingState = null
        }
    }

    /**
     * Update the UI with the current progress of the player video.
     *
     * @return Current video position in ms
     */
    private fun updateProgress(): Int {
        // Returns 0 without touching the UI while dragging, before preparation or after an error.
        if (trackingTouch || !prepared || errorOccurred) return 0
        val currentPosition = (if (completed) mediaPlayer.duration else mediaPlayer.currentPosition)
        val videoDuration = mediaPlayer.duration

        // Update progress bar
        if (videoDuration > 0) {
            // Long arithmetic avoids Int overflow: 3,000,000 ms * 1000 exceeds Int.MAX_VALUE, and
            // over 3,600,000 ms it gives 833.
            val progress = currentPosition.toLong() * 1000 / videoDuration.toLong()
            videoSeekBar?.progress = progress.toInt()
            // The fill width scales with position: an 800 px background at 30 s of 120 s gives 200
            // px.
            videoProgress?.layoutParams?.width = (videoProgressBackground?.width ?: 0) * currentPosition / videoDuration
            // Reassigning the same params object makes the view request layout so the new width
            // takes effect.
            videoProgress?.layoutParams = videoProgress?.layoutParams
        }

        // Whole seconds go to the formatter; 65,400 ms becomes 65.
        videoPositionTextView?.text = DurationFormatter.formatDuration((currentPosition / 1000).toLong())
        return currentPosition
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            userSeeking = fromUser
            if (!fromUser) {
                return
            }
            val duration = mediaPlayer.duration.toLong()
            // Only previews the target time while dragging: duration 120,000 ms at progress 250
            // shows 30 s; the player moves on release.
            val newPosition = duration * (videoSeekBar?.progress ?: 0) / 1000L
            videoPositionTextView?.text = DurationFormatter.formatDuration(newPosition / 1000)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            trackingTouch = true
            // Clearing all messages also cancels the fade-out, so controls stay up during the
            // drag; refreshUi on release restarts both loops.
            messageHandler.removeCallbacksAndMessages(null)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            trackingTouch = false
            val duration = mediaPlayer.duration.toLong()
            val newPosition = duration * (videoSeekBar?.progress ?: 0) / 1000
            // Dropping the thumb at 1000 marks playback completed, so the full duration and play
            // icon show.
            completed = videoSeekBar?.progress == videoSeekBar?.max
            // The spinner replaces the play button until the seek-complete listener hides it.
            setLoadingState(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(newPosition, MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer.seekTo(newPosition.toInt())
            }
            refreshUi()
        }
    }

    private fun setViewVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showShadow() {
        setViewVisible(shadow, true)
    }

    private fun hideShadow() {
        setViewVisible(shadow, false)
    }

    /**
     * Update the visibility of the controls and schedule the progress update message if needed.
     */
    private fun refreshUi() {
        // Pinned controls stay visible, but the shadow follows only showing.
        val displayControls = showing || alwaysShowControls
        setControlsVisible(displayControls)
        if (showing) {
            showShadow()
        } else {
            hideShadow()
        }
        // Seeking needs both a prepared player and visible controls.
        setSeekBarTouchable(prepared && displayControls)
        setFullScreenClickable(displayControls)
        updateProgress()
        updatePausePlayText()
        if (showing) {
            // The fade-out is rescheduled on each refresh, so every interaction restarts the
            // three-second timer; when paused the pending fade is removed and controls stay up.
            val fadeOutMessage = messageHandler.obtainMessage(FADE_OUT_MSG)
            messageHandler.removeMessages(FADE_OUT_MSG)
            if (isVideoPlaying) {
                messageHandler.sendMessageDelayed(fadeOutMessage, FADE_OUT_DELAY_MS.toLong())
            }
        }
        if (isVideoPlaying) {
            // Removing before sending keeps a single progress loop running.
            messageHandler.removeMessages(SHOW_PROGRESS_MSG)
            messageHandler.sendEmptyMessage(SHOW_PROGRESS_MSG)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setSeekBarTouchable(touchable: Boolean) {
        pausePlayButton?.isClickable = touchable
        videoSeekBar?.isClickable = touchable
        // Returning true consumes the touch, so the seek bar cannot be dragged before preparation
        // or while controls are hidden.
        videoSeekBar?.setOnTouchListener { _: View?, _: MotionEvent? -> (!prepared || !touchable) }
    }

    private fun setFullScreenClickable(touchable: Boolean) {
        toggleFullScreenButton?.isClickable = touchable
    }

    private fun updatePausePlayText() {
        pausePlayButton?.setText(
            if (isVideoPlaying && !completed) {
                context.getString(R.string.icon_pause)
            } else {
                context.getString(R.string.icon_play)
            }
        )
    }

    private fun setLoadingState(isLoading: Boolean) {
        setViewVisible(pausePlayButton, !isLoading)
        setViewVisible(preparingProgress, isLoading)
    }

    private fun setControlsVisible(displayControls: Boolean) {
        videoPositionTextView?.visibility =
            if (displayControls) View.VISIBLE else View.GONE
        toggleFullScreenButton?.visibility =
            if (displayControls) View.VISIBLE else View.GONE
        videoDurationTextView?.visibility =
            if (displayControls) View.VISIBLE else View.GONE
        videoSeekBar?.visibility =
            if (displayControls) View.VISIBLE else View.GONE
        deleteRecordingButton?.visibility =
            if (displayControls) View.VISIBLE else View.GONE
        // Share also needs the host's permission; the other controls follow only displayControls.
        shareRecordingButton?.visibility = if (displayControls && hostInterface?.canShare() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        pausePlayButton?.visibility = if (displayControls) View.VISIBLE else View.GONE
    }

    private fun togglePlayPause() {
        if (isVideoPlaying) {
            mediaPlayer.pause()
        } else {
            // Starting is refused during a video call, and refreshUi then keeps the play icon.
            if (MeetingUtil.checkNotInVideoCall(context, null)) {
                mediaPlayer.start()
            }
        }
        refreshUi()
        // Focus events let screen readers announce the button's new state.
        pausePlayButton?.let { AccessibilityUtils.sendFocusEvents(it) }
    }

    /**
     * Holds the controller weakly so queued delayed messages don't keep a discarded view alive.
     */
    private class MessageHandler(looper: Looper, controller: RecentsMeetingsVideoPlayerController) :
        Handler(looper) {

        private val controllerRef: WeakReference<RecentsMeetingsVideoPlayerController> =
            WeakReference(controller)

        override fun handleMessage(msg: Message) {
            // Messages arriving after the controller is collected are ignored.
            val controller = controllerRef.get() ?: return
            when (msg.what) {
                FADE_OUT_MSG -> controller.setShowing(false)
                SHOW_PROGRESS_MSG -> {
                    controller.updateProgress()
                    // Reschedules every second only while playing and not dragging; pausing ends
                    // the loop until refreshUi restarts it.
                    if (!controller.trackingTouch && controller.mediaPlayer.isPlaying) {
                        val newMsg = obtainMessage(SHOW_PROGRESS_MSG)
                        removeMessages(SHOW_PROGRESS_MSG)
                        sendMessageDelayed(newMsg, PROGRESS_INTERVAL_MS)
                    }
                }
            }
        }
    }

    /**
     * Builds the label when node info is requested, so it matches the playing state at that
     * moment.
     */
    private inner class PlayPauseAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            val description = StringBuilder()
            if (isVideoPlaying) {
                description.append(context.getString(R.string.accessibility_pause))
            } else {
                description.append(context.getString(R.string.accessibility_play))
            }
            info?.let {
                it.setContentDescription(description.toString())
            }
        }
    }

    /**
     * Stores playback position in ms and the paused flag; -1 marks a position never written.
     */
    private class SavedState : BaseSavedState {
        var savedPosition: Int = -1
        var savedPaused: Boolean = false

        private constructor(parcel: Parcel) : super(parcel) {
            // Fields are read in the same order writeToParcel writes them: Int, then a byte flag.
            savedPosition = parcel.readInt()
            savedPaused = parcel.readByte().toInt() != 0
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(savedPosition)
            out.writeByte((if (savedPaused) 1 else 0).toByte())
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field Android uses to rebuild
         * the state from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        private val TAG = RecentsMeetingsVideoPlayerController::class.java.simpleName
        /**
         * Progress refresh period while playing.
         */
        private const val PROGRESS_INTERVAL_MS: Long = 1_000
        /**
         * Delay before visible controls hide during playback.
         */
        private const val FADE_OUT_DELAY_MS = 3000
        private const val FADE_OUT_MSG = 1
        private const val SHOW_PROGRESS_MSG = 2
        private const val VIDEO_ASPECT_RATIO = 0.5625f
    }
}
