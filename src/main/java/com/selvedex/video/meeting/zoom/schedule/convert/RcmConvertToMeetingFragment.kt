/*
 * Builds a schedule-meeting fragment preloaded with an event's id, notes, location and options.
 * The values travel through the fragment's arguments Bundle in newInstance, so the fragment
 * survives recreation with them. They are copied into fields once the view exists. The fragment
 * always reports edit mode and schedule conversion.
 */
package com.selvedex.video.meeting.zoom.schedule.convert

import android.os.Bundle
import android.view.View
import com.selvedex.video.meeting.zoom.ScheduleOptions
import com.selvedex.video.meeting.zoom.schedule.RcmScheduleMeetingFragment

class RcmConvertToMeetingFragment : RcmScheduleMeetingFragment() {
    companion object {
        private const val ARG_EVENT_ID = "arg_join_now_event_id"
        private const val ARG_EVENT_NOTES = "arg_join_now_event_notes"
        private const val ARG_EVENT_LOCATION = "arg_join_now_event_location"
        private const val ARG_MEETING_OPTIONS = "arg_schedule_meeting_options"

        /**
         * Everything goes into arguments rather than fields, so the values outlive process death
         * and fragment recreation.
         */
        fun newInstance(
            eventId: Long,
            eventNotes: String,
            location: String,
            options: ScheduleOptions?
        ): RcmConvertToMeetingFragment {
            return RcmConvertToMeetingFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_EVENT_ID, eventId)
                    putString(ARG_EVENT_NOTES, eventNotes)
                    putString(ARG_EVENT_LOCATION, location)
                    putParcelable(ARG_MEETING_OPTIONS, options)
                }
            }
        }
    }
    /**
     * Stays nullable because the value comes from arguments?.getLong, which gives null when there
     * are no arguments.
     */
    private var eventId: Long? = 0
    private lateinit var eventNotes: String
    private lateinit var eventLocation: String
    private var joinNowEnabled = true

    /**
     * joinNowEnabled is never changed here, so this always answers true.
     */
    override fun isEditMode(): Boolean {
        return joinNowEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // eventNotes and eventLocation are lateinit and cannot be read before this point; missing
        // strings become empty.
        eventId = arguments?.getLong(ARG_EVENT_ID)
        eventNotes = arguments?.getString(ARG_EVENT_NOTES).orEmpty()
        eventLocation = arguments?.getString(ARG_EVENT_LOCATION).orEmpty()
    }

    fun isScheduleConversion(): Boolean {
        return true
    }
}
