/*
 * Holds the Text filters' badge counts as LiveData. queryBadges asks the core badge controller,
 * its delegate replaces the whole map on each update, and onCleared releases the controller
 * together with the view model.
 */
package com.selvedex.phone.sms.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.ITextFilterBadgeDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Badge counts of the Text tab's filters (unread, draft, failed), filled by the badge controller.
 */
class ConversationFilterViewModel : ViewModel() {
    private val _counts = MutableLiveData<HashMap<ConversationFilterType, Int>>()
    val counts: LiveData<HashMap<ConversationFilterType, Int>> = _counts

    private val controller = ControllerFacade.createTextFilterBadgeUi(object : ITextFilterBadgeDelegate() {
        override fun onTextFilterBadgeUpdated(unreadCount: Long, draftCount: Long, failedCount: Long) {
            // The map has no ALL key; each Long count is cut to Int with toInt, which wraps values
            // beyond the Int range.
            _counts.value = hashMapOf(
                ConversationFilterType.UNREAD to unreadCount.toInt(),
                ConversationFilterType.DRAFT to draftCount.toInt(),
                ConversationFilterType.FAILED to failedCount.toInt()
            )
        }
    })

    fun queryBadges() {
        controller.queryTextFilterBadge()
    }

    override fun onCleared() {
        controller.onDestroy()
    }
}
