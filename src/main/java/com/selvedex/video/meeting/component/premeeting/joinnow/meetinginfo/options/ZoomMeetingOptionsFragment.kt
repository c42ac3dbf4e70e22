/*
 * Shows a preference screen of meeting options for one meeting, fills it from server settings, and
 * on Done sends the edited settings back before closing the host activity.
 * ZoomServerSettingsViewModel loads the meeting given in the arguments, and applyServerSettings
 * hands the result to ZoomMeetingSettingsViewModel. That view model's LiveData streams then drive
 * the apply* methods, which set switch states and lock flags. User edits go back through
 * onPreferenceChange into the same view model. Done runs validatePassword, then
 * requestCalendarPermission and applySettings, then applyMeetingSettings and joinNow or
 * syncAllPmiMeeting, and finally handleJoinNowSync, which ends in finishWithMeetingId. The country
 * lists, selectedHosts, needLoadEventInfo, item and zoomMeetingPmi carry state between these
 * callbacks.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.options

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import com.attofficeathand.android.R
import com.selvedex.core.common.UserConfigUtils
import com.selvedex.core.rcv.AvUtils
import com.selvedex.core.video.EAudioOptions
import com.selvedex.core.video.EUpdateMeetingAlternativeHostsResultType
import com.selvedex.core.video.EZoomMeetingSettingPageType
import com.selvedex.core.video.EZoomMeetingSettingType
import com.selvedex.core.video.ZoomMeetingSettingAudioOptionStruct
import com.selvedex.core.video.ZoomMeetingSettingAutoRecordingStruct
import com.selvedex.foundation.app.AppPermissionManager
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.Callback
import com.selvedex.settings.base.preference.CleanableEditDialogFragment
import com.selvedex.settings.base.preference.CleanableEditTextPreference
import com.selvedex.settings.base.preference.DisableAppearanceDropDownPreference
import com.selvedex.settings.base.preference.DisableAppearanceSwitchPreference
import com.selvedex.settings.base.preference.EventSplitSwitchPreference
import com.selvedex.uikit.permission.PermissionCallback
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.zoom.ZoomAddHostViewModel
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.video.meeting.zoom.viemodel.ZoomJoinNowViewModel
import com.selvedex.video.meeting.zoom.viemodel.ZoomMeetingSettingsViewModel
import com.selvedex.video.meeting.zoom.viemodel.ZoomServerSettingsViewModel
import com.selvedex.video.meeting.zoom.viemodel.toSdkAudioType
import com.selvedex.video.settings.ZoomPreferenceBinder
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.utils.AccessibilityUtils
import app.meeting.util.MeetingUtil
import us.zoom.sdk.q0_2

/**
 * Serves as the click listener for the country and add-host preferences, and as the change
 * listener that every switch and drop-down is wired to in bindPreferences.
 */
class ZoomMeetingOptionsFragment : AbstractPreferenceFragment(), Preference.OnPreferenceClickListener {

    /**
     * Category that the country preference is added to or removed from as the audio type changes.
     */
    private var mCategoryMeetingOptions: PreferenceCategory? = null
    private var mPrefHostVideoOn: DisableAppearanceSwitchPreference? = null
    private var mPrefAttendeeVideoOn: DisableAppearanceSwitchPreference? = null
    private var mPrefAudioOption: DisableAppearanceDropDownPreference? = null
    private var mPrefAutoRecord: DisableAppearanceDropDownPreference? = null
    /**
     * Removed from its category in bindPreferences, and added back only for AUDIO_TYPE_TELEPHONY
     * or AUDIO_TYPE_VOIP_AND_TELEPHONEY.
     */
    private var mPrefIxvaLorCountry: Preference? = null
    private var mPrefJoinBeforeHost: DisableAppearanceSwitchPreference? = null
    private var mPrefWaitingRoom: DisableAppearanceSwitchPreference? = null
    /**
     * Detached from the screen in bindPreferences and attached again only when
     * recordingEnabledLiveData emits true.
     */
    private var mPrefOnlyUserCanJoin: DisableAppearanceSwitchPreference? = null
    private var mPrefRequirePassword: EventSplitSwitchPreference? = null
    /**
     * Hidden edit preference whose text mirrors the meeting password. Its dialog is opened through
     * the require-password item click or onDisplayPreferenceDialog.
     */
    private var mPrefPassword: CleanableEditTextPreference? = null
    private var mPrefUsePmi: SwitchPreference? = null
    private var mPrefScheduleFor: Preference? = null
    private var mPrefAddHost: Preference? = null

    private lateinit var zoomSettingsViewModel: ZoomMeetingSettingsViewModel
    private lateinit var zoomServerSettingsViewModel: ZoomServerSettingsViewModel
    private lateinit var zoomJoinNowEventViewModel: ZoomJoinNowViewModel
    private lateinit var zoomAddHostViewModel: ZoomAddHostViewModel
    /**
     * Assigned only in applyMeetingSettings. Because it is lateinit, finishWithMeetingId throws
     * UninitializedPropertyAccessException if it runs before that assignment.
     */
    private lateinit var item: q0_2
    /**
     * Set as the click callback on each lockable preference. It shows the locked-setting dialog
     * with the company-admin message.
     */
    private val lockedSettingListener = object : Callback {
        override fun execute() {
            DialogUtils.showDialogWithResIds(requireContext(), R.string.setting_locked, R.string.setting_managed_by_company_admin)
        }
    }
    /**
     * Read from the arguments in onViewCreated and passed to joinNow when the updated meeting is
     * not handled by syncAllPmiMeeting.
     */
    private var joinNowEventId: Long = 0
    /**
     * Set to true by a PMI toggle, a password toggle, or a confirmed password dialog.
     * handleJoinNowSync then reloads all events before finishing.
     */
    private var needLoadEventInfo = false
    /**
     * Starts as the configured PMI. applyServerSettings replaces it with the resolved meeting
     * number, and syncPmiState compares it with the current configured PMI.
     */
    private var zoomMeetingPmi = UserConfigUtils.getZoomMeetingPMI()

    /**
     * Current selection. It seeds the picker, feeds the summary text, and is sent to the view
     * model as upper-case ISO names.
     */
    private var selectedIxvaLorCountries: MutableList<IxvaLorCountryModel> = ArrayList()
    /**
     * Holds countries just returned by the picker. updateSelectedCountries consumes them once, on
     * the next ixvaLorCountry2 emission.
     */
    private var pendingIxvaLorCountries: MutableList<IxvaLorCountryModel> = ArrayList()

    /**
     * Replaced on each alternativeHosts emission and passed to the host picker as its
     * preselection.
     */
    private var selectedHosts = arrayListOf<Contact>()

    /**
     * The order matters: preferences must be bound before observers start, because LiveData can
     * deliver a stored value as soon as it is observed, and the observers write into the
     * preference fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPreferences()
        initViewModels()
        observeViewModels()
        // Server settings and alternative hosts are loaded only when arguments exist, and only
        // after the permission callback completes. A missing meeting id key reads as 0.
        arguments?.let {
            val meetingId = it.getLong(ARG_MEETING_ID)
            AppPermissionManager.getInstance().requestPermission(this, object : PermissionCallback {
                override fun onComplete() {
                    zoomServerSettingsViewModel.loadData(meetingId)
                    zoomAddHostViewModel.loadAlternativeHosts(meetingId)
                }
            })
        }

        // The 0 fallback applies only when arguments is null; a missing key already yields 0 from
        // getLong.
        joinNowEventId = arguments?.getLong(ARG_JOIN_NOW_EVENT_ID) ?: 0
        // Called once per view creation, before this screen can start joinNow or
        // syncAllPmiMeeting.
        zoomJoinNowEventViewModel.cancelSync()
        setupToolbar(view)
    }

    override fun getPreferencesXmlRes(): Int = R.xml.zoom_meeting_options_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the Done item does not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.done, menu)
        val menuDone = menu.findItem(R.id.menu_done)
        menuDone?.isEnabled = true
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Done always returns true, so the event is consumed even when validation fails and nothing is
     * sent. The analytics tap is logged once the calendar permission request has started, whatever
     * its outcome.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            if (validatePassword() && AppUtil.checkAppPermissions(activity)) {
                requestCalendarPermission()
                SettingsAnalytics.logMeetingOptionsTap("Done")
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Results are told apart by request code. The country result needs RESULT_OK, data and the
     * extra. For the contacts result, a null list is ignored and a present list replaces the
     * alternative hosts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DIAL_IN_COUNTRIES && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(
                EXTRA_DIAL_IN_COUNTRIES
            )
        ) {
            val countryModels =
                data.getParcelableArrayListExtra<IxvaLorCountryModel>(EXTRA_DIAL_IN_COUNTRIES)!!
            onIxvaLorCountriesSelected(countryModels)
        } else if (requestCode == REQUEST_SELECT_CONTACTS && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableArrayListExtra<Contact>(EXTRA_SELECTED_CONTACTS)?.let {
                zoomAddHostViewModel.setAlternativeHosts(it)
            }
        }
    }

    /**
     * Each ViewModelProvider(this) scopes its view model to this fragment, so all four live as
     * long as the fragment.
     */
    private fun initViewModels() {
        zoomSettingsViewModel = ViewModelProvider(this).get(ZoomMeetingSettingsViewModel::class.java)
        zoomServerSettingsViewModel = ViewModelProvider(this).get(ZoomServerSettingsViewModel::class.java)
        zoomJoinNowEventViewModel = ViewModelProvider(this).get(ZoomJoinNowViewModel::class.java)
        zoomAddHostViewModel = ViewModelProvider(this).get(ZoomAddHostViewModel::class.java)
    }

    private fun observeViewModels() {
        observeSettings()
        observeServerSettings()
        // With the alternative-host beta on, a failed sync is ignored here, and a successful one
        // first updates alternative hosts for meeting?.D(), or 0L when meeting is null. Completion
        // then arrives through updateResults. With the beta off, the sync result is handled
        // directly.
        zoomJoinNowEventViewModel.getResultLiveData().observe(viewLifecycleOwner) { (success, meeting) ->
            if (ZoomMeetingUtil.isAlternativeHostBetaEnabled()) {
                if (!success) {
                    return@observe
                }
                zoomAddHostViewModel.updateAlternativeHosts(meeting?.D() ?: 0L)
            } else {
                handleJoinNowSync(success)
            }
        }
        zoomAddHostViewModel.alternativeHosts.observe(viewLifecycleOwner) {
            updateHostsSummary(it)
        }
        // On SUCCESS the screen finishes through handleJoinNowSync(true). Any other result
        // restores the page and shows the error for that result type and message.
        zoomAddHostViewModel.updateResults.observe(viewLifecycleOwner) { (resultType, msg) ->
            if (resultType == EUpdateMeetingAlternativeHostsResultType.SUCCESS) {
                handleJoinNowSync(true)
            } else {
                onEnterPage()
                ZoomMeetingUtil.showUpdateAlternativeHostsError(requireContext(), resultType, msg)
            }
        }
    }

    private fun observeServerSettings() {
        zoomServerSettingsViewModel.audioOptionsLiveData.observe(viewLifecycleOwner) {
            applyAudioOptions(it)
        }
        zoomServerSettingsViewModel.recordingOptionsLiveData.observe(viewLifecycleOwner) {
            applyRecordingOptions(it)
        }
        // Only true is acted on, so once the signed-in-only preference has been added it is never
        // removed by this observer.
        zoomServerSettingsViewModel.recordingEnabledLiveData.observe(viewLifecycleOwner) {
            if (it) {
                addSignedInOnlyPreference()
            }
        }
        // Loading switches between the base class's onLeavePage and onEnterPage. The failure paths
        // elsewhere also call onEnterPage to restore the page.
        zoomServerSettingsViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                onLeavePage()
            } else {
                onEnterPage()
            }
        }
        // Emits a (success, item) pair from the initial server load.
        zoomServerSettingsViewModel.meetingOptionsResultLiveData.observe(viewLifecycleOwner) {
            applyServerSettings(it.first, it.second)
        }
        // Emits a (success, item) pair after applySettings has been requested from the Done flow.
        zoomServerSettingsViewModel.meetingUpdateResultLiveData.observe(viewLifecycleOwner) {
            applyMeetingSettings(it.first, it.second)
        }
    }

    /**
     * Most settings streams carry a value plus a locked flag. The flag is forwarded to setLocked
     * so the preference shows as locked.
     */
    private fun observeSettings() {
        zoomSettingsViewModel.hostVideoOn.observe(viewLifecycleOwner) {
            applyHostVideo(it.value, it.locked)
        }
        zoomSettingsViewModel.attendeeVideoOn.observe(viewLifecycleOwner) {
            applyAttendeeVideo(it.value, it.locked)
        }
        zoomSettingsViewModel.onlySignedInUsersCanJoin.observe(viewLifecycleOwner) {
            applySignedInOnly(it.value, it.locked)
        }
        zoomSettingsViewModel.allowJoinBeforeHost.observe(viewLifecycleOwner) {
            applyJoinBeforeHost(it.value, it.locked)
        }
        zoomSettingsViewModel.usePmi.observe(viewLifecycleOwner) {
            applyUsePmi(it.value)
        }
        zoomSettingsViewModel.meetingPassword.observe(viewLifecycleOwner) {
            // A null password is shown as an empty string.
            applyPassword(it.passwordToggle, it.passwordValue ?: "", it.locked)
        }
        zoomSettingsViewModel.audioOptionState.observe(viewLifecycleOwner) {
            handleAudioOption(it)
        }
        zoomSettingsViewModel.autoRecording.observe(viewLifecycleOwner) {
            applyAutoRecording(it)
        }
        zoomSettingsViewModel.ixvaLorCountry.observe(viewLifecycleOwner) {
            applyCountryCodes(it.value)
        }
        zoomSettingsViewModel.email.observe(viewLifecycleOwner) {
            updateScheduleFor(it)
        }
        zoomSettingsViewModel.waitingRoom.observe(viewLifecycleOwner) {
            applyWaitingRoom(it.value, it.locked)
        }
    }

    /**
     * Chooses which meeting number to load alternative hosts for. Suppose usePMI is true and the
     * configured PMI is 123. If zoomMeetingPmi is also 123, it calls loadAlternativeHosts(123). If
     * applyServerSettings set zoomMeetingPmi to 456, it calls
     * loadAlternativeHostsForOtherPmi(456). When usePMI is false, it uses the argument meeting id,
     * or 0 when there are no arguments.
     */
    private fun syncPmiState(usePMI: Boolean) {
        if (usePMI) {
            val meetingNumber = UserConfigUtils.getZoomMeetingPMI()
            if (zoomMeetingPmi == meetingNumber) {
                zoomAddHostViewModel.loadAlternativeHosts(meetingNumber)
                zoomServerSettingsViewModel.loadZoomAlternativeHosts(usePMI, meetingNumber)
            } else {
                zoomAddHostViewModel.loadAlternativeHostsForOtherPmi(zoomMeetingPmi)
                zoomServerSettingsViewModel.loadZoomAlternativeHosts(usePMI, zoomMeetingPmi)
            }
        } else {
            val meetingNumber = arguments?.getLong(ARG_MEETING_ID) ?: 0
            zoomAddHostViewModel.loadAlternativeHosts(meetingNumber)
            zoomServerSettingsViewModel.loadZoomAlternativeHosts(usePMI, meetingNumber)
        }
    }

    /**
     * Each missing key counts as false. For example, a map holding only VOIP=true shows only
     * internet audio.
     */
    private fun applyAudioOptions(audioOptions: ArrayMap<EAudioOptions, Boolean>) {
        val telephone = audioOptions[EAudioOptions.TELEPHONE] ?: false
        val both = audioOptions[EAudioOptions.BOTH] ?: false
        val voip = audioOptions[EAudioOptions.VOIP] ?: false
        val thirdPatyAudio = audioOptions[EAudioOptions.THIRD_PARTY_AUDIO] ?: false
        zoomSettingsViewModel.updateAudioOptions(
            showTelephone = telephone,
            showInternetAudio = voip,
            showTelephoneAndInternetAudio = both,
            showThirdParty = thirdPatyAudio
        )
    }

    /**
     * Rebinds the drop-down entries, then updates the country preference for the selected item.
     * The Boolean return value is ignored by the observer.
     */
    private fun handleAudioOption(audioOptionStruct: ZoomMeetingSettingAudioOptionStruct): Boolean {
        ZoomPreferenceBinder.bindAudioOptions(requireContext(), mPrefAudioOption, audioOptionStruct)
        return updateAudioOptionVisibility(audioOptionStruct.selectedItem.toSdkAudioType())
    }

    /**
     * Telephony and combined audio re-add the country preference and refresh its summary. VOIP and
     * third-party audio remove it, and any other type leaves it as it is. The !! calls need the
     * preference to have been found in bindPreferences.
     */
    private fun updateAudioOptionVisibility(option: q0_2.a_2): Boolean {
        when (option) {
            q0_2.a_2.AUDIO_TYPE_TELEPHONY, q0_2.a_2.AUDIO_TYPE_VOIP_AND_TELEPHONEY -> {
                mCategoryMeetingOptions?.addPreference(mPrefIxvaLorCountry!!)
                mPrefIxvaLorCountry?.summary = ZoomMeetingUtil.getIxvaLorCountriesDisplayText(requireActivity(), selectedIxvaLorCountries)
            }
            q0_2.a_2.AUDIO_TYPE_VOIP, q0_2.a_2.AUDIO_TYPE_THIRD_PARTY_AUDIO -> {
                mCategoryMeetingOptions?.removePreference(mPrefIxvaLorCountry!!)
            }
            else -> {
            }
        }
        return true
    }

    /**
     * The keys are the literal strings "local" and "cloud", and a missing key counts as false.
     */
    private fun applyRecordingOptions(recordingOptions: ArrayMap<String, Boolean>) {
        val local = recordingOptions["local"] ?: false
        val cloud = recordingOptions["cloud"] ?: false
        zoomSettingsViewModel.updateAutoRecording(
            showLocalRecording = local,
            showCloudRecording = cloud
        )
    }

    private fun applyAutoRecording(autoRecordingStruct: ZoomMeetingSettingAutoRecordingStruct) {
        ZoomPreferenceBinder.bindAutoRecording(requireContext(), mPrefAutoRecord, autoRecordingStruct)
    }

    /**
     * After updateSelectedCountries runs, selectedIxvaLorCountries is reassigned from
     * countryCodes, so the summary shows the emitted codes. A non-empty pending list is cleared
     * along the way.
     */
    private fun applyCountryCodes(countryCodes: ArrayList<String>) {
        updateSelectedCountries(countryCodes)
        selectedIxvaLorCountries = ZoomMeetingUtil.toIxvaLorCountryModels(countryCodes)
        mPrefIxvaLorCountry?.summary = ZoomMeetingUtil.getIxvaLorCountriesDisplayText(requireActivity(), selectedIxvaLorCountries)
    }

    /**
     * Returns the updated preference, or null when it was not bound; callers ignore the result.
     */
    private fun applyWaitingRoom(value: Boolean, locked: Boolean): DisableAppearanceSwitchPreference? {
        return mPrefWaitingRoom?.let {
            it.isChecked = value
            it.setLocked(locked)
            it
        }
    }

    private fun applyHostVideo(value: Boolean, locked: Boolean): DisableAppearanceSwitchPreference? {
        return mPrefHostVideoOn?.let {
            it.isChecked = value
            it.setLocked(locked)
            it
        }
    }

    private fun applyAttendeeVideo(value: Boolean, locked: Boolean): DisableAppearanceSwitchPreference? {
        return mPrefAttendeeVideoOn?.let {
            it.isChecked = value
            it.setLocked(locked)
            it
        }
    }

    /**
     * Unchecking only changes the switch. Alternative hosts are reloaded for the non-PMI meeting
     * only through onPreferenceChange.
     */
    private fun applyUsePmi(usePmi: Boolean) {
        mPrefUsePmi?.isChecked = usePmi
        if (usePmi) {
            syncPmiState(usePmi)
        }
    }

    /**
     * When a password is required, the switch summary, the hidden edit text and the accessibility
     * label all take the password. When it is not required, summary and text are cleared but the
     * label is left unchanged.
     */
    private fun applyPassword(requirePassword: Boolean, password: String, locked: Boolean) {
        mPrefRequirePassword?.let {
            it.isChecked = requirePassword
            it.setLocked(locked)
            if (requirePassword) {
                it.summary = password
                mPrefPassword?.text = password
                it.setEventLabel(AccessibilityUtils.getContentDescription(password))
            } else {
                it.summary = ""
                mPrefPassword?.text = ""
            }
        }
    }

    /**
     * A failed update restores the page and shows the cannot-change dialog. On success with an
     * item, it stores the item and mirrors five switches from it. The attendee and host video
     * switches take the negation of v() and f(). It then saves all settings and runs
     * syncAllPmiMeeting with D() when t() is true, otherwise joinNow. A success with a null item
     * does nothing.
     */
    private fun applyMeetingSettings(success: Boolean, item: q0_2?) {
        if (!success) {
            onEnterPage()
            showCannotChangeSettingToast()
            return
        }

        item?.let {
            this.item = it
            mPrefAttendeeVideoOn?.isChecked = !it.v()
            mPrefHostVideoOn?.isChecked = !it.f()
            mPrefJoinBeforeHost?.isChecked = it.getCanJoinBeforeHost()
            mPrefWaitingRoom?.isChecked = it.I()
            mPrefOnlyUserCanJoin?.isChecked = it.e()
            if (success) {
                zoomSettingsViewModel.saveZoomMeetingAllSettings()
                val activity = requireActivity()
                if (it.t()) {
                    zoomJoinNowEventViewModel.syncAllPmiMeeting(activity, it.D())
                } else {
                    zoomJoinNowEventViewModel.joinNow(activity, joinNowEventId, it)
                }
            }
        }
    }

    private fun applyJoinBeforeHost(value: Boolean, locked: Boolean): DisableAppearanceSwitchPreference? {
        return mPrefJoinBeforeHost?.let {
            it.isChecked = value
            it.setLocked(locked)
            it
        }
    }

    /**
     * Ignored on failure or when meetingItem is null. The page type is set before
     * applyMeetingItem, and refreshAllSettingsItems runs last so every observer re-emits with the
     * applied values. A resolved number that is not numeric, such as "abc", makes zoomMeetingPmi
     * fall back to the configured PMI.
     */
    private fun applyServerSettings(success: Boolean, meetingItem: q0_2?) {
        if (success && meetingItem != null) {
            zoomSettingsViewModel.setPageType(EZoomMeetingSettingPageType.MEETING_OPTIONS)
            zoomSettingsViewModel.applyMeetingItem(meetingItem)
            val meetingNumber = resolveMeetingId(meetingItem.G())
            zoomMeetingPmi = meetingNumber.toLongOrNull() ?: UserConfigUtils.getZoomMeetingPMI()
            // Replaces the bracket-free title set in bindPreferences with one that includes the
            // formatted meeting number.
            mPrefUsePmi?.title = getString(R.string.use_pmi, AvUtils.formatMeetingId(meetingNumber))
            zoomSettingsViewModel.setEmail(meetingItem.G() ?: "")
            zoomSettingsViewModel.updateScheduleForOthers(meetingNumber)
            zoomSettingsViewModel.refreshAllSettingsItems()
        }
    }

    private fun applySignedInOnly(signedInOnlyVisible: Boolean, locked: Boolean): DisableAppearanceSwitchPreference? {
        return mPrefOnlyUserCanJoin?.let {
            it.isChecked = signedInOnlyVisible
            it.setLocked(locked)
            it
        }
    }

    /**
     * On a positive result, once app permissions pass, it reads the hidden preference's text. It
     * shows that text, or the "optional" string when the text is empty, as the summary. It sends
     * the text with toggle set to non-empty, and refreshes the password item so applyPassword
     * re-runs. It also marks events for reload.
     */
    private fun showPasswordDialog() {
        val initialText = mPrefPassword?.key ?: ""
        CleanableEditDialogFragment.CleanableEditDialogFragmentBuilder(initialText, this@ZoomMeetingOptionsFragment)
            .withRequestCode(REQUEST_RESERVED)
            .withAction {
                if (it && AppUtil.checkAppPermissions(activity)) {
                    val roomPassword = mPrefPassword?.text?.toString() ?: "null"
                    if (roomPassword.isNotEmpty()) {
                        mPrefPassword?.summary = roomPassword
                    } else {
                        mPrefPassword?.summary = getString(R.string.optional)
                    }
                    zoomSettingsViewModel.updateMeetingPassword(
                        toggleOn = roomPassword.isNotEmpty(),
                        password = roomPassword
                    )
                    zoomSettingsViewModel.refreshSettingItem(EZoomMeetingSettingType.MEETING_PWSSWORD)
                    needLoadEventInfo = true
                }
            }
            .show(parentFragmentManager)
    }

    /**
     * Fills both lists with the picker's result and shows the summary from the pending copy. The
     * pending copy is consumed by updateSelectedCountries on the next country emission from the
     * view model.
     */
    private fun onIxvaLorCountriesSelected(countries: ArrayList<IxvaLorCountryModel>) {
        pendingIxvaLorCountries.clear()
        pendingIxvaLorCountries.addAll(countries)
        selectedIxvaLorCountries.clear()
        selectedIxvaLorCountries.addAll(countries)
        mPrefIxvaLorCountry?.summary = ZoomMeetingUtil.getIxvaLorCountriesDisplayText(requireActivity(), pendingIxvaLorCountries)
        zoomSettingsViewModel.updateIxvaLorCountry(ZoomMeetingUtil.getUpperCaseIsoNames(countries))
    }

    private fun showCannotChangeSettingToast() {
        DialogUtils.showDialogWithResIds(activity, R.string.cannot_change_setting, R.string.cannot_change_setting_message)
    }

    /**
     * Each preference is found by a key from string resources. Auto-record starts hidden, and the
     * password edit starts hidden with a 10-character limit and a restricted character set.
     * Add-host shows only with the beta flag. The last two lines detach the country and
     * signed-in-only preferences, and their !! calls need both to have been found.
     */
    private fun bindPreferences() {
        mCategoryMeetingOptions = findPreference<PreferenceCategory>(getString(R.string.meeting_info_pref_meeting_options))
        mPrefHostVideoOn = findPreference<DisableAppearanceSwitchPreference>(getString(R.string.meeting_setting_pref_key_host_video_on))
        mPrefHostVideoOn?.setClickListener(lockedSettingListener)
        mPrefHostVideoOn?.setOnPreferenceChangeListener(this)
        mPrefAttendeeVideoOn = findPreference<DisableAppearanceSwitchPreference>(getString(R.string.meeting_setting_pref_key_attendee_video_on))
        mPrefAttendeeVideoOn?.setClickListener(lockedSettingListener)
        mPrefAttendeeVideoOn?.setOnPreferenceChangeListener(this)
        mPrefAudioOption = findPreference<DisableAppearanceDropDownPreference>(getString(R.string.meeting_setting_pref_key_audio_option))
        mPrefAudioOption?.setOnPreferenceChangeListener(this)
        mPrefAudioOption?.setClickListener(lockedSettingListener)
        mPrefAutoRecord =
            findPreferenceByRes(R.string.meeting_setting_pref_key_auto_record) as DisableAppearanceDropDownPreference?
        mPrefAutoRecord?.let {
            it.setClickListener(lockedSettingListener)
            it.setOnPreferenceChangeListener(this)
            it.isVisible = false
        }
        mPrefIxvaLorCountry = findPreference(getString(R.string.meeting_setting_pref_key_dial_in_country))
        mPrefIxvaLorCountry?.onPreferenceClickListener = this
        mPrefJoinBeforeHost =
            findPreference<DisableAppearanceSwitchPreference>(getString(R.string.meeting_setting_pref_key_enable_joining_before_host))
        mPrefJoinBeforeHost?.setClickListener(lockedSettingListener)
        mPrefJoinBeforeHost?.setOnPreferenceChangeListener(this)
        mPrefWaitingRoom =
            findPreferenceByRes(R.string.meeting_setting_pref_key_enable_waiting_room) as DisableAppearanceSwitchPreference?
        mPrefWaitingRoom?.let {
            it.setClickListener(lockedSettingListener)
            it.setOnPreferenceChangeListener(this)
        }
        mPrefOnlyUserCanJoin =
            findPreference<DisableAppearanceSwitchPreference>(getString(R.string.meeting_setting_pref_key_only_signed_in_users_can_join))
        mPrefOnlyUserCanJoin?.let {
            it.setOnPreferenceChangeListener(this)
            it.setClickListener(lockedSettingListener)
        }
        mPrefRequirePassword =
            findPreference<EventSplitSwitchPreference>(getString(R.string.meeting_setting_pref_key_require_password))
        mPrefRequirePassword?.let {
            it.setItemClickListener { showPasswordDialog() }
            it.setClickListener(lockedSettingListener)
            it.setOnPreferenceChangeListener(this)
        }
        mPrefPassword = findPreference<CleanableEditTextPreference>(getString(R.string.meeting_setting_pref_key_password))
        mPrefPassword?.let {
            it.summaryUsed = false
            it.acceptedChars = getString(R.string.accepted_zoom_password_chars)
            it.maxLength = 10
            it.isVisible = false
        }
        mPrefUsePmi = findPreference<SwitchPreference>(getString(R.string.meeting_setting_pref_key_use_pmi))
        mPrefUsePmi?.title = getString(R.string.use_pmi_no_brackets)
        mPrefUsePmi?.setOnPreferenceChangeListener(this)
        mPrefScheduleFor = findPreference(getString(R.string.meeting_setting_pref_key_schedule_for))
        mPrefAddHost = findPreference(getString(R.string.setting_pref_key_add_host))
        mPrefAddHost?.let {
            it.isVisible = ZoomMeetingUtil.isAlternativeHostBetaEnabled()
            it.onPreferenceClickListener = this
        }

        mCategoryMeetingOptions?.removePreference(mPrefIxvaLorCountry!!)
        preferenceScreen.removePreference(mPrefOnlyUserCanJoin!!)
    }

    /**
     * The summary shows the participant name for the email, as returned by
     * getParticipantNameOrMyself.
     */
    private fun updateScheduleFor(email: String) {
        mPrefScheduleFor?.summary = ZoomMeetingUtil.getParticipantNameOrMyself(requireContext(), email)
    }

    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED unless a result was
     * set earlier.
     */
    private fun onToolbarBackClicked(toolbar: View) {
        SettingsAnalytics.logMeetingOptionsTap("Back")
        requireActivity().finish()
    }

    private fun setupToolbar(view: View) {
        // The toolbar is looked up from the root view, which is the activity's layout, not the
        // fragment's own view.
        val toolbar = view.rootView.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onToolbarBackClicked(it) }
    }

    /**
     * Single route for all Boolean settings into the settings view model.
     */
    private fun updateSetting(type: EZoomMeetingSettingType, value: Boolean) {
        zoomSettingsViewModel.updateBoolSetting(type, value)
    }

    /**
     * For 3 hosts, getQuantityString picks the plural form for 3 and formats it with 3. An empty
     * list clears the summary.
     */
    private fun updateHostsSummary(hosts: ArrayList<Contact>) {
        selectedHosts = hosts
        if (hosts.isEmpty()) {
            mPrefAddHost?.summary = ""
        } else {
            val howManyHosts = resources.getQuantityString(R.plurals.how_many_hosts, hosts.size, hosts.size)
            mPrefAddHost?.summary = howManyHosts
        }
    }

    /**
     * Invalid only when the require-password switch is checked and its summary is an empty string.
     * A null summary counts as valid, because null != true is true.
     */
    private fun isPasswordValid(): Boolean {
        return if (mPrefRequirePassword?.isChecked == true) {
            mPrefRequirePassword?.summary?.isEmpty() != true
        } else true
    }

    private fun validatePassword(): Boolean {
        if (isPasswordValid().not()) {
            DialogUtils.showDialogWithText(
                requireContext(),
                null,
                getString(R.string.password_required_for_this_meeting)
            )
            return false
        }
        return true
    }

    /**
     * If WRITE_CALENDAR is granted, the app-level permission request runs, and only after it
     * completes are the full settings sent to the server. If it is denied, a dialog explains the
     * calendar failure and nothing is sent.
     */
    private fun requestCalendarPermission() {
        PermissionChecker.of(activity as FragmentActivity)
            .permission(Manifest.permission.WRITE_CALENDAR)
            .onGranted {
                AppPermissionManager.getInstance().requestPermission(
                    this,
                    object : PermissionCallback {
                        override fun onComplete() {
                            zoomServerSettingsViewModel.applySettings(zoomSettingsViewModel.zoomMeetingAllSettings)
                        }
                    }
                )
            }
            .onDenied {
                DialogUtils.showDialogWithText(
                    activity,
                    getString(R.string.cannot_update_to_calendar),
                    getString(R.string.cannot_update_to_calendar_message, getString(R.string.full_app_name))
                )
            }
            .check()
    }

    /**
     * The !! needs the preference to have been bound. This runs on every true emission of
     * recordingEnabledLiveData.
     */
    private fun addSignedInOnlyPreference() {
        preferenceScreen.addPreference(mPrefOnlyUserCanJoin!!)
    }

    /**
     * The password preference skips the default dialog and uses the custom password dialog.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference == mPrefPassword) {
            showPasswordDialog()
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Any non-Boolean newValue reads as false for value; the audio and auto-record branches cast
     * newValue themselves. Returning true lets the preference accept the new value, and false for
     * an unknown preference rejects the change.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val value = newValue as? Boolean ?: false
        when (preference) {
            mPrefUsePmi -> {
                updateSetting(EZoomMeetingSettingType.USE_PMI, value)
                // Changing PMI reloads alternative hosts for whichever meeting number now applies.
                syncPmiState(value)
                needLoadEventInfo = true
            }
            mPrefHostVideoOn -> updateSetting(EZoomMeetingSettingType.HOST_VIDEO_ON, value)
            mPrefAttendeeVideoOn -> updateSetting(EZoomMeetingSettingType.ATTENDEE_VIDEO_ON, value)
            mPrefJoinBeforeHost -> updateSetting(
                EZoomMeetingSettingType.ALLOW_JOIN_BEFORE_HOST,
                value
            )
            mPrefWaitingRoom -> updateSetting(EZoomMeetingSettingType.WAITING_ROOM, value)
            mPrefOnlyUserCanJoin -> updateSetting(
                EZoomMeetingSettingType.ONLY_SIGNED_IN_USERS_CAN_JOIN,
                value
            )
            mPrefRequirePassword -> {
                zoomSettingsViewModel.updateMeetingPassword(
                    toggleOn = value
                )
                needLoadEventInfo = true
            }
            // Updates the country preference right away, instead of waiting for the audio option
            // observer.
            mPrefAudioOption -> {
                (newValue as? EAudioOptions)?.let { audioOptions ->
                    zoomSettingsViewModel.updateAudioOptions(
                        selectedItem = audioOptions
                    )
                    updateAudioOptionVisibility(audioOptions.toSdkAudioType())
                }
            }
            mPrefAutoRecord -> {
                (newValue as? String)?.let { autoRecordingOption ->
                    zoomSettingsViewModel.updateAutoRecording(
                        selectedItem = autoRecordingOption
                    )
                }
            }
            // Re-sends the current selection rather than newValue.
            mPrefIxvaLorCountry -> zoomSettingsViewModel.updateIxvaLorCountry(
                ZoomMeetingUtil.getUpperCaseIsoNames(
                    selectedIxvaLorCountries
                )
            )
            else -> return false
        }
        return true
    }

    /**
     * Pickers get a copy of the current selection, and their results come back through
     * onActivityResult. Any other preference is still reported as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference) {
            mPrefIxvaLorCountry ->
                MeetingNavigator.openIxvaLorCountryList(
                    this,
                    ArrayList(selectedIxvaLorCountries),
                    REQUEST_DIAL_IN_COUNTRIES
                )
            mPrefAddHost ->
                MeetingUtil.openAddZoomHostPicker(
                    this,
                    REQUEST_SELECT_CONTACTS,
                    selectedHosts
                )
        }
        return true
    }

    /**
     * On success, events are reloaded only if an edit set the flag, and then the activity
     * finishes. On failure the page is restored and the screen stays open.
     */
    private fun handleJoinNowSync(success: Boolean) {
        Logger.i(
            TAG,
            "onJoinNowEventSyncUpdate: success = $success, isNeedToLoadZoomEventInfo = $needLoadEventInfo"
        )
        if (success) {
            if (needLoadEventInfo) {
                zoomJoinNowEventViewModel.loadAllZoomEvents()
            }
            finishWithMeetingId()
        } else {
            onEnterPage()
        }
    }

    /**
     * The meeting number is returned as a String under the same key that carries the Long meeting
     * id in the arguments. This needs item to have been assigned.
     */
    private fun finishWithMeetingId() {
        val intent = Intent()
        intent.putExtra(ARG_MEETING_ID, item.getMeetingNumber().toString())
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * A pending picker result wins once and is then cleared. Otherwise the selection is rebuilt
     * from the emitted codes.
     */
    private fun updateSelectedCountries(countryCodes: ArrayList<String>) {
        if (pendingIxvaLorCountries.isNotEmpty()) {
            selectedIxvaLorCountries.clear()
            selectedIxvaLorCountries.addAll(pendingIxvaLorCountries)
            pendingIxvaLorCountries.clear()
        } else {
            selectedIxvaLorCountries = ZoomMeetingUtil.toIxvaLorCountryModels(countryCodes)
        }
    }

    /**
     * A null raw id gives the configured PMI as a string. Otherwise it searches
     * getAudioController()?.d() for the first element whose a() equals the raw id and returns that
     * element's e() as a string. If there is no controller or no match, it returns the PMI string,
     * so the result is never null.
     */
    private fun resolveMeetingId(rawMeetingId: String?): String {
        val selectCountryCodeMeetingId = rawMeetingId?.let { meetingId ->
            ZoomMeetingManager.getAudioController()?.d()?.firstOrNull {
                meetingId == it.a()
            }?.e()?.toString() ?: UserConfigUtils.getZoomMeetingPMI().toString()
        }

        return selectCountryCodeMeetingId ?: UserConfigUtils.getZoomMeetingPMI().toString()
    }

    /**
     * The request codes tell results apart in onActivityResult. ARG_MEETING_ID serves both as the
     * argument key and as the result extra key.
     */
    companion object {
        private const val TAG = "ZoomMeetingOptionsFragment"
        private const val ARG_MEETING_ID = "meeting_id"
        private const val ARG_JOIN_NOW_EVENT_ID = "join_now_event_id"
        private const val REQUEST_DIAL_IN_COUNTRIES = 100
        private const val REQUEST_RESERVED = 0
        private const val REQUEST_SELECT_CONTACTS = 1
        private const val EXTRA_DIAL_IN_COUNTRIES = "argument_dial_in_countries"
        private const val EXTRA_SELECTED_CONTACTS = "selected_contacts"

        /**
         * Only the two Long arguments are stored; onViewCreated reads both.
         */
        fun newInstance(meetingId: Long, joinNowEventId: Long): ZoomMeetingOptionsFragment {
            val fragment = ZoomMeetingOptionsFragment()
            val args = Bundle()
            args.putLong(ARG_MEETING_ID, meetingId)
            args.putLong(ARG_JOIN_NOW_EVENT_ID, joinNowEventId)
            fragment.arguments = args
            return fragment
        }
    }
}
