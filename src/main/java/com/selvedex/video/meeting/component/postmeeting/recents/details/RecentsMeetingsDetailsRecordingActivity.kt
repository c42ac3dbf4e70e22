/*
 * Detail screen for one recorded meeting: it reads a RecentsMeetingModel from the launching
 * intent, shows its topic, date line and participants, and hosts the video player controller.
 * onCreate must bind the layout before anything reads binding, and must find the model before the
 * setup steps run, since model is lateinit. The player calls back through HostInterface for the
 * uri, duration, share, delete and fullscreen requests. Fullscreen here means landscape, so
 * toggling it locks the orientation, and an OrientationEventListener later hands control back to
 * the sensor. Deletion goes through the view model, whose LiveData drives the progress dialog,
 * closing the screen or the error toast.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.details

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecentsMeetingDetailsBinding
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.core.rcv.RecordingModelState
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsMeetingModel
import com.selvedex.video.meeting.component.postmeeting.recents.RecordingDialogs
import com.selvedex.widgets.utils.AccessibilityUtils
import com.google.android.material.appbar.AppBarLayout
import app.crumb.ModelProvider

class RecentsMeetingsDetailsRecordingActivity : AbstractBaseActivity(), RecentsMeetingsVideoPlayerController.HostInterface, ModelProvider {
    /**
     * Assigned only in onCreate once the intent extra is found; any read before that throws
     * because it is lateinit.
     */
    private lateinit var model: RecentsMeetingModel
    private var viewModel: RecentMeetingsDetailsRecordingViewModel? = null
    private var orientationListener: OrientationEventListener? = null
    private var binding: RecentsMeetingDetailsBinding? = null
    /**
     * The orientation locked by the last fullscreen toggle, or null once the sensor is free again;
     * the orientation listener reads it to choose its unlock angles.
     */
    private var orientationState: Int? = null

    /**
     * Comes from the bound layout, so it is null until onCreate binds it, and every use goes
     * through a safe call.
     */
    private val videoPlayerController: RecentsMeetingsVideoPlayerController?
        get() = binding?.videoPlayerController

    private fun showDeleteError() {
        RecordingDialogs.showDeleteFailureToast(this)
    }

    private fun releasePlayer() {
        videoPlayerController?.release()
    }

    private fun setupOrientationListener() {
        orientationListener = object : OrientationEventListener(applicationContext) {
            override fun onOrientationChanged(degrees: Int) {
                // When locked to landscape the unlock angles are 90 and 270, otherwise 180 and 0.
                // For example, after locking to landscape a reading of 85 lies between 80 and 100,
                // so the lock is released.
                val firstTarget = if (orientationState == Configuration.ORIENTATION_LANDSCAPE) 90 else 180
                val secondTarget = if (orientationState == Configuration.ORIENTATION_LANDSCAPE) 270 else 0

                // Once the device is turned close to the locked orientation, let the sensor take over again.
                if ((degrees > firstTarget - 10 && degrees < firstTarget + 10) || (degrees > secondTarget - 10 && degrees < secondTarget + 10)) {
                    orientationState = null
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
        }

        orientationListener?.let {
            // The listener is enabled only when orientation can be detected; otherwise a lock set
            // by toggleOrientation stays until the next toggle.
            if (it.canDetectOrientation()) {
                it.enable()
            }
        }
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Applies the current orientation at once, so the bars and content visibility match it
        // from the start.
        updateFullscreenMode()
    }

    private fun setupVideoPlayer() {
        // With touch exploration on, the controls are kept visible instead of hiding.
        videoPlayerController?.shouldAlwaysShowControlButtons =
            AccessibilityUtils.isTouchExplorationEnabled(this)
        videoPlayerController?.hostInterface = this
        videoPlayerController?.loadVideo()
        videoPlayerController?.rebuildControls()
    }

    private fun observeViewModel() {
        // A provider keyed on this activity returns the same view model across a configuration
        // change, so a delete started before rotation still reports here.
        viewModel = ViewModelProvider(this).get(RecentMeetingsDetailsRecordingViewModel::class.java)
        viewModel?.let {
            // A new observer receives the latest value, so a recreated screen shows the progress
            // dialog again while a delete is still running.
            it.deleteLoading.observe(this) { isLoading ->
                if (isLoading == true) {
                    showProgressDialog()
                } else {
                    hideProgressDialog()
                }
            }
            // null is treated like false, so a null id in the view model ends here as the error
            // toast.
            it.deleteResult.observe(this) { success ->
                if (success == true) {
                    finishActivity()
                } else {
                    showDeleteError()
                }
            }
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * The lint warning about a locked orientation is suppressed because the orientation listener
     * releases the lock again.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun toggleOrientation() {
        // Fullscreen equals landscape, so this swaps between sensor portrait and sensor landscape
        // and records the choice for the listener.
        if (isFullScreen()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            orientationState = Configuration.ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            orientationState = Configuration.ORIENTATION_LANDSCAPE
        }
    }

    private fun getContentLayout(): LinearLayout? {
        return binding?.meetingInfoContainer
    }

    private fun getRecordingAppBarLayout(): AppBarLayout? {
        return binding?.detailRecordingAppbar
    }

    private fun getRecyclerView(): RecyclerView? {
        return binding?.recyclerView
    }

    private fun getTitleView(): TextView? {
        return binding?.topicTextView
    }

    private fun getDateTextView(): TextView? {
        return binding?.durationTextView
    }

    private fun showContent() {
        getRecyclerView()?.visibility = View.VISIBLE
        getRecordingAppBarLayout()?.visibility = View.VISIBLE
    }

    private fun hideContent() {
        getRecyclerView()?.visibility = View.GONE
        getRecordingAppBarLayout()?.visibility = View.GONE
    }

    private fun updateSystemUi() {
        // From API 30 the status bar is hidden through the insets controller; older versions use
        // the window fullscreen flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (isFullScreen()) {
                setStatusBarVisible(false)
                window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                setStatusBarVisible(true)
                window.insetsController?.show(WindowInsets.Type.statusBars())
            }
        } else {
            // On the older path this keeps the info container clear of the system bars.
            getContentLayout()?.fitsSystemWindows = true
            if (isFullScreen()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // Each branch adds one flag and clears the other, so the two flags are never set
                // together.
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    private fun updateFullscreenMode() {
        updateSystemUi()
        // In landscape only the player stays visible: the action bar, the participant list and the
        // app bar are all hidden.
        if (isFullScreen()) {
            supportActionBar?.hide()
            hideContent()
        } else {
            supportActionBar?.show()
            showContent()
        }
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Meetings", "Glip_Mobile_rcv_meetingsRecentsRecordingScreen")
    }

    override fun getThemeResId(): Int = 0

    /**
     * Gets the video uri of the recording.
     */
    override fun getVideoUri(): String? {
        // null when the model has no recording.
        return model.recording?.contentUri
    }

    /**
     * Decides whether this recording can be deleted.
     *
     * @return true if the recording has a video.
     */
    override fun canDelete(): Boolean {
        // Only the HAS_VIDEO state allows deletion; a missing recording gives false.
        return model.recording?.state == RecordingModelState.HAS_VIDEO
    }

    /**
     * Shows the delete dialog and deletes the recording when it is confirmed.
     */
    override fun onDeleteRecording() {
        RecordingDialogs.showDeleteRecordingDialog(this) { _, _ ->
            if (AppUtil.checkAppPermissions(this)) {
                viewModel?.deleteRecording(this.model.id)
            }
        }
    }

    /**
     * Shares the recording.
     */
    override fun onShareRecording() {
        if (AppUtil.checkAppPermissions(this)) {
            MeetingNavigator.shareRecording(this, model)
        }
    }

    /**
     * Gets the total duration of the recording video.
     */
    override fun getDuration(): Long {
        // 0 when the model has no recording or the recording has no duration.
        return model.recording?.duration ?: 0
    }

    override fun onCloseFullScreen() {
        // In multi-window mode the screen closes at once, even when it is in landscape.
        if (isInMultiWindowMode) {
            Logger.e(TAG, "(RecentsMeetingsDetailsRecordingActivity.kt:228) backButtonClicked Currently in split screen mode")
            finish()
        } else {
            // Outside multi-window mode, back from fullscreen first returns to portrait, and only
            // back from portrait closes the screen.
            if (isFullScreen()) {
                toggleOrientation()
            } else {
                finish()
            }
        }
    }

    /**
     * Landscape counts as fullscreen, whatever the window size.
     */
    override fun isFullScreen() = Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation

    override fun canShare(): Boolean {
        return model.isSharingAvailable
                && model.recording?.state == RecordingModelState.HAS_VIDEO
    }

    override fun onPlaybackError() {
        Logger.i(TAG, "(RecentsMeetingsDetailsRecordingActivity.kt:260) onMediaPlayerError enter")

        // Pressing OK closes the screen, so a recording that fails to play is not left open.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.cannot_play_the_recording))
            .setMessage(getString(R.string.network_connection_issues_and_try_again))
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Controls are rebuilt for the new configuration before the bars and content are switched
        // to match the new orientation.
        videoPlayerController?.rebuildControls()
        updateFullscreenMode()
    }

    override fun onToggleFullScreen() {
        toggleOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_recents_details_recording_activity)
        binding = RecentsMeetingDetailsBinding.bind(contentView)
        // The listener starts before the model is read, and onDestroy disables it even when
        // onCreate returns early.
        setupOrientationListener()

        // A missing extras bundle or model closes the screen before any step that reads model.
        val model = intent?.extras?.getParcelable<RecentsMeetingModel>(EXTRA_MEETING_HISTORY_DATA)
        if (model == null) {
            finish()
            return
        }
        this.model = model
        // These steps run only after model is set; bindMeetingInfo, setupParticipants and the host
        // calls the player makes all read it.
        setupActionBar()
        bindMeetingInfo()
        setupParticipants()
        setupVideoPlayer()
        observeViewModel()
    }

    override fun onDestroy() {
        // The player is released and the listener disabled before super, so neither keeps running
        // once the screen is destroyed.
        releasePlayer()
        orientationListener?.disable()
        super.onDestroy()
    }

    private fun bindMeetingInfo() {
        getTitleView()?.text = model.topic
        // The format string receives, in this order, displayId, the formatted date and the
        // formatted time of model.date.
        getDateTextView()?.text =
            getString(
                R.string.date_with_duration_format,
                model.displayId,
                DurationFormatter.formatDate(model.date, true, this),
                DurationFormatter.formatTime(model.date, this)
            )
    }

    private fun setupParticipants() {
        val participants = model.participantList
        // The adapter keeps this same list reference, so click positions index the list that
        // onParticipantClicked reads.
        val adapter = ParticipantAdapter(participants)

        getRecyclerView()?.adapter = adapter
        adapter.setItemClickListener { view, position ->
            onParticipantClicked(view, position)
        }
    }

    private fun onParticipantClicked(view: View, position: Int) {
        // getOrNull ignores a position outside the list, and a participant without a personId
        // opens no profile.
        model.participantList.getOrNull(position)?.personId?.let {
            MeetingNavigator.openContactProfile(this, it, EContactType.GLIP)
        }
    }

    companion object {
        const val TAG = "RecentsMeetingsDetailsRecordingActivity"
        const val EXTRA_MEETING_HISTORY_DATA = "meeting_history_data"
    }
}
