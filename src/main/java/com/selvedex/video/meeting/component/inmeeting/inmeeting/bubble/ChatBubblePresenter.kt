/*
 * Bridges meeting bubble callbacks to UI observers. On construction it subscribes to meeting
 * events and, when a meeting is already active, creates a bubble controller for it; later start
 * and end events create or drop that controller. The controller reports chat, raise-hand and
 * waiting-room bubbles to bubbleDelegate, which wraps them into UI message classes and sends them
 * to every still-reachable, weakly held observer.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

import com.selvedex.core.rcv.ChatMessage
import com.selvedex.core.rcv.IInMeetingBubbleDelegate
import com.selvedex.core.rcv.IInBralaNoBubbleUiController
import com.selvedex.core.rcv.IMeetingsUiController
import com.selvedex.core.rcv.IRcvReactionBubbleModel
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.foundation.app.platform.WeakGuard
import com.selvedex.video.meeting.component.inmeeting.InMeetingComponents
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import base.BaseView
import java.lang.ref.WeakReference

class ChatBubblePresenter : ChatBubbleSource {

    /**
     * Replaced with a new list on each add or remove rather than mutated, so a notify loop
     * iterates a fixed snapshot; the weak references let observers be collected without an
     * explicit removal.
     */
    private var observers = listOf<WeakReference<BubbleObserver>>()
    private var bubbleUiController: IInBralaNoBubbleUiController? = null
    private val uiReadyChecker: BaseView by lazy {
        WeakGuard.fixedFlag(true)
    }
    /**
     * Initialized eagerly above the init block, which uses it, since property initializers and
     * init run in declaration order.
     */
    private val meetingsUiController: IMeetingsUiController = ControllerFacade.createMeetingsUiController()
    private val bubbleDelegate by lazy {
        object : IInMeetingBubbleDelegate() {
            override fun onMessage(message: ChatMessage?) {
                if (message == null) return
                notifyUnreadMessage(
                    UnreadChatMessage(
                        message.sender,
                        message.content,
                        message.chatType,
                        message.breakoutRoomsOpen
                    )
                )
            }

            override fun onReactionBubble(model: IRcvReactionBubbleModel?) {
                if (model == null) return
                notifyReaction(
                    RaiseHandUmiMessage(model.raiseHandCount)
                )
            }

            /**
             * displayName may be null and is passed through unchanged.
             */
            override fun onWaitingRoomBubble(totalCount: Int, displayName: String?) {
                notifyWaitingRoom(WaitingRoomUmiMessage(totalCount, displayName))
            }
        }
    }
    private val eventObserver by lazy {
        object : RcvEventObserver {
            override fun onRcvEvent(event: RcvEvent) {
                when (event.name) {
                    RcvEventName.ACTIVECALL_START_MEETING -> {
                        // A new start event replaces any existing controller with one for the
                        // event's meeting id.
                        createController(event.meetingId)
                    }

                    RcvEventName.ACTIVECALL_END_MEETING -> clearController()

                    else -> {
                        // ignore other events
                    }
                }
            }
        }
    }


    init {
        val eventsApi = InMeetingComponents.getEventsApi()
        eventsApi.createRegistry().addObserver(eventObserver)
        // Picks up a meeting already in progress when the presenter is created, since its start
        // event came before the observer was registered.
        meetingsUiController.getActiveMeetingUiController(
            DelegateProxies.guardActiveMeetingDelegate(null, uiReadyChecker)
        )?.meetingId?.let { meetingId ->
            createController(meetingId)
        }
    }

    override fun addObserver(observer: BubbleObserver) {
        // make sure no repeat addition
        if (observers.none { it.get() == observer }) {
            observers = observers + WeakReference(observer)
        }
    }

    override fun removeObserver(observer: BubbleObserver) {
        observers = observers.filter {
            // Also prunes references whose observer has been collected.
            it.get() != null && it.get() != observer
        }
    }

    private fun notifyReaction(message: RaiseHandUmiMessage) {
        observers.forEach {
            // Collected observers are skipped here but stay in the list until the next
            // removeObserver.
            it.get()?.onReaction(message)
        }
    }

    private fun notifyUnreadMessage(message: UnreadChatMessage) {
        observers.forEach {
            it.get()?.onUnreadMessage(message)
        }
    }

    private fun notifyWaitingRoom(waitingRoom: WaitingRoomUmiMessage) {
        observers.forEach {
            it.get()?.onWaitingRoom(waitingRoom)
        }
    }

    private fun clearController() {
        bubbleUiController = null
    }

    private fun createController(meetingId: String) {
        bubbleUiController = ControllerFacade.createInBralaNoBubbleUi(
            meetingId,
            bubbleDelegate,
            uiReadyChecker
        )
    }
}
