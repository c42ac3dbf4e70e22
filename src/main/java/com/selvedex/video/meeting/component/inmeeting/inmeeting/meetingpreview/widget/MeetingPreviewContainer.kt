/*
 * Hosts the floating meeting preview and shows one kind of content at a time: speaker video,
 * screen share, waiting room, breakout-room transition, or nothing, chosen by setMeetingMode. Two
 * layouts coexist, an expanded card and a minimized strip, and pipExpanded records which one is
 * active. expand and minimize slide the card with translationX animators and write the pip state
 * to the settings controller that pipExpanded is first read from. The shared
 * ContainerAnimatorListener flips pipExpanded and calls updateMeetingViews, so video and share
 * rendering run only while expanded and in the matching mode. Child views are looked up by id on
 * every call, so onFinishInflate must have run before the public methods are used.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R.id as ResourceIds
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EMeetingPipState
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IRcvSettingsUiController
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.AccessibilityUtils
import meeting.state.AudioState
import meeting.state.MeetingPreviewBannerInfo
import meeting.state.MeetingStatusType
import meeting.state.SsAnnotationInfo

/**
 * @brief
 * 1. 显示发言者界面。
 * 2. 显示分享界面
 * 3. 显示等候室界面
 */
class MeetingPreviewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : ConstraintLayout(context, attrs, defStyleAttr), FloatingView.FloatingChild {

    companion object {
        /**
         * Length of the card slide; expand takes it as an overridable default, while minimize
         * always uses it.
         */
        private const val ANIMATION_DURATION_MS = 300L
        /**
         * Delay before the posted updateWaitingRoomThemeRunnable reruns updateWaitingRoomTheme
         * after refreshWaitingRoomTheme.
         */
        private const val UPDATE_THEME_DELAY_MS = 45L
    }

    /**
     * Receives every touch from onTouchEvent; TapGestureListener toggles the control view on a
     * single tap and invokes back on a double tap.
     */
    private val gestureDetector = GestureDetectorCompat(context, TapGestureListener())

    /**
     * Built with a null argument; it supplies the starting pip state below and receives EXPANDED
     * or MINIMIZED from expand and minimize.
     */
    private val rcvSettingsUiController: IRcvSettingsUiController = RcvUiFactory.createRcvSettingsUiController(null)

    /**
     * One instance is attached to both animators; it tells them apart by comparing against the
     * expandAnimator and collapseAnimator fields.
     */
    private val animatorListener = ContainerAnimatorListener()
    /**
     * With a DEFAULT pip state, tablets start expanded and phones start minimized. Otherwise only
     * EXPANDED starts expanded. Example: a phone with DEFAULT gives false, and MINIMIZED on a
     * tablet also gives false.
     */
    private var pipExpanded: Boolean = if (rcvSettingsUiController.getPipState() == EMeetingPipState.DEFAULT) {
        DeviceUtils.isTablet(context)
    } else {
        rcvSettingsUiController.getPipState() == EMeetingPipState.EXPANDED
    }
    /**
     * Last count passed to updateUnreadCount; it only serves to skip repeated values.
     */
    private var unreadCount = 0
    /**
     * Stays null until the first setMeetingMode, so that first call always passes the change check
     * and applies the views.
     */
    private var meetingMode: MeetingStatusType? = null
    /**
     * Kept so the listener can recognise which animator fired, and so the old animator's listeners
     * can be removed before it is replaced.
     */
    private var expandAnimator: Animator? = null
    private var collapseAnimator: Animator? = null

    /**
     * 最近一次的音频状态，切换房间模式时重新应用
     */
    private var audioState: AudioState? = null

    /**
     * Unchanged values are ignored. A change repaints the background, but only while in
     * CONNECTING. A flag set earlier takes effect when applyMeetingBackground later enters
     * CONNECTING.
     */
    var e2eeMeeting: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            updateConnectingBackground()
        }

    /**
     * Chooses the e2ee or the plain connecting drawable for previewBackground; it does nothing in
     * any other mode.
     */
    private fun updateConnectingBackground() {
        if (meetingMode == MeetingStatusType.CONNECTING) {
            findViewById<RelativeLayout>(ResourceIds.previewBackground)?.let {
                it.setBackgroundResource(
                    if (e2eeMeeting) {
                        R.drawable.meeting_preview_e2ee_background
                    } else {
                        R.drawable.bg_meeting_preview_connecting
                    }
                )
            }
        }
    }

    /**
     * 返回点击监听
     */
    var onBackClickListener: (() -> Unit)? = null

    /**
     * 音频点击监听
     */
    var onAudioClickListener: (() -> Unit)? = null

    /**
     * Unhold Button 点击监听
     */
    var onUnHoldMeetingClickListener: (() -> Unit)? = null

    /**
     * When reattached while expanded with the control view showing, the control view is shown
     * again without animation (show(false)) and then restarted.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (pipExpanded && findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView).isShowing) {
            val controlView = findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView)
            controlView?.show(false)
            controlView?.restart()
        }
    }

    /**
     * Acts only when the stored theme mode equals "SYSTEM_DEFAULT" and a configuration is given.
     * Drawables are then reloaded from a context built from newConfig, so they resolve against the
     * new configuration rather than the view's existing context.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val themeMode = AppSharedPreferences.instance.themeModeValue
        if (themeMode == "SYSTEM_DEFAULT" && newConfig != null) {
            var newContext = context.createConfigurationContext(newConfig)
            val waitingRoomBackground = ContextCompat.getDrawable(newContext, R.drawable.bg_waiting_room_meeting_preview)
            // The waiting-room background colour and drawable are swapped only while that layout
            // is visible.
            if (isWaitingRoomLayoutVisible()) {
                applyWaitingRoomBackgroundColor()
                findViewById<LinearLayout>(ResourceIds.waitingRoomLayout)?.let {
                    it.background = waitingRoomBackground
                }
            }
            // The speaker view's avatar drawable and colour are refreshed in every mode, but
            // skipped if the drawable cannot be loaded.
            val ixvaLorBackground = ContextCompat.getDrawable(newContext, R.drawable.bg_participant_dial_in_avatar)
            if (ixvaLorBackground != null) {
                this.findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).setIxvaLorAvatar(
                    ixvaLorBackground,
                    ContextCompat.getColor(newContext, R.color.colorAvatarGlobal)
                )
            }
        }
    }

    /**
     * Order matters: setupViews picks the expanded or minimized layout and wires listeners.
     * updateMeetingViews then stops all rendering, because meetingMode is still null.
     * setupAccessibility runs last.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
        updateMeetingViews()
        setupAccessibility()
    }

    /**
     * Returning true consumes every event, including the down event, so the detector sees complete
     * sequences and can recognise taps and double taps.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * 更新标注信息
     */
    fun updateAnnotation(annotationChangeModel: SsAnnotationInfo) {
        // Returns silently when no sharing view exists; otherwise the annotation change is handed
        // over unchanged.
        val sharingView = findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView) ?: return

        sharingView.applyAnnotationChange(annotationChangeModel)
    }

    /**
     * 更新标注信息
     */
    fun setAnnotationViewModel(annotationViewModel: IAnnotationsViewModel?) {
        // A null view model is passed through as given.
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView)?.setAnnotationViewMode(annotationViewModel)
    }

    /**
     * 设置分享画面镜像
     */
    fun setMirror(mirror: Boolean) {
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView)?.setMirror(mirror)
    }

    /**
     * 设置分享画面的视频流
     */
    fun updateVideoTrack(videoTrack: IVideoStreamTrack) {
        // Binds the track to the sharing view with null as the second argument.
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView)?.bindVideoAndTrack(videoTrack, null)
    }

    /**
     * 更新分享信息
     */
    fun updateScreenSharing(screenSharingViewModel: IScreenSharingViewModel) {
        // The spinner is shown or hidden first, then the current screen share from the same view
        // model is handed to the sharing view.
        if (screenSharingViewModel.showSpinner()) {
            findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView)?.showProgress()
        } else {
            findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView)?.hideProgress()
        }
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView)?.showScreenShare(screenSharingViewModel.screenShare)
    }

    /**
     * 更新参会者
     */
    fun updateParticipant(participant: IParticipant?) {
        // Participant updates are dropped in the waiting room and during breakout transition.
        // Nothing is queued, so after leaving those modes the speaker view shows whatever
        // participant it last had until a new update arrives.
        if (meetingMode == MeetingStatusType.IN_WAITING_ROOM || meetingMode == MeetingStatusType.BREAKOUT_ROOM_TRANSITION) {
            // ignore update participant
            return
        }
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).setParticipant(participant)
    }

    /**
     * Like showWaitingRoomView, this fully releases speaker video and the sharing view, while the
     * sharing and speaking switches only stop or start them.
     */
    private fun showBreakoutRoomTransition() {
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).visibility = View.GONE
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.waitingRoomLayout)?.visibility = View.GONE
        findViewById<FrameLayout>(ResourceIds.breakoutRoomTransitionLayout)?.visibility = View.VISIBLE
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).releaseVideo()
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).onRelease()
    }

    /**
     * Used for any mode without its own view; all content is hidden, but nothing is stopped or
     * released here.
     */
    private fun hideMeetingContent() {
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).visibility = View.GONE
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.waitingRoomLayout)?.visibility = View.GONE
        findViewById<FrameLayout>(ResourceIds.breakoutRoomTransitionLayout)?.visibility = View.GONE
    }

    /**
     * Rendering starts here even when minimized. setMeetingMode calls updateMeetingViews right
     * after, which stops it again if pipExpanded is false.
     */
    private fun showSharingView() {
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).visibility = View.GONE
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.waitingRoomLayout)?.visibility = View.GONE
        findViewById<FrameLayout>(ResourceIds.breakoutRoomTransitionLayout)?.visibility = View.GONE
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).stopVideo()
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).startRender()
    }

    /**
     * Does not start video itself; the later updateMeetingViews starts it only when expanded.
     */
    private fun showSpeakingView() {
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.waitingRoomLayout)?.visibility = View.GONE
        findViewById<FrameLayout>(ResourceIds.breakoutRoomTransitionLayout)?.visibility = View.GONE
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).visibility = View.GONE
    }

    /**
     * Sets the previewBackground per mode. SHARING and all other unlisted modes fall to the
     * semi-transparent neutral colour.
     */
    private fun applyMeetingBackground(meetingMode: MeetingStatusType) {
        when (meetingMode) {
            MeetingStatusType.IN_WAITING_ROOM -> {
                applyWaitingRoomBackgroundColor()
            }

            MeetingStatusType.BREAKOUT_ROOM_TRANSITION -> {
                findViewById<RelativeLayout>(ResourceIds.previewBackground)?.let {
                    it.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNeutralF05))
                }
            }

            MeetingStatusType.SPEAKING -> {
                findViewById<RelativeLayout>(ResourceIds.previewBackground)?.let {
                    it.setBackgroundResource(R.drawable.bg_meeting_preview_participant)
                }
            }

            MeetingStatusType.CONNECTING -> {
                updateConnectingBackground()
            }

            else -> {
                findViewById<RelativeLayout>(ResourceIds.previewBackground)?.let {
                    it.setBackgroundColor(context.getColor(R.color.color_neutral_b06_80_percent))
                }
            }
        }
    }

    private fun applyWaitingRoomBackgroundColor() {
        // Resolves the colour from the top activity when one exists and falls back to this view's
        // context otherwise.
        val context = ApplicationState.getInstance().getTopActivity() ?: context
        findViewById<RelativeLayout>(ResourceIds.previewBackground)?.let {
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNeutralB01))
        }
    }

    private fun showWaitingRoomView() {
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).visibility = View.GONE
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.waitingRoomLayout)?.visibility = View.VISIBLE
        findViewById<FrameLayout>(ResourceIds.breakoutRoomTransitionLayout)?.visibility = View.GONE
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).releaseVideo()
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).onRelease()
        updateWaitingRoomTheme()
    }

    /**
     * Uses the same top-activity fallback, so the drawable and colour follow the current
     * activity's resources.
     */
    private fun updateWaitingRoomTheme() {
        val topActivity = ApplicationState.getInstance().getTopActivity() ?: context
        val waitingRoomBackground = ContextCompat.getDrawable(topActivity, R.drawable.bg_waiting_room_meeting_preview)
        applyWaitingRoomBackgroundColor()
        findViewById<LinearLayout>(ResourceIds.waitingRoomLayout)?.let {
            it.background = waitingRoomBackground
        }
    }

    /**
     * Both back views receive the same text: waiting-room wording when isWaitingRoom is true,
     * video-call wording otherwise.
     */
    private fun updateContentDescriptions(isWaitingRoom: Boolean) {
        val contentDescription = context.resources.getString(
            if (isWaitingRoom) {
                R.string.accessibility_tap_to_return_to_waiting_room
            } else {
                R.string.tap_to_return_to_video_call
            }
        )
        findViewById<MeetingPreviewBackView>(ResourceIds.minimizedBackView).let {
            it.contentDescription = contentDescription
        }
        findViewById<MeetingPreviewBackView>(ResourceIds.horizonBackView).let {
            it.contentDescription = contentDescription
        }
    }

    /**
     * 更新audio status
     */
    fun updateAudioState(audioStateModel: AudioState) {
        // Cached before the mode check, so setMeetingMode can replay the latest state after a
        // switch.
        audioState = audioStateModel
        // In the waiting room or breakout transition, both audio views are hidden and cleared. In
        // other modes the state is bound to both views.
        if (meetingMode == MeetingStatusType.IN_WAITING_ROOM || meetingMode == MeetingStatusType.BREAKOUT_ROOM_TRANSITION) {
            findViewById<AudioLevelImageView>(ResourceIds.horizonAudioView)?.visibility = View.GONE
            findViewById<AudioLevelImageView>(ResourceIds.minimizedAudioView)?.visibility = View.GONE
            findViewById<AudioLevelImageView>(ResourceIds.horizonAudioView)?.clearAudioState()
            findViewById<AudioLevelImageView>(ResourceIds.minimizedAudioView)?.clearAudioState()
        } else {
            findViewById<AudioLevelImageView>(ResourceIds.horizonAudioView)?.bindAudioState(audioStateModel)
            findViewById<AudioLevelImageView>(ResourceIds.minimizedAudioView)?.bindAudioState(audioStateModel)
        }
    }

    /**
     * 设置房间模式
     */
    fun setMeetingMode(meetingMode: MeetingStatusType) {
        // Repeating the current mode does nothing. The mode is stored before the background,
        // descriptions, updateMeetingViews and the audio replay run, because each of those reads
        // this.meetingMode.
        if (this.meetingMode != meetingMode) {
            when (meetingMode) {
                MeetingStatusType.SHARING -> showSharingView()
                MeetingStatusType.SPEAKING -> showSpeakingView()
                MeetingStatusType.IN_WAITING_ROOM -> showWaitingRoomView()
                MeetingStatusType.BREAKOUT_ROOM_TRANSITION -> showBreakoutRoomTransition()
                else -> hideMeetingContent()
            }
            this.meetingMode = meetingMode
            applyMeetingBackground(meetingMode)
            updateContentDescriptions(this.meetingMode == MeetingStatusType.IN_WAITING_ROOM)
            updateMeetingViews()

            /**
             * 切换房间模式，需要重新刷新一次音频状态
             */
            audioState?.let {
                updateAudioState(it)
            }
        }
    }

    /**
     * 绑定banner信息
     */
    fun bindBannerInfo(meetingPreviewBannerModel: MeetingPreviewBannerInfo) {
        // Forwards the banner model to the banner text view unchanged.
        findViewById<MeetingPreviewBannerTextView>(ResourceIds.bannerTextView).bindBannerModel(meetingPreviewBannerModel)
    }

    /**
     * Does the same avatar refresh as onConfigurationChanged, but resolves resources from the top
     * activity, falling back to this view's context.
     */
    fun updateIxvaLorAvatar() {
        val topActivity = ApplicationState.getInstance().getTopActivity() ?: context
        val ixvaLorBackground = ContextCompat.getDrawable(topActivity, R.drawable.bg_participant_dial_in_avatar)
        if (ixvaLorBackground != null) {
            this.findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).setIxvaLorAvatar(
                ixvaLorBackground,
                ContextCompat.getColor(topActivity, R.color.colorAvatarGlobal)
            )
        }
    }

    /**
     * Showing controls while minimized first starts the expand animation. Hiding them never
     * minimizes; it only hides unHoldLayout.
     */
    internal fun setControlsVisible(visible: Boolean) {
        if (visible && !pipExpanded) {
            expand()
        }
        findViewById<LinearLayout>(ResourceIds.unHoldLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Update and display unread messages count */
    internal fun updateUnreadCount(count: Int) {
        // Repeated counts are ignored. Example: a count of 3 while expanded with controls hidden
        // shows the control view and sets both badges. A count of 0 only updates the badges.
        if (unreadCount == count) {
            return
        }
        unreadCount = count

        if (count != 0 && pipExpanded) {
            if (!findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView).isShowing) {
                val controlView = findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView)
                controlView.show()
            }
        }

        findViewById<MeetingPreviewBackView>(ResourceIds.minimizedBackView)?.setUnreadCount(count)
        findViewById<MeetingPreviewBackView>(ResourceIds.horizonBackView)?.setUnreadCount(count)
    }

    /**
     * Posted to minimizedLayout so it runs after pending layout work. When expanded, the strip
     * becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    override fun refreshPosition() {
        findViewById<LinearLayout>(ResourceIds.minimizedLayout).post {
            findViewById<LinearLayout>(ResourceIds.minimizedLayout)?.visibility = if (pipExpanded) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Writes EXPANDED at once, but pipExpanded only changes when the animation starts. From the
     * left edge the card slides in from -realWidth, otherwise from +cardView.width. realWidth
     * falls back to the meeting_preview_width dimension when the card has no width yet. Example:
     * width 0, snapped left, dimension 200 px gives -200 to 0.
     */
    fun expand(expandAnimationTime: Long = ANIMATION_DURATION_MS) {
        rcvSettingsUiController.setPipState(EMeetingPipState.EXPANDED)
        findViewById<CardView>(ResourceIds.horizonCardView)?.let { cardView ->
            val viewParent = parent as? FloatingView
            val snapToLeft = viewParent?.isAtLeftEdge() ?: false
            // Detaches the shared listener from the previous expand animator before the field
            // points to a new one.
            expandAnimator?.removeAllListeners()
            val realWidth = if (cardView.width == 0) {
                ResourceUtils.getDimensionPixel(context, R.dimen.meeting_preview_width).toFloat()
            } else {
                cardView.width.toFloat()
            }
            expandAnimator = if (snapToLeft) {
                ObjectAnimator.ofFloat(cardView, "translationX", -realWidth, 0f)
            } else {
                ObjectAnimator.ofFloat(cardView, "translationX", cardView.width.toFloat(), 0f)
            }
            expandAnimator?.duration = expandAnimationTime
            expandAnimator?.addListener(animatorListener)
            expandAnimator?.start()
        }
    }

    /**
     * 更新会议中相关view的显示
     */
    fun updateMeetingViews() {
        // Sharing renders only in SHARING and speaker video runs only in SPEAKING, both only while
        // expanded. Every other combination stops both.
        if (pipExpanded) {
            when (meetingMode) {
                MeetingStatusType.SHARING -> {
                    findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).startRender()
                    findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).stopVideo()
                }

                MeetingStatusType.SPEAKING -> {
                    findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).stopRender()
                    findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).startVideo()
                }

                else -> {
                    findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).stopRender()
                    findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).stopVideo()
                }
            }
        } else {
            findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).stopRender()
            findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).stopVideo()
        }
    }

    /**
     * The unhold button only forwards to onUnHoldMeetingClickListener; unHoldLayout's visibility
     * is driven by setControlsVisible.
     */
    private fun setupUnHoldButton() {
        findViewById<LinearLayout>(ResourceIds.unHoldLayout).setBackgroundColor(context.getColor(R.color.color_neutral_b06_80_percent))
        findViewById<FontIconButton>(ResourceIds.unHoldButton).setOnClickListener {
            onUnHoldMeetingClickListener?.invoke()
        }
    }

    /**
     * 彻底初始化所有的控件
     */
    private fun setupViews() {
        if (pipExpanded) {
            findViewById<CardView>(ResourceIds.horizonCardView).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.minimizedLayout).visibility = View.GONE
            val controlView = findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView)
            controlView?.show(false)
            controlView?.restart()
        } else {
            findViewById<CardView>(ResourceIds.horizonCardView).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.minimizedLayout).visibility = View.VISIBLE
            findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView).hide(false)
        }
        findViewById<MeetingPreviewBannerTextView>(ResourceIds.bannerTextView).let {
            it.setBackgroundResource(R.drawable.bg_meeting_indicator_label)
        }
        setupUnHoldButton()
        setupBackClickListeners()
        setupAudioClickListeners()
        setupMinimizeExpandListeners()
    }

    private fun setupAudioClickListeners() {
        findViewById<AudioLevelImageView>(ResourceIds.minimizedAudioView).setOnClickListener {
            // The analytics label is chosen from the muted state before the callback runs, so a
            // muted view records "Unmute". The control view is restarted after the click.
            MeetingAnalytics.trackMeetingPreview(if (findViewById<AudioLevelImageView>(ResourceIds.minimizedAudioView).isMuted()) "Unmute" else "Mute")
            onAudioClickListener?.invoke()
            findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView).restart()
        }

        // The expanded audio view logs the same label, invokes the same callback and restarts the
        // control view.
        findViewById<AudioLevelImageView>(ResourceIds.horizonAudioView).setOnClickListener {
            MeetingAnalytics.trackMeetingPreview(if (findViewById<AudioLevelImageView>(ResourceIds.minimizedAudioView).isMuted()) "Unmute" else "Mute")
            onAudioClickListener?.invoke()
            findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView).restart()
        }
    }

    private fun setupBackClickListeners() {
        // Both back views log "Back" and invoke onBackClickListener; a null listener only records
        // the event.
        findViewById<MeetingPreviewBackView>(ResourceIds.minimizedBackView).setOnClickListener {
            MeetingAnalytics.trackMeetingPreview("Back")
            onBackClickListener?.invoke()
        }

        findViewById<MeetingPreviewBackView>(ResourceIds.horizonBackView).setOnClickListener {
            MeetingAnalytics.trackMeetingPreview("Back")
            onBackClickListener?.invoke()
        }
    }

    private fun setupMinimizeExpandListeners() {
        // The expand and minimize buttons log their action and then start the matching slide
        // animation.
        findViewById<ImageView>(ResourceIds.expandButton).setOnClickListener {
            MeetingAnalytics.trackMeetingPreview("Expand")
            expand()
        }

        findViewById<ImageView>(ResourceIds.minimizeButton).setOnClickListener {
            MeetingAnalytics.trackMeetingPreview("Minimize")
            minimize()
        }
    }

    private fun setupAccessibility() {
        // With touch exploration on, a click anywhere on the container acts as back. Otherwise
        // only the expand and minimize buttons get the button accessibility delegate.
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            findViewById<MeetingPreviewContainer>(ResourceIds.previewContainer).setOnClickListener {
                MeetingAnalytics.trackMeetingPreview("Back")
                onBackClickListener?.invoke()
            }
        } else {
            findViewById<ImageView>(ResourceIds.expandButton)?.let { AccessibilityUtils.setButtonAccessibilityDelegate(it) }
            findViewById<ImageView>(ResourceIds.minimizeButton)?.let { AccessibilityUtils.setButtonAccessibilityDelegate(it) }
        }
    }

    /**
     * Mirrors expand: the card slides out from 0 to -realWidth at the left edge, otherwise to
     * +cardView.width. pipExpanded stays true until the animation ends, so content keeps rendering
     * during the slide.
     */
    private fun minimize() {
        rcvSettingsUiController.setPipState(EMeetingPipState.MINIMIZED)
        findViewById<CardView>(ResourceIds.horizonCardView)?.let { cardView ->
            val viewParent = parent as? FloatingView
            val snapToLeft = viewParent?.isAtLeftEdge() ?: false
            collapseAnimator?.removeAllListeners()
            val realWidth = if (cardView.width == 0) {
                ResourceUtils.getDimensionPixel(context, R.dimen.meeting_preview_width).toFloat()
            } else {
                cardView.width.toFloat()
            }
            collapseAnimator = if (snapToLeft) {
                ObjectAnimator.ofFloat(cardView, "translationX", 0f, -realWidth)
            } else {
                ObjectAnimator.ofFloat(cardView, "translationX", 0f, cardView.width.toFloat())
            }
            collapseAnimator?.duration = ANIMATION_DURATION_MS
            collapseAnimator?.addListener(animatorListener)
            collapseAnimator?.start()
        }
    }

    /**
     * Releases sharing and speaker video and removes any pending waiting-room theme update. The
     * views themselves stay in place.
     */
    internal fun release() {
        findViewById<MeetingPreviewSharingView>(ResourceIds.sharingView).onRelease()
        findViewById<MeetingPreviewSpeakerView>(ResourceIds.speakerView).releaseVideo()
        removeCallbacks(updateWaitingRoomThemeRunnable)
    }

    /**
     * Posts the theme update only while the waiting room layout is visible; it runs
     * UPDATE_THEME_DELAY_MS later.
     */
    internal fun refreshWaitingRoomTheme() {
        if (isWaitingRoomLayoutVisible()) {
            postDelayed(updateWaitingRoomThemeRunnable, UPDATE_THEME_DELAY_MS)
        }
    }

    private fun isWaitingRoomLayoutVisible(): Boolean {
        return findViewById<LinearLayout>(ResourceIds.waitingRoomLayout)?.visibility == View.VISIBLE
    }

    /**
     * Lazy, so postDelayed and removeCallbacks always use the same Runnable instance, which
     * removeCallbacks needs in order to match it. NONE skips synchronisation of the lazy
     * initialiser.
     */
    private val updateWaitingRoomThemeRunnable: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable { updateWaitingRoomTheme() }
    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Toggles the control view by its visibility, then returns the superclass result.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView)?.let {
                if (it.visibility != View.VISIBLE) {
                    it.show()
                } else {
                    it.hide()
                }
            }
            return super.onSingleTapConfirmed(e)
        }

        /**
         * Consumes every double tap, but invokes back only while expanded; a minimized preview
         * ignores it.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (pipExpanded) {
                onBackClickListener?.invoke()
            }
            return true
        }
    }

    private inner class ContainerAnimatorListener : Animator.AnimatorListener {
        /**
         * The expand animation sets pipExpanded and shows the card at its start, so the card is
         * visible while sliding in. The minimized strip is hidden and the controls are reset at
         * the same moment.
         */
        override fun onAnimationStart(animator: Animator) {
            if (animator == expandAnimator) {
                pipExpanded = true
                updateMeetingViews()
                findViewById<CardView>(ResourceIds.horizonCardView)?.visibility = View.VISIBLE
                val controlView = findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView)
                controlView?.show(false)
                controlView?.restart()
                findViewById<LinearLayout>(ResourceIds.minimizedLayout)?.visibility = View.GONE
            }
        }

        /**
         * A collapse clears pipExpanded only at its end, then stops rendering, hides the card and
         * hides the controls without animation.
         */
        override fun onAnimationEnd(animator: Animator) {
            if (animator == collapseAnimator) {
                pipExpanded = false
                updateMeetingViews()
                findViewById<CardView>(ResourceIds.horizonCardView)?.visibility = View.GONE
                findViewById<MeetingPreviewControlView>(ResourceIds.horizonControlView).hide(false)
            }
        }

        /**
         * Nothing happens here. Android's Animator.cancel still calls onAnimationEnd, so a
         * cancelled collapse is still finished by the handler above.
         */
        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }
}
