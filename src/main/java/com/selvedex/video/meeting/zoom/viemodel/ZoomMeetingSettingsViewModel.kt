/*
 * Keeps a screen's view of meeting settings in step with a settings controller obtained from
 * ControllerFacade, holding one LiveData per setting plus PMI, personal link, join URL and email
 * values. Reads flow from the controller into the LiveData through refreshSetting and the refresh
 * helpers. The controller triggers these reads itself through settingsDelegate, and the UI
 * triggers them through the public refresh methods. Writes go the other way: update methods build
 * a struct whose lock flag always comes from the controller, and applySetting routes it to the
 * matching setter. applyMeetingItem instead replaces every setting at once.
 */
package com.selvedex.video.meeting.zoom.viemodel

import base.BaseView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.video.EAudioOptions
import com.selvedex.core.video.ESetPmiError
import com.selvedex.core.video.EZoomMeetingSettingPageType
import com.selvedex.core.video.EZoomMeetingSettingType
import com.selvedex.core.video.ISetOtherPMISettingCallback
import com.selvedex.core.video.ISetZoomPMICallback
import com.selvedex.core.video.IZoomMeetingSettingsDelegate
import com.selvedex.core.video.IZoomSettingsUiController
import com.selvedex.core.video.ZoomMeetingAllSettingsStruct
import com.selvedex.core.video.ZoomMeetingBoolSettingStruct
import com.selvedex.core.video.ZoomMeetingSettingAudioOptionStruct
import com.selvedex.core.video.ZoomMeetingSettingAutoRecordingStruct
import com.selvedex.core.video.ZoomMeetingSettingPasswordStruct
import com.selvedex.core.video.ZoomMeetingStringSettingStruct
import com.selvedex.core.video.ZoomMeetingVectorSettingStruct
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import us.zoom.sdk.q0_2

class ZoomMeetingSettingsViewModel : ViewModel() {
    /**
     * Lazy because settingsDelegate is declared further down. Kotlin initialises properties in
     * declaration order, so an eager call here would pass a still-null delegate; deferring
     * creation to first access guarantees the delegate exists.
     */
    private val uiControllerLazy = lazy {
        ControllerFacade.createZoomSettingsUi(settingsDelegate)
    }
    /**
     * Every read of this property goes through the lazy holder, so the controller is created once,
     * on the first member that touches it.
     */
    private val zoomSettingsUiController: IZoomSettingsUiController by uiControllerLazy

    /**
     * Each private MutableLiveData below mirrors one EZoomMeetingSettingType and is written only
     * by refreshSetting; the read-only getters further down expose them.
     */
    private val _hostVideoOn = MutableLiveData<ZoomMeetingBoolSettingStruct>()

    private val _attendeeVideoOn = MutableLiveData<ZoomMeetingBoolSettingStruct>()

    private val _onlySignedInUsersCanJoin = MutableLiveData<ZoomMeetingBoolSettingStruct>()

    private val _allowJoinBeforeHost = MutableLiveData<ZoomMeetingBoolSettingStruct>()

    private val _waitingRoom = MutableLiveData<ZoomMeetingBoolSettingStruct>()

    private val _usePmi = MutableLiveData<ZoomMeetingBoolSettingStruct>()

    private val _usePmiForInstantMeetings = MutableLiveData<ZoomMeetingBoolSettingStruct>()

    /**
     * Exposed as audioOptionState rather than under a matching name.
     */
    private val audioOption = MutableLiveData<ZoomMeetingSettingAudioOptionStruct>()

    private val _autoRecording = MutableLiveData<ZoomMeetingSettingAutoRecordingStruct>()

    private val scheduleForOthers = MutableLiveData<ZoomMeetingStringSettingStruct>()

    private val _ixvaLorCountry = MutableLiveData<ZoomMeetingVectorSettingStruct>()

    private val _meetingPassword = MutableLiveData<ZoomMeetingSettingPasswordStruct>()

    /**
     * First is the controller's formatted PMI, second whether the PMI may be edited; both are
     * written together by refreshPmiInfo.
     */
    private val _formattedPmi = MutableLiveData<Pair<String, Boolean>>()
    val formattedPmi: LiveData<Pair<String, Boolean>>
        get() = _formattedPmi

    /**
     * Carries the error code and PMI reported by pmiSetCallback after setPmi.
     */
    private val _pmiSetResult = MutableLiveData<Pair<ESetPmiError, Long>>()
    val pmiSetResult: LiveData<Pair<ESetPmiError, Long>>
        get() = _pmiSetResult

    private val _personalLink = MutableLiveData<String>()
    val personalLink: LiveData<String>
        get() = _personalLink

    private val _pmi = MutableLiveData<Long>()
    val pmi: LiveData<Long>
        get() = _pmi

    private val _meetingUrl = MutableLiveData<String>()
    val meetingUrl: LiveData<String>
        get() = _meetingUrl

    private val _email = MutableLiveData<String>()
    val email: LiveData<String>
        get() = _email

    /**
     * True from the moment a schedule-for-others change is sent until its callback arrives; no
     * other path sets it.
     */
    private val _pmiLoading = MutableLiveData<Boolean>()
    val pmiLoading: LiveData<Boolean>
        get() = _pmiLoading

    /**
     * Items published here use a null type, meaning the data is the whole settings set rather than
     * one entry.
     */
    private val _allSettingsState = MutableLiveData<ZoomSettingItem<ZoomMeetingAllSettingsStruct>>()
    val allSettingsState: LiveData<ZoomSettingItem<ZoomMeetingAllSettingsStruct>>
        get() = _allSettingsState

    /**
     * Not cached: every read asks the controller again, so it can differ from what
     * allSettingsState last published.
     */
    val zoomMeetingAllSettings: ZoomMeetingAllSettingsStruct
        get() = zoomSettingsUiController.getZoomMeetingAllSettings()

    /**
     * Handed to the controller when it is created; the controller calls back here to push changes
     * instead of waiting for the UI to poll.
     */
    private val settingsDelegate = object : IZoomMeetingSettingsDelegate() {
        // A null list is ignored; otherwise each reported type is re-read on its own, so an
        // unchanged setting is not republished.
        override fun onUpdateZoomSettingsList(settings: ArrayList<EZoomMeetingSettingType>?) {
            settings?.forEach(::refreshSetting)
        }

        override fun onUpdateZoomPMI(pmi: Long) {}

        // A null URI leaves the previous URL in place instead of clearing it.
        override fun onUpdateZoomJoinUri(joinUri: String?) {
            joinUri?.let { _meetingUrl.value = it }
        }
    }

    /**
     * Receives the outcome of setPmi.
     */
    private val pmiSetCallback = object : ISetZoomPMICallback() {
        override fun onPMISet(err: ESetPmiError, pmi: Long) {
            // Updated before the result is published so an observer reacting to pmiSetResult
            // already finds the new formatted PMI and editable flag.
            refreshPmiInfo()
            publishPmiSetResult(err, pmi)
        }
    }

    /**
     * Walks every enum value, so any type without a branch in refreshSetting is silently skipped.
     * The schedule-for-others callback also calls this, so one change there re-reads everything.
     */
    private fun refreshAllSettings() {
        EZoomMeetingSettingType.values().forEach(::refreshSetting)
        refreshPmiInfo()
        refreshPersonalLink()
    }

    /**
     * Boolean settings all come through getCommonBoolSettingByType keyed by type; the other kinds
     * have dedicated getters. DIAL_IN_COUNTRY lands in _ixvaLorCountry. LiveData.setValue must run
     * on the main thread, so callers and controller callbacks reaching this path must be on it.
     */
    private fun refreshSetting(settingType: EZoomMeetingSettingType) {
        when (settingType) {
            EZoomMeetingSettingType.ALLOW_JOIN_BEFORE_HOST -> _allowJoinBeforeHost.value =
                zoomSettingsUiController.getCommonBoolSettingByType(
                    settingType
                )

            EZoomMeetingSettingType.ATTENDEE_VIDEO_ON -> _attendeeVideoOn.value =
                zoomSettingsUiController.getCommonBoolSettingByType(
                    settingType
                )

            EZoomMeetingSettingType.AUDIO_OPTION ->
                audioOption.value = zoomSettingsUiController.audioOptions
            EZoomMeetingSettingType.AUTO_RECORDING ->
                _autoRecording.value = zoomSettingsUiController.autoRecording
            EZoomMeetingSettingType.DIAL_IN_COUNTRY ->
                _ixvaLorCountry.value = zoomSettingsUiController.ixvaLorCountry
            EZoomMeetingSettingType.HOST_VIDEO_ON -> _hostVideoOn.value =
                zoomSettingsUiController.getCommonBoolSettingByType(
                    settingType
                )

            EZoomMeetingSettingType.MEETING_PWSSWORD ->
                _meetingPassword.value = zoomSettingsUiController.meetingPassword
            EZoomMeetingSettingType.ONLY_SIGNED_IN_USERS_CAN_JOIN ->
                _onlySignedInUsersCanJoin.value = zoomSettingsUiController.getCommonBoolSettingByType(
                    settingType
                )
            EZoomMeetingSettingType.SCHEDULE_FOR_OTHERS ->
                scheduleForOthers.value = zoomSettingsUiController.scheduleForOthers
            EZoomMeetingSettingType.USE_PMI_FOR_INSTANT_MEETINGS ->
                _usePmiForInstantMeetings.value =
                    zoomSettingsUiController.getCommonBoolSettingByType(settingType)
            EZoomMeetingSettingType.USE_PMI -> _usePmi.value =
                zoomSettingsUiController.getCommonBoolSettingByType(
                    settingType
                )
            EZoomMeetingSettingType.WAITING_ROOM -> _waitingRoom.value =
                zoomSettingsUiController.getCommonBoolSettingByType(
                    settingType
                )
            else -> {}
        }
    }

    private fun refreshPersonalLink() {
        _personalLink.value = zoomSettingsUiController.personalLink
    }

    /**
     * Publishes a fresh snapshot from the controller rather than the per-setting LiveData, so it
     * reflects controller state even if no refresh has run.
     */
    private fun publishAllSettings() {
        _allSettingsState.value = ZoomSettingItem(
            type = null,
            data = zoomSettingsUiController.getZoomMeetingAllSettings()
        )
    }

    private fun publishPmiSetResult(err: ESetPmiError, pmi: Long) {
        _pmiSetResult.value = Pair(err, pmi)
    }

    /**
     * Pairs the formatted PMI with its editable flag in a single emission so observers never see
     * one without the other.
     */
    private fun refreshPmiInfo() {
        _formattedPmi.value = Pair(
            zoomSettingsUiController.formattedPMI,
            zoomSettingsUiController.isPMIEditable
        )
    }

    val audioOptionState: LiveData<ZoomMeetingSettingAudioOptionStruct>
        get() = audioOption

    val allowJoinBeforeHost: LiveData<ZoomMeetingBoolSettingStruct>
        get() = _allowJoinBeforeHost

    val waitingRoom: LiveData<ZoomMeetingBoolSettingStruct>
        get() = _waitingRoom

    val usePmi: LiveData<ZoomMeetingBoolSettingStruct>
        get() = _usePmi

    val usePmiForInstantMeetings: LiveData<ZoomMeetingBoolSettingStruct>
        get() = _usePmiForInstantMeetings

    val autoRecording: LiveData<ZoomMeetingSettingAutoRecordingStruct>
        get() = _autoRecording

    val ixvaLorCountry: LiveData<ZoomMeetingVectorSettingStruct>
        get() = _ixvaLorCountry

    val meetingPassword: LiveData<ZoomMeetingSettingPasswordStruct>
        get() = _meetingPassword

    val hostVideoOn: LiveData<ZoomMeetingBoolSettingStruct>
        get() = _hostVideoOn

    val attendeeVideoOn: LiveData<ZoomMeetingBoolSettingStruct>
        get() = _attendeeVideoOn

    val onlySignedInUsersCanJoin: LiveData<ZoomMeetingBoolSettingStruct>
        get() = _onlySignedInUsersCanJoin

    /**
     * The public methods from here down are thin entry points into the private helpers and the
     * controller.
     */
    fun refreshAllSettingsItems() {
        refreshAllSettings()
    }

    fun refreshSettingItem(type: EZoomMeetingSettingType) {
        refreshSetting(type)
    }

    fun refreshAllSettingsState() {
        publishAllSettings()
    }

    /**
     * Only forwards to the controller. Any change reaches observers through settingsDelegate
     * callbacks or a later refresh call, not through this method.
     */
    fun loadZoomMeetingAllSettings() {
        zoomSettingsUiController.loadZoomMeetingAllSettings()
    }

    fun saveZoomMeetingAllSettings() {
        zoomSettingsUiController.saveZoomMeetingAllSettings()
    }

    /**
     * createBoolSetting copies the current lock flag, so this can change the value but never the
     * lock. The Unit? from applySetting is discarded, so a type whose branch rejects a boolean
     * struct is dropped silently.
     */
    fun updateBoolSetting(type: EZoomMeetingSettingType, on: Boolean) {
        applySetting(
            ZoomSettingItem(
                type = type,
                data = createBoolSetting(type, on)
            )
        )
    }

    /**
     * Default arguments are evaluated left to right, so every later default reads the same
     * cacheStruct snapshot. For example, updateAudioOptions(selectedItem = x) changes only the
     * selection and keeps the current show flags and lock.
     */
    fun updateAudioOptions(
        cacheStruct: ZoomMeetingSettingAudioOptionStruct = zoomSettingsUiController.audioOptions,
        selectedItem: EAudioOptions = cacheStruct.selectedItem,
        showTelephone: Boolean = cacheStruct.showTelephone,
        showInternetAudio: Boolean = cacheStruct.showInternetAudio,
        showTelephoneAndInternetAudio: Boolean = cacheStruct.showTelephoneAndInternetAudio,
        showThirdParty: Boolean = cacheStruct.showThirdParty,
        locked: Boolean = cacheStruct.locked
    ): Unit? {
        // Always Unit here, because the struct built for AUDIO_OPTION always passes the type
        // check.
        return applySetting(
            ZoomSettingItem(
                type = EZoomMeetingSettingType.AUDIO_OPTION,
                data = createAudioOptionsStruct(
                    cacheStruct,
                    selectedItem,
                    showTelephone,
                    showInternetAudio,
                    showTelephoneAndInternetAudio,
                    showThirdParty,
                    locked
                )
            )
        )
    }

    /**
     * Same default-from-snapshot pattern as updateAudioOptions; selectedItem is a plain string
     * rather than an enum.
     */
    fun updateAutoRecording(
        cacheStruct: ZoomMeetingSettingAutoRecordingStruct = zoomSettingsUiController.autoRecording,
        selectedItem: String = cacheStruct.selectedItem,
        showLocalRecording: Boolean = cacheStruct.showLocalRecording,
        showCloudRecording: Boolean = cacheStruct.showCloudRecording,
        locked: Boolean = cacheStruct.locked
    ): Unit? {
        return applySetting(
            ZoomSettingItem(
                type = EZoomMeetingSettingType.AUTO_RECORDING,
                data = createAutoRecordingStruct(
                    cacheStruct,
                    selectedItem,
                    showLocalRecording,
                    showCloudRecording,
                    locked
                )
            )
        )
    }

    /**
     * The list is filtered by createIxvaLorCountryStruct and its lock is taken from the
     * controller, so the caller supplies only the entries.
     */
    fun updateIxvaLorCountry(countryList: ArrayList<String>): Unit? {
        return applySetting(
            ZoomSettingItem(
                type = EZoomMeetingSettingType.DIAL_IN_COUNTRY,
                data = createIxvaLorCountryStruct(countryList)
            )
        )
    }

    /**
     * Unlike the neighbouring update methods, this returns nothing; applySetting's result is
     * discarded.
     */
    fun updateMeetingPassword(
        cacheStruct: ZoomMeetingSettingPasswordStruct = zoomSettingsUiController.meetingPassword,
        toggleOn: Boolean = cacheStruct.passwordToggle,
        password: String = cacheStruct.passwordValue,
        locked: Boolean = cacheStruct.locked
    ) {
        applySetting(
            ZoomSettingItem(
                type = EZoomMeetingSettingType.MEETING_PWSSWORD,
                data = createPasswordStruct(
                    cacheStruct,
                    toggleOn,
                    password,
                    locked
                )
            )
        )
    }

    /**
     * Takes the asynchronous path in applySetting. pmiLoading turns true at once and turns false
     * when the controller answers, and then every setting is re-read.
     */
    fun updateScheduleForOthers(value: String): Unit? {
        return applySetting(
            ZoomSettingItem(
                type = EZoomMeetingSettingType.SCHEDULE_FOR_OTHERS,
                data = createScheduleForOthersStruct(value)
            )
        )
    }

    fun getFormattedMeetingId(pmi: Long): String {
        return zoomSettingsUiController.getFormattedMeetingID(pmi)
    }

    /**
     * The result arrives later through pmiSetCallback, wrapped by CallbackWrappers together with
     * an empty BaseView object.
     */
    fun setPmi(meetingId: String) {
        zoomSettingsUiController.setPMI(
            meetingId,
            CallbackWrappers.wrapSetZoomPmi(pmiSetCallback, object : BaseView {})
        )
    }

    /**
     * _pmi changes only when this is called; the delegate's PMI callback does not write it.
     */
    fun refreshPmi() {
        _pmi.value = zoomSettingsUiController.pmi
    }

    /**
     * Only stored for observers; nothing in this class reads it back.
     */
    fun setEmail(email: String) {
        _email.value = email
    }

    /**
     * Replaces every setting in one call to setZoomMeetingAllSettings instead of going through
     * applySetting, so no schedule-for-others callback or loading flag is involved.
     * USE_PMI_FOR_INSTANT_MEETINGS gets null and keeps its current value. Host and attendee video
     * take the negation of the item's results. Every lock flag is copied from the controller, so
     * the item cannot change locks.
     */
    fun applyMeetingItem(meetingItem: q0_2) {
        // Arguments follow the constructor's order: usePmiForInstantMeetings, hostVideoOn,
        // attendeeVideoOn, audioOptions, ixvaLorCountry, meetingPassword, allowJoinBeforeHost,
        // usePmi, onlySignedInUsersCanJoin, scheduleForOthers, autoRecording, waitingRoom
        val zoomMeetingAllSettings = ZoomMeetingAllSettingsStruct(
            createBoolSetting(
                EZoomMeetingSettingType.USE_PMI_FOR_INSTANT_MEETINGS,
                null
            ),
            createBoolSetting(
                EZoomMeetingSettingType.HOST_VIDEO_ON,
                !meetingItem.f()
            ),
            createBoolSetting(
                EZoomMeetingSettingType.ATTENDEE_VIDEO_ON,
                !meetingItem.v()
            ),
            createAudioOptionsStruct(
                selectedItem = meetingItem.z().fromSdkAudioType()
            ),
            createIxvaLorCountryStruct(meetingItem.getAvailableIxvalorCountry().c()),
            createPasswordStruct(
                toggleOn = meetingItem.password.isNotEmpty(),
                password = meetingItem.password ?: ""
            ),
            createBoolSetting(
                EZoomMeetingSettingType.ALLOW_JOIN_BEFORE_HOST,
                meetingItem.canJoinBeforeHost
            ),
            createBoolSetting(EZoomMeetingSettingType.USE_PMI, meetingItem.t()),
            createBoolSetting(
                EZoomMeetingSettingType.ONLY_SIGNED_IN_USERS_CAN_JOIN,
                meetingItem.e()
            ),
            createScheduleForOthersStruct(meetingItem.G()),
            createAutoRecordingStruct(
                selectedItem = meetingItem.M().toSettingString()
            ),
            createWaitingRoomStruct(meetingItem.I())
        )
        // Nothing is republished here; observers see the new values only after a refresh call or a
        // controller callback.
        saveAllSettingsStruct(zoomMeetingAllSettings)
    }

    /**
     * The string is taken as given; only the lock flag is read from the controller.
     */
    private fun createScheduleForOthersStruct(value: String): ZoomMeetingStringSettingStruct {
        return ZoomMeetingStringSettingStruct(
            value,
            zoomSettingsUiController.scheduleForOthers.locked
        )
    }

    /**
     * Unlike the parameters, the constructor takes the two show flags first and the selection
     * third, so keep that order if either side changes.
     */
    private fun createAutoRecordingStruct(
        cacheStruct: ZoomMeetingSettingAutoRecordingStruct = zoomSettingsUiController.autoRecording,
        selectedItem: String = cacheStruct.selectedItem,
        showLocalRecording: Boolean = cacheStruct.showLocalRecording,
        showCloudRecording: Boolean = cacheStruct.showCloudRecording,
        locked: Boolean = cacheStruct.locked
    ): ZoomMeetingSettingAutoRecordingStruct {
        return ZoomMeetingSettingAutoRecordingStruct(
            showLocalRecording,
            showCloudRecording,
            selectedItem,
            locked
        )
    }

    /**
     * The constructor takes the four show flags first, then the selection, then the lock, which
     * differs from the parameter order.
     */
    private fun createAudioOptionsStruct(
        cacheStruct: ZoomMeetingSettingAudioOptionStruct = zoomSettingsUiController.audioOptions,
        selectedItem: EAudioOptions = cacheStruct.selectedItem,
        showTelephone: Boolean = cacheStruct.showTelephone,
        showInternetAudio: Boolean = cacheStruct.showInternetAudio,
        showTelephoneAndInternetAudio: Boolean = cacheStruct.showTelephoneAndInternetAudio,
        showThirdParty: Boolean = cacheStruct.showThirdParty,
        locked: Boolean = cacheStruct.locked
    ): ZoomMeetingSettingAudioOptionStruct {
        return ZoomMeetingSettingAudioOptionStruct(
            showTelephone,
            showInternetAudio,
            showTelephoneAndInternetAudio,
            showThirdParty,
            selectedItem,
            locked
        )
    }

    // Keeps the list only when at least one entry is non-empty
    private fun createIxvaLorCountryStruct(countryList: ArrayList<String>): ZoomMeetingVectorSettingStruct {
        // For example, ["", ""] becomes an empty list, while ["", "A"] is kept whole, empty entry
        // included.
        return ZoomMeetingVectorSettingStruct(
            if (countryList.any { it.isNotEmpty() }) {
                countryList
            } else {
                ArrayList()
            },
            zoomSettingsUiController.ixvaLorCountry.locked
        )
    }

    /**
     * Each omitted argument falls back to the controller's current password struct.
     */
    private fun createPasswordStruct(
        cacheStruct: ZoomMeetingSettingPasswordStruct = zoomSettingsUiController.meetingPassword,
        toggleOn: Boolean = cacheStruct.passwordToggle,
        password: String = cacheStruct.passwordValue,
        locked: Boolean = cacheStruct.locked
    ): ZoomMeetingSettingPasswordStruct {
        return ZoomMeetingSettingPasswordStruct(
            toggleOn,
            password,
            locked
        )
    }

    /**
     * A null on keeps the controller's current value; for example, null with a stored true yields
     * true. The lock always comes from the controller, whatever the caller passes.
     */
    private fun createBoolSetting(
        settingType: EZoomMeetingSettingType,
        on: Boolean?
    ): ZoomMeetingBoolSettingStruct {
        val settingStruct = zoomSettingsUiController.getCommonBoolSettingByType(settingType)
        return ZoomMeetingBoolSettingStruct(on ?: settingStruct.value, settingStruct.locked)
    }

    /**
     * Unlike createBoolSetting, the value is required, so the stored waiting-room value is never
     * used; only its lock is.
     */
    private fun createWaitingRoomStruct(on: Boolean): ZoomMeetingBoolSettingStruct {
        val waitingRoomSetting = zoomSettingsUiController.getCommonBoolSettingByType(
            EZoomMeetingSettingType.WAITING_ROOM
        )
        return ZoomMeetingBoolSettingStruct(on, waitingRoomSetting.locked)
    }

    // Returns null when the item's data does not match the struct its type expects
    private fun applySetting(settingItem: ZoomSettingItem<Any>): Unit? {
        val data = settingItem.data

        // A null type, such as the one allSettingsState items carry, and any unlisted type fall
        // through to else and still return Unit.
        when (settingItem.type) {
            EZoomMeetingSettingType.ALLOW_JOIN_BEFORE_HOST,
            EZoomMeetingSettingType.ATTENDEE_VIDEO_ON,
            EZoomMeetingSettingType.HOST_VIDEO_ON,
            EZoomMeetingSettingType.ONLY_SIGNED_IN_USERS_CAN_JOIN,
            EZoomMeetingSettingType.USE_PMI,
            EZoomMeetingSettingType.USE_PMI_FOR_INSTANT_MEETINGS,
            EZoomMeetingSettingType.WAITING_ROOM -> {
                // The type check also smart-casts data, which the setter below needs.
                if (data !is ZoomMeetingBoolSettingStruct) return null
                zoomSettingsUiController.setCommonBoolSettingByType(
                    settingItem.type,
                    data
                )
            }

            EZoomMeetingSettingType.AUDIO_OPTION -> {
                if (data !is ZoomMeetingSettingAudioOptionStruct) return null
                zoomSettingsUiController.setAudioOptions(data)
            }
            EZoomMeetingSettingType.AUTO_RECORDING -> {
                if (data !is ZoomMeetingSettingAutoRecordingStruct) return null
                zoomSettingsUiController.setAutoRecording(data)
            }
            EZoomMeetingSettingType.DIAL_IN_COUNTRY -> {
                if (data !is ZoomMeetingVectorSettingStruct) return null
                zoomSettingsUiController.setIxvaLorCountry(data)
            }
            EZoomMeetingSettingType.MEETING_PWSSWORD -> {
                if (data !is ZoomMeetingSettingPasswordStruct) return null
                zoomSettingsUiController.setMeetingPassword(data)
            }
            EZoomMeetingSettingType.SCHEDULE_FOR_OTHERS -> {
                if (data !is ZoomMeetingStringSettingStruct) return null
                // Set before the request so the UI can show progress; the callback clears it
                // whatever result it reports.
                _pmiLoading.value = true
                zoomSettingsUiController.setScheduleForOthers(
                    data,
                    object : ISetOtherPMISettingCallback() {
                        override fun onSetOtherPMISetting(result: Boolean) {
                            _pmiLoading.value = false
                            // Re-reads every setting and the PMI and personal link values, since
                            // this change can affect more than one of them.
                            refreshAllSettings()
                        }
                    }
                )
            }
            else -> {}
        }
        // Reached for both handled and ignored types, so Unit does not mean anything was written.
        return Unit
    }

    /**
     * Writes the whole struct in one controller call; the per-setting LiveData are not touched.
     */
    private fun saveAllSettingsStruct(struct: ZoomMeetingAllSettingsStruct) {
        zoomSettingsUiController.setZoomMeetingAllSettings(struct)
    }

    fun setPageType(pageType: EZoomMeetingSettingPageType) {
        zoomSettingsUiController.setZoomMeetingSettingPageType(pageType)
    }

    /**
     * Releases the controller when the ViewModel is cleared.
     */
    override fun onCleared() {
        zoomSettingsUiController.onDestroy()
    }
}
