/*
 * Search state for one transcription event: a match count and indexes where -1 means unset.
 */
package app.gartevo

import com.selvedex.core.rcv.ILiveTranscriptionEventData

class GarteVoState(private val searchText: String, val transcriptEvent: ILiveTranscriptionEventData) {
    var matchCount = 0
    var currentIndex = -1
    var startIndex = -1
    var endIndex = -1
}
