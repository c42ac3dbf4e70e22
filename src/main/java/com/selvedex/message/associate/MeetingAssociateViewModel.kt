/*
 * Forwards a request to link an event and a group to a controller and publishes each callback as a
 * LinkTeamResult through LiveData, which both link activities observe. The controller is created
 * with this view model and destroyed in onCleared.
 */
package com.selvedex.message.associate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.joinnow.IMeetingAssociateCallback
import com.selvedex.core.joinnow.IMeetingAssociateController
import com.selvedex.uikit.utils.Logger

class MeetingAssociateViewModel : ViewModel() {
    private val controller: IMeetingAssociateController = IMeetingAssociateController.create()

    private val linkResultMutable = MutableLiveData<LinkTeamResult>()
    val linkResult: LiveData<LinkTeamResult>
        get() = linkResultMutable

    fun linkTeam(eventId: String, groupId: Long) {
        Logger.i(TAG, "(MeetingAssociateViewModel.kt:28) linkTeam ".plus("Link group with eventId:$eventId, groupId: $groupId"))
        controller.link(eventId, groupId, object : IMeetingAssociateCallback {
            override fun onMeetingAssociateCallback(result: Boolean, eventId: String, groupId: Long) {
                // Setting value instead of posting it requires this callback to run on the main
                // thread. The event and group ids are taken from the callback, not from the
                // request arguments.
                linkResultMutable.value = LinkTeamResult(eventId, groupId, result)
            }
        })
    }

    override fun onCleared() {
        controller.onDestroy()
        super.onCleared()
    }

    companion object {
        private const val TAG = "MeetingAssociateViewModel"
    }
}
