/*
 * Draws a video control overlay: a central play button, and a bottom bar with a play/pause button,
 * a time label and a seek bar, all driving a PlayerController supplied by the host. A
 * java.util.Timer ticks every 80 ms on its own thread and posts to the main thread, which sends a
 * message to a main-looper Handler that pulls the player position into the seek bar. The timer
 * cancels itself once the player is missing or not playing. The same Handler carries a delayed
 * message that hides the bottom bar three seconds after the last interaction, unless paused. The
 * seek bar uses a 0..1000 scale mapped onto duration in milliseconds, so duration must be nonzero
 * before any progress is pushed.
 */
package com.selvedex.foundation.gallery.player

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.utils.AccessibilityUtils
import app.binding.VideoPreviewControllerBinding
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

class VideoPlayerControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only isPlaying and getCurrentPosition are polled; pauseForSeek and resume bracket a seek-bar
     * drag.
     */
    interface PlayerController {
        fun setPlaying(play: Boolean)
        fun resume()
        fun isPlaying(): Boolean
        fun pauseForSeek()
        fun pause()
        fun seekTo(position: Long)
        fun getCurrentPosition(): Int
    }

    companion object {
        private const val WHAT_UPDATE_SEEK_BAR_PROGRESS = 1
        private const val WHAT_AUTO_HIDE_BOTTOM_CONTROL_BAR = 2
        /**
         * Seek bar resolution: a 45 000 ms position in a 90 000 ms video maps to 1000 * 45 000 /
         * 90 000 = 500.
         */
        private const val PROGRESS_MAX = 1000
        private const val UPDATE_INTERVAL_MS = 80L
        private const val AUTO_HIDE_DELAY_MS = 3000L
    }

    private val binding = VideoPreviewControllerBinding.inflate(LayoutInflater.from(context), this, true)

    private val centralPlayButton = binding.centralPlayButton
    private val bottomControlBar = binding.bottomControlBar
    private val startPauseButton = binding.startPauseButton
    private val timeLabel = binding.timeLabel
    private val videoSeekBar = binding.videoSeekBar

    /**
     * Milliseconds. The cached text is rebuilt only on change and formatted in whole seconds,
     * never below 1, so a 400 ms clip shows as 1 second.
     */
    var duration: Long = 0L
        set(value) {
            if (field != value) {
                field = value
                val durationS = value / 1000
                durationText = DurationFormatter.format(max(durationS, 1L))
            }
        }

    var videoPlayerController: PlayerController? = null
    /**
     * Changes only in updatePlayPauseIcon and reset. It starts true, so no auto-hide is armed
     * before playback.
     */
    private var paused = true
    private var durationText = ""
    /**
     * Guards startProgressTimer so that at most one timer is created while updates run.
     */
    private var progressUpdateStopped = true
    private var updateTimer: Timer? = null
    /**
     * Last position chosen on the seek bar, in ms. Player positions not beyond it are ignored, so
     * the bar does not fall back behind a point the user just picked.
     */
    private var seekPosition: Long = 0L

    /**
     * NONE skips locking; every shown access, including the timer's, runs on the main thread.
     */
    private val handler: ControlHandler by lazy(LazyThreadSafetyMode.NONE) {
        ControlHandler(Looper.getMainLooper())
    }
    private val seekBarListener by lazy(LazyThreadSafetyMode.NONE) {
        ProgressSeekListener()
    }
    private val accessibilityDelegate = ButtonAccessibilityDelegate()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        AccessibilityUtils.setAccessibilityDelegate(centralPlayButton, accessibilityDelegate)

        centralPlayButton.setOnClickListener {
            videoPlayerController?.setPlaying(true)
        }

        // This flips the icon and description directly but leaves paused unchanged.
        startPauseButton.setOnClickListener {
            if (paused) {
                videoPlayerController?.setPlaying(false)
                startPauseButton.text = context.getString(R.string.icon_pause)
                startPauseButton.contentDescription = context.getString(R.string.accessibility_pause)
            } else {
                videoPlayerController?.pause()
                startPauseButton.text = context.getString(R.string.icon_play)
                startPauseButton.contentDescription = context.getString(R.string.accessibility_play)
            }
        }

        videoSeekBar.max = PROGRESS_MAX
        videoSeekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    /**
     * Cancels the timer and drops every pending message of both kinds, so no tick or auto-hide
     * touches a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopProgressUpdates()
        progressUpdateStopped = true
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Cancelling the Timer stops future ticks only; a tick already posted to the main thread can
     * still run. removeMessages drops progress messages already queued.
     */
    private fun stopProgressUpdates() {
        updateTimer?.cancel()
        progressUpdateStopped = true
        handler.removeMessages(WHAT_UPDATE_SEEK_BAR_PROGRESS)
    }

    /**
     * Nulling updateTimer and leaving progressUpdateStopped true makes the next startProgressTimer
     * build a fresh timer. updateProgress(0L) still divides by duration, so duration must already
     * be nonzero.
     */
    fun reset() {
        paused = true
        seekPosition = 0L
        setCentralPlayVisible(true)
        updateProgress(0L)
        stopProgressUpdates()
        updateTimer = null
        updatePlayPauseIcon(true)
    }

    /**
     * Touches on the visible bottom bar stop the parent from intercepting, so seek drags are not
     * stolen. They also restart the auto-hide countdown.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (isTouchInBottomBar(ev)) {
            parent.requestDisallowInterceptTouchEvent(true)
            scheduleAutoHide()
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Consumes touches on the bar so they do not fall through to whatever is below this view.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (isTouchInBottomBar(ev)) {
            return true
        }

        return super.onTouchEvent(ev)
    }

    /**
     * Compares the event's y in this view's coordinates with the bar's top. Any point at or below
     * it counts, whatever its x. A null event or a hidden bar gives false.
     */
    private fun isTouchInBottomBar(ev: MotionEvent?): Boolean {
        return ev?.y?.let {
            if (bottomControlBar.visibility != VISIBLE) {
                return false
            }

            val bottomBarTopY = bottomControlBar.y

            it >= bottomBarTopY
        } ?: false
    }

    /**
     * The first tick runs at once, then every 80 ms. Once the player stops, the timer cancels
     * itself, so the caller must call this again after playback resumes.
     */
    fun startProgressTimer() {
        if (progressUpdateStopped) {
            val timer = Timer()
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    MainThreadExecutor.instance.post {
                        videoPlayerController?.let {
                            if (it.isPlaying()) {
                                val message = handler.obtainMessage().apply {
                                    what = WHAT_UPDATE_SEEK_BAR_PROGRESS
                                }
                                handler.sendMessage(message)
                            } else {
                                stopProgressUpdates()
                                progressUpdateStopped = true
                            }
                        } ?: stopProgressUpdates()
                    }
                }
            }, 0L, UPDATE_INTERVAL_MS)
            progressUpdateStopped = false
            updateTimer = timer
        }
    }

    /**
     * A null controller yields 0, which never passes the check. Example: with seekPosition 30 000,
     * a reported 29 950 is skipped and 30 030 updates the bar.
     */
    private fun syncPositionWithController() {
        val newPosition = videoPlayerController?.getCurrentPosition()?.toLong() ?: 0L
        if (seekPosition < newPosition) {
            updateProgress(newPosition)
        }
    }

    @Suppress("Deprecation")
    fun updateProgress(position: Long) {
        updateTimeLabel(position)

        // Multiplying before dividing keeps precision in Long arithmetic. A duration of 0 throws
        // ArithmeticException. The animated overload exists only from API 24.
        val progress = (PROGRESS_MAX * position / duration).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoSeekBar.setProgress(progress, true)
        } else {
            videoSeekBar.setProgress(progress)
        }
    }

    private fun updateTimeLabel(position: Long) {
        // Seconds are truncated, so 59 999 ms shows as 59.
        val currentDuration = DurationFormatter.format(position / 1000)
        val timeInfo = context.getString(R.string.video_time_schedule, currentDuration, durationText)
        timeLabel.text = timeInfo
    }

    fun showPausedControls() {
        updatePlayPauseIcon(true)
        setBottomControlBarVisible(true)
    }

    fun updatePlayPauseIcon(paused: Boolean) {
        this.paused = paused

        startPauseButton.text = if (paused) {
            context.getString(R.string.icon_play)
        } else {
            context.getString(R.string.icon_pause)
        }
        startPauseButton.contentDescription = if (paused) {
            context.getText(R.string.accessibility_play)
        } else {
            context.getText(R.string.accessibility_pause)
        }
        // With paused true, this only cancels any pending hide, so the bar stays up while paused.
        scheduleAutoHide()
    }

    /**
     * Showing the central button clears seekPosition and hides the bar, which also cancels
     * auto-hide. Hiding it leaves the bar as it is.
     */
    fun setCentralPlayVisible(visible: Boolean) {
        centralPlayButton.visibility = if (visible) {
            seekPosition = 0
            setBottomControlBarVisible(false)
            VISIBLE
        } else {
            GONE
        }
    }

    fun toggleControls() {
        // If either control is showing, only the bar is hidden; the central button stays. Before
        // showing the bar, the position is synced so the label is current.
        if (bottomControlBar.visibility == VISIBLE || centralPlayButton.visibility == VISIBLE) {
            setBottomControlBarVisible(false)
        } else {
            syncPositionWithController()
            setBottomControlBarVisible(true)
        }
    }

    /**
     * Routes a play/pause request to whichever control is on screen, first showing the bar so the
     * toggle is visible.
     */
    fun clickPlayControl() {
        if (centralPlayButton.visibility == VISIBLE) {
            centralPlayButton.performClick()
        } else {
            setBottomControlBarVisible(true)
            startPauseButton.performClick()
        }
    }

    /**
     * Showing the bar always hides the central button, and hiding the bar cancels the pending
     * auto-hide.
     */
    fun setBottomControlBarVisible(visible: Boolean) {
        bottomControlBar.visibility = if (visible) {
            centralPlayButton.visibility = GONE
            VISIBLE
        } else {
            handler.removeMessages(WHAT_AUTO_HIDE_BOTTOM_CONTROL_BAR)
            GONE
        }
        if (visible) {
            scheduleAutoHide()
        }
    }

    private fun scheduleAutoHide() {
        // Removing first means each call restarts the full three-second countdown.
        handler.removeMessages(WHAT_AUTO_HIDE_BOTTOM_CONTROL_BAR)
        if (bottomControlBar.visibility != VISIBLE || paused) {
            return
        }

        val msg = handler.obtainMessage().apply {
            what = WHAT_AUTO_HIDE_BOTTOM_CONTROL_BAR
        }
        handler.sendMessageDelayed(msg, AUTO_HIDE_DELAY_MS)
    }

    private inner class ProgressSeekListener : SeekBar.OnSeekBarChangeListener {

        private var seekStopStatus: Boolean = false

        /**
         * Inverse of updateProgress: progress 250 of a 90 000 ms video gives 250 * 90 000 / 1000 =
         * 22 500 ms. It also records the result as seekPosition.
         */
        private fun progressToPosition(progress: Int): Long {
            return (progress * duration / PROGRESS_MAX).also {
                seekPosition = it
            }
        }

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Changes made by updateProgress are ignored, so they never feed back into seekTo.
            // Each user step seeks at once.
            if (!fromUser) {
                return
            }

            val currentPosition = progressToPosition(seekBar?.progress ?: 0)
            videoPlayerController?.seekTo(currentPosition)
            updateTimeLabel(currentPosition)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Pauses only a playing player and remembers that, so stopping the drag resumes only
            // in that case. Auto-hide is held off for the whole drag.
            videoPlayerController?.let { controller ->
                if (controller.isPlaying()) {
                    controller.pauseForSeek()
                    seekStopStatus = true
                }
            }
            handler.removeMessages(WHAT_AUTO_HIDE_BOTTOM_CONTROL_BAR)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Resuming here does not restart the progress timer.
            if (seekStopStatus) {
                videoPlayerController?.resume()
                seekStopStatus = false
            }

            val currentPosition = progressToPosition(seekBar?.progress ?: 0)
            updateTimeLabel(currentPosition)
            scheduleAutoHide()
        }
    }

    /**
     * Makes accessibility services treat the central play button as a Button.
     */
    private class ButtonAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.className = Button::class.java.name
        }
    }

    /**
     * Runs on the main looper, so both message kinds touch views on the UI thread. Unknown codes
     * go to the default handling.
     */
    private inner class ControlHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_UPDATE_SEEK_BAR_PROGRESS -> syncPositionWithController()
                WHAT_AUTO_HIDE_BOTTOM_CONTROL_BAR -> setBottomControlBarVisible(false)
                else -> super.handleMessage(msg)
            }
        }
    }
}
