/*
 * Binds one participant row of a meeting participant list: avatar, name colour, network quality
 * icon, audio and video state buttons, admit and more-action buttons, device count and
 * accessibility text. bind() runs the base binding and then each part's binder in a fixed order.
 * The accessibility binders run after the visual ones because they read the visibilities and text
 * those binders set. Most clicks go to the adapter's operation listener after a 100 ms post. The
 * speaking animation is kept in the audio button's plain view tag, so starting it, stopping it and
 * rebinding a recycled row all use that one slot.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.joinstate.MeetingJoinState
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IParticipant
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioUnmuteBlocked
import com.selvedex.video.meeting.component.inmeeting.extensions.isVideoUnmuteBlocked
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Row holder that keeps the given listener and two pieces of per-row state, mode and
 * speakingEnabled, across rebinds while the holder is recycled.
 */
class ParticipantViewHolder2(
    itemView: View,
    operationListener: ParticipantListAdapter.OperationListener
) : ParticipantViewHolder(itemView) {
    private val avatarView: AvatarView = itemView.findViewById(R.id.avatarView)

    private val crownView: FontIconTextView = itemView.findViewById(R.id.crownView)

    private val nqiImageView: ImageView = itemView.findViewById(R.id.nqiImageView)

    private val videoStateBtn: ImageView = itemView.findViewById(R.id.videoStateBtn)

    private val audioStateBtn: ImageView = itemView.findViewById(R.id.audioStateBtn)

    private val audioAllowUnmuteIcon: FontIconTextView = itemView.findViewById(R.id.audioAllowUnmuteIcon)

    private val participantLayout: View = itemView.findViewById(R.id.participantLayout)

    private val admitButton: Button = itemView.findViewById(R.id.admitButton)

    private val moreActionBtn: FontIconTextView = itemView.findViewById(R.id.moreActionBtn)

    private val deviceCountTextView: TextView = itemView.findViewById(R.id.deviceCountTextView)

    /**
     * Set from the constructor parameter in init; every row action in this holder is reported
     * through it.
     */
    private val operationListener: ParticipantListAdapter.OperationListener

    private var mode: Int = 0

    /**
     * Checked by bindAudio before the speaking animation starts; setSpeakingEnabled(false) also
     * stops an animation that is already running.
     */
    private var speakingEnabled: Boolean = true

    init {
        this.operationListener = operationListener
    }

    /**
     * Every binder sets both its shown and hidden states and replaces click listeners, so a
     * recycled holder keeps nothing from the participant it showed before.
     */
    override fun bind(participant: IParticipant, localModelId: String?) {
        super.bind(participant, localModelId)
        setupAvatarActions(participant)
        bindNameColor(participant)
        bindNqi(participant)
        bindVideoState(participant)
        bindAudio(participant)
        bindAdmit(participant)
        bindMoreAction(participant)
        // These three must stay after bindNqi, bindAudio and bindVideoState: nqiDescription checks
        // the visibility that bindNqi set, and the descriptions follow the same blocked flags as
        // the icons.
        bindContentDescription(participant)
        bindAudioContentDescription(participant)
        bindVideoAccessibility(participant)
        bindDeviceCount(participant)
        // On API 29 and higher a button delegate is set once; the null check stops a recycled
        // holder from installing it again on every bind.
        if (Build.VERSION.SDK_INT >= 29
            && moreActionBtn.getAccessibilityDelegate() == null
        ) {
            AccessibilityUtils.setButtonAccessibilityDelegate(moreActionBtn)
        }
    }

    /**
     * The answer comes entirely from the listener's isOperationAllowed for this participant.
     */
    protected override fun isGuest(participant: IParticipant): Boolean {
        return operationListener.isOperationAllowed(participant)
    }

    private fun setupAvatarActions(participant: IParticipant) {
        avatarView.setOnClickListener(View.OnClickListener { v: View? ->
            onAvatarClick(
                participant,
                v
            )
        })
        avatarView.setContentDescription(
            itemView.context.getString(R.string.accessibility_view_person_profile, participant.displayName())
        )
        // A crown tap replays the avatar click, so both end in onParticipantSelected for the
        // participant bound at that moment.
        crownView.setOnClickListener(View.OnClickListener { v: View? -> onCrownClick(v) })
    }

    private fun onAvatarClick(participant: IParticipant, v: View?) {
        operationListener.onParticipantSelected(participant)
    }

    private fun onCrownClick(v: View?) {
        avatarView.performClick()
    }

    private fun bindDeviceCount(participant: IParticipant) {
        // Shown only for more than one active device, so a count of 2 shows the view and 1 or 0
        // hides it; the text is still set while hidden.
        deviceCountTextView.setVisibility(if (participant.getActiveDeviceCount() > 1) View.VISIBLE else View.GONE)
        deviceCountTextView.setText(
            deviceCountTextView.getContext()
                .getString(R.string.count_devices, participant.getActiveDeviceCount())
        )
    }

    private fun bindNameColor(participant: IParticipant) {
        // Bind color
        val colorRes: Int = if (participant.isHost()) R.color.colorInteractiveF01 else R.color.colorNeutralF05
        val nameView: TextView? = displayNameView
        if (nameView != null) {
            nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), colorRes))
        }
    }

    private fun bindMoreAction(participant: IParticipant) {
        // Bind more action button
        val isMoreHidden: Boolean =
            (participant.isMe()
                    || (participant.status() != EParticipantStatus.IN_WAITING_ROOM) && !isActive(
                participant
            ))
        moreActionBtn.setVisibility(if (isMoreHidden) View.GONE else View.VISIBLE)
        moreActionBtn.setOnClickListener(View.OnClickListener { v: View ->
            onMoreClick(
                participant,
                v
            )
        })
    }

    private fun onMoreClick(participant: IParticipant, v: View) {
        operationListener.onMoreClicked(participant, v)
    }

    private fun bindNqi(participant: IParticipant) {
        // Bind NQI
        val nqi: Boolean = isActive(participant)
        // The icon appears only for an ACTIVE participant whose status is known; all other cases
        // hide it.
        if (!nqi) {
            nqiImageView.setVisibility(View.GONE)
        } else {
            if (participant.getNqiStatus() !== ENqiStatus.UNKNOWN) {
                nqiImageView.setVisibility(View.VISIBLE)
                // The drawable level is the enum ordinal, so the level-list image is indexed in
                // ENqiStatus declaration order; the third constant, for instance, gives level 2.
                val nqiIndex: Int = participant.getNqiStatus().ordinal
                nqiImageView.setImageLevel(nqiIndex)
            } else {
                nqiImageView.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Returns a spoken phrase only while the icon is visible, which depends on bindNqi running
     * first. GOOD and STABLE share one phrase, and any other status returns an empty string, which
     * the caller skips.
     */
    private fun nqiDescription(participant: IParticipant): String {
        var desc: String = ""
        if (nqiImageView.getVisibility() == View.VISIBLE) {
            when (participant.getNqiStatus()) {
                ENqiStatus.DISCONNECTED ->
                    desc =
                        nqiImageView.getContext().getString(R.string.accessibility_nqi_no_connection)

                ENqiStatus.POOR ->
                    desc =
                        nqiImageView.getContext().getString(R.string.accessibility_nqi_poor_connection)

                ENqiStatus.MEDIUM ->
                    desc =
                        nqiImageView.getContext().getString(R.string.accessibility_nqi_weak_connection)

                ENqiStatus.GOOD, ENqiStatus.STABLE ->
                    desc =
                        nqiImageView.getContext().getString(R.string.accessibility_nqi_good_connection)

                else -> {}
            }
        }
        return desc
    }

    private fun bindContentDescription(participant: IParticipant) {
        // Builds a comma-separated description: the name, then the quality phrase if it is
        // non-empty, the extension text if it is visible, and the raised-hand description if it is
        // visible. An example result is "name, quality phrase, extension".
        val accessibilityDescription: StringBuilder = StringBuilder()
        // NAME
        val displayNameView: TextView? = displayNameView
        accessibilityDescription.append(displayNameView?.text.toString())

        // NQI
        val nqiDesc: String = nqiDescription(participant)
        if (nqiDesc.isNotEmpty()) {
            accessibilityDescription.append(", ")
            accessibilityDescription.append(nqiDesc)
        }

        val extensionView: TextView? = extensionView
        if (extensionView != null && extensionView.getVisibility() == View.VISIBLE) {
            accessibilityDescription.append(", ")
            accessibilityDescription.append(extensionView.getText().toString())
        }

        val raiseHandView: View? = raiseHandView
        if (raiseHandView != null && raiseHandView.getVisibility() == View.VISIBLE) {
            accessibilityDescription.append(", ")
            accessibilityDescription.append(raiseHandView.getContentDescription())
        }
        // Set on the whole row layout so that a screen reader announces the row as one item.
        participantLayout.setContentDescription(accessibilityDescription.toString())
    }

    private fun bindAudioContentDescription(participant: IParticipant) {
        val context: Context? = audioStateBtn.getContext()
        // Four descriptions come from two choices: a phone or non-phone participant, and whether
        // audio unmute is blocked.
        if (participant.isPstn()) {
            if (participant.isAudioUnmuteBlocked()) {
                audioStateBtn.setContentDescription(context!!.getString(R.string.accessibility_phone_unmute))
            } else {
                audioStateBtn.setContentDescription(context!!.getString(R.string.accessibility_phone_mute))
            }
        } else {
            if (participant.isAudioUnmuteBlocked()) {
                audioStateBtn.setContentDescription(context!!.getString(R.string.accessibility_unmute))
            } else {
                audioStateBtn.setContentDescription(context!!.getString(R.string.accessibility_mute))
            }
        }
    }

    private fun bindVideoAccessibility(participant: IParticipant) {
        val context: Context? = videoStateBtn.getContext()
        if (participant.isVideoUnmuteBlocked()) {
            videoStateBtn.setContentDescription(context!!.getString(R.string.accessibility_turn_on_video))
        } else {
            videoStateBtn.setContentDescription(context!!.getString(R.string.accessibility_turn_off_video))
        }
    }

    /**
     * Show audio can't unmute icon
     */
    private fun bindAudioAllowUnmute(participant: IParticipant) {
        // The lock icon shows only when the audio button is visible and unmuting is not allowed,
        // which depends on bindAudio setting the button visibility first.
        val visibility: Int = audioStateBtn.getVisibility()
        if (visibility == View.VISIBLE) {
            if (participant.isAllowUmuteAudio) {
                audioAllowUnmuteIcon.setVisibility(View.GONE)
            } else {
                audioAllowUnmuteIcon.setVisibility(View.VISIBLE)
            }
        } else {
            audioAllowUnmuteIcon.setVisibility(View.GONE)
        }
    }

    private fun bindVideoLockIcon(participant: IParticipant) {
        // Looked up on each call and not kept in a field like the other views.
        val videoEnableLockIcon: View = itemView.findViewById(R.id.videoEnableLockIcon)
        val visibility: Int = videoStateBtn.getVisibility()
        if (visibility == View.VISIBLE) {
            videoEnableLockIcon.setVisibility(if (participant.isAllowUmuteVideo) View.GONE else View.VISIBLE)
        } else {
            videoEnableLockIcon.setVisibility(View.GONE)
        }
    }

    private fun bindAudio(participant: IParticipant) {
        val isInternetAudio: Boolean = RcvMeetingsManager.instance().isInternetAudio()
        // Hidden when any of these holds: it is the local user's own non-phone row while internet
        // audio is off, the participant is not ACTIVE, the audio stream is not ACTIVE, or the
        // participant is on hold.
        audioStateBtn.setVisibility(
            if ((participant.isMe() && !participant.isPstn() && !isInternetAudio)
                || !isActive(participant)
                || participant.inAudioStreamActivity() != EStreamActivity.ACTIVE
                || participant.isOnhold()
            ) View.GONE else View.VISIBLE
        )
        val isLocalHostOrModerator: Boolean = isLocalHostOrModerator
        // Enabled on the local user's own row, or on any row when the local user is host or
        // moderator; the activated state marks the own row when the local user has neither role.
        audioStateBtn.setEnabled(participant.isMe() || isLocalHostOrModerator)
        audioStateBtn.setActivated((participant.isMe() && !isLocalHostOrModerator))

        val isAudioUnmuteBlocked: Boolean = participant.isAudioUnmuteBlocked()
        // The icon comes from phone or microphone crossed with blocked or not, for example a
        // blocked phone participant gets ic_pstn_muted_selector.
        var resId: Int
        if (participant.isPstn()) {
            resId =
                if (isAudioUnmuteBlocked) R.drawable.ic_pstn_muted_selector else R.drawable.ic_pstn_on_selector
        } else {
            resId =
                if (isAudioUnmuteBlocked) R.drawable.ic_mic_muted_selector else R.drawable.ic_mic_speaking_selector
        }
        audioStateBtn.setImageResource(resId)
        // The blocked flag goes in a keyed tag, which leaves the plain tag free for the speaking
        // animator.
        audioStateBtn.setTag(R.id.tag_audio_mute, isAudioUnmuteBlocked)
        audioStateBtn.setOnClickListener(View.OnClickListener { v: View ->
            onAudioStateClick(
                participant,
                v
            )
        })
        // Animates only an active, unblocked, speaking participant while speaking is enabled. In
        // any other case a running animator is stopped, so a rebind clears an animation left by an
        // earlier participant.
        if (isActive(participant) && !isAudioUnmuteBlocked && participant.isSpeaking() && speakingEnabled) {
            startSpeakingAnimation(participant.isPstn())
        } else {
            stopSpeakingAnimation()
        }
        bindAudioAllowUnmute(participant)
    }

    private fun bindVideoState(participant: IParticipant) {
        // Rules to show video state or not
        val controllable: Boolean =
            !(participant.isPstn() && !participant.hasNonPstnSession())
                    && isActive(participant)
                    && !participant.isOnhold()
        videoStateBtn.setVisibility(if (controllable) View.VISIBLE else View.GONE)
        val isLocalHostOrModerator: Boolean = isLocalHostOrModerator
        // On the own row the button is enabled unless MeetingJoinState.isAutoJoin; on other rows
        // it needs the local host or moderator role.
        videoStateBtn.setEnabled(
            (if (participant.isMe()) !MeetingJoinState.isAutoJoin else isLocalHostOrModerator)
        )
        videoStateBtn.setActivated((participant.isMe() && !isLocalHostOrModerator))

        // Rules for icon appearance
        val videoOff: Boolean = participant.isVideoUnmuteBlocked()
        if (videoOff) {
            videoStateBtn.setImageResource(R.drawable.ic_camera_off_selector)
        } else {
            videoStateBtn.setImageResource(R.drawable.ic_camera_on_selector)
        }

        videoStateBtn.setTag(R.id.tag_video_off, videoOff)
        // The role value is captured at bind time, so a click uses the role as it was at the last
        // bind.
        videoStateBtn.setOnClickListener(View.OnClickListener { v: View ->
            onVideoClick(
                participant,
                isLocalHostOrModerator,
                v
            )
        })
        bindVideoLockIcon(participant)
    }

    /**
     * Asks the meetings manager singleton on every access, so each bind sees the local user's
     * current role; host or moderator is enough.
     */
    private val isLocalHostOrModerator: Boolean
        get() {
            val rcvMeetingsManager: RcvMeetingsManager = RcvMeetingsManager.instance()
            val isHost: Boolean = rcvMeetingsManager.isHost() == true
            val isLocalModerator: Boolean = rcvMeetingsManager.isLocalModerator() == true
            return (isHost || isLocalModerator)
        }

    /**
     * Reuses the animator kept in the plain tag: if it has already started, the method returns, so
     * repeated binds while a participant keeps speaking do not stack animators.
     */
    private fun startSpeakingAnimation(pstn: Boolean) {
        var speakingAnimation: Animator? = null
        val tag: Any? = audioStateBtn.getTag()
        val isTagAnimator: Boolean = tag is Animator
        if (isTagAnimator) {
            speakingAnimation = tag as Animator?
        }
        if (speakingAnimation != null && speakingAnimation.isStarted()) {
            return
        }
        // A one-second linear animator swings between 0 and 0.99 and reverses forever. It is
        // stored in the tag before it starts so that stopSpeakingAnimation can find it.
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 0.99f)
        valueAnimator.setInterpolator(LinearInterpolator())
        valueAnimator.setDuration(1000)
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE)
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE)
        valueAnimator.addUpdateListener(SpeakingIconUpdateListener(audioStateBtn, pstn))
        valueAnimator.addListener(SpeakingIconEndListener(audioStateBtn, pstn))
        audioStateBtn.setTag(valueAnimator)
        valueAnimator.start()
    }

    /**
     * Listeners are removed before cancel because cancel fires onAnimationEnd, and the end
     * listener would overwrite the icon that bindAudio has just set.
     */
    private fun stopSpeakingAnimation() {
        val tag: Any? = audioStateBtn.getTag()
        val isAnimator: Boolean = tag is Animator
        if (isAnimator) {
            val valueAnimator: Animator = tag as Animator
            valueAnimator.removeAllListeners()
            valueAnimator.cancel()
        }
        // The tag is cleared even when it holds no animator, and the view is invalidated to redraw
        // the stopped icon.
        audioStateBtn.setTag(null)
        audioStateBtn.invalidate()
    }

    private fun bindAdmit(participant: IParticipant) {
        val inWaitingRoom: Boolean = participant.status() == EParticipantStatus.IN_WAITING_ROOM
        // The admit button shows only for participants in the waiting room.
        admitButton.setVisibility(if (inWaitingRoom) View.VISIBLE else View.GONE)
        admitButton.setOnClickListener(View.OnClickListener { v: View ->
            onAdmitClick(
                participant,
                v
            )
        })
    }

    /**
     * Disabling stops a running animation at once; enabling only takes effect at the next bind of
     * this row.
     */
    fun setSpeakingEnabled(enabled: Boolean) {
        speakingEnabled = enabled
        if (!enabled) {
            stopSpeakingAnimation()
        }
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Stops any running speaking animator and clears the audio button's plain tag.
     */
    fun resetSpeakingAnimation() {
        stopSpeakingAnimation()
    }

    private fun onAudioStateClick(participant: IParticipant, v: View) {
        // The action is posted 100 ms after the click on the clicked view. The delayed step sends
        // an unpin request for the participant's model id.
        v.postDelayed({ unpinAfterDelay(participant, v) }, DELAY_MILLIS)
    }

    /**
     * After notifying the listener, accessibility focus events are sent back to the clicked view.
     */
    private fun unpinAfterDelay(participant: IParticipant, v: View) {
        operationListener.onUnpinRequested(participant.getModelId())
        AccessibilityUtils.sendFocusEvents(v)
    }

    private fun onVideoClick(participant: IParticipant, localHostOrModerator: Boolean, v: View) {
        v.postDelayed({ onVideoDelayed(participant, localHostOrModerator, v) }, DELAY_MILLIS)
    }

    /**
     * Passes the model id and a flag that is true when the local user was host or moderator at
     * bind time, or when the participant allows video unmute.
     */
    private fun onVideoDelayed(participant: IParticipant, localHostOrModerator: Boolean, v: View) {
        operationListener.onMuteChanged(
            participant.getModelId(),
            localHostOrModerator || participant.isAllowUmuteVideo()
        )
        AccessibilityUtils.sendFocusEvents(v)
    }

    private fun onAdmitClick(participant: IParticipant, v: View) {
        v.postDelayed({ onAdmitDelayed(participant, v) }, DELAY_MILLIS)
    }

    /**
     * Admitting sends a pin request with the participant's model id and then returns accessibility
     * focus to the button.
     */
    private fun onAdmitDelayed(participant: IParticipant, v: View) {
        operationListener.onPinRequested(participant.getModelId())
        AccessibilityUtils.sendFocusEvents(v)
    }

    /**
     * Only ACTIVE counts; waiting-room and every other status are treated as inactive by all the
     * binders.
     */
    private fun isActive(participant: IParticipant): Boolean {
        return participant.status() == EParticipantStatus.ACTIVE
    }

    /**
     * For phone participants it swaps between three frames by thirds; for others it sets the
     * drawable level to fraction times 10000. For example, 0.25 gives ic_pstn_speaking_0 or level
     * 2500, and 0.7 gives ic_pstn_speaking_2 or level 7000.
     */
    private class SpeakingIconUpdateListener(private val view: ImageView, private val pstn: Boolean) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
            val animatedValue: Any? = valueAnimator?.getAnimatedValue()
            // Any animated value that is not a Float is ignored.
            if (animatedValue !is Float) {
                return
            }
            val fraction: Float = animatedValue
            if (pstn) {
                updateIcon(fraction)
            } else {
                updateLevel(fraction)
            }
        }

        private fun updateLevel(fraction: Float) {
            val drawable: Drawable? = view.getDrawable()
            drawable!!.setLevel((fraction * 10000).toInt())
        }

        private fun updateIcon(fraction: Float) {
            val drawable: Int = if (fraction < 0.33f) R.drawable.ic_pstn_speaking_0
            else if (fraction < 0.66f) R.drawable.ic_pstn_speaking_1
            else R.drawable.ic_pstn_speaking_2
            view.setImageResource(drawable)
        }
    }

    /**
     * When the animation ends, this restores the resting look: the phone icon for phone
     * participants, or level 0 otherwise.
     */
    private class SpeakingIconEndListener(private val view: ImageView, private val pstn: Boolean) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (pstn) {
                setPstnIcon()
            } else {
                resetLevel()
            }
        }

        private fun setPstnIcon() {
            view.setImageResource(R.drawable.ic_pstn_on_selector)
        }

        private fun resetLevel() {
            val drawable: Drawable? = view.getDrawable()
            drawable!!.setLevel(0)
        }
    }

    companion object {
        /**
         * One shared delay in milliseconds for the posted audio, video and admit click actions.
         */
        private val DELAY_MILLIS: Long = 100
    }
}
