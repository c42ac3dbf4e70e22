/*
 * Shows four email-notification switches and keeps them in step with EmailNotificationPresenter,
 * for which this fragment acts as the view. onViewCreated binds the preferences first. That step
 * hides the three recording switches when cloud recording permission is off and registers the
 * fragment as change listener. It then creates and starts the presenter. The presenter pushes
 * state back through setNotificationChecked and failures through showCannotChangeSettingError.
 * User toggles go through onPreferenceChange, which maps the switch to an event, forwards it to
 * the presenter and records analytics.
 */
package com.selvedex.video.settings.emailnotifications

import app.meeting.util.MeetingAnalytics
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.attofficeathand.android.R
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.rcv.EEmailNotificationEvent
import com.selvedex.foundation.app.AppUtil
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.uikit.utils.DialogUtils
import emailnotification.EmailNotificationPresenter
import emailnotification.EmailNotificationView

class RcvEmailSettingsFragment : AbstractPreferenceFragment(), EmailNotificationView {
    /**
     * Assigned in initPresenter during onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emailNotificationPresenter: EmailNotificationPresenter

    /**
     * Nullable because findPreference returns null when the key is absent from the XML; every use
     * goes through ?., so a missing switch is simply skipped.
     */
    private var visibleMeetingEndedPref: SwitchPreference? = null
    private var recordingReadyPref: SwitchPreference? = null
    private var recordingSharedPref: SwitchPreference? = null
    private var recordingDeletedPref: SwitchPreference? = null

    private fun bindPreferences() {
        visibleMeetingEndedPref = findPreference(
            getString(R.string.meeting_setting_pref_key_meeting_has_ended)
        )

        recordingReadyPref = findPreference(
            getString(R.string.meeting_setting_pref_key_recording_is_ready)
        )

        recordingSharedPref = findPreference(
            getString(R.string.meeting_setting_pref_key_recording_is_shared)
        )

        recordingDeletedPref = findPreference(
            getString(R.string.meeting_setting_pref_key_recording_is_deleted)
        )

        // Only the recording switches depend on this permission; the meeting-ended switch stays
        // visible either way.
        val cloudRecordingPermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.CLOUD_RECORDING)

        recordingReadyPref?.isVisible = cloudRecordingPermission

        recordingSharedPref?.isVisible = cloudRecordingPermission

        recordingDeletedPref?.isVisible = cloudRecordingPermission

        // Listeners are attached only to the switches that were found.
        attachChangeListeners()
    }

    private fun initPresenter() {
        emailNotificationPresenter = EmailNotificationPresenter(this)
        emailNotificationPresenter.start()
    }

    private fun attachChangeListeners() {
        visibleMeetingEndedPref?.onPreferenceChangeListener = this

        recordingReadyPref?.onPreferenceChangeListener = this

        recordingSharedPref?.onPreferenceChangeListener = this

        recordingDeletedPref?.onPreferenceChangeListener = this
    }

    override fun setNotificationChecked(event: EEmailNotificationEvent, isChecked: Boolean) {
        val pref = when (event) {
            EEmailNotificationEvent.MEETING_HAS_ENDED -> visibleMeetingEndedPref

            EEmailNotificationEvent.RECORDING_IS_READY -> recordingReadyPref

            EEmailNotificationEvent.RECORDING_IS_SHARED -> recordingSharedPref

            EEmailNotificationEvent.RECORDING_IS_DELETED -> recordingDeletedPref
        }

        // Setting isChecked from code does not invoke onPreferenceChangeListener, so presenter
        // updates do not loop back into updateNotification or analytics.
        pref?.isChecked = isChecked
    }

    override fun showCannotChangeSettingError() {
        DialogUtils.showDialogWithResIds(
            activity,
            R.string.cannot_change_setting,
            R.string.cannot_change_setting_message
        )
    }

    /**
     * Returning false makes the preference framework reject the new value, so the switch keeps its
     * old state. For example, turning off recordingReadyPref sends RECORDING_IS_READY with false
     * to the presenter and analytics, then returns true so the switch shows off.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (preference != null && newValue is Boolean) {
            // A failed app permission check rejects the toggle before the presenter or analytics
            // see it.
            if (!AppUtil.checkAppPermissions(activity)) {
                return false
            }

            // Matching compares against the stored fields; any preference other than the four
            // throws IllegalArgumentException instead of returning false.
            val event = when (preference) {
                visibleMeetingEndedPref -> EEmailNotificationEvent.MEETING_HAS_ENDED

                recordingReadyPref -> EEmailNotificationEvent.RECORDING_IS_READY

                recordingSharedPref -> EEmailNotificationEvent.RECORDING_IS_SHARED

                recordingDeletedPref -> EEmailNotificationEvent.RECORDING_IS_DELETED

                else -> throw IllegalArgumentException("Unknown preference: $preference ")
            }

            emailNotificationPresenter.updateNotification(event, newValue)

            MeetingAnalytics.trackEmailNotificationSetting(event, newValue)

            return true
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindPreferences()

        // Started after bindPreferences, so any state the presenter pushes through
        // setNotificationChecked finds the switches already bound.
        initPresenter()
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.rcv_email_notification_preferences
    }
}
