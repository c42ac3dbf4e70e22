/*
 * Wraps ChatGroupBadgeUseCase for a screen's lifetime, passing its LiveData and queries through
 * and destroying it when the ViewModel is cleared.
 */
package com.selvedex.message.messages.conversations

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EGroupQueryType
import java.util.HashMap

internal class ChatGroupBadgeViewModel : ViewModel() {
    private val badgeUseCase by lazy { ChatGroupBadgeUseCase() }

    fun getBadgeData(): LiveData<HashMap<EGroupQueryType, Long>> = badgeUseCase.getBadgeData()

    fun loadBadges() {
        badgeUseCase.queryBadges()
    }

    override fun onCleared() {
        // Releases the badge controller before the ViewModel finishes clearing.
        badgeUseCase.destroy()
        super.onCleared()
    }
}
