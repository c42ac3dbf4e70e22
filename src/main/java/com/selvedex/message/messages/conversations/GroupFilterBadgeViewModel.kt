/*
 * Gives UI code the filter badge counts from ChatGroupFilterBadgeUseCase through a
 * MediatorLiveData. The init block subscribes the mediator to the use case's LiveData, which also
 * creates the lazy use case. Each value is passed through unchanged. Query type changes are
 * forwarded only when they differ from the type this ViewModel last stored.
 */
package com.selvedex.message.messages.conversations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EGroupFilterType
import com.selvedex.core.EGroupQueryType
import java.util.HashMap

class GroupFilterBadgeViewModel : ViewModel() {
    private val filterUseCase by lazy { ChatGroupFilterBadgeUseCase() }
    private val filterBadgeData = MediatorLiveData<HashMap<EGroupFilterType, Long>>()
    /**
     * Kept separately from the use case's own copy. Both start at QUERY_ALL_GROUP.
     */
    private var groupQueryType = EGroupQueryType.QUERY_ALL_GROUP

    init {
        // A MediatorLiveData only forwards values while it has active observers.
        filterBadgeData.addSource(filterUseCase.getBadgeData()) {
            postFilterBadges(it)
        }
    }

    private fun postFilterBadges(filterBadges: HashMap<EGroupFilterType, Long>) {
        filterBadgeData.value = filterBadges
    }

    fun getFilterBadgeData(): LiveData<HashMap<EGroupFilterType, Long>> = filterBadgeData

    fun loadFilterBadges() {
        filterUseCase.queryFilterBadges()
    }

    fun setGroupQueryType(value: EGroupQueryType) {
        if (value != groupQueryType) {
            groupQueryType = value
            filterUseCase.setGroupQueryType(value)
        }
    }

    override fun onCleared() {
        // Releases the filter badge controller held by the use case.
        filterUseCase.destroy()
    }

    companion object {
        private const val TAG = "GroupFilterBadgeViewModel"
    }
}
