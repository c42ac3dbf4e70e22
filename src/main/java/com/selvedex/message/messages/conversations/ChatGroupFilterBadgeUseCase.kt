/*
 * Keeps filter badge counts for the group query type that is currently selected. The controller
 * signals through the delegate that badges changed, and this class then reads the counts for the
 * stored query type from the controller's view model into badgeData. Changing the query type reads
 * again from the data the controller already holds and does not call loadFilterBadges.
 * queryFilterBadges starts a load, and destroy releases the controller.
 */
package com.selvedex.message.messages.conversations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.EGroupFilterType
import com.selvedex.core.EGroupQueryType
import com.selvedex.core.IChatGroupFilterBadgeDelegate
import com.selvedex.core.IChatGroupFilterBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import java.util.HashMap

internal class ChatGroupFilterBadgeUseCase {
    private val badgeData = MutableLiveData<HashMap<EGroupFilterType, Long>>()
    /**
     * Starts at QUERY_ALL_GROUP, so setting that same type first is a no-op.
     */
    private var groupQueryType = EGroupQueryType.QUERY_ALL_GROUP

    private val delegate: IChatGroupFilterBadgeDelegate by lazy {
        ChatGroupFilterBadgeDelegate()
    }

    private val uiController: IChatGroupFilterBadgeUiController by lazy {
        ControllerFacade.createChatGroupFilterBadgeUi(delegate)
    }

    fun getBadgeData(): LiveData<HashMap<EGroupFilterType, Long>> = badgeData

    fun destroy() {
        uiController.onDestroy()
    }

    fun queryFilterBadges() {
        uiController.loadFilterBadges()
    }

    fun setGroupQueryType(value: EGroupQueryType) {
        // Setting the current type again does not publish anything.
        if (value != groupQueryType) {
            groupQueryType = value
            refreshFilterBadges()
        }
    }

    private fun refreshFilterBadges() {
        // Reads synchronously from the controller's view model and sets the LiveData value, so
        // callers must be on the main thread.
        badgeData.value = uiController.getViewModel().getGroupFilterBadges(groupQueryType)
    }

    private inner class ChatGroupFilterBadgeDelegate : IChatGroupFilterBadgeDelegate() {
        /**
         * The update carries no data; the counts are always fetched for the stored query type.
         */
        override fun onGroupFilterBadgesUpdate() {
            refreshFilterBadges()
        }
    }

    companion object {
        private const val TAG = "ChatGroupFilterBadgeUseCase"
    }
}
