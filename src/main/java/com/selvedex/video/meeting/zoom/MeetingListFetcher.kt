/*
 * Loads the meeting list from the sharing controller and reports it through MeetingListCallback;
 * it fails at once unless the host's state is SDK_LOGGED_IN.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.e1_2
import us.zoom.sdk.f1_2
import us.zoom.sdk.q0_2

class MeetingListFetcher(private val host: MeetingStateProvider) {
    fun fetchMeetingList(callback: MeetingListCallback?) {
        if (host.state != ZoomLoginState.SDK_LOGGED_IN) {
            callback?.onMeetingsLoadFailed()
            return
        }
        val sharingController = ZoomMeetingManager.getSharingController()
        // With no callback, no listener is registered, but d() is still called below whenever the
        // controller exists; a null controller means no callback fires at all.
        if (callback != null && sharingController != null) {
            val sharedCallback = object : f1_2 {
                override fun I3(result: Int, value: Long) {}

                override fun onGetInviteEmailContent(result: Int, value: Long, content: String?) {}

                override fun p8(result: Int) {}

                override fun z9(result: Int, value: Long) {}

                // A result of 0 counts as success. The list is built by calling h on each id in
                // the given order, so an empty id list gives an empty loaded list.
                override fun ig(result: Int, meetingUniqueIdList: List<Long>) {
                    if (result == 0) {
                        val meetings: MutableList<q0_2> = ArrayList(meetingUniqueIdList.size)
                        for (id in meetingUniqueIdList) {
                            meetings.add(sharingController.h(id))
                        }
                        callback.onMeetingsLoaded(meetings)
                    } else {
                        callback.onMeetingsLoadFailed()
                    }
                    // One-shot listener
                    sharingController.g(this)
                }
            }
            sharingController.e(sharedCallback)
        }
        sharingController?.d()
    }
}
