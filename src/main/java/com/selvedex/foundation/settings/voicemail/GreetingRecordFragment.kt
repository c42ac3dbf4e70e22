/*
 * Records a spoken greeting to a file, lets the user play it back, and uploads it through
 * GreetingRecordViewModel. onViewCreated sets things up in a fixed order: it inflates the action
 * layout and captures its constraints, creates the view model, builds the player, and builds the
 * recorder, which takes its file path from the view model. The recorder's state listener moves the
 * screen between recording, preview and record modes, and each mode calls switchActionPage to swap
 * the constraint set and visible groups. Saving runs through the done menu item or the save
 * dialog, and the view model's upload state then either finishes the screen or offers a retry.
 */
package com.selvedex.foundation.settings.voicemail

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewbinding.ViewBinding
import app.binding.GreetingActionForRecordBinding
import app.binding.GreetingRecordFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.media.player.AudioPlayerControl
import com.selvedex.foundation.media.player.UriMediaSource
import com.selvedex.foundation.media.record.AudioRecordControl
import com.selvedex.foundation.media.record.RecordConfig
import com.selvedex.foundation.media.record.RecordError
import com.selvedex.foundation.media.record.RecordState
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.icon.FontIconTextView
import drawable.DrawableUtils

class GreetingRecordFragment : AbstractBaseFragment() {

    companion object {
        const val TAG = "GreetingRecordFragment"
        /**
         * 20 * 1024 * 1024 gives a file limit of 20,971,520 bytes.
         */
        private const val MAX_FILE_SIZE_BYTES = 20 * 1024 * 1024L
        /**
         * 5 * 60 * 1000 gives a duration limit of 300,000 ms.
         */
        private const val MAX_RECORD_DURATION_MS = 5 * 60 * 1000L

        fun newInstance(): GreetingRecordFragment {
            return GreetingRecordFragment()
        }
    }

    /**
     * Resolved on every access through requireViewBinding, so it and every getter built on it are
     * only usable while the view exists.
     */
    private val fragmentBinding: GreetingRecordFragmentBinding
        get() = requireViewBinding<GreetingRecordFragmentBinding>()

    /**
     * Assigned in initActionViews, so recordButton, recordTitle, playButton and
     * actionConstraintLayout throw if read before that runs.
     */
    private lateinit var greetingActionForRecordBinding: GreetingActionForRecordBinding

    private val recordProgressBar: AppCompatSeekBar
        get() = fragmentBinding.recordProgressBar

    private val runTimeView: TextView
        get() = fragmentBinding.runTimeView

    private val totalTimeView: TextView
        get() = fragmentBinding.totalTimeView

    private val playProgressBar: AppCompatSeekBar
        get() = fragmentBinding.playProgressBar

    private val recordButton: ImageView
        get() = greetingActionForRecordBinding.recordButton

    private val recordTitle: TextView
        get() = greetingActionForRecordBinding.recordTitle

    private val playButton: FontIconTextView
        get() = greetingActionForRecordBinding.playButton

    private val recordingView: TextView
        get() = fragmentBinding.recordingView

    private lateinit var audioPlayerControl: AudioPlayerControl
    private lateinit var audioRecordControl: AudioRecordControl

    private lateinit var recordViewModel: GreetingRecordViewModel

    private val actionContainer: FrameLayout
        get() = fragmentBinding.actionContainer

    private val previewGroup: Group
        get() = fragmentBinding.previewGroup

    private val recordGroup: Group
        get() = fragmentBinding.recordGroup

    private val actionConstraintLayout: ConstraintLayout
        get() = greetingActionForRecordBinding.container

    /**
     * Records which constraint set is applied. Because it starts false, the first
     * resetToRecordState leaves the groups and constraints as the layout inflated them.
     */
    private var isPreviewing = false

    /**
     * Filled by clone in initActionViews from the inflated action layout, while the preview set is
     * loaded from a separate layout resource.
     */
    private val recordActionSet = ConstraintSet()
    private val previewActionSet = ConstraintSet()

    /**
     * If a file exists or recording is active, any recording is stopped and the save-or-discard
     * dialog is shown, and true is returned instead of the base result.
     */
    override fun shouldAutoLoad(): Boolean {
        if (recordViewModel.hasRecordedFile() || audioRecordControl.isRecording()) {
            if (audioRecordControl.isRecording()) {
                audioRecordControl.stop()
            }
            showSaveConfirmDialog()
            return true
        }
        return super.shouldAutoLoad()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding? {
        return GreetingRecordFragmentBinding.inflate(inflater, container, false)
    }

    private fun initActionViews() {

        // Consumes every touch so the user cannot drag this bar, and it only moves through the
        // recorder binding or a reset to 0.
        recordProgressBar.setOnTouchListener { _, _ ->
            true
        }

        // Attaches the action layout into actionContainer. This must precede the clone below,
        // which copies the constraints of the attached views.
        greetingActionForRecordBinding = GreetingActionForRecordBinding.inflate(layoutInflater, actionContainer, true)

        recordActionSet.clone(actionConstraintLayout)

        // Only reads constraints from the resource and inflates no views.
        previewActionSet.load(requireContext(), R.layout.greeting_action_for_preview)
    }

    private fun initViewModel() {
        recordViewModel = ViewModelProvider(this).get(GreetingRecordViewModel::class.java)

        // Only PROGRESS, SUCCESS and FAILED trigger UI changes, and any other state is logged and
        // ignored.
        recordViewModel.getUploadState().observe(viewLifecycleOwner) {
            Logger2.log(TAG, "(GreetingRecordFragment.kt:132) initViewModel\$lambda-2 Loading state: $it")
            when (it) {
                GreetingRecordState.PROGRESS -> {
                    hideLoading3()
                }
                GreetingRecordState.SUCCESS -> {
                    onSaveSucceeded()
                }
                GreetingRecordState.FAILED -> {
                    showSaveFailedDialog()
                }
                else -> {
                    // NO-OP
                }
            }
        }

        // Runs on every view creation, before the recorder is configured with this view model's
        // file.
        recordViewModel.deleteRecording()
    }

    private fun initPlayer() {
        val builder = AudioPlayerControl.Builder(this)

        builder.currentTime(runTimeView)
        builder.totalTime(totalTimeView)
        builder.seekBar(playProgressBar)
        // Called with the new playing flag, it swaps the icon glyph and accessibility text and
        // logs a preview event each time playback starts.
        builder.bindPlay(playButton, null) { playing ->

            if (playing) {
                playButton.setText(R.string.icon_pause)
                playButton.contentDescription = getString(R.string.accessibility_pause)

                SettingsAnalytics.logRecordNewGreetingAction("preview")
            } else {
                playButton.setText(R.string.icon_play)
                playButton.contentDescription = getString(R.string.accessibility_preview)
            }
        }

        audioPlayerControl = builder.build()
    }

    private fun initRecorder() {
        val builder = AudioRecordControl.Builder(this)

        val config = RecordConfig()
        config.maxFileSize = MAX_FILE_SIZE_BYTES
        config.maxDuration = MAX_RECORD_DURATION_MS
        // The recorder writes to the same file that hasRecordedFile checks and showPreview plays,
        // which is why initViewModel must run before this.
        config.filePath = recordViewModel.getRecordedFile().absolutePath

        builder.setConfig(config)

        // Only RECORDING and FINISH are handled. At RECORDING, an existing file picks the "record
        // again" event label. At FINISH, a file leads to preview and no file resets to record
        // mode.
        builder.setRecordStateListener {
            if (it == RecordState.RECORDING) {
                showRecordingState()

                if (recordViewModel.hasRecordedFile()) {
                    SettingsAnalytics.logRecordNewGreetingAction("record again")
                } else {
                    SettingsAnalytics.logRecordNewGreetingAction("record")
                }

            } else if (it == RecordState.FINISH) {

                if (recordViewModel.hasRecordedFile()) {
                    showPreview()
                } else {
                    resetToRecordState()
                }

                SettingsAnalytics.logRecordNewGreetingAction("record stop")
            }
        }

        // Returns true only for MAX_DURATION_REACHED, for example on reaching 300,000 ms, after
        // showing the stopped dialog, and returns false for every other error.
        builder.setErrorListener { recordError, errorMessage ->
            if (!errorMessage.isNullOrEmpty()) {
                Logger2.i(TAG, "(GreetingRecordFragment.kt:214) invoke $errorMessage")
            }
            var processed = true
            if (recordError == RecordError.MAX_DURATION_REACHED) {
                showRecordStoppedDialog()
            } else {
                processed = false
            }

            processed
        }

        builder.bindProgress(recordProgressBar)
        builder.bindIcon(recordButton)

        audioRecordControl = builder.build()
    }

    private fun retrySave() {
        // Returns without retrying or logging when the permission check fails.
        if (!AppUtil.checkAppPermissions(requireContext())) {
            return
        }

        recordViewModel.retryUploadCustomGreeting()
        SettingsAnalytics.logRecordNewGreetingAction("retry")
    }

    /**
     * OK only dismisses the dialog and keeps the recording, while Cancel discards it through
     * resetToRecordState.
     */
    private fun showRecordStoppedDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.recording_stopped)
            .setMessage(R.string.recording_stopped_by_exceed_length_messages)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel) { _, _ ->
                resetToRecordState()
            }
            .show()
    }

    private fun showPreview() {
        val fileUri = Uri.fromFile(recordViewModel.getRecordedFile())
        // Points the player at the recorded file so preview playback and getDuration in
        // saveVoicemail refer to it.
        audioPlayerControl.applyDataSource(UriMediaSource(fileUri))

        // Makes the menu run onPrepareOptionsMenu again so the done item's enabled state follows
        // the new mode.
        baseActivity.invalidateOptionsMenu()
        recordingView.visibility = View.INVISIBLE
        recordButton.contentDescription = getString(R.string.record_again)
        recordTitle.text = getString(R.string.record_again)
        switchActionPage(true)
    }

    private fun resetToRecordState() {
        // Playback is detached before the file is deleted, so the player is not left holding it.
        audioPlayerControl.detachAudioPlayer()
        recordViewModel.deleteRecording()
        baseActivity.invalidateOptionsMenu()
        recordProgressBar.progress = 0
        recordingView.visibility = View.INVISIBLE
        recordButton.contentDescription = getString(R.string.record)
        recordTitle.text = getString(R.string.record)
        switchActionPage(false)
    }

    private fun showRecordingState() {
        audioPlayerControl.detachAudioPlayer()
        baseActivity.invalidateOptionsMenu()
        recordingView.visibility = View.VISIBLE
        recordButton.contentDescription = getString(R.string.stop)
        recordTitle.text = getString(R.string.stop)
        switchActionPage(false)
    }

    /**
     * The dialog is shown after showLoading3, and "try again" goes through retrySave, which checks
     * permissions again.
     */
    private fun showSaveFailedDialog() {
        showLoading3()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.save_failed)
            .setMessage(R.string.save_failed_message)
            .setPositiveButton(R.string.try_again) { _, _ ->
                retrySave()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The dialog cannot be cancelled, so the user must pick save, which uploads, or discard, which
     * finishes without uploading.
     */
    private fun showSaveConfirmDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.save_voicemail_record_title)
            .setCancelable(false)
            .setPositiveButton(R.string.save) { _, _ ->
                saveVoicemail()
            }
            .setNegativeButton(R.string.discard) { _, _ ->
                finish()
            }
            .show()
    }

    private fun onSaveSucceeded() {
        showLoading3()
        finish()
    }

    private fun switchActionPage(isShowPreview : Boolean) {
        Logger2.log(TAG, "(GreetingRecordFragment.kt:146) switchRecordAction Switch action page, preview:$isShowPreview")

        // Skips repeated requests for the current mode so no transition starts when nothing
        // changes.
        if (isPreviewing == isShowPreview) {
            return
        }

        if (isShowPreview) {
            previewGroup.visibility = View.VISIBLE
            recordGroup.visibility = View.GONE
        } else {
            previewGroup.visibility = View.GONE
            recordGroup.visibility = View.VISIBLE
        }

        // Must be called before applyTo so the constraint change animates, and ORDERING_TOGETHER
        // runs fades and bounds changes at once instead of in sequence.
        TransitionManager.beginDelayedTransition(actionConstraintLayout, AutoTransition().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
        })

        if (isShowPreview) {
            previewActionSet.applyTo(actionConstraintLayout)
        } else {
            recordActionSet.applyTo(actionConstraintLayout)
        }
        // Updated only after the swap, so the early return above compares against the layout
        // actually shown.
        isPreviewing = isShowPreview
    }

    private fun saveVoicemail() {
        // Returns without uploading when the permission check fails.
        if (!AppUtil.checkAppPermissions(requireContext())) {
            return
        }

        recordViewModel.uploadCustomGreeting()
        // Converts the player's duration to whole seconds by integer division, so 12,750 ms logs
        // as 12.
        SettingsAnalytics.logGreetingLength((audioPlayerControl.getDuration() / 1000).toInt())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.done, menu)

        val saveItem = menu.findItem(R.id.menu_done)
        // Replaces the menu resource's icon with one drawn from the icon-font glyph.
        saveItem.icon = DrawableUtils.getIconDrawable(requireContext(), R.string.icon_done)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            saveVoicemail()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val saveItem = menu.findItem(R.id.menu_done)
        if (saveItem != null) {
            // Enabled only when a recorded file exists and no recording is running. showPreview,
            // resetToRecordState and showRecordingState refresh this by invalidating the menu.
            saveItem.isEnabled = recordViewModel.hasRecordedFile() && !audioRecordControl.isRecording()
        }
    }

    /**
     * The init calls depend on their order: the action binding comes before the constraint sets,
     * and the view model comes before the recorder's file path. resetToRecordState comes last
     * because it uses the player and the view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initActionViews()
        initViewModel()
        initPlayer()
        initRecorder()
        resetToRecordState()

        setHasOptionsMenu(true)
    }
}
