/*
 * Connects a voicemail item's views to an AudioPlayerControl and a VoicemailPresenter, and
 * implements VoicemailDetailView so the presenter side can push read status, transcription, media
 * source and download results back into the views. showVoicemail starts the flow: the presenter
 * binds the voicemail, the view's state is updated, and the voicemail is handed on to the shared
 * player presenter. Player callbacks built in initViews forward duration, position, resume and
 * "source not ready" events to the presenter. audioPlayerControl is lateinit and is assigned
 * during construction, so every override that touches it expects the init block to have finished.
 * recycle clears the presenter's references and then destroys the player control.
 */
package com.selvedex.message.messages.conversation.voicemail

import app.calllog.CallLogAnalytics.trackVoicemailDetailButtonTapped
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.attofficeathand.android.R
import com.selvedex.core.EVoiceMailTranscriptionStatus
import com.selvedex.core.EVoicemailReadStatus
import com.selvedex.core.IPost
import com.selvedex.core.IVoicemail
import com.selvedex.foundation.media.player.AudioPlayerControl
import com.selvedex.foundation.media.player.MediaSource
import com.selvedex.foundation.media.player.PlayerListenerAdapter
import com.selvedex.foundation.media.player.PlayerState
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.uikit.os.AppLifecycleListener
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import base.BaseView

class VoicemailPlayerView(
    private val context: Context,
    private val playerView: View,
    private val uiReadyChecker: BaseView
) : VoicemailDetailView {

    private lateinit var audioPlayerControl: AudioPlayerControl
    private var progressBar: ProgressBar? = null
    private var playButton: FontIconTextView? = null
    private var totalTimeView: TextView? = null

    private val presenter: VoicemailPresenter by lazy {
        VoicemailPresenter(this)
    }

    /**
     * These lookups are declared above the init block, so they are already set when initViews
     * runs; any of them may be null if the layout lacks the id.
     */
    private val typeIcon: FontIconTextView? = playerView.findViewById(R.id.item_attach_type_icon)
    private val titleView: TextView? = playerView.findViewById(R.id.title_view)
    private val transcriptionView: TextView? =
        playerView.findViewById(R.id.voicemail_transcription_text_view)

    init {
        initViews()
    }

    override fun showVoicemail(post: IPost, voicemailMessage: IVoicemail, listener: ItemClickListener) {
        presenter.bind(post, voicemailMessage, listener)
        updateContentDescription()
    }

    /**
     * A deactivated voicemail puts the player into ERROR and shows a dialog; any other downloaded
     * voicemail makes the player READY.
     */
    override fun onVoicemailDownloaded(downloadVoicemail: IVoicemail) {
        if (downloadVoicemail.getDeactivated()) {
            audioPlayerControl.onPlayerStatusChanged(PlayerState.ERROR)
            DialogUtils.showDialogWithResIds(context, R.string.voicemail_is_deleted_title, R.string.voicemail_is_deleted)
        } else {
            audioPlayerControl.onPlayerStatusChanged(PlayerState.READY)
        }
    }

    override fun setMediaSource(dataSource: MediaSource) {
        audioPlayerControl.setAudioDataSource(dataSource)
    }

    /**
     * Only a COMPLETED status with non-blank text shows the transcription text itself; FAILED and
     * TIME_OUT show a fixed notice instead, and the remaining listed statuses hide the text view.
     */
    override fun setTranscriptionStatus(
        transcriptionStatus: EVoiceMailTranscriptionStatus,
        transcription: String?
    ) {
        when (transcriptionStatus) {
            EVoiceMailTranscriptionStatus.COMPLETED -> {
                // Text that is whitespace only, such as "  ", trims to "" and counts as empty, so
                // the view is hidden rather than shown blank.
                if (transcription != null && !TextUtils.isEmpty(transcription.trim())) {
                    showTranscription(transcription)
                } else {
                    hideTranscription()
                }
            }
            EVoiceMailTranscriptionStatus.FAILED, EVoiceMailTranscriptionStatus.TIME_OUT -> {
                // The notice string gets a trailing period appended here.
                showTranscription("${context.getString(R.string.transcription_not_available)}.")
            }
            EVoiceMailTranscriptionStatus.COMPLETED_PARTIALLY, EVoiceMailTranscriptionStatus.IN_PROGRESS, EVoiceMailTranscriptionStatus.NOT_AVAILABLE -> {
                hideTranscription()
            }
            else -> {}
        }
    }

    /**
     * Only UNREAD gets the interactive icon colour and unread title style; every other status gets
     * the neutral colour and normal style.
     */
    override fun setReadStatus(readStatus: EVoicemailReadStatus) {
        if (readStatus == EVoicemailReadStatus.UNREAD) {
            typeIcon?.setTextColor(ContextCompat.getColor(context, R.color.colorInteractiveF01))
            titleView?.setTextAppearance(R.style.GlipWidget_TextView_Unread)
        } else {
            typeIcon?.setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF05))
            titleView?.setTextAppearance(R.style.GlipWidget_TextView_Conversation_TextContent)
        }
    }

    /**
     * Forwarded only when uiReadyChecker also implements AppLifecycleListener; otherwise this does
     * nothing, and onBackground below works the same way.
     */
    override fun onForeground() {
        (uiReadyChecker as? AppLifecycleListener)?.onForeground()
    }

    override fun onBackground() {
        (uiReadyChecker as? AppLifecycleListener)?.onBackground()
    }

    override fun getContentView(): View {
        return playerView
    }

    override fun isUiReady(): Boolean {
        return uiReadyChecker.isUiReady()
    }

    /**
     * Sets the player back to PREPARING without touching the presenter or its data source.
     */
    override fun refresh() {
        audioPlayerControl.onPlayerStatusChanged(PlayerState.PREPARING)
    }

    override fun showError() {
        audioPlayerControl.onPlayerStatusChanged(PlayerState.ERROR)
        DialogUtils.showDialogWithResIds(context, R.string.unable_to_download_title, R.string.unable_to_download_voicemail_message)
    }

    /**
     * The presenter's references are cleared before the player control is destroyed.
     */
    override fun recycle() {
        presenter.clear()
        audioPlayerControl.onDestroy()
    }

    override fun hideTranscription() {
        transcriptionView?.visibility = View.GONE
    }

    private fun initViews() {
        progressBar = playerView.findViewById(R.id.audio_loading)
        playButton = playerView.findViewById(R.id.button_audio_play)
        val playerProgressBar = playerView.findViewById<SeekBar>(R.id.player_progress)
        val audioSwitch = playerView.findViewById<FontIconTextView>(R.id.button_audio_indicator)
        val runTime = playerView.findViewById<TextView>(R.id.runtime)
        totalTimeView = playerView.findViewById(R.id.total_time)
        // If the context is not a LifecycleOwner, the builder receives null.
        val builder = AudioPlayerControl.Builder(context as? LifecycleOwner).apply {
            seekBar(playerProgressBar)
            currentTime(runTime)
            totalTimeView?.let { totalTime(it) }
            // When playback is requested but no source is set, this asks the presenter to start
            // playback with download enabled.
            setSourceNotReady {
                presenter.togglePlayback(true)
            }
            playButton?.let {
                // isPlaying is the state at the moment of the tap, so "play" is tracked only when
                // the tap starts playback, not when it pauses.
                playClick(it, { isPlaying: Boolean ->
                    if (!isPlaying) {
                        trackVoicemailDetailButtonTapped("play")
                    }
                })
            }
            progressBar?.let {
                // Tapping the loading indicator releases the shared player presenter and forces
                // the ERROR state. audioPlayerControl is safe to use here because this lambda runs
                // only on a click, after the build below has finished.
                progressClick(it, {
                    presenter.stopPlayback()
                    audioPlayerControl.onPlayerStatusChanged(PlayerState.ERROR)
                })
            }
            routeClick(audioSwitch, {
                trackVoicemailDetailButtonTapped("switch audio source")
            })
            (uiReadyChecker as? AppLifecycleListener)?.let { lifecycleListener(it) }
            playbackCallback(object : PlayerListenerAdapter() {
                // On start, the player's duration is passed to the presenter, which forwards it to
                // the controller's updateDuration.
                override fun onStart() {
                    presenter.seekTo(audioPlayerControl.getDuration())
                }

                // Each progress position is forwarded to the controller's updatePlayTime.
                override fun onProgress(position: Int) {
                    presenter.setPlaybackRate(position)
                }

                // A resume marks the voicemail as played through the controller.
                override fun onResume() {
                    presenter.startPlayback()
                }
            })
        }

        // The callbacks above read audioPlayerControl only when they fire, which is after this
        // assignment.
        audioPlayerControl = builder.build()
    }

    /**
     * The content description is rebuilt so that accessibility text includes the newly shown text.
     */
    private fun showTranscription(text: String) {
        transcriptionView?.text = text
        transcriptionView?.visibility = View.VISIBLE
        updateContentDescription()
    }

    /**
     * Joins the title, total time and transcription views into the player's single accessibility
     * description.
     */
    private fun updateContentDescription() {
        playerView.contentDescription = AccessibilityUtils.buildViewsDescription(
            titleView, totalTimeView, transcriptionView
        )
    }
}
