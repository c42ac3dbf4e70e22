/*
 * Builds the list of action types to offer for a join-now event and looks up the event's own
 * actions by type. Callers set event, currentActionType and lastActionType first. getActionTypes
 * then walks the event's actions in order and returns their enum ordinals, filtering call, IXVALOR
 * and convert entries against that state and ending with VIEW. getCurrentAction and getJoinAction
 * ask the event for an action of the given type, so both return null while event is null.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow

import android.util.SparseArray
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.EJoinNowEventStatus
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowEventAction

class JoinNowActionManager {
    var event: IJoinNowEvent? = null
    private val actionsBySlot = SparseArray<IJoinNowEventAction>()

    /**
     * Read by addCallAction and addIxvaLorAction, which leave out the matching type from
     * getActionTypes.
     */
    var currentActionType = EJoinNowEventActionType.ACTION_NONE

    var lastActionType = EJoinNowEventActionType.ACTION_NONE

    private fun addCallAction(status: EJoinNowEventStatus, slots: ArrayList<Int>) {
        // Any status other than IDLE passes; e.g. with currentActionType ACTION_NONE and a
        // non-IDLE status, the CALL ordinal is added.
        val hasCallStatus = status != EJoinNowEventStatus.IDLE
        if (currentActionType != EJoinNowEventActionType.ACTION_CALL && hasCallStatus) {
            slots.add(EJoinNowEventActionType.ACTION_CALL.ordinal)
        }
    }

    private fun addIxvaLorAction(status: EJoinNowEventStatus, slots: ArrayList<Int>) {
        val hasIxvaLorStatus = status != EJoinNowEventStatus.IDLE
        if (currentActionType != EJoinNowEventActionType.ACTION_IXVALOR && hasIxvaLorStatus) {
            slots.add(EJoinNowEventActionType.ACTION_IXVALOR.ordinal)
        }
    }

    private fun addConvertAction(slots: ArrayList<Int>) {
        // Depends only on lastActionType, not on the event status.
        if (lastActionType != EJoinNowEventActionType.ACTION_CONVERT) {
            slots.add(EJoinNowEventActionType.ACTION_CONVERT.ordinal)
        }
    }

    private fun addViewAction(slots: ArrayList<Int>) {
        slots.add(EJoinNowEventActionType.ACTION_VIEW.ordinal)
    }

    fun putAction(slot: Int, action: IJoinNowEventAction) {
        actionsBySlot.put(slot, action)
    }

    fun clearActions() {
        actionsBySlot.clear()
    }

    fun getActionTypes(): ArrayList<Int> {
        val actions = ArrayList<Int>()

        event?.apply {
            for (action in eventActions) {
                // Types not named here, such as ACTION_JOIN, add nothing, and repeated types in
                // eventActions give repeated ordinals.
                when (val actionType = action.actionType) {
                    EJoinNowEventActionType.ACTION_REPLY,
                    EJoinNowEventActionType.ACTION_SEND_MESSAGE -> {
                        actions.add(actionType.ordinal)
                    }
                    EJoinNowEventActionType.ACTION_CALL -> addCallAction(eventStatus, actions)
                    EJoinNowEventActionType.ACTION_IXVALOR -> addIxvaLorAction(eventStatus, actions)
                    EJoinNowEventActionType.ACTION_CONVERT -> addConvertAction(actions)
                    EJoinNowEventActionType.ACTION_MEET_ASSOCIATE -> {
                        actions.add(actionType.ordinal)
                    }
                    else -> {}
                }
            }
        }

        // Runs even when event is null, so the result is never empty and VIEW is always its last
        // entry.
        addViewAction(actions)

        return actions
    }

    fun getCurrentAction(): IJoinNowEventAction? {
        return findEventAction(currentActionType)
    }

    fun getJoinAction(): IJoinNowEventAction? {
        return findEventAction(EJoinNowEventActionType.ACTION_JOIN)
    }

    private fun findEventAction(type: EJoinNowEventActionType): IJoinNowEventAction? {
        return event?.getEventActionByType(type)
    }

}
