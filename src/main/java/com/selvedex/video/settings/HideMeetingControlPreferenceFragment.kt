/*
 * Lets the user choose how long meeting controls wait before hiding, from a radio list whose keys
 * parse as Long delays saved in AppSharedPreferences. NEVER_HIDE_DELAY means never hide, and a
 * stored 0 is read as DEFAULT_HIDE_DELAY for both the initial selection and the labels. canSelect
 * saves a tapped delay and refreshes the selection and the tips row. It then sets an activity
 * result carrying a readable label, calls WebinarManager.applyNetworkTimeout, and logs analytics
 * when a source name was passed. When the screen is opened from a meeting, errors and breakout
 * transitions close the host activity.
 */
package com.selvedex.video.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.video.meeting.component.inmeeting.MeetingTransitionListener
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.AccessibilityPreference
import com.selvedex.settings.base.preference.RadioButtonPickerPreference
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.webinar.WebinarManager
import app.meeting.util.MeetingAnalytics

class HideMeetingControlPreferenceFragment : AbstractPreferenceFragment(),
    RadioButtonPickerPreference.SelectionGuard,
    MeetingTransitionListener,
    BreakoutRoomTransitionListener {
    companion object {
        /**
         * Key value meaning never hide; both label builders test for it before formatting a
         * duration.
         */
        const val NEVER_HIDE_DELAY = -1L
        /**
         * Used wherever a stored delay of 0 is read, since 0 is treated as unset.
         */
        const val DEFAULT_HIDE_DELAY = 5000L
        const val MEETING_SETTINGS_SOURCE = "meeting settings"
        private const val TAG = "HideMeetingControlPreferenceFragment"
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.hide_meeting_control_prefrences
    }

    private var delayPreference: RadioButtonPickerPreference? = null
    private var tipsPreference: AccessibilityPreference? = null
    /**
     * Analytics source taken from arguments; when it is null, canSelect skips tracking.
     */
    private var sourceName: String? = null
    private var isOpenFromMeeting: Boolean = false

    /**
     * Builds the label returned to the caller. Example: -1 gives the never-hide string, 0 and 5000
     * both give the after-time string with 5000 formatted, and any other value is formatted as is.
     */
    private fun formatDelayLabel(delay: Long): String {
        return if (delay == NEVER_HIDE_DELAY) {
            getString(R.string.never_automatically_hide)
        } else {
            val formattedDelay = DateUtils2.formatDuration(
                requireContext(),
                if (delay != 0L) delay else DEFAULT_HIDE_DELAY
            )
            getString(R.string.after_how_time, formattedDelay)
        }
    }

    /**
     * Only sets RESULT_OK with the label under extra_hide_meeting_controls_checked_delay; the
     * activity is not finished here.
     */
    private fun setResultAndFinish(text: String) {
        requireActivity().also {
            it.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(
                    "extra_hide_meeting_controls_checked_delay",
                    text
                )
            })
        }
    }

    /**
     * Uses the same mapping as formatDelayLabel but sets the tips row title, so the label and the
     * tips agree for -1 and 0.
     */
    private fun updateTipsTitle(delay: Long) {
        if (delay == NEVER_HIDE_DELAY) {
            tipsPreference?.title = getString(R.string.never_hide_meeting_control_tips)
        } else {
            val formattedDelay = DateUtils2.formatDuration(
                requireContext(),
                if (delay != 0L) delay else DEFAULT_HIDE_DELAY
            )
            tipsPreference?.title =
                getString(R.string.hide_meeting_control_delay_time_tips, formattedDelay)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sourceName =
            arguments?.getString("enter_hide_meeting_controls_source")
        // getBoolean without a default returns false for a missing key, and the elvis covers null
        // arguments.
        isOpenFromMeeting =
            arguments?.getBoolean("EXTRA_IS_OPEN_FROM_MEETING")
                ?: false

        delayPreference =
            findPreference(getString(R.string.settings_pref_key_rcv_hide_meeting_controls)) as RadioButtonPickerPreference?
        tipsPreference =
            findPreference(getString(R.string.settings_pref_key_rcv_hide_meeting_controls_tips)) as AccessibilityPreference?

        delayPreference?.selectionGuard = this

        // Example: a stored 0 selects the key "5000", and updateTipsTitle also maps 0 to 5000, so
        // the checked row and the tips agree.
        val currentDelay = AppSharedPreferences.instance.hideRcvMeetingControlsDelay

        delayPreference?.setEntries(
            resources.getStringArray(R.array.rcv_hide_meeting_controls_values).asList(),
            resources.getStringArray(R.array.rcv_hide_meeting_controls_options).asList(),
            if (currentDelay != 0L) currentDelay.toString() else DEFAULT_HIDE_DELAY.toString()
        )

        if (isOpenFromMeeting) {
            // Close this screen on a meeting error or when a breakout room transition begins.
            RcvMeetingsManager.instance.apply {
                addErrorListener(this@HideMeetingControlPreferenceFragment)
                addBreakoutRoomTransitionListener(this@HideMeetingControlPreferenceFragment)
            }
        }
        updateTipsTitle(currentDelay)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isOpenFromMeeting) {
            RcvMeetingsManager.instance.apply {
                removeErrorListener(this@HideMeetingControlPreferenceFragment)
                removeBreakoutRoomTransitionListener(this@HideMeetingControlPreferenceFragment)
            }
        }
    }

    /**
     * Parsing comes first, so a key that is not a Long logs an error, returns false and stores
     * nothing. A valid key returns true, so the picker accepts it. The label is built from the
     * parsed delay, so -1 reports the never-hide text.
     */
    override fun canSelect(key: String): Boolean {
        return try {
            val delay = key.toLong()
            AppSharedPreferences.instance.hideRcvMeetingControlsDelay = delay
            delayPreference?.updateSelection(key)
            updateTipsTitle(delay)
            setResultAndFinish(formatDelayLabel(delay))
            WebinarManager.applyNetworkTimeout()

            sourceName?.let { MeetingAnalytics.trackHideControls(it, delay) }
            true
        } catch (e: NumberFormatException) {
            Logger2.error(TAG, "checked delay time toLong exception, delay is $key ", e)
            false
        }
    }

    /**
     * Registered only when the screen is opened from a meeting; finishes the whole host activity.
     */
    override fun onMeetingError(error: IMeetingError?) {
        requireActivity().finish()
    }

    override fun onBreakoutRoomTransitionBegin() {
        Logger2.info(TAG, "start meeting transition.")
        requireActivity().finish()
    }
}
