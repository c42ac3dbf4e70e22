/*
 * Lets the user pick where the meeting filmstrip sits, from a radio list whose keys are integers
 * stored in AppSharedPreferences. Selection goes through canSelect, which saves the choice, moves
 * the check, sets an OK activity result and logs analytics. When the screen is opened from a
 * meeting, it also listens for meeting errors and breakout room transitions and closes its host
 * activity on either. The same argument flag decides the removal in onDestroy.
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
import com.selvedex.settings.base.preference.RadioButtonPickerPreference
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.FilmStripLocation
import app.meeting.util.MeetingAnalytics

class FilmStripLocationSettingsFragment : AbstractPreferenceFragment(),
    RadioButtonPickerPreference.SelectionGuard,
    MeetingTransitionListener,
    BreakoutRoomTransitionListener {

    companion object {
        private const val TAG = "filmStripLocationPreferenceFragment"
    }

    /**
     * Read once from arguments in onViewCreated. onDestroy relies on it to undo exactly the
     * registration done there.
     */
    private var isOpenFromMeeting: Boolean = false

    private var locationPreference: RadioButtonPickerPreference? = null

    override fun getPreferencesXmlRes(): Int {
        return R.xml.filmstrip_location_settings_prefrences
    }

    /**
     * Sets RESULT_OK with an empty Intent; the activity is not finished here.
     */
    private fun finishWithResult() {
        requireActivity().setResult(Activity.RESULT_OK, Intent())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isOpenFromMeeting = arguments?.getBoolean(
            "EXTRA_IS_OPEN_FROM_MEETING",
            false
        ) ?: false

        locationPreference = findPreference(getString(R.string.settings_pref_key_rcv_filmstrip_location_settings)) as RadioButtonPickerPreference?
        locationPreference?.selectionGuard = this

        // The stored Int becomes the selected key, so its string form must match one of the
        // strings in rcv_filmstrip_location_values.
        val currentLocation = AppSharedPreferences.instance.rcvFilmstripLocation
        locationPreference?.setEntries(
            resources.getStringArray(R.array.rcv_filmstrip_location_values).asList(),
            resources.getStringArray(R.array.rcv_filmstrip_location_options).asList(),
            currentLocation.toString()
        )

        if (isOpenFromMeeting) {
            // Close this screen on a meeting error or when a breakout room transition begins.
            RcvMeetingsManager.instance.apply {
                addErrorListener(this@FilmStripLocationSettingsFragment)
                addBreakoutRoomTransitionListener(this@FilmStripLocationSettingsFragment)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isOpenFromMeeting) {
            RcvMeetingsManager.instance.apply {
                removeErrorListener(this@FilmStripLocationSettingsFragment)
                removeBreakoutRoomTransitionListener(this@FilmStripLocationSettingsFragment)
            }
        }
    }

    /**
     * Returning true lets the picker accept the tapped key. A key that is not an integer returns
     * false, and toInt runs before anything is written, so the stored location and the selection
     * stay untouched.
     */
    override fun canSelect(key: String): Boolean {
        return try {
            AppSharedPreferences.instance.rcvFilmstripLocation = key.toInt()
            locationPreference?.updateSelection(key)
            finishWithResult()
            // Runs after the new location is stored. source receives the open-from-meeting flag,
            // not a name.
            MeetingAnalytics.trackFilmStripLocation(
                source = isOpenFromMeeting,
                isTop = FilmStripLocation.isTopLocation(requireContext())
            )
            true
        } catch (e: NumberFormatException) {
            Logger2.error(TAG, "checked delay time toLong exception, delay is $key ", e)
            false
        }
    }

    /**
     * Registered only when the screen is opened from a meeting. It finishes the host activity
     * rather than just this fragment.
     */
    override fun onMeetingError(error: IMeetingError?) {
        requireActivity().finish()
    }

    override fun onBreakoutRoomTransitionBegin() {
        Logger2.info(TAG, "start meeting transition.")
        requireActivity().finish()
    }
}
