/*
 * Connects a record button, an optional progress view and caller callbacks to the shared recording
 * engine, and ties that engine to a lifecycle. Instances come only from Builder, which copies its
 * fields in, registers the control as a lifecycle observer, hooks the button's click, and then
 * hands the config and the control itself (as listener) to the engine. A click asks for the
 * record-audio permission and, once it is granted, stops, pauses, starts or resumes depending on
 * the engine state and pauseEnabled. Engine callbacks come back through the RecordListener methods
 * and fan out to the stored lambdas, with dialogs as the fallback for unclaimed errors.
 */
package com.selvedex.foundation.media.record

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
import call.launcher.PhoneUtil
import com.attofficeathand.android.R
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.media.AudioRouteUtils
import com.selvedex.uikit.permission.PermissionChecker

class AudioRecordControl private constructor() : LifecycleObserver, RecordListener {

    /**
     * The engine is fetched from SharedAudioRecord.instance on first use; applyConfiguration
     * during build is the first access.
     */
    private val recorderLazy = lazy { SharedAudioRecord.instance }
    /**
     * Replaced by the Builder's config before applyConfiguration sends it to the engine.
     */
    private var config: RecordConfig = RecordConfig()
    private val recorder: RecordEngine by recorderLazy
    private var recordButton: View? = null
    private var progressView: View? = null
    private var recordStateListener: ((RecordState) -> Unit)? = null
    private var errorListener: ((RecordError, String?) -> Boolean)? = null
    private var iconListener: ((RecordState) -> Unit)? = null
    private var progressListener: ((Int, Int) -> Unit)? = null
    /**
     * When true, a click while recording pauses instead of stopping, and a click while paused
     * resumes instead of starting over.
     */
    private var pauseEnabled = false

    fun getState() = recorder.getState()

    fun isRecording() = getState() == RecordState.RECORDING

    private fun canRecord(): Boolean {
        // Without a bound button there is no context, so recording is refused.
        val context = recordButton?.context ?: return false

        // Both checks must pass; if either returns false, the click does nothing.
        return PhoneUtil.canDialOutNow(context, null) && AudioRouteUtils.showIfAvailable(context, null)
    }

    private fun applyConfiguration() {
        recorder.setConfig(config)
        recorder.setListener(this)
    }

    private fun bindView() {
        recordButton?.run { setOnClickListener { onRecordButtonClicked(it) } }
        (progressView as? ProgressBar)?.run { max = config.maxDuration.toInt() }
        // Draws the idle icon before the engine has reported any state.
        iconListener?.invoke(RecordState.IDLE)
    }

    private fun onRecordButtonClicked(view: View) {
        val context = view.context

        // The toggle runs only from the granted callback; a denied permission leaves the recorder
        // untouched.
        requestRecordPermission(context) { toggleRecorder() }
    }

    private fun toggleRecorder() {
        when (recorder.getState()) {
            RecordState.RECORDING -> {
                if (pauseEnabled) {
                    recorder.pause()
                } else {
                    recorder.stop()
                }
            }
            else -> {
                // Only starting or resuming is gated by canRecord; pausing or stopping an active
                // recording is never blocked.
                if (!canRecord()) {
                    return
                }

                // Every other non-recording state (IDLE, STOP, FINISH, or PAUSE without
                // pauseEnabled) starts a fresh recording.
                if (pauseEnabled && recorder.getState() == RecordState.PAUSE) {
                    recorder.resume()
                } else {
                    recorder.start()
                }
            }
        }
    }

    private fun requestRecordPermission(context: Context, action: () -> Unit) {
        // Only the Fragment and FragmentActivity branches request the permission; any other
        // context falls through, and action is never run.
        when (context) {
            is Fragment -> {
                PermissionChecker
                        .fromFragment(context)
                        .withPermissions(AppPermissions.RECORD_AUDIO)
                        .onGranted { action() }
                        .request()
            }
            is FragmentActivity -> {
                PermissionChecker
                        .fromActivity(context)
                        .withPermissions(AppPermissions.RECORD_AUDIO)
                        .onGranted { action() }
                        .request()
            }
        }
    }

    private fun showMicUnavailableDialog() {
        val context = recordButton?.context ?: return

        AlertDialog.Builder(context)
                .setTitle(R.string.unable_to_record_title)
                .setMessage(R.string.unable_to_record_audio)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    private fun showRecordFailedDialog() {
        val context = recordButton?.context ?: return

        AlertDialog.Builder(context)
                .setTitle(R.string.unable_to_record_title)
                .setMessage(R.string.failed_to_record_message)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    override fun onRecordError(recordError: RecordError, message: String?) {
        // The listener returns true to claim the error; with no listener the error counts as
        // unhandled.
        val handled = errorListener?.invoke(recordError, message) ?: false
        if (!handled) {
            // Unhandled MAX_DURATION_REACHED and MAX_FILESIZE_REACHED errors show no dialog.
            if (recordError == RecordError.MIC_UNAVAILABLE) {
                showMicUnavailableDialog()
            } else if (recordError == RecordError.UNKNOWN) {
                showRecordFailedDialog()
            }
        }
    }

    override fun onRecordStateChanged(recordState: RecordState) {
        // The caller's state listener runs before the icon is updated.
        recordStateListener?.invoke(recordState)
        iconListener?.invoke(recordState)
    }

    override fun onRecordProgress(elapsed: Long, amplitude: Int) {
        // Elapsed is narrowed to Int to match the ProgressBar range set in bindView.
        progressListener?.invoke(elapsed.toInt(), amplitude)
    }

    /**
     * When the owner is destroyed, the shared engine is destroyed too.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        recorder.destroy()
    }

    /**
     * When the owner stops, an active recording is stopped, not paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        recorder.stop()
    }

    /**
     * Collects views, callbacks and config for one control. The default listeners for bindProgress
     * and bindIcon come from RecordViewBinder and are null when the view is not the matching
     * widget type.
     */
    class Builder(private val lifecycleOwner: LifecycleOwner) {
        private var config = RecordConfig()
        private var iconView: View? = null
        private var progressView: View? = null
        private var recordStateListener: ((RecordState) -> Unit)? = null
        private var errorListener: ((RecordError, String?) -> Boolean)? = null
        private var iconListener: ((RecordState) -> Unit)? = null
        private var progressListener: ((Int, Int) -> Unit)? = null
        private var pauseEnabled = false

        fun bindProgress(view: View,
                         listener: ((Int, Int) -> Unit)? = RecordViewBinder.createProgressListener(view)
        ) = apply {
            this.progressView = view
            this.progressListener = listener
        }

        /**
         * The icon view also becomes the record button: build stores it as recordButton, so clicks
         * on it drive recording.
         */
        fun bindIcon(view: View,
                     listener: ((RecordState) -> Unit)? = RecordViewBinder
                             .createIconListener(view)
        ) = apply {
            this.iconView = view
            this.iconListener = listener
        }

        fun setErrorListener(change: (RecordError, String?) -> Boolean) = apply {
            this.errorListener = change
        }

        fun setRecordStateListener(change: (RecordState) -> Unit) = apply {
            this.recordStateListener = change
        }

        fun setConfig(config: RecordConfig) = apply {
            this.config = config
        }

        fun build(
        ): AudioRecordControl {
            val control = AudioRecordControl()
            control.config = config
            control.recordButton = iconView
            control.iconListener = iconListener
            control.progressView = progressView
            control.progressListener = progressListener
            control.recordStateListener = recordStateListener
            control.errorListener = errorListener
            control.pauseEnabled = pauseEnabled

            // Registered before binding, so ON_STOP and ON_DESTROY reach the engine for the
            // control's whole life.
            lifecycleOwner.lifecycle.addObserver(control)

            control.bindView()
            // Runs last; this is the first access to the engine, and from here on its callbacks
            // reach this control.
            control.applyConfiguration()

            return control
        }
    }
}
