/*
 * Stores the join url and callback for the latest request and asks the lazily created controller
 * for the group's huddle status. The inner listener answers each status change by comparing the
 * reported huddle's join url with the stored one.
 */
package com.selvedex.foundation.fcm.huddle

import com.selvedex.core.IHuddleIndicatorController
import com.selvedex.core.IHuddleIndicatorDelegate
import com.selvedex.core.IItemHuddle
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Requests the huddle status of a group and reports whether the huddle matches the given join url.
 */
class HuddleIndicatorHelper {
    private val listener = HuddleStatusListener()
    /**
     * Created on first use, so calling destroy() before any request still creates a controller
     * just to destroy it.
     */
    private val controller: IHuddleIndicatorController by lazy {
        ControllerFacade.createHuddleIndicatorUi(listener)
    }
    private var callback: ((Boolean) -> Unit)? = null
    private var joinUrl: String = ""

    /**
     * A null huddle gives null == joinUrl, which is false because joinUrl is non-null.
     */
    private fun IItemHuddle?.isYou(joinUrl: String): Boolean {
        return this?.joinUrl == joinUrl
    }

    /**
     * Only one callback is held, so a later request replaces the earlier one.
     */
    fun requestHuddleStatus(groupId: Long, joinUrl: String, callback: (Boolean) -> Unit) {
        this.joinUrl = joinUrl
        this.callback = callback

        controller.getHuddleStatusForNotification(groupId)
    }

    private inner class HuddleStatusListener : IHuddleIndicatorDelegate() {
        override fun onHuddleStatusChanged(isShow: Boolean, huddle: IItemHuddle?) {
            callback?.invoke(huddle.isYou(joinUrl))
        }
    }

    fun destroy() {
        controller.onDestroy()
    }
}
