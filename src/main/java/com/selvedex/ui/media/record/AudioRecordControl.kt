/*
 * Ties a trigger view and an optional progress view to a shared IAudioRecord, so that a tap asks
 * for the record-audio permission and then starts, pauses, resumes or stops recording. Builder
 * collects the config, views and callbacks and copies them onto a new instance. It then registers
 * that instance as a lifecycle observer and binds it as the recorder's listener. Recorder
 * callbacks fan out to the caller's listeners and the view listeners, and unhandled errors fall
 * back to dialogs, while the owner's stop and destroy events stop and destroy the recorder.
 */
package com.selvedex.ui.media.record

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.attofficeathand.android.R
import com.selvedex.ui.app.PermissionStrings
import com.selvedex.ui.meetings.MeetingStateHelper
import com.selvedex.ui.phone.PhoneStateHelper
import com.selvedex.uikit.permission.PermissionHelper

class AudioRecordControl private constructor() : LifecycleObserver, AudioRecordListener {
    /**
     * Fetched lazily on first use from AudioRecorder.getInstance(), and every control method here
     * acts on this one recorder object.
     */
    private val sharedAudioRecord: IAudioRecord by lazy { AudioRecorder.getInstance() }
    private var recordConfig = RecordConfig()
    private var pauseSupported = false
    private var triggerView: View? = null
    private var progressView: View? = null
    private var stateListener: ((state: RecordState) -> Unit)? = null
    /**
     * Returns true when it has handled the error, which suppresses the default dialogs.
     */
    private var errorListener: ((error: RecordError, msg: String?) -> Boolean)? = null
    private var uiStateListener: ((state: RecordState) -> Unit)? = null
    private var progressListener: ((position: Int, maxDuration: Int) -> Unit)? = null

    fun getRecordState() = sharedAudioRecord.getRecordState()

    fun isRecording() = getRecordState() == RecordState.RECORDING

    /**
     * Runs once from build(). The progress bar's max is maxDuration truncated to Int, so the
     * default 0 gives a max of 0. The UI listener is sent IDLE so that the trigger view starts in
     * that state before any recorder callback.
     */
    private fun attachViewListeners() {
        triggerView?.setOnClickListener { view ->
            requestPermissionThen(view.context) { toggleRecording() }
        }
        (progressView as? ProgressBar)?.max = recordConfig.maxDuration.toInt()
        uiStateListener?.invoke(RecordState.IDLE)
    }

    private fun bindRecorder() {
        // Hands the config to the recorder and then registers this instance as its listener, which
        // routes the three callbacks below to the caller's listeners.
        sharedAudioRecord.setRecordConfig(recordConfig)
        sharedAudioRecord.setRecordListener(this)
    }

    /**
     * Each state change goes to the caller's listener first and then to the view listener, and
     * either one may be null.
     */
    override fun onRecordStateChanged(recordState: RecordState) {
        stateListener?.invoke(recordState)
        uiStateListener?.invoke(recordState)
    }

    override fun onRecordProgress(position: Long, maxDuration: Int) {
        // The position arrives as a Long and is narrowed with toInt() for the listener.
        progressListener?.invoke(position.toInt(), maxDuration)
    }

    override fun onRecordError(recordError: RecordError, msg: String?) {
        // A missing error listener counts as not consumed. Unconsumed MIC_UNAVAILABLE and UNKNOWN
        // errors each show their own dialog, and any other unconsumed error is dropped.
        val consumed = errorListener?.invoke(recordError, msg) ?: false
        if (!consumed) {
            if (recordError == RecordError.MIC_UNAVAILABLE) {
                showMicUnavailableDialog()
            } else if (recordError == RecordError.UNKNOWN) {
                showRecordFailedDialog()
            }
        }
    }

    private fun requestPermissionThen(context: Context, action: () -> Unit) {
        // Only Fragment and FragmentActivity contexts reach PermissionHelper; for any other
        // context nothing is requested and the action does not run.
        when (context) {
            is Fragment -> {
                PermissionHelper.withFragment(context).permissions(PermissionStrings.RECORD_AUDIO_PERMISSIONS)
                        .onGranted { action.invoke() }
                        .request()
            }
            is FragmentActivity -> {
                PermissionHelper.withActivity(context).permissions(PermissionStrings.RECORD_AUDIO_PERMISSIONS)
                        .onGranted { action.invoke() }
                        .request()
            }
        }
    }

    private fun toggleRecording() {
        // While RECORDING, a tap pauses if pauseSupported and stops otherwise. In any other state,
        // it resumes from PAUSE when pauseSupported and starts afresh otherwise.
        when (getRecordState()) {
            RecordState.RECORDING -> {
                if (pauseSupported) {
                    sharedAudioRecord.pause()
                } else {
                    sharedAudioRecord.stop()
                }
            }
            else -> {
                // Checked after the runtime grant. A missing trigger view, or a refusal from
                // PhoneStateHelper or MeetingStateHelper, leaves the recorder untouched. Stopping
                // and pausing skip this check.
                if (!hasRecordPermissions()) return
                if (pauseSupported && getRecordState() == RecordState.PAUSE) {
                    sharedAudioRecord.resume()
                } else {
                    sharedAudioRecord.start()
                }
            }
        }
    }

    private fun hasRecordPermissions(): Boolean {
        val context = triggerView?.context ?: return false
        return PhoneStateHelper.canStartRecording(context, null)
                &&
                MeetingStateHelper.canStartRecording(context, null)
    }

    private fun showMicUnavailableDialog() {
        // The dialog needs the trigger view's context; without one, the error is not shown.
        val context = triggerView?.context ?: return
        AlertDialog.Builder(context)
                .setTitle(R.string.unable_to_record_title)
                .setMessage(R.string.unable_to_record_audio)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    private fun showRecordFailedDialog() {
        val context = triggerView?.context ?: return
        AlertDialog.Builder(context)
                .setTitle(R.string.unable_to_record_title)
                .setMessage(R.string.failed_to_record_message)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    /**
     * Stops the shared recorder each time the lifecycle owner reaches ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        sharedAudioRecord.stop()
    }

    /**
     * Runs at the owner's ON_DESTROY and releases the shared recorder via destroy().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        sharedAudioRecord.destroy()
    }

    class Builder(private val lifecycleOwner: LifecycleOwner) {

        private var recordConfig = RecordConfig()

        private var pauseSupported = false

        private var triggerView: View? = null

        private var stateListener: ((state: RecordState) -> Unit)? = null
        private var errorListener: ((error: RecordError, msg: String?) -> Boolean)? = null
        private var uiStateListener: ((state: RecordState) -> Unit)? = null
        private var progressListener: ((position: Int, maxDuration: Int) -> Unit)? = null
        private var progressView: View? = null

        fun config(config: RecordConfig) = apply { this.recordConfig = config }

        fun onStateChanged(change: (recordState: RecordState) -> Unit) = apply { this.stateListener = change }

        fun onError(change: (recordError: RecordError, msg: String?) -> Boolean) = apply { this.errorListener = change }

        /**
         * The default UI listener is built from the same view. Passing null keeps the view as the
         * trigger but sends it no state updates.
         */
        fun setTriggerView(view: View, uiStateListener: ((recordState: RecordState) -> Unit)? = RecordUIStateListener.createTriggerViewListener(view)) = apply {
            this.triggerView = view
            this.uiStateListener = uiStateListener
        }

        fun setProgressView(view: View, progressListener: ((position: Int, maxDuration: Int) -> Unit)? = RecordUIStateListener.createProgressViewListener(view)) = apply {
            this.progressView = view
            this.progressListener = progressListener
        }

        /**
         * The fields must be copied before attachViewListeners reads them. The observer is added
         * before binding, so stop and destroy follow the owner from the start.
         */
        fun build(): AudioRecordControl {
            val audioRecordControl = AudioRecordControl()
            audioRecordControl.recordConfig = recordConfig
            audioRecordControl.triggerView = triggerView
            audioRecordControl.uiStateListener = uiStateListener
            audioRecordControl.progressView = progressView
            audioRecordControl.progressListener = progressListener
            audioRecordControl.stateListener = stateListener
            audioRecordControl.errorListener = errorListener
            audioRecordControl.pauseSupported = pauseSupported
            this.lifecycleOwner.lifecycle.addObserver(audioRecordControl)
            audioRecordControl.attachViewListeners()
            audioRecordControl.bindRecorder()
            return audioRecordControl
        }
    }
}
