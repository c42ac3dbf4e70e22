/*
 * Runs the top control strip of the meeting screen, built on AnimationControlView, and keeps each
 * control's text, icon, visibility and spoken description in step with meeting state pushed in
 * from outside. The init block inflates the layout and then wires clicks, accessibility settings
 * and the record button's delegate, so every later findViewById depends on that layout already
 * being attached. Clicks on end meeting, record, speaker and, once setupTitleClick runs, the title
 * first call shouldResetAnimationListener?.hide() and then go to onTopControllerClickListener. The
 * disconnect-audio tooltip is shown at once when the view is visible, or deferred through
 * pendingDisconnectTip until makeVisible, and is dismissed by makeInvisible and release.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.meetingspeaker.controlpanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.ui.R.id as ViewIds
import com.selvedex.ui.meetings.rcv.inmeeting.audio.AudioRouteState
import com.selvedex.ui.meetings.rcv.inmeeting.bubble.ToolTipsWindow
import com.selvedex.ui.settings.rcv.RcvSettingsStore
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.utils.TimeUtils
import com.selvedex.widgets.accessibility.AccessibilityUtils
import com.selvedex.widgets.accessibility.applyAccessibility
import com.selvedex.widgets.accessibility.getTimeContentDescription
import com.selvedex.widgets.accessibility.isAccessibilityEnabled
import com.selvedex.widgets.icon.FontIconTextView

class TopControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AnimationControlView(context, attrs, defStyleAttr) {
    /**
     * Built on first use with no synchronization (LazyThreadSafetyMode.NONE), so it must only be
     * touched from the UI thread; one window instance serves every show and dismiss.
     */
    private val disconnectAudioTipWindow by lazy(LazyThreadSafetyMode.NONE) {
        ToolTipsWindow(context, context.getString(R.string.disconnect_audio_from_here))
    }

    // Set when the disconnect tip was requested while hidden; shown on the next makeVisible().
    private var pendingDisconnectTip = false
    /**
     * Affects only the spoken text of the record button: true gives the pause wording, false the
     * turn-on wording. It is written by updateRecordingState and read each time the delegate
     * builds node info.
     */
    private var isRecording = false

    /**
     * Null is allowed; every click path uses a safe call, so with no listener a click still runs
     * hide() but reports nothing.
     */
    var onTopControllerClickListener: TopControllerClickListener? = null

    interface TopControllerClickListener {
        fun onEndMeetingClicked(view: View)
        fun onTitleClicked(view: View)
        fun onSpeakerClicked(view: View)
        fun onVideoRecordClicked(view: View)
    }

    init {
        // attachToRoot is true, so the panel's children become children of this view, which is
        // what lets the plain findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.meeting_top_control_panel, this, true)
        setupClickListeners()
        disableFocusOnControls()
        setupAccessibilityDelegate()
    }

    override fun makeVisible() {
        // super runs first so the view is already shown before the pending tip is anchored to one
        // of its children.
        super.makeVisible()

        if (pendingDisconnectTip) {
            val anchorView = findViewById<View>(ViewIds.shadowOverflowMenuView)
            disconnectAudioTipWindow.show(
                anchorView,
                ToolTipsWindow.Position.END,
                resources.getDimension(R.dimen.rcv_disconnect_audio_tip_offset)
            )
            // Clearing the flag makes a deferred request show the tip once, not on every later
            // makeVisible.
            pendingDisconnectTip = false
        }
    }

    override fun makeInvisible() {
        super.makeInvisible()
        // This also covers a tip shown directly from showDisconnectAudioTipIfNeeded, so hiding the
        // panel leaves no tooltip floating behind it.
        disconnectAudioTipWindow.dismiss()
    }

    /**
     * Each listener calls hide() on the shared animation listener before handing the clicked view
     * to the callback; the title gets the same handling only after setupTitleClick is called.
     */
    private fun setupClickListeners() {
        findViewById<FrameLayout>(ViewIds.endMeetingLayout)
            .setOnClickListener { view ->
                shouldResetAnimationListener?.hide()
                onTopControllerClickListener?.onEndMeetingClicked(view)
            }

        findViewById<FontIconTextView>(ViewIds.videoRecordTextView)
            .setOnClickListener { view ->
                shouldResetAnimationListener?.hide()
                onTopControllerClickListener?.onVideoRecordClicked(view)
            }

        findViewById<FontIconTextView>(ViewIds.speakerTextView)
            .setOnClickListener { view ->
                shouldResetAnimationListener?.hide()
                onTopControllerClickListener?.onSpeakerClicked(view)
            }
    }

    fun dismissDisconnectTip() {
        disconnectAudioTipWindow.dismiss()
    }

    /**
     * The description is built from whatever text the title holds at this moment, so
     * setMeetingTitle must run before setPrivateIndicator for the new title to be spoken; a later
     * title change keeps the old description.
     */
    private fun updateTitleDescription(isPrivate: Boolean) {
        val titleView = findViewById<TextView>(ViewIds.meetingTitleTextView)
        titleView.contentDescription = buildTitleDescription(
            context = context,
            isPrivate = isPrivate,
            title = titleView.text.toString()
        )
    }

    private fun buildTitleDescription(
        context: Context,
        isPrivate: Boolean,
        title: String
    ): String {
        // Example: private with title "Standup" gives the locked string, ", " and then "Standup";
        // a public meeting gives just "Standup". An empty private title leaves the locked string
        // followed by ", ".
        return buildString {
            if (isPrivate) {
                append(context.getString(R.string.accessibility_meeting_locked))
                append(", ")
            }
            append(title)
        }
    }

    private fun disableFocusOnControls() {
        findViewById<FontIconTextView>(ViewIds.speakerTextView).applyAccessibility()
        findViewById<FrameLayout>(ViewIds.endMeetingLayout).applyAccessibility()
        findViewById<FontIconTextView>(ViewIds.endMeetingBtn).applyAccessibility()
    }

    private fun setupAccessibilityDelegate() {
        AccessibilityUtils.setAccessibilityDelegate(
            findViewById(ViewIds.videoRecordTextView),
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat?
                ) {
                    // Calling super first keeps the default node data; only the class name and
                    // description are then replaced, so screen readers announce this text view as
                    // a button.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info?.className = Button::class.java.name
                    // Read when node info is built rather than cached, so the announcement follows
                    // the latest isRecording value and record time text without registering the
                    // delegate again.
                    info?.contentDescription = buildRecordingDescription(
                        findViewById<TextView>(ViewIds.recordTimeTextView).text.toString()
                    )
                }
            }
        )
    }

    private fun buildRecordingDescription(recordTime: String): String {
        return buildString {
            append(context.getString(R.string.accessibility_cloud_recording))
            // The wording names what a tap would do: pause while recording, turn on otherwise.
            // Example: recording with a record time of "01:05" yields the cloud recording label,
            // pause, then the spoken form of 01:05, joined by ", ".
            if (isRecording) {
                append(", ")
                append(context.getString(R.string.accessibility_pause))
            } else {
                append(", ")
                append(context.getString(R.string.accessibility_turn_on))
            }
            // An empty time string drops the third part entirely.
            if (recordTime.isNotEmpty()) {
                append(", ")
                append(context.getTimeContentDescription(recordTime))
            }
        }
    }

    private fun updateMeetingTimeDescription(duration: String) {
        findViewById<TextView>(ViewIds.meetingTimeTextView).contentDescription =
            context.getTimeContentDescription(duration)
    }

    private fun buildAudioDescription(context: Context, type: EAudioRouteType): String {
        return context.getString(R.string.accessibility_audio_source) +
            ", " +
            getAudioRouteLabel(context, type)
    }

    /**
     * BUILT_IN_RECEIVER and any other unlisted route fall to the else branch and get the
     * speaker-off label; the icon code in updateAudioRoute does give the receiver its own glyph.
     */
    private fun getAudioRouteLabel(context: Context, type: EAudioRouteType): String {
        return when (type) {
            EAudioRouteType.BLUETOOTH -> context.getString(R.string.accessibility_bluetooth)
            EAudioRouteType.HEADPHONE -> context.getString(R.string.accessibility_headset)
            EAudioRouteType.SPEAKER -> context.getString(R.string.accessibility_speaker_on)
            else -> context.getString(R.string.accessibility_speaker_off)
        }
    }

    private fun updateSpeakerDescription(type: EAudioRouteType) {
        findViewById<FontIconTextView>(ViewIds.speakerTextView).contentDescription =
            buildAudioDescription(context, type)
    }

    fun setRecordTime(elapsed: Long) {
        val recordTimeString = TimeUtils.formatElapsedTime(elapsed)
        // The string is formatted before the check and used as the content description in both
        // branches; for elapsed 0 or below the view is hidden and its previous text stays in
        // place.
        if (elapsed > 0) {
            findViewById<TextView>(ViewIds.recordTimeTextView).apply {
                visibility = View.VISIBLE
                text = recordTimeString
            }
        } else {
            findViewById<TextView>(ViewIds.recordTimeTextView).visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.recordTimeTextView).contentDescription = recordTimeString
    }

    fun setMeetingTitle(title: String) {
        findViewById<TextView>(ViewIds.meetingTitleTextView).text = title
    }

    fun setupTitleClick() {
        findViewById<TextView>(ViewIds.meetingTitleTextView)
            .setOnClickListener { view ->
                shouldResetAnimationListener?.hide()
                onTopControllerClickListener?.onTitleClicked(view)
            }
    }

    fun setMeetingDuration(duration: String) {
        findViewById<TextView>(ViewIds.meetingTimeTextView).apply {
            text = duration
            visibility = View.VISIBLE
            // Called inside apply, but it looks the view up again by id, so the description lands
            // on the same TextView that got the text.
            updateMeetingTimeDescription(duration)
        }
    }

    /**
     * A null state returns without touching the button. The route count picks the icon set: with
     * three available routes and BLUETOOTH current the text is icon_multi_bluetooth, while two
     * routes or a null list (counted as 0) give icon_bluetooth.
     */
    fun updateAudioRoute(context: Context, audioRouteState: AudioRouteState?) {
        audioRouteState?.let { state ->
            findViewById<FontIconTextView>(ViewIds.speakerTextView).apply {
                isEnabled = state.isEnable()
                // More than two available routes use the "multi" icon variants.
                text = when {
                    (state.getAvailableRoutes()?.size ?: 0) > 2 -> {
                        when (state.getCurrentRoute()) {
                            EAudioRouteType.BLUETOOTH -> context.getString(R.string.icon_multi_bluetooth)
                            EAudioRouteType.HEADPHONE -> context.getString(R.string.icon_multi_headset)
                            EAudioRouteType.BUILT_IN_RECEIVER -> context.getString(R.string.icon_multi_phone)
                            else -> context.getString(R.string.icon_multi_speaker)
                        }
                    }
                    else -> {
                        when (state.getCurrentRoute()) {
                            EAudioRouteType.BLUETOOTH -> context.getString(R.string.icon_bluetooth)
                            EAudioRouteType.HEADPHONE -> context.getString(R.string.icon_headset)
                            EAudioRouteType.BUILT_IN_RECEIVER -> context.getString(R.string.icon_audio_route_in_speaker)
                            else -> context.getString(R.string.icon_speaker)
                        }
                    }
                }
            }
            // When the current route is null the icon still falls through else to a speaker glyph,
            // but the content description keeps its previous value.
            state.getCurrentRoute()?.let { updateSpeakerDescription(it) }
        }
    }

    /**
     * Returns the button, or null if the id is not found, so callers can keep working with it;
     * isRecording is set here so the delegate reads the new state next time. Recording switches to
     * the alert color and stop glyph, idle to the neutral color and idle record glyph.
     */
    fun updateRecordingState(recording: Boolean): FontIconTextView? {
        return findViewById<FontIconTextView>(ViewIds.videoRecordTextView)?.apply {
            isRecording = recording

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (recording) {
                        R.color.colorPaletteAlert200
                    } else {
                        R.color.colorPaletteOnBgVI100
                    }
                )
            )

            text = context.getString(
                if (recording) {
                    R.string.icon_stop_record
                } else {
                    R.string.icon_video_record_idle
                }
            )
        }
    }

    fun showVideoRecordButton() {
        findViewById<FontIconTextView>(ViewIds.videoRecordTextView).visibility = View.VISIBLE
    }

    fun hideVideoRecordButton() {
        findViewById<FontIconTextView>(ViewIds.videoRecordTextView).visibility = View.GONE
    }

    fun hideRecordTime() {
        findViewById<TextView>(ViewIds.recordTimeTextView).visibility = View.GONE
    }

    fun showEndMeetingLayout() {
        findViewById<FrameLayout>(ViewIds.endMeetingLayout).visibility = View.VISIBLE
    }

    fun hideEndMeetingLayout() {
        findViewById<FrameLayout>(ViewIds.endMeetingLayout).visibility = View.GONE
    }

    fun showDisconnectAudioTipIfNeeded() {
        // The tip is offered only while the stored setting still allows it and no accessibility
        // service is on; otherwise the call does nothing.
        if (RcvSettingsStore.getInstance().isDisconnectAudioTipEnabled() && !context.isAccessibilityEnabled()) {
            if (visibility == View.VISIBLE) {
                val anchorView = findViewById<View>(ViewIds.shadowOverflowMenuView)
                disconnectAudioTipWindow.show(
                    anchorView,
                    ToolTipsWindow.Position.END,
                    resources.getDimension(R.dimen.rcv_disconnect_audio_tip_offset)
                )
                // Turning the setting off after a visible show makes later calls skip the tip.
                RcvSettingsStore.getInstance().setDisconnectAudioTipEnabled(false)
            } else {
                // When the panel is INVISIBLE or GONE the show waits for makeVisible; the setting
                // is not changed on this path.
                pendingDisconnectTip = true
            }
        }
    }

    fun setPrivateIndicator(isPrivate: Boolean) {
        val titleView = findViewById<TextView>(ViewIds.meetingTitleTextView)
        // A null drawable removes any icon already at the start of the title; the private icon
        // uses the medium text size and neutral palette color, and the description is then rebuilt
        // to match.
        val drawable = if (isPrivate) {
            IconDrawableFactory.createIconDrawable(
                titleView.context,
                R.string.icon_private,
                R.dimen.text_size_x_medium,
                R.color.colorPaletteOnBgVI100
            )
        } else {
            null
        }
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        updateTitleDescription(isPrivate)
    }

    override fun release() {
        super.release()
        // Runs after the base release so the tooltip window does not outlive the view.
        dismissDisconnectTip()
    }
}
