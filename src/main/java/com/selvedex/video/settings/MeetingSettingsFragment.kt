/*
 * Shows the meeting settings screen and rebuilds which entries appear according to the chosen
 * video service, the account type and whether the device is a tablet. onCreate looks up every
 * entry, sets listeners and asks the presenter to load the service list. Its results come back
 * through the overridden view methods, and showVideoServices then lays the screen out through
 * updatePreferencesForService. Clicks go to SettingsRouter. Three of the opened screens return a
 * result to onActivityResult, which refreshes the matching summary, and the videoEmbedded flag
 * makes onResume reload the virtual background config.
 */
package com.selvedex.video.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EPhoenixUserInAccountType
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.DropDownPreference
import com.selvedex.settings.base.preference.HintDialogFragment
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.FilmStripLocation
import ui.font.TextIconDrawable
import analytics.TrackingEvent

class MeetingSettingsFragment : AbstractPreferenceFragment(), Preference.OnPreferenceClickListener, MeetingSettingView {

    private var videoServicePreference : DropDownPreference? = null
    private var zoomPersonalMeetingIdPreference : Preference? = null
    private var zoomAudioAndVideoPreference : Preference? = null
    private var rcvAudioAndVideoPreference : Preference? = null
    private var rcvPersonalMeetingIdPreference : Preference? = null
    private var hostKeyPreference : Preference? = null
    private var entryExitTonesPreference : Preference? = null
    private var emailSettingsPreference : Preference? = null
    private var manageDelegatesPreference : Preference? = null
    private var hideMeetingControlsPreference : Preference? = null
    private var filmstripLocationPreference : Preference? = null
    private var closedCaptionTextPreference : Preference? = null
    private var virtualBackgroundPreference : Preference? = null
    /**
     * True only after updatePreferencesForService has applied the embedded video layout; onResume
     * reads it to decide whether to reload the virtual background config.
     */
    private var videoEmbedded = false
    private var e2eePreference: Preference? = null

    /**
     * The presenter is built with this fragment as its view, so its results arrive through the
     * MeetingSettingView methods overridden below.
     */
    private val presenter = MeetingSettingPresenter(this)

    override fun getPreferencesXmlRes(): Int = R.xml.meeting_preferences

    companion object {
        private const val TAG = "PreferenceFragment"
        /**
         * Distinct codes let onActivityResult tell the returning filmstrip, hide-controls and
         * captions screens apart; REQUEST_CODE_HINT is only used as the hint dialog's target
         * request code.
         */
        const val REQUEST_CODE_HINT = 0
        const val REQUEST_CODE_FILMSTRIP = 1
        const val REQUEST_CODE_HIDE_CONTROLS = 2
        const val REQUEST_CODE_CAPTIONS = 4

        const val FROM_SOURCE_KEY = "from_source"
        const val FROM_VIDEO_TAB = "fromVideoTab"
    }

    override fun getCrumb(): TrackingEvent {
        // With no arguments or no source argument, the tracked source falls back to
        // FROM_VIDEO_TAB.
        val fromSource = arguments?.getString(FROM_SOURCE_KEY) ?: FROM_VIDEO_TAB
        return TrackingEvent(
            "Settings",
            "Glip_Mobile_appSettings_video"
        ).apply {
            addParam("source", fromSource)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: bindPreferenceListeners and every later layout change dereference the
        // fields filled here with !!.
        initPreferences()
        bindPreferenceListeners()
    }

    private fun initPreferences() {
        // Each key must exist in meeting_preferences, because the removal and re-adding code later
        // uses these fields with !!.
        videoServicePreference = findPreference(getString(R.string.settings_pref_key_video_service)) as DropDownPreference?
        zoomPersonalMeetingIdPreference = findPreference(getString(R.string.settings_pref_key_zoom_personal_meeting_id))
        zoomAudioAndVideoPreference = findPreference(getString(R.string.settings_pref_key_zoom_audio_and_video))
        rcvAudioAndVideoPreference = findPreference(getString(R.string.settings_pref_key_rcv_audio_and_video))
        virtualBackgroundPreference = findPreference(getString(R.string.settings_pref_key_rcv_virtual_background))
        rcvPersonalMeetingIdPreference = findPreference(getString(R.string.settings_pref_key_rcv_personal_meeting_id))
        hostKeyPreference = findPreferenceByRes(R.string.settings_pref_key_host_key)
        entryExitTonesPreference = findPreference(getString(R.string.settings_pref_key_entry_exit_tones))
        emailSettingsPreference = findPreference(getString(R.string.meeting_setting_pref_key_rcv_email_settings))
        manageDelegatesPreference = findPreferenceByRes(R.string.settings_pref_key_rcv_manage_delegates)
        filmstripLocationPreference = findPreferenceByRes(R.string.settings_pref_key_rcv_filmstrip_location_settings)
        // The filmstrip summary starts from the stored location; onActivityResult refreshes it
        // after the filmstrip screen returns OK.
        filmstripLocationPreference?.summary = FilmStripLocation.getLocationLabel(requireContext())
        hideMeetingControlsPreference = findPreferenceByRes(R.string.settings_pref_key_rcv_hide_meeting_controls)
        // The stored delay is turned into a readable summary right away, so the entry shows the
        // current choice before any result comes back.
        hideMeetingControlsPreference?.summary = getHideMeetingControlsSummary(
            AppSharedPreferences.getInstance().hideRcvMeetingControlsDelay
        )
        closedCaptionTextPreference = findPreferenceByRes(R.string.settings_pref_key_rcv_closed_caption_text_settings)
        e2eePreference = findPreferenceByRes(R.string.settings_pref_key_rcv_e2ee_settings)
    }

    private fun getHideMeetingControlsSummary(delay: Long): String {
        // -1 means the controls are never hidden, 0 falls back to 5 seconds
        return if (delay == -1L) {
            getString(R.string.never_automatically_hide)
        } else {
            // Any other value is passed through as milliseconds; for example 10000 is formatted as
            // ten seconds, and 0 becomes 5000 first.
            val realDelay = if (delay == 0L) 5000L else delay
            getString(R.string.after_how_time, DateUtils2.formatDuration(requireContext(), realDelay))
        }
    }

    private fun bindPreferenceListeners() {
        // The Zoom personal meeting ID entry is kept only for RC accounts and is taken off the
        // screen otherwise.
        if (CommonProfileInformation.isRcAccount()) {
            zoomPersonalMeetingIdPreference?.onPreferenceClickListener = this
        } else {
            preferenceScreen.removePreference(zoomPersonalMeetingIdPreference!!)
        }

        zoomAudioAndVideoPreference?.onPreferenceClickListener = this
        rcvPersonalMeetingIdPreference?.onPreferenceClickListener = this
        rcvAudioAndVideoPreference?.onPreferenceClickListener = this
        virtualBackgroundPreference?.onPreferenceClickListener = this
        // The host key entry gets an info icon but no click listener here;
        // onDisplayPreferenceDialog shows a hint dialog for it instead.
        hostKeyPreference?.apply {
            TextIconDrawable(this.context, R.string.icon_info).also { drawable ->
                drawable.setSizeRes(R.dimen.detail_icon_size)
                drawable.setColorRes(R.color.colorInteractiveF01)
                this.icon = drawable
            }
        }

        entryExitTonesPreference?.onPreferenceClickListener = this

        // The loaded service list arrives in showVideoServices, which removes and re-adds entries;
        // the listeners set on the entry objects stay with them through that.
        presenter.loadVideoServices(requireActivity())

        // Changes to the dropdown are routed to onPreferenceChange.
        videoServicePreference?.onPreferenceChangeListener = this

        emailSettingsPreference?.onPreferenceClickListener = this
        manageDelegatesPreference?.onPreferenceClickListener = this
        // The filmstrip location entry is offered only on tablets.
        if (FilmStripLocation.isTablet(requireContext())) {
            filmstripLocationPreference?.onPreferenceClickListener = this
        } else {
            preferenceScreen.removePreference(filmstripLocationPreference!!)
        }
        hideMeetingControlsPreference?.onPreferenceClickListener = this
        closedCaptionTextPreference?.onPreferenceClickListener = this
        e2eePreference?.onPreferenceClickListener = this
        // Asks the presenter to refresh the captions summary and the E2EE entry; its answers can
        // remove either entry through setClosedCaptionsSummary or setE2eeForInstantVisible.
        presenter.updateClosedCaptionsSummary(requireContext())
        presenter.updateE2eeSetting()
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Only the host key entry uses the custom hint dialog, keyed by the preference key and
        // targeted at this fragment; all other entries get the default dialog handling.
        if (preference == hostKeyPreference) {
            HintDialogFragment.Factory.newInstance(preference?.key ?: "").apply {
                setTargetFragment(this@MeetingSettingsFragment, REQUEST_CODE_HINT)
            }.also { fragment ->
                fragment.show(parentFragmentManager, preference?.key)
            }
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Only the video service dropdown is handled. A value that is an EVideoService is saved
     * through the presenter and the layout is rebuilt, and the change is accepted. Any other
     * value, or any other preference, returns false and the change is rejected.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        var result = false
        when (preference) {
            videoServicePreference -> {
                (newValue as? EVideoService)?.run {
                    presenter.setVideoService(this)
                    result = updatePreferencesForService(this)
                }
            }
        }

        return result
    }

    /**
     * Each known entry opens its screen and reports the click as handled. The filmstrip,
     * hide-controls and captions screens are opened with this fragment and a request code so that
     * their result reaches onActivityResult. The others only need a context.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference) {
            zoomPersonalMeetingIdPreference -> SettingsRouter.openPersonalMeetingIdSettings(requireContext(), false)
            zoomAudioAndVideoPreference -> SettingsRouter.openZoomAudioAndVideoSettings(requireContext())
            rcvPersonalMeetingIdPreference -> SettingsRouter.openPersonalMeetingIdSettings(requireContext(), true)
            rcvAudioAndVideoPreference -> SettingsRouter.openRcvAudioAndVideoSettings(requireContext())
            entryExitTonesPreference -> SettingsRouter.openEntryAndExitTonesSettings(requireContext())
            emailSettingsPreference -> SettingsRouter.openEmailSettings(requireContext(), R.string.email_settings)
            manageDelegatesPreference -> SettingsRouter.openManageDelegatesSettings(requireContext())
            filmstripLocationPreference -> SettingsRouter.openFilmstripSettings(this, REQUEST_CODE_FILMSTRIP, false)
            hideMeetingControlsPreference ->
                SettingsRouter.openMeetingControlsSettings(this, REQUEST_CODE_HIDE_CONTROLS, "meeting settings", false)
            closedCaptionTextPreference ->
                SettingsRouter.openClosedCaptionsSizeSettings(this, REQUEST_CODE_CAPTIONS, false)
            virtualBackgroundPreference -> {
                MeetingAnalytics.trackSelectVirtualBackground("Appsetting")
                SettingsRouter.openVirtualBackgroundSettings(requireContext())
            }
            e2eePreference -> {
                SettingsRouter.openEndToEndEncryptionSettings(requireContext())
            }
            else -> {
                // Clicks on entries not listed above are left unhandled.
                return false
            }
        }
        return true
    }

    /**
     * This only ever removes the E2EE entry; it is put back the next time
     * updatePreferencesForService lays out the embedded video service.
     */
    override fun setE2eeForInstantVisible(visible: Boolean) {
        if (!visible) {
            preferenceScreen.removePreference(e2eePreference!!)
        }
    }

    /**
     * First removes all thirteen service-dependent entries, then re-adds the set for the chosen
     * service, so the screen never keeps entries from the previous service. The dropdown itself is
     * not touched. Example: embedded meetings with a non-RC account leaves only Zoom audio and
     * video. Embedded video on a phone for an RC Phoenix user who is not PAID_IN_PAID shows PMI,
     * tones, audio and video, hide controls, captions, E2EE and email settings, but no filmstrip
     * and no manage delegates.
     */
    private fun updatePreferencesForService(service: EVideoService): Boolean {
        val preferenceGroup = preferenceScreen
        // remove all preferences first
        preferenceGroup.apply {
            removePreference(zoomPersonalMeetingIdPreference!!)
            removePreference(zoomAudioAndVideoPreference!!)
            removePreference(rcvPersonalMeetingIdPreference!!)
            removePreference(rcvAudioAndVideoPreference!!)
            removePreference(virtualBackgroundPreference!!)
            removePreference(hostKeyPreference!!)
            removePreference(entryExitTonesPreference!!)
            removePreference(emailSettingsPreference!!)
            removePreference(manageDelegatesPreference!!)
            removePreference(filmstripLocationPreference!!)
            removePreference(hideMeetingControlsPreference!!)
            removePreference(closedCaptionTextPreference!!)
            removePreference(e2eePreference!!)
        }
        when (service) {
            EVideoService.IXLEVAN_MEETINGS_EMBEDED -> {
                if (CommonProfileInformation.isRcAccount()) {
                    preferenceGroup.apply {
                        addPreference(zoomPersonalMeetingIdPreference!!)
                        addPreference(hostKeyPreference!!)
                    }
                }
                preferenceGroup.addPreference(zoomAudioAndVideoPreference!!)
                // Leaving the embedded video layout stops onResume from reloading the virtual
                // background config.
                videoEmbedded = false
            }
            EVideoService.IXLEVAN_VIDEO_EMBEDED -> {
                if (CommonProfileInformation.isRcAccount()) {
                    preferenceGroup.addPreference(rcvPersonalMeetingIdPreference!!)
                }
                preferenceGroup.addPreference(entryExitTonesPreference!!)
                preferenceGroup.addPreference(rcvAudioAndVideoPreference!!)
                if (FilmStripLocation.isTablet(requireContext())) {
                    preferenceGroup.addPreference(filmstripLocationPreference!!)
                }
                preferenceGroup.addPreference(hideMeetingControlsPreference!!)
                preferenceGroup.addPreference(closedCaptionTextPreference!!)
                preferenceGroup.addPreference(e2eePreference!!)
                // These entries were just re-added, so they are queried again to let the
                // presenter's answer remove them if needed.
                presenter.updateClosedCaptionsSummary(requireContext())
                presenter.updateE2eeSetting()

                if (CommonProfileInformation.isRcAccount()) {
                    // True for Phoenix accounts whose user type is anything but PAID_IN_PAID; such
                    // users get email settings but not manage delegates.
                    val isPaidDelegator = RcAccountUtils.isPhoenixAccount() &&
                        RcAccountUtils.getPhoenixUserInAccountType() != EPhoenixUserInAccountType.PAID_IN_PAID

                    preferenceGroup.addPreference(emailSettingsPreference!!)
                    if (!isPaidDelegator) {
                        preferenceGroup.addPreference(manageDelegatesPreference!!)
                    }
                }

                // The virtual background entry is not re-added above; setVbgAvailable adds or
                // removes it once this config is loaded.
                presenter.loadVbgConfig()
                videoEmbedded = true
            }
            else -> {
                // Any other service leaves every service-dependent entry removed.
                Logger.i(TAG, "Escape the service change handle by ${service.name}")
            }
        }

        // the preference change is always accepted
        return true
    }

    /**
     * Rebuilds the dropdown items from the map in its key iteration order. The default value is
     * the label for IXLEVAN_NONE, which is null if that key is absent. The current service is then
     * selected, the dropdown's visibility is set, and the matching layout is applied.
     */
    override fun showVideoServices(options: HashMap<EVideoService, String>, currentVideoService: EVideoService) {
        videoServicePreference?.run {
            clearItems()
            options.keys.forEach { service ->
                addItem(options[service], service)
            }
            if (options.isNotEmpty()) {
                setDefaultValue(options[EVideoService.IXLEVAN_NONE])
            }
            selectValue(currentVideoService)
        }

        updateVideoServiceVisibility(options)

        updatePreferencesForService(currentVideoService)
    }

    private fun updateVideoServiceVisibility(options: Map<EVideoService, String>) {
        // For example, a single option hides the dropdown, while two or more options put it back.
        if (options.size <= 1) {
            // hide the video service preference when there is no choice between services
            preferenceScreen.removePreference(videoServicePreference!!)
        } else {
            preferenceScreen.addPreference(videoServicePreference!!)
        }
    }

    override fun setHostKey(hostKey: String) {
        hostKeyPreference?.summary = hostKey
    }

    override fun setVbgAvailable(available: Boolean) {
        if (available) {
            preferenceScreen.addPreference(virtualBackgroundPreference!!)
        } else {
            preferenceScreen.removePreference(virtualBackgroundPreference!!)
        }
    }

    /**
     * A failed profile update reloads the services, so the dropdown and the layout are reset from
     * the presenter's current data. Success is only logged.
     */
    override fun setProfileUpdated(updated: Boolean) {
        if (!updated) {
            presenter.loadVideoServices(requireActivity())
        } else {
            Logger.e(TAG, "Update video service success")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each branch requires RESULT_OK; any other result or request code only reaches super.
        when {
            resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_HIDE_CONTROLS ->
                applyHideMeetingControlsResult(data)

            resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILMSTRIP ->
                filmstripLocationPreference?.summary = FilmStripLocation.getLocationLabel(requireContext())

            resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAPTIONS ->
                closedCaptionTextPreference?.summary = data?.getStringExtra("extra_closed_captions_text_size_checked")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun applyHideMeetingControlsResult(data: Intent?) {
        // With no result data the summary stays as it was; the new text comes from the returned
        // extra, not from stored preferences.
        data?.apply {
            val summary = getStringExtra("extra_hide_meeting_controls_checked_delay")
            hideMeetingControlsPreference?.summary = summary
        }
    }

    override fun setClosedCaptionsSummary(visible: Boolean, summary: String) {
        closedCaptionTextPreference?.summary = summary
        if (!visible) {
            // Closed captions are unavailable, remove the closed caption entry
            preferenceScreen.removePreference(closedCaptionTextPreference!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // The virtual background config is reloaded on every resume while the embedded video
        // layout is shown, so that entry's visibility is refreshed.
        if (videoEmbedded) {
            presenter.loadVbgConfig()
        }
    }
}
