package com.selvedex.video.meeting.component.premeeting.join

import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.common.MeetingIdHistoryRecord
import com.selvedex.core.rcv.AvUtils
import java.util.ArrayList

class MeetingHistoryPresenter(private val view: JoinHistoryView) {

    /**
     * Clear meeting history and update the view
     */
    fun clearHistory() {
        MeetingCommonUtils.clearMeetingIdHistory()
        // This sends the same flag value that loadHistory sends when no records are found.
        view.setHistoryEmpty(false)
    }

    /**
     * Load up to [maxCount] meeting IDs and show them, or update the view when there are none
     */
    fun loadHistory(maxCount: Int) {
        // Read stored history
        val historyList: List<MeetingIdHistoryRecord> = MeetingCommonUtils.queryMeetingIdHistory(maxCount)

        // Copy each record with its meeting ID formatted
        val formattedHistory: MutableList<MeetingIdHistoryRecord> = ArrayList(historyList.size)
        // Each record is rebuilt so only its meeting ID is reformatted. The name and URL are
        // copied unchanged.
        for (pair in historyList) {
            formattedHistory.add(MeetingIdHistoryRecord(AvUtils.formatMeetingId(pair.meetingId), pair.meetingName, pair.meetingUrl))
        }

        // Display
        if (formattedHistory.isNotEmpty()) {
            view.showMeetingHistory(formattedHistory)
        } else {
            view.setHistoryEmpty(false)
        }
    }

    /**
     * Check whether any meeting history exists and update the view
     */
    fun checkHistory() {
        // Any record?
        val history: List<MeetingIdHistoryRecord?> = MeetingCommonUtils.queryMeetingIdHistory(1)
        // The flag is true only when at least one record exists. Querying a single record is
        // enough to tell.
        view.setHistoryEmpty(!history.isEmpty())
    }
}
