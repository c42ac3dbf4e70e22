/*
 * Splits a speaker list into fixed-size pages and publishes the participants on one page, plus a
 * page count, as LiveData. updatePage finds an inclusive index range, clamps its end to the last
 * item, and then copies the cells from section 0.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.ISpeakerListViewModel
import com.selvedex.uikit.utils.Logger

class GalleryViewModel : ViewModel() {
    private val _participants = MutableLiveData<List<IParticipant>>()
    val participants: LiveData<List<IParticipant>>
        get() = _participants

    private val _pageNumber = MutableLiveData<Int>()
    val pageNumber: LiveData<Int>
        get() = _pageNumber

    var pageSize = 4

    fun updatePage(model: ISpeakerListViewModel, page: Int, totalPageNumber: Int) {
        // With pageSize 4, page 2 and 10 items: start is 8, end is 11 clamped to 9, so the page
        // holds 2 participants.
        val start = page * pageSize
        val end = computeEndIndex(model, start)
        _participants.value = getSubParticipants(model, start, end)
        // Publishes the total page count passed in, not the current page.
        _pageNumber.value = totalPageNumber
    }

    private fun computeEndIndex(model: ISpeakerListViewModel, start: Int): Int {
        val end = start + pageSize - 1
        return if (end > model.totalCount() - 1) {
            model.totalCount() - 1
        } else {
            end
        }
    }

    private fun getSubParticipants(
        model: ISpeakerListViewModel,
        start: Int,
        end: Int
    ): List<IParticipant> {
        val participants = ArrayList<IParticipant>()
        // An empty list gives end -1, and a page past the end gives start > end; both log an error
        // and return an empty list instead of throwing.
        if (start < 0 || end > model.totalCount() - 1 || start > end) {
            Logger.e(TAG, "Illegal index: start=$start end=$end total=${model.totalCount()}")
            return participants
        }
        for (index in start..end) {
            participants.add(model.cellForRowAtIndex(0, index))
        }
        return participants
    }

    companion object {
        private const val TAG = "GalleryViewModel"
    }
}
