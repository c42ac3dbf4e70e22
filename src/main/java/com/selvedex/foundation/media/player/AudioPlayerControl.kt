/*
 * Connects one audio item (a MediaSource) to a playback controller and keeps a set of optional
 * views and callbacks in step with it: play button, route button, time labels, progress view and
 * seek bar. Builder gathers the views and lambdas, then build() copies them into a new instance
 * and binds the controller, so all later calls rely on that bind having run. Player events arrive
 * through PlayerCallback, which updates private state and forwards to the notify methods, the UI
 * lambdas and the optional PlayerListener. Route changes, proximity sensor readings and the
 * owner's ON_PAUSE and ON_DESTROY events also feed into the same state. An instance acquires the
 * MediaManager on creation and releases it in onDestroy.
 */
package com.selvedex.foundation.media.player

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import call.launcher.PhoneUtil
import com.attofficeathand.android.R
import com.selvedex.foundation.media.AudioRouteCallback
import com.selvedex.foundation.media.AudioRouteDialogs
import com.selvedex.foundation.media.AudioRouteManager
import com.selvedex.foundation.media.AudioRouteUtils
import com.selvedex.foundation.media.MediaManager
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.os.AppLifecycleListener
import com.selvedex.uikit.sensors.SensorListener
import com.selvedex.uikit.sensors.SensorManager
import com.selvedex.uikit.sensors.SensorRegistry
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import java.util.HashSet
import java.util.concurrent.TimeUnit
import app.audio2.AudioRouteManager.AudioRoute2

/**
 * Only Builder.build() can create an instance, because the constructor is private; the init block
 * runs before build() assigns any field.
 */
class AudioPlayerControl private constructor() :
    AudioRouteCallback,
    LifecycleObserver,
    SensorRegistry {
    /**
     * Assigned once in bindAudioPlayer during build(); any use before that throws because the
     * property is lateinit.
     */
    private lateinit var audioPlayer: PlaybackController

    private var lifecycleOwner: LifecycleOwner? = null
    private var playButtonView: View? = null
    private var routeButtonView: View? = null
    private var currentTimeView: View? = null
    private var totalTimeView: View? = null
    private var progressView: View? = null
    private var seekBar: SeekBar? = null
    /**
     * When non-null, it gets background and foreground signals from proximity readings, and its
     * presence decides whether the sensor is registered and unregistered at all.
     */
    private var playbackListener: AppLifecycleListener? = null
    /**
     * True only between a successful prepare in attachAudioPlayer and detachAudioPlayer or a
     * completion event; while false, position and duration come from the data source instead of
     * the player.
     */
    private var attached = false
    private var onPlayClick: ((Boolean) -> Unit)? = null
    private var onRouteClick: (() -> Unit)? = null
    private var onStopClick: (() -> Unit)? = null
    private var onPlayingChanged: ((Boolean) -> Unit)? = null
    private var onPositionChanged: ((Int) -> Unit)? = null
    private var onCurrentTimeText: ((String) -> Unit)? = null
    private var onTotalTimeText: ((String) -> Unit)? = null
    private var onRouteChanged: ((AudioRoute2?) -> Unit)? = null
    private var onReadyChanged: ((Boolean) -> Unit)? = null
    private var onSourceNotReady: (() -> Unit)? = null
    private var playbackCallback: PlayerListener? = null
    private var dataSource: MediaSource? = null
    /**
     * Set when play is asked for before the source is ready; the next READY status consumes it and
     * retries the toggle once.
     */
    private var playOnReady = false
    /**
     * True while the user drags the seek bar; it keeps notifyPosition from moving the thumb under
     * the finger.
     */
    private var seeking = false
    /**
     * Reset to true after every ON_PAUSE, so a NEAR proximity reading that clears it spares only
     * the next pause.
     */
    private var autoPause = true

    private val playerManager: MediaManager = MediaManager.getInstance()
    /**
     * Created lazily, so the same PlayerCallback instance is handed to the player on each attach.
     */
    private val lazyListener = lazy { PlayerCallback(this) }
    private val routeManager: AudioRouteManager = AudioRouteManager.getInstance()
    /**
     * A seek position in milliseconds that is stored while not playing and applied by the next
     * play; -1 means none.
     */
    private var pendingSeekPosition = -1

    init {
        playerManager.acquire()
        playerManager.addListener(this)
    }

    /**
     * Sets the spoken description of the current-time label from its own visible text, wrapped in
     * the current-time string resource.
     */
    private class CurrentTimeAccessibilityDelegate(private val timeView: View) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.contentDescription =
                timeView.context.getString(
                    R.string.accessibility_current_time,
                    AccessibilityUtils.getDurationDescription(
                        timeView.context,
                        AccessibilityUtils.buildViewsDescription(timeView)
                    )
                )
        }
    }

    /**
     * Same as the current-time delegate, but uses the total-time string resource for the duration
     * label.
     */
    private class TotalTimeAccessibilityDelegate(private val timeView: View) : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.contentDescription =
                timeView.context.getString(
                    R.string.accessibility_total_time,
                    AccessibilityUtils.getDurationDescription(
                        timeView.context,
                        AccessibilityUtils.buildViewsDescription(timeView)
                    )
                )
        }
    }

    /**
     * Holds the owning control and turns player events into its private notifications, so the
     * control needs no public event methods.
     */
    private class PlayerCallback(private val control: AudioPlayerControl) : PlayerListener {
        override fun onError(type: PlayerError): Boolean {
            control.notifyError(type)
            // Returning true marks the error as handled here after it has been forwarded.
            return true
        }

        override fun onStart() {
            // Reads position and duration straight from the player so the seek bar and both labels
            // are right before forwarding onStart.
            val position = control.audioPlayer.getCurrentPosition()
            val duration = control.audioPlayer.getDuration()
            control.updateProgress(position, duration)
            control.playbackCallback?.onStart()
        }

        override fun onProgress(progress: Int) {
            control.notifyPosition(progress)
        }

        /**
         * Resume is routed to notifyCompleted, which hides the progress view and reports playing
         * as true.
         */
        override fun onResume() {
            control.notifyCompleted()
        }

        override fun onStop() {
            control.notifyStopped()
        }

        override fun onPause() {
            control.notifyPaused()
        }

        /**
         * Completion clears any stored seek and marks the control detached, so the next toggle
         * prepares the source again through attachAudioPlayer.
         */
        override fun onCompletion() {
            control.pendingSeekPosition = -1
            control.attached = false
        }

        override fun onPrepared() {
            control.resetProgress()
        }
    }

    private fun getPlayerListener(): PlayerListener = lazyListener.value

    fun setAutoPause(autoPause: Boolean) {
        this.autoPause = autoPause
    }

    fun getDataSource(): MediaSource? = dataSource

    /**
     * For example, when detached and the source reports position -1, this returns 0 rather than a
     * negative value.
     */
    fun getCurrentPosition(): Long = when {
        attached -> audioPlayer.getCurrentPosition()
        else -> dataSource?.takeIf { it.getPosition() >= 0 }?.getPosition() ?: 0L
    }

    /**
     * A source duration of 0 or less counts as unknown and gives 0.
     */
    fun getDuration(): Long = when {
        attached -> audioPlayer.getDuration()
        else -> dataSource?.takeIf { it.getDuration() > 0 }?.getDuration() ?: 0L
    }

    fun isAttached(): Boolean = attached

    /**
     * Requires attachment, so a player that is busy with another control's source reads as not
     * playing here.
     */
    fun isPlaying() = isAttached() && audioPlayer.isPlaying()

    private fun isProgressVisible() = progressView?.isVisible ?: false

    /**
     * Hides the play button while preparing and shows it again once ready or after an error, so
     * the user is never left without it.
     */
    fun onPlayerStatusChanged(status: PlayerState) {
        when (status) {
            PlayerState.PREPARING -> {
                playButtonView?.isGone = true
                onReadyChanged?.invoke(false)
            }
            PlayerState.READY -> {
                playButtonView?.isVisible = true
                onReadyChanged?.invoke(true)
                if (playOnReady) {
                    // The toggle is posted with a short delay, and the flag is cleared right away
                    // so a second READY does not start playback twice.
                    MainThreadExecutor.instance.postDelayed({
                        togglePlayback()
                    }, READY_RETRY_DELAY_MILLIS)
                    playOnReady = false
                }
            }
            PlayerState.ERROR -> {
                playButtonView?.isVisible = true
                onReadyChanged?.invoke(true)
            }
            else -> {}
        }
    }

    /**
     * Undoes what init and attach set up: it detaches the player, unregisters the sensor when one
     * was registered, and drops this control's MediaManager listener and hold.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (isAttached()) {
            detachAudioPlayer()
        }
        if (playbackListener != null) {
            SensorManager.getInstance().unregisterListener()
        }
        playerManager.removeListener(this)
        playerManager.release()
    }

    /**
     * Pauses on ON_PAUSE unless a NEAR proximity reading cleared autoPause, then re-arms autoPause
     * for the next time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (autoPause && isPlaying()) {
            audioPlayer.pause()
        }
        autoPause = true
    }

    private fun notifyError(errorCode: PlayerError) {
        // Only PLAY_ERROR resets the play state in the UI; every error code still reaches the
        // playback callback.
        when (errorCode) {
            PlayerError.PLAY_ERROR -> notifyStopped()
            else -> {}
        }
        playbackCallback?.onError(errorCode)
    }

    private fun notifyPaused() {
        onPlayingChanged?.invoke(false)
        playbackCallback?.onPause()
    }

    private fun notifyCompleted() {
        pendingSeekPosition = -1
        progressView?.isGone = true
        onPlayingChanged?.invoke(true)
        playbackCallback?.onResume()
    }

    private fun notifyPosition(position: Int) {
        // Player progress is dropped during a drag and while detached, so a stale player cannot
        // move this control's seek bar.
        if (!seeking && isAttached()) {
            onPositionChanged?.invoke(position)
            playbackCallback?.onProgress(position)
        }
    }

    private fun notifyStopped() {
        progressView?.isGone = true
        onPlayingChanged?.invoke(false)
        playbackCallback?.onStop()
    }

    /**
     * Needs the play button's context; with no play button bound, the call always ends as
     * NATIVE_CALL_NOT_IDLE.
     */
    fun togglePlayback() {
        val context = playButtonView?.context
        // Playback is refused while a native call is not idle.
        if (context != null &&
            PhoneUtil.canDialOutNow(context, null) &&
            AudioRouteUtils.showIfAvailable(context, null)
        ) {
            handleToggleClickInternal()
        } else {
            notifyError(PlayerError.NATIVE_CALL_NOT_IDLE)
        }
    }

    /**
     * Unlike setAudioDataSource, this attaches even when the source is not ready, then pushes
     * progress, position and play state to the views.
     */
    fun applyDataSource(dataSource: MediaSource?) {
        this.dataSource = dataSource
        attachAudioPlayer()
        updateProgress(getCurrentPosition(), getDuration())
        onPositionChanged?.invoke(getCurrentPosition().toInt())
        onPlayingChanged?.invoke(isPlaying())
    }

    fun setAudioDataSource(audioDataSource: MediaSource) {
        // Sources are compared by URI string; setting the same URI again changes nothing, not even
        // a pause.
        val currentUri = this.dataSource?.getUri()?.toString()
        if (currentUri == audioDataSource.getUri().toString()) {
            Logger2.log(LOG_TAG, "(AudioPlayerControl.kt:198) setAudioDataSource same audio source, ignore")
            return
        }
        if (isPlaying()) {
            audioPlayer.pause()
        }
        // The pause notice is sent even when nothing was playing, so the play button always shows
        // the paused state after a switch.
        notifyPaused()
        pendingSeekPosition = -1
        // A source that is not ready is not stored, so the old dataSource stays in place until a
        // ready one arrives.
        if (audioDataSource.isReady()) {
            this.dataSource = audioDataSource
            playOnReady = false
            if (isAttached()) {
                audioPlayer.prepare(BaseApplication.getInstance(), audioDataSource)
            }
        }
        // When the source does not know its own position or duration, a ready source is prepared
        // through attachAudioPlayer so the player can supply them; otherwise the stored values
        // fill the seek bar and labels at once.
        if (audioDataSource.getPosition() < 0 || audioDataSource.getDuration() <= 0) {
            if (audioDataSource.isReady()) {
                attachAudioPlayer()
            }
        } else {
            updateProgress(audioDataSource.getPosition(), audioDataSource.getDuration())
        }
    }

    /**
     * Proximity callback: the route manager adjusts the route first, and the play-state handling
     * runs only when ResourceUtils.getBoolean2 returns false.
     */
    override fun registerListener(type: SensorListener) {
        routeManager.adjustRouteForProximity(BaseApplication.getInstance(), type)
        if (!ResourceUtils.getBoolean2(BaseApplication.getInstance())) {
            when (type) {
                SensorListener.FAR -> {
                    autoPause = true
                    playbackListener?.onBackground()
                }
                SensorListener.NEAR -> {
                    // Near the ear, the next ON_PAUSE is told not to pause, and the lifecycle
                    // listener is told to act as foreground while playing.
                    autoPause = false
                    if (audioPlayer.isPlaying()) {
                        playbackListener?.onForeground()
                    }
                }
            }
        }
    }

    /**
     * Views learn of the new route first; the player is then restarted with start2 only while
     * attached.
     */
    override fun onRouteChanged(audioRoute: AudioRoute2?) {
        onRouteChanged?.invoke(audioRoute)
        if (isAttached()) {
            audioPlayer.start2()
        }
    }

    /**
     * Short form that keeps the default visibility binder.
     */
    fun bindProgressView(view: View) = attachProgressView(view)

    /**
     * Can be called after build() to move the progress view; it replaces the ready callback but
     * sets no click listener.
     */
    fun attachProgressView(
        view: View,
        onReady: ((Boolean) -> Unit)? = AudioViewBinder.visibilityBinder(view)
    ) {
        progressView = view
        onReadyChanged = onReady
    }

    /**
     * Short form that keeps the default play and pause binder.
     */
    fun bindPlayButton(view: View) = attachPlayButton(view)

    fun attachPlayButton(
        view: View,
        onPlaying: ((Boolean) -> Unit)? = AudioViewBinder.playPauseBinder(view)
    ) {
        playButtonView = view
        onPlayingChanged = onPlaying
        // Replaces any listener set by bindListeners; this one toggles first and reports the
        // previous playing state afterwards.
        playButtonView?.setOnClickListener {
            handleToggleClick(it)
        }
        // A visible progress view takes the play button's place, so the button starts hidden.
        if (isProgressVisible()) {
            playButtonView?.isGone = true
        }
        onPlayingChanged?.invoke(isPlaying())
    }

    /**
     * Returns false and reports INIT_FAILED when there is no data source or prepare fails;
     * attached becomes true only on success.
     */
    private fun attachAudioPlayer(): Boolean {
        val initSuccess = dataSource?.let {
            audioPlayer.prepare(BaseApplication.getInstance(), it)
        } ?: false
        if (initSuccess) {
            registerSensorListener()
            attached = true
            return true
        } else {
            Logger2.log(LOG_TAG, "(AudioPlayerControl.kt:351) attachAudioPlayer init audio source error")
            notifyError(PlayerError.INIT_FAILED)
        }
        return false
    }

    /**
     * Adds the shared player callback and registers for proximity readings only when a lifecycle
     * listener was given.
     */
    private fun registerSensorListener() {
        audioPlayer.addListener(getPlayerListener())
        if (playbackListener != null) {
            SensorManager.getInstance().registerListener(BaseApplication.getInstance(), this)
        }
    }

    fun detachAudioPlayer() {
        if (isPlaying()) {
            audioPlayer.pause()
        }
        // Preparing with null releases this control's source from the player.
        audioPlayer.prepare(BaseApplication.getInstance(), null)
        if (playbackListener != null) {
            SensorManager.getInstance().unregisterListener()
        }
        attached = false
    }

    /**
     * Seek bar values are milliseconds: max is the duration and progress is the position, as set
     * by updateProgress.
     */
    private fun bindListeners() {
        playButtonView?.setOnClickListener {
            handlePlayClick(it)
        }
        routeButtonView?.setOnClickListener {
            handleRouteClick(it)
        }
        progressView?.setOnClickListener {
            handleStopClick(it)
        }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // For example, progress 75400 gives 75 seconds for the current-time label while
                // dragging.
                val text = TimeUnit.MILLISECONDS.toSeconds(bar.progress.toLong())
                onCurrentTimeText?.invoke(DurationFormatter.format(text))
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                seeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                seeking = false
                // While playing, the seek applies at once; otherwise it is kept for the next play
                // and the thumb position is reported, which only takes effect when attached.
                if (isPlaying()) {
                    audioPlayer.seekTo(bar.progress)
                } else {
                    pendingSeekPosition = bar.progress
                    notifyPosition(bar.progress)
                }
            }
        })
    }

    /**
     * Must run once before any other use; it sets the controller, wires the clicks and
     * accessibility, starts observing the owner's lifecycle and pushes the current route to the
     * views.
     */
    private fun bindAudioPlayer(audioPlayerControl: PlaybackController) {
        audioPlayer = audioPlayerControl
        bindListeners()
        setupAccessibility()
        lifecycleOwner?.lifecycle?.addObserver(this)
        onRouteChanged(AudioRouteManager.getInstance().getCurrentRoute())
    }

    private fun setupAccessibility() {
        playButtonView?.let(AccessibilityUtils::setButtonAccessibilityDelegate)
        routeButtonView?.let(AccessibilityUtils::setButtonAccessibilityDelegate)
        totalTimeView?.let { it.accessibilityDelegate = TotalTimeAccessibilityDelegate(it) }
        currentTimeView?.let { it.accessibilityDelegate = CurrentTimeAccessibilityDelegate(it) }
    }

    /**
     * Reports the playing state from before the click, then toggles; handleToggleClick does the
     * same steps in the opposite order.
     */
    private fun handlePlayClick(view: View) {
        val before = isPlaying()
        onPlayClick?.invoke(before)
        togglePlayback()
    }

    private fun handleRouteClick(view: View) {
        selectAudioRoute()
        onRouteClick?.invoke()
    }

    private fun handleStopClick(view: View) {
        onStopClick?.invoke()
    }

    private fun selectAudioRoute() {
        val audioManager = VoipServiceManager.getInstance().getAudioManager()
        val currentRoute = AudioRouteManager.getInstance().getCurrentRoute()
        val routes = audioManager.getAvailableRoutes()
        // With more than two routes a chooser dialog opens; with two or fewer, a click switches
        // between the built-in speaker and NO_SPEAKER.
        if (routes.size > 2) {
            routeButtonView?.context?.let { context ->
                AudioRouteDialogs.showAudioRouteDialog(
                    context,
                    currentRoute,
                    routes,
                    "",
                    HashSet(),
                    null
                )
            }
        } else {
            val speaker = AudioRoute2.BUILT_IN_SPEAKER
            val newRoute = if (currentRoute === speaker) {
                AudioRoute2.NO_SPEAKER
            } else {
                speaker
            }
            AudioRouteManager.getInstance().updateRoute(newRoute)
        }
    }

    /**
     * Both values are milliseconds; the total label is rounded down to whole seconds.
     */
    private fun updateProgress(progress: Long, duration: Long) {
        seekBar?.let {
            it.max = duration.toInt()
            it.progress = progress.toInt()
        }
        onCurrentTimeText?.invoke(DurationFormatter.format(TimeUnit.MILLISECONDS.toSeconds(progress)))
        // Durations of up to one second are shown as one second.
        val text = if (1L <= duration && duration <= 1000L) {
            1L
        } else {
            TimeUnit.MILLISECONDS.toSeconds(duration)
        }
        onTotalTimeText?.invoke(DurationFormatter.format(text))
    }

    /**
     * Called when the player reports it is prepared: the UI goes back to paused at position 0.
     */
    private fun resetProgress() {
        onPlayingChanged?.invoke(false)
        onPositionChanged?.invoke(0)
        playbackCallback?.onProgress(0)
    }

    private fun handleToggleClick(view: View) {
        val before = isPlaying()
        togglePlayback()
        onPlayClick?.invoke(before)
    }

    /**
     * Toggle logic after the call check: pause when this control is playing, otherwise start this
     * source, or put off the start until it is ready.
     */
    private fun handleToggleClickInternal() {
        if (isPlaying()) {
            audioPlayer.pause()
        } else {
            // The controller may still be playing another control's source, since isPlaying()
            // above was false; that playback is paused before this source starts.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause()
            }
            if (dataSource?.isReady() == true) {
                val wasAttached = isAttached()
                // The short-circuit attaches only when not yet attached; if attaching fails,
                // nothing plays and INIT_FAILED has already been reported.
                if (wasAttached || attachAudioPlayer()) {
                    // Resume from a pending seek, the current position, or the player's default start.
                    if (pendingSeekPosition >= 0) {
                        audioPlayer.play(pendingSeekPosition)
                        pendingSeekPosition = -1
                    } else {
                        // An attached player resumes where it stopped; a freshly attached one uses
                        // play() with no position.
                        if (wasAttached) {
                            audioPlayer.play(getCurrentPosition().toInt())
                        } else {
                            audioPlayer.play()
                        }
                    }
                }
            } else {
                // The source is not ready yet, so the caller is told, and onPlayerStatusChanged
                // starts the toggle again when READY arrives.
                onSourceNotReady?.invoke()
                playOnReady = true
            }
        }
    }

    /**
     * Gathers views and callbacks in any order; each bind method has a default binder from
     * AudioViewBinder that writes to the given view, and passing null turns that update off.
     */
    class Builder(val lifecycleOwner: LifecycleOwner?) {
        private var playButtonView: View? = null
        private var routeButtonView: View? = null
        private var currentTimeView: View? = null
        private var totalTimeView: View? = null
        private var progressView: View? = null
        private var seekBarView: SeekBar? = null
        private var appLifecycleListener: AppLifecycleListener? = null
        private var onPlayClick: ((Boolean) -> Unit)? = null
        private var onRouteClick: (() -> Unit)? = null
        private var onStopClick: (() -> Unit)? = null
        private var onPlayingChanged: ((Boolean) -> Unit)? = null
        private var onPositionChanged: ((Int) -> Unit)? = null
        private var onCurrentTimeText: ((String) -> Unit)? = null
        private var onTotalTimeText: ((String) -> Unit)? = null
        private var onRouteChanged: ((AudioRoute2?) -> Unit)? = null
        private var onReadyChanged: ((Boolean) -> Unit)? = null
        private var onSourceNotReady: (() -> Unit)? = null
        private var playerListener: PlayerListener? = null

        /**
         * The default onChanged writes the route as text to the same view.
         */
        fun routeButton(
            view: View,
            onClick: (() -> Unit)? = null,
            onChanged: ((AudioRoute2?) -> Unit)? = AudioViewBinder.routeTextBinder(view),
        ): Builder {
            this.routeButtonView = view
            this.onRouteClick = onClick
            this.onRouteChanged = onChanged
            return this
        }

        fun bindCurrentTime(
            view: View,
            onTime: ((String) -> Unit)? = AudioViewBinder.currentTimeBinder(view)
        ): Builder {
            this.currentTimeView = view
            this.onCurrentTimeText = onTime
            return this
        }

        fun bindTotalTime(
            view: View,
            onTime: ((String) -> Unit)? = AudioViewBinder.durationBinder(view)
        ): Builder {
            this.totalTimeView = view
            this.onTotalTimeText = onTime
            return this
        }

        fun bindProgress(
            view: View,
            onStop: (() -> Unit)? = null,
            onReady: ((Boolean) -> Unit)? = AudioViewBinder.visibilityBinder(view)
        ): Builder {
            this.progressView = view
            this.onStopClick = onStop
            this.onReadyChanged = onReady
            return this
        }

        /**
         * Short forms such as this one pass their own click callback and keep the default binder
         * for display updates.
         */
        fun routeClick(view: View, onClick: (() -> Unit)?): Builder {
            return routeButton(view, onClick)
        }

        fun currentTime(view: View): Builder {
            return bindCurrentTime(view)
        }

        fun totalTime(view: View): Builder {
            return bindTotalTime(view)
        }

        fun progressClick(view: View, onStop: (() -> Unit)?): Builder {
            return bindProgress(view, onStop)
        }

        fun playClick(view: View, onPlay: ((Boolean) -> Unit)?): Builder {
            return bindPlay(view, onPlay)
        }

        fun seekBar(view: SeekBar): Builder {
            return bindSeekBar(view)
        }

        fun bindPlay(
            view: View,
            onPlay: ((Boolean) -> Unit)? = null,
            onPlaying: ((Boolean) -> Unit)? = AudioViewBinder.playPauseBinder(view)
        ): Builder {
            this.playButtonView = view
            this.onPlayClick = onPlay
            this.onPlayingChanged = onPlaying
            return this
        }

        /**
         * The seek bar's default position binder is the only source of onPositionChanged unless
         * attachProgressView or applyDataSource is used later.
         */
        fun bindSeekBar(
            view: SeekBar,
            onProgress: ((Int) -> Unit)? = AudioViewBinder.progressBinder(view)
        ): Builder {
            this.seekBarView = view
            this.onPositionChanged = onProgress
            return this
        }

        /**
         * Without this listener, no proximity sensor is registered and registerListener is never
         * called.
         */
        fun lifecycleListener(view: AppLifecycleListener): Builder {
            this.appLifecycleListener = view
            return this
        }

        fun playbackCallback(listener: PlayerListener): Builder {
            this.playerListener = listener
            return this
        }

        fun setSourceNotReady(action: (() -> Unit)?): Builder {
            this.onSourceNotReady = action
            return this
        }

        /**
         * The init block has already acquired the MediaManager and added the new control as a
         * listener; the fields are copied next, and bindAudioPlayer must run last because it reads
         * the views.
         */
        fun build(): AudioPlayerControl {
            return AudioPlayerControl().apply {
                this.lifecycleOwner = this@Builder.lifecycleOwner
                this.playButtonView = this@Builder.playButtonView
                this.routeButtonView = this@Builder.routeButtonView
                this.currentTimeView = this@Builder.currentTimeView
                this.totalTimeView = this@Builder.totalTimeView
                this.progressView = this@Builder.progressView
                this.seekBar = this@Builder.seekBarView
                this.playbackListener = this@Builder.appLifecycleListener
                this.onPlayClick = this@Builder.onPlayClick
                this.onRouteClick = this@Builder.onRouteClick
                this.onStopClick = this@Builder.onStopClick
                this.onPlayingChanged = this@Builder.onPlayingChanged
                this.onPositionChanged = this@Builder.onPositionChanged
                this.onCurrentTimeText = this@Builder.onCurrentTimeText
                this.onRouteChanged = this@Builder.onRouteChanged
                this.onReadyChanged = this@Builder.onReadyChanged
                this.onSourceNotReady = this@Builder.onSourceNotReady
                this.onTotalTimeText = this@Builder.onTotalTimeText
                this.playbackCallback = this@Builder.playerListener
                // Every control built here uses SharedAudioPlayer.instance as its controller.
                bindAudioPlayer(SharedAudioPlayer.instance)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "AudioPlayerControl"
        /**
         * Delay in milliseconds before the toggle that READY triggers runs.
         */
        private const val READY_RETRY_DELAY_MILLIS = 150L
    }
}
