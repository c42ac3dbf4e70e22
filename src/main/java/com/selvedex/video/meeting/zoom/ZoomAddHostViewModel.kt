/*
 * Holds a meeting's alternative hosts as contacts and sends edits back to the meeting controller.
 * Loading asks the controller for extension ids, has the contacts service match them to contacts,
 * and posts the result to alternativeHosts. setAlternativeHosts replaces that list, and
 * updateAlternativeHosts sends the subtitles of whatever list is current, posting the outcome to
 * updateResults. Every entry point that reaches the controller returns at once when the
 * alternative host beta is off, and a meeting id of 0 is treated as having no hosts.
 */
package com.selvedex.video.meeting.zoom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.video.EUpdateMeetingAlternativeHostsResultType
import com.selvedex.core.video.IGetMeetingAlternativeHostsCallback
import com.selvedex.core.video.IUpdateMeetingAlternativeHostsCallback
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.tokenautocomplete.Contact
import contacts.ContactsServiceProvider

class ZoomAddHostViewModel : ViewModel() {

    /**
     * The controller is created on first use only; the beta and zero-id checks run before any
     * access, so those paths never build it.
     */
    private val meetingUiControllerLazy = lazy {
        ControllerFacade.createZoomMeetingUi()
    }
    private val meetingUiController by meetingUiControllerLazy

    private val alternativeHostsLiveData = MutableLiveData<ArrayList<Contact>>()
    val alternativeHosts: LiveData<ArrayList<Contact>>
        get() = alternativeHostsLiveData

    /**
     * Stays 0 until a list has been posted.
     */
    val alternativeHostsCount: Int
        get() = alternativeHostsLiveData.value?.size ?: 0

    private val updateResultLiveData =
        MutableLiveData<Pair<EUpdateMeetingAlternativeHostsResultType, String>>()
    val updateResults: LiveData<Pair<EUpdateMeetingAlternativeHostsResultType, String>>
        get() = updateResultLiveData

    // Alternative hosts already resolved for other PMIs, keyed by meeting unique id
    private var cachedHostsByPmi = HashMap<Long, ArrayList<Contact>>()

    /**
     * A synchronous id lookup is followed by an asynchronous contact match; if
     * ContactsServiceProvider.get() returns null, the safe call skips the match and the posted
     * list stays as it was.
     */
    fun loadAlternativeHosts(meetingUniqueId: Long) {
        if (!ZoomMeetingUtil.isAlternativeHostBetaEnabled()) return
        if (meetingUniqueId == 0L) {
            alternativeHostsLiveData.value = arrayListOf()
            return
        }
        val extensionIdList =
            meetingUiController.getMeetingAlternativeHosts(meetingUniqueId.toString())
        Logger2.info(
            TAG,
            "loadMeetingAlternativeHosts: meetingUniqueId = $meetingUniqueId, " +
                "extensionIdListSize = ${extensionIdList.size}"
        )
        ContactsServiceProvider.get()?.matchContactsByExtensionIds(extensionIdList) { contactList ->
            alternativeHostsLiveData.value = contactList
        }
    }

    /**
     * Serves the cached list when one exists for this id. Otherwise the controller answers through
     * a callback, and the matched contacts are both cached and posted, so a second call for the
     * same id skips the controller. Cache entries are only ever added.
     */
    fun loadAlternativeHostsForOtherPmi(meetingUniqueId: Long) {
        if (!ZoomMeetingUtil.isAlternativeHostBetaEnabled()) return
        Logger2.info(
            TAG,
            "loadMeetingAlternativeHostsForOtherPmi: meetingUniqueId = $meetingUniqueId"
        )
        if (meetingUniqueId == 0L) {
            alternativeHostsLiveData.value = arrayListOf()
            return
        }
        cachedHostsByPmi[meetingUniqueId]?.let {
            alternativeHostsLiveData.value = it
            return
        }
        meetingUiController.getMeetingAlternativeHostsForOtherPmi(
            meetingUniqueId.toString(),
            object : IGetMeetingAlternativeHostsCallback() {
                override fun onGetResult(
                    success: Boolean,
                    invalidExtensionIdList: ArrayList<String>
                ) {
                    Logger2.info(
                        TAG,
                        "loadMeetingAlternativeHostsForOtherPmi: success = $success, " +
                            "invalidExtensionIdListSize = ${invalidExtensionIdList.size}"
                    )
                    ContactsServiceProvider.get()
                        ?.matchContactsByExtensionIds(invalidExtensionIdList) { contactList ->
                            cachedHostsByPmi[meetingUniqueId] = contactList
                            alternativeHostsLiveData.value = contactList
                        }
                }
            }
        )
    }

    /**
     * The list set here is the one updateAlternativeHosts later reads and sends.
     */
    fun setAlternativeHosts(contactList: ArrayList<Contact>) {
        alternativeHostsLiveData.value = contactList
    }

    fun updateAlternativeHosts(meetingUniqueId: Long) {
        if (!ZoomMeetingUtil.isAlternativeHostBetaEnabled()) {
            return
        }
        Logger2.info(
            TAG,
            "updateMeetingAlternativeHosts: meetingUniqueId = $meetingUniqueId, " +
                "isRcRcmAlternativeHostFlagOn = ${ZoomMeetingUtil.isAlternativeHostBetaEnabled()}"
        )
        // A zero id reports SUCCESS with an empty name string and never calls the controller.
        if (meetingUniqueId == 0L) {
            updateResultLiveData.value =
                Pair(EUpdateMeetingAlternativeHostsResultType.SUCCESS, "")
            return
        }
        // Each contact's subtitle is sent as its extension id; when no list has been posted, an
        // empty list is sent.
        val extensionIdList =
            alternativeHostsLiveData.value?.map { it.subtitle } ?: arrayListOf()
        meetingUiController.updateMeetingAlternativeHosts(
            meetingUniqueId.toString(),
            ArrayList(extensionIdList),
            object : IUpdateMeetingAlternativeHostsCallback() {
                override fun onUpdateResult(
                    resultType: EUpdateMeetingAlternativeHostsResultType,
                    invalidExtensionIdList: ArrayList<String>
                ) {
                    Logger2.info(
                        TAG,
                        "updateMeetingAlternativeHosts: resultType = $resultType, " +
                            "invalidExtensionIdListSize = ${invalidExtensionIdList.size}"
                    )
                    if (resultType == EUpdateMeetingAlternativeHostsResultType.SUCCESS) {
                        updateResultLiveData.value =
                            Pair(EUpdateMeetingAlternativeHostsResultType.SUCCESS, "")
                    } else {
                        // For a non-success result, the returned ids are matched to contacts and
                        // their names joined with the default separator, so contacts named Ann and
                        // Bo give "Ann, Bo", which is posted together with the result type.
                        ContactsServiceProvider.get()
                            ?.matchContactsByExtensionIds(invalidExtensionIdList) { contactList ->
                                val namesString = contactList.joinToString {
                                    it.name
                                }
                                updateResultLiveData.value = Pair(resultType, namesString)
                            }
                    }
                }
            }
        )
    }

    companion object {
        private const val TAG = "ZoomAddHostViewModel"
    }
}
