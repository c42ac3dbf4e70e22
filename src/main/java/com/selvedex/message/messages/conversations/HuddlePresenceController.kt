/*
 * Tells a ContactsFilterView whether a huddle is active in one chat. subscribe registers the chat
 * with a lazily created indicator controller and sends the current state to the view at once.
 * Later changes arrive through the inner delegate. The subscribed flag makes sure unsubscribe only
 * reaches the controller after a subscribe.
 */
package com.selvedex.message.messages.conversations

import com.selvedex.core.IHuddleIndicatorController
import com.selvedex.core.IHuddleIndicatorDelegate
import com.selvedex.core.IItemHuddle
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.common.ContactsFilterView

class HuddlePresenceController(
    private val view: ContactsFilterView
) {

    private val huddleDelegate: IHuddleIndicatorDelegate by lazy {
        HuddleStatusDelegate()
    }

    private val huddleIndicator: IHuddleIndicatorController by lazy {
        ControllerFacade.createHuddleIndicatorUiWithScope(huddleDelegate, view)
    }

    private var subscribed = false

    fun getView(): ContactsFilterView {
        return view
    }

    /**
     * The state is read right after subscribing so the view is correct before the first change
     * callback.
     */
    fun subscribe(chatId: Long) {
        subscribed = true

        huddleIndicator.subscribe(chatId)
        val huddleActive = huddleIndicator.isHuddleActive(chatId)

        view.onContactsFilterChanged(huddleActive)
    }

    fun unsubscribe() {
        // Repeated calls, or a call without a prior subscribe, do nothing.
        if (subscribed) {
            huddleIndicator.unsubscribe()
            subscribed = false
        }
    }

    private inner class HuddleStatusDelegate : IHuddleIndicatorDelegate() {
        override fun onHuddleStatusChanged(isHuddleActive: Boolean, huddle: IItemHuddle?) {
            // The huddle object is not used; only the active flag reaches the view.
            view.onContactsFilterChanged(isHuddleActive)
        }
    }
}
