/*
 * Settings screen that lets the user pick a caption text size from a radio-button list and saves
 * the choice through a CaptionViewModel. The view model's LiveData drives which option is shown as
 * selected. Each pick goes through canSelect, which maps the key back to a ClosedCaptionsTextSize,
 * saves it, records analytics and sets an OK result carrying the size label. When the arguments
 * mark the screen as opened from a meeting, it also listens for meeting errors and breakout-room
 * transitions and closes its activity when either occurs.
 */
package com.selvedex.video.settings

import app.meeting.util.MeetingAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ClosedCaptionsTextSize
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.RadioButtonPickerPreference
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.captions.viewmodel.CaptionViewModel
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.video.meeting.component.inmeeting.MeetingTransitionListener

class CaptionTextSizePreferenceFragment : AbstractPreferenceFragment(),
    RadioButtonPickerPreference.SelectionGuard,
    MeetingTransitionListener,
    BreakoutRoomTransitionListener {

    companion object {
        private const val TAG = "CaptionTextSizePreferenceFragment"
    }

    private var textSizePreference: RadioButtonPickerPreference? = null

    private var captionsViewModel: CaptionViewModel? = null

    private var openedFromMeeting = false

    override fun getPreferencesXmlRes(): Int = R.xml.caption_text_size_prefrences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be read before the listener registration below and before onDestroy, which both
        // depend on it; a missing arguments bundle or key counts as false.
        openedFromMeeting = arguments?.getBoolean("EXTRA_IS_OPEN_FROM_MEETING") ?: false
        textSizePreference = findPreference(getString(R.string.settings_pref_key_rcv_closed_caption_text_settings))
        // Routes every radio pick through canSelect before it is accepted.
        textSizePreference?.selectionGuard = this
        setupViewModel()
        if (openedFromMeeting) {
            RcvMeetingsManager.getInstance().addErrorListener(this)
            RcvMeetingsManager.getInstance().addBreakoutRoomTransitionListener(this)
        }
    }

    private fun setupViewModel() {
        val viewModelFactory = CaptionViewModel.CaptionViewModelFactory(true)
        captionsViewModel = ViewModelProvider(this, viewModelFactory)[CaptionViewModel::class.java]
        // Bound to the view lifecycle, so updates stop once the view is destroyed; the refresh
        // call below requests the current value, which then arrives through this observer.
        captionsViewModel?.textSize?.observe(viewLifecycleOwner) {
            updateTextSizePreference(it)
        }
        captionsViewModel?.refreshTextSize()
    }

    private fun updateTextSizePreference(textSize: ClosedCaptionsTextSize?) {
        // Does nothing while the preference has not been found or no size is known yet.
        if (textSize == null || textSizePreference == null) return

        val entryValues = resources.getStringArray(R.array.rcv_closed_captions_text_size_values).toList()
        val entries = resources.getStringArray(R.array.rcv_closed_captions_text_size_options).toList()
        // The selected key is the enum ordinal as a string, the same form canSelect parses back; a
        // size with ordinal 2 selects the entry whose value is "2".
        textSizePreference?.setEntries(entryValues, entries, textSize.ordinal.toString())
    }

    /**
     * Only sets the activity result with the localized size label; the activity stays open.
     */
    private fun finishWithResult(textSize: String) {
        val activity = requireActivity()
        val resultIntent = Intent().apply {
            putExtra("extra_closed_captions_text_size_checked", textSize)
        }
        activity.setResult(Activity.RESULT_OK, resultIntent)
    }

    /**
     * The radio selection moves to key before the key is checked. The key is then parsed as an
     * ordinal. A number that matches no ordinal leaves both locals null and returns false. A key
     * that is not a number makes toInt throw NumberFormatException.
     */
    override fun canSelect(key: String): Boolean {
        textSizePreference?.updateSelection(key)
        var textSize: String? = null
        var closedCaptionsTextSize: ClosedCaptionsTextSize? = null
        when (key.toInt()) {
            ClosedCaptionsTextSize.SMALL.ordinal -> {
                textSize = getString(R.string.small)
                closedCaptionsTextSize = ClosedCaptionsTextSize.SMALL
            }
            ClosedCaptionsTextSize.MEDIUM.ordinal -> {
                textSize = getString(R.string.medium)
                closedCaptionsTextSize = ClosedCaptionsTextSize.MEDIUM
            }
            ClosedCaptionsTextSize.LARGE.ordinal -> {
                textSize = getString(R.string.large)
                closedCaptionsTextSize = ClosedCaptionsTextSize.LARGE
            }
        }

        if (textSize == null || closedCaptionsTextSize == null) {
            return false
        }
        captionsViewModel?.setTextSize(closedCaptionsTextSize)

        // The analytics source label depends on whether the screen was opened from inside a
        // meeting.
        MeetingAnalytics.trackClosedCaptionsSize(
            closedCaptionsTextSize,
            if (openedFromMeeting) {
                "More menu - settings screen"
            } else {
                "Video meeting settings screen"
            }
        )

        finishWithResult(textSize)
        return true
    }

    /**
     * Any meeting error, including null, closes the host activity.
     */
    override fun onMeetingError(error: IMeetingError?) {
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same flag as onViewCreated, so the error listener is removed only when it was
        // added there.
        if (openedFromMeeting) {
            RcvMeetingsManager.getInstance().removeErrorListener(this)
            RcvMeetingsManager.getInstance().setBreakoutRoomStateListener(this)
        }
    }

    /**
     * Closes the host activity as soon as a breakout-room transition begins.
     */
    override fun onBreakoutRoomTransitionBegin() {
        Logger2.log(
            TAG,
            "(CaptionTextSizePreferenceFragment.kt:126) onBreakoutRoomTransitionBegin start meeting transition."
        )
        requireActivity().finish()
    }
}
