/*
 * Lists the in-meeting interface settings (filmstrip location, hide-controls delay and caption
 * text size) and opens a sub-screen for each through SettingsRouter with its own request code.
 * Setup in onViewCreated runs on a fresh start, or after a restore only while a meeting is still
 * active; otherwise the host activity is finished. Results come back through onActivityResult,
 * which refreshes the matching summary and sets RESULT_OK on the host. RcvMeetingsManager errors
 * and breakout transitions also close the activity, and CaptionViewModel supplies the caption size
 * and whether captions may be changed.
 */
package com.selvedex.video.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.video.meeting.component.inmeeting.MeetingTransitionListener
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ClosedCaptionsTextSize
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.captions.viewmodel.CaptionViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.FilmStripLocation

class RcvInMeetingSettingsFragment :
    AbstractPreferenceFragment(),
    Preference.OnPreferenceClickListener,
    MeetingTransitionListener,
    BreakoutRoomTransitionListener {

    companion object {
        private const val TAG = "RcvInMeetingSettingsFragment"

        /**
         * Passed to SettingsRouter and matched in onActivityResult, so the three values must
         * stay distinct.
         */
        const val REQUEST_CODE_FILMSTRIP_LOCATION = 1
        const val REQUEST_CODE_HIDE_MEETING_CONTROLS = 2
        const val REQUEST_CODE_CLOSED_CAPTIONS = 3
    }

    /**
     * These are set in initPreferences and stay null if a key is missing from the XML, in which
     * case the !! uses in bindListeners and observeViewModel throw.
     */
    private var interfacePreferenceCategory: PreferenceCategory? = null
    private var filmstripLocationPreference: Preference? = null
    private var hideMeetingControlsPreference: Preference? = null
    private var closedCaptionTextPreference: Preference? = null

    private var captionsViewModel: CaptionViewModel? = null

    override fun getPreferencesXmlRes(): Int = R.xml.rcv_inmeeting_setting_preferences

    /**
     * The error value is ignored; any meeting error closes the settings screen.
     */
    override fun onMeetingError(e: IMeetingError?) {
        requireActivity().finish()
    }

    override fun onBreakoutRoomTransitionBegin() {
        Logger2.d(TAG, "onBreakoutRoomTransitionBegin start meeting transition.")
        requireActivity().finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each branch requires RESULT_OK and its own request code, so a cancelled sub-screen
        // reaches only super and leaves the summaries and the activity result untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_HIDE_MEETING_CONTROLS) {
            applyHideControlsResult(data)
            finishWithOk()
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILMSTRIP_LOCATION) {
            // This summary is re-read from FilmStripLocation, not from data, so a null Intent does
            // no harm here.
            filmstripLocationPreference?.summary =
                FilmStripLocation.getLocationLabel(requireContext())
            finishWithOk()
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CLOSED_CAPTIONS) {
            // A null Intent or a missing extra sets a null summary, whereas
            // applyHideControlsResult keeps its summary when the Intent is null.
            closedCaptionTextPreference?.summary =
                data?.getStringExtra("extra_closed_captions_text_size_checked")
            finishWithOk()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        RcvMeetingsManager.getInstance().removeErrorListener(this)
        RcvMeetingsManager.getInstance().setBreakoutRoomStateListener(this)
    }

    /**
     * Each sub-screen gets its request code so onActivityResult can tell the results apart; any
     * other preference returns false and the click is left unhandled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference) {
            filmstripLocationPreference -> {
                SettingsRouter.openFilmstripSettings(this, REQUEST_CODE_FILMSTRIP_LOCATION, true)
            }
            hideMeetingControlsPreference -> {
                SettingsRouter.openMeetingControlsSettings(
                    this,
                    REQUEST_CODE_HIDE_MEETING_CONTROLS,
                    "meeting settings",
                    true
                )
            }
            closedCaptionTextPreference -> {
                SettingsRouter.openClosedCaptionsSizeSettings(
                    this,
                    REQUEST_CODE_CLOSED_CAPTIONS,
                    true
                )
            }
            else -> {
                return false
            }
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore, the screen is set up only if RcvMeetingsManager still reports a meeting
        // in progress; otherwise the activity is closed.
        if (savedInstanceState == null || RcvMeetingsManager.getInstance().isActiveMeetingInProgress) {
            initPreferences()
            bindListeners()
            observeViewModel()
            // The listeners are registered only in this branch, so a screen closed because the
            // meeting ended never listens.
            RcvMeetingsManager.getInstance().addErrorListener(this)
            RcvMeetingsManager.getInstance().addBreakoutRoomTransitionListener(this)
        } else {
            Logger2.i(TAG, "Rcv meeting is end.")
            requireActivity().finish()
        }
    }

    private fun initPreferences() {
        interfacePreferenceCategory =
            findPreferenceByRes(R.string.settings_pref_key_interface_preferences) as PreferenceCategory?

        filmstripLocationPreference =
            findPreferenceByRes(R.string.settings_pref_key_rcv_filmstrip_location_settings)

        filmstripLocationPreference?.summary =
            FilmStripLocation.getLocationLabel(requireContext())

        hideMeetingControlsPreference =
            findPreferenceByRes(R.string.settings_pref_key_rcv_hide_meeting_controls)

        // hideDelaySummary shows the never-hide text for -1 and formats 5000 ms for 0; for
        // example, a stored 10000 is formatted as a 10000 ms duration.
        hideMeetingControlsPreference?.summary =
            hideDelaySummary(AppSharedPreferences.instance.hideRcvMeetingControlsDelay)

        closedCaptionTextPreference =
            findPreferenceByRes(R.string.settings_pref_key_rcv_closed_caption_text_settings)
    }

    // -1 means the controls are never hidden; 0 falls back to 5000 ms.
    private fun hideDelaySummary(delay: Long): String = when (delay) {
        (-1).toLong() -> getString(R.string.never_automatically_hide)
        else -> getString(
            R.string.after_how_time,
            DateUtils2.formatDuration(requireContext(), if (delay == 0.toLong()) 5000 else delay)
        )
    }

    private fun bindListeners() {
        // Only tablets keep the filmstrip entry in the interface category; on other devices it is
        // removed.
        if (FilmStripLocation.isTablet(requireContext())) {
            interfacePreferenceCategory?.addPreference(filmstripLocationPreference!!)
            filmstripLocationPreference?.onPreferenceClickListener = this
        } else {
            interfacePreferenceCategory?.removePreference(filmstripLocationPreference!!)
        }
        filmstripLocationPreference?.onPreferenceClickListener = this
        hideMeetingControlsPreference?.onPreferenceClickListener = this
        closedCaptionTextPreference?.onPreferenceClickListener = this
    }

    private fun observeViewModel() {
        // Scoped to this fragment, ViewModelProvider returns the same CaptionViewModel across
        // configuration changes, and the factory is used only when no instance exists yet.
        captionsViewModel = ViewModelProvider(
            this,
            CaptionViewModel.CaptionViewModelFactory(true)
        ).get(CaptionViewModel::class.java)
        captionsViewModel?.refreshTextSize()
        captionsViewModel?.textSize?.observe(viewLifecycleOwner) {
            if (it != null) {
                showCaptionTextSize(it)
            }
        }
        // A false permission removes the caption entry; a later true does not add it back.
        captionsViewModel?.settingPermission?.observe(viewLifecycleOwner) {
            if (!it) {
                interfacePreferenceCategory?.removePreference(closedCaptionTextPreference!!)
            }
        }
    }

    /**
     * This only records RESULT_OK with an empty Intent on the host activity; the activity stays
     * open.
     */
    private fun finishWithOk() {
        requireActivity().setResult(Activity.RESULT_OK, Intent())
    }

    private fun showCaptionTextSize(textSize: ClosedCaptionsTextSize) {
        // The array is indexed by enum ordinal, so it must list sizes in the enum's declaration
        // order; for example, ordinal 1 picks the second string.
        val textSizeName =
            resources.getStringArray(R.array.rcv_closed_captions_text_size_options)[textSize.ordinal]
        closedCaptionTextPreference?.summary = textSizeName
    }

    private fun applyHideControlsResult(intent: Intent?) {
        intent?.let {
            // The delay label is shown exactly as the sub-screen sent it, not rebuilt through
            // hideDelaySummary.
            val checkedDelay = it.getStringExtra("extra_hide_meeting_controls_checked_delay")
            hideMeetingControlsPreference?.summary = checkedDelay
        }
    }
}
