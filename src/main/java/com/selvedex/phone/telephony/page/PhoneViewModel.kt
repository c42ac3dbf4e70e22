/*
 * Relays PhoneBadgeManager's per-page counts through its own LiveData and owns the manager for the
 * ViewModel's lifetime.
 */
package com.selvedex.phone.telephony.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel exposing phone page badge counts
 */
class PhoneViewModel : ViewModel() {

    private val mutablePageCounts = MediatorLiveData<HashMap<PhoneItemType, Pair<Long, Boolean>>>()

    val pageCounts: LiveData<HashMap<PhoneItemType, Pair<Long, Boolean>>> = mutablePageCounts

    private val badgeManager: PhoneBadgeManager by lazy {
        PhoneBadgeManager()
    }

    init {
        // Touching badgeManager here forces its lazy creation, so the manager exists from
        // construction on.
        mutablePageCounts.addSource(badgeManager.pageCounts) {
            mutablePageCounts.value = it
        }
    }

    fun refresh() {
        badgeManager.refresh()
    }

    override fun onCleared() {
        // Stops the manager's use cases when the ViewModel is cleared.
        badgeManager.pause()
        super.onCleared()
    }
}
