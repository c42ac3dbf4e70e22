/*
 * Combines the missed-call and voicemail badge counts into a per-page map and a total, both
 * exposed as LiveData. Each count source feeds postPageCount, and every map update makes the total
 * recompute. refresh reloads only the tabs that CallFabHelper reports as available.
 */
package com.selvedex.phone.telephony.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.selvedex.phone.calllog.list.MissedCallBadgeUseCase
import com.selvedex.phone.voicemail.VoicemailBadgeUseCase
import call.launcher.CallFabHelper

class PhoneBadgeManager {

    /**
     * Each value pairs a page count with an exception flag, which stays false because
     * postPageCount is only called with its default.
     */
    private val mutablePageCounts = MediatorLiveData<HashMap<PhoneItemType, Pair<Long, Boolean>>>()
    private val mutableTotalCount = MediatorLiveData<Long>()

    val pageCounts: LiveData<HashMap<PhoneItemType, Pair<Long, Boolean>>> = mutablePageCounts
    val totalCount: LiveData<Long> = mutableTotalCount

    private val callLogModel: MissedCallBadgeUseCase by lazy {
        MissedCallBadgeUseCase()
    }
    private val voiceMailModel: VoicemailBadgeUseCase by lazy {
        VoicemailBadgeUseCase()
    }

    init {
        mutablePageCounts.addSource(callLogModel.missedCallCount) {
            postPageCount(PhoneItemType.CALLS, it)
        }
        mutablePageCounts.addSource(voiceMailModel.badgeCount) {
            postPageCount(PhoneItemType.VOICE_MAIL, it)
        }

        mutableTotalCount.addSource(mutablePageCounts) {
            mutableTotalCount.value = computeTotalCount()
        }
    }

    fun pause() {
        callLogModel.stop()
        voiceMailModel.destroy()
    }

    fun refresh() {
        CallFabHelper.getAvailableTabs().forEach { phoneItemType ->
            when (phoneItemType) {
                PhoneItemType.CALLS -> {
                    callLogModel.refresh()
                }
                PhoneItemType.VOICE_MAIL -> {
                    voiceMailModel.refreshBadge()
                }
                else -> {
                }
            }
        }
    }

    private fun postPageCount(type: PhoneItemType, count: Long, isException: Boolean = false) {
        // Mutates and re-sets the same map instance, so anything holding the earlier value also
        // sees the change.
        val countMap = mutablePageCounts.value ?: HashMap()
        countMap[type] = Pair(count, isException)
        mutablePageCounts.value = countMap
    }

    private fun computeTotalCount(): Long {
        // Reads the sources directly and treats null as 0, so 3 missed calls with no voicemail
        // value give 3.
        return (callLogModel.missedCallCount.value ?: 0L) + (voiceMailModel.badgeCount.value ?: 0L)
    }
}
