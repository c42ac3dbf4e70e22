/*
 * Exposes unread badge counts per group query type as LiveData. ControllerFacade builds the UI
 * controller, which pushes each new count map through the inner delegate into badgeData. The owner
 * calls queryBadges to start a query and destroy to release the controller.
 */
package com.selvedex.message.messages.conversations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.EGroupQueryType
import com.selvedex.core.IChatGroupBadgeDelegate
import com.selvedex.core.IChatGroupBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import java.util.HashMap

internal class ChatGroupBadgeUseCase {
    private val badgeData = MutableLiveData<HashMap<EGroupQueryType, Long>>()

    private val delegate: IChatGroupBadgeDelegate by lazy {
        ChatGroupBadgeDelegate()
    }

    /**
     * Lazy, so the controller is created on the first call to queryBadges or destroy.
     */
    private val uiController: IChatGroupBadgeUiController by lazy {
        ControllerFacade.createChatGroupBadgeUi(delegate)
    }

    fun getBadgeData(): LiveData<HashMap<EGroupQueryType, Long>> = badgeData

    fun destroy() {
        uiController.onDestroy()
    }

    fun queryBadges() {
        uiController.queryChatGroupBadge()
    }

    private inner class ChatGroupBadgeDelegate : IChatGroupBadgeDelegate() {
        override fun onChatGroupBadgeUpdated(unreadCountMap: HashMap<EGroupQueryType, Long>) {
            // Uses setValue, so this callback must arrive on the main thread. The map is passed on
            // as received.
            badgeData.value = unreadCountMap
        }
    }

    companion object {
        private const val TAG = "ChatGroupBadgeUseCase"
    }
}
