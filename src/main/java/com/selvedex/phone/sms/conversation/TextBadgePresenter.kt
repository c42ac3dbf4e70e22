/*
 * Keeps the Text tab's unread count as LiveData: queryBadge asks the core badge controller, and
 * its delegate writes each reported count where unreadCount observers see it.
 */
package com.selvedex.phone.sms.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.ITextMessageBadgeDelegate
import com.selvedex.core.ITextMessageBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Unread text message count for the Text tab's badge, filled by the core controller's callback.
 */
class TextBadgePresenter {
    private val count = MutableLiveData<Long>()
    val unreadCount: LiveData<Long> = count

    /**
     * Built on first use, so no controller exists before queryBadge or onDestroy2 is called.
     */
    private val controller: ITextMessageBadgeUiController by lazy {
        ControllerFacade.createTextMessageBadgeUi(object : ITextMessageBadgeDelegate() {
            override fun onTextMessageBadgeUpdated(unreadCount: Long) {
                // LiveData.setValue must run on the main thread, so the badge callback has to
                // arrive there.
                count.value = unreadCount
            }
        })
    }

    fun queryBadge() {
        controller.queryTextMessageBadge()
    }

    fun onDestroy2() {
        controller.onDestroy()
    }
}
