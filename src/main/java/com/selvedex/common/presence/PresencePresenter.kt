/*
 * Binds a PresenceView to the core's presence updates for one id at a time. subscribe sets the id,
 * starts the controller subscription and pushes the current presence at once. Each later change is
 * forwarded only while an id is set and the view is attached. release clears the id and
 * unsubscribes once.
 */
package com.selvedex.common.presence

import base.BaseView
import com.selvedex.core.common.EPrensenceState
import com.selvedex.core.common.IPresenceDelegate
import com.selvedex.core.common.IPresenceUiController
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Follows one person's presence through the core's presence controller and hands each change to
 * its view while the view is attached.
 */
class PresencePresenter private constructor(private val view: PresenceView) : IPresenceDelegate(), BaseView {
    /**
     * Created on first use, so no controller exists until the first subscribe.
     */
    private val controller: IPresenceUiController by lazy { ControllerFacade.createPresenceUi(this, this) }
    /**
     * 0 means not subscribed, so an id of 0 is never forwarded.
     */
    private var presenceId = 0L

    override fun isUiReady(): Boolean = view.isViewAttached()

    fun subscribe(presenceId: Long) {
        // The id is set before subscribing, so callbacks fired during controller.subscribe already
        // pass the check in onPresenceChanged.
        this.presenceId = presenceId
        controller.subscribe(presenceId)
        controller.getPresence(presenceId)?.let { onPresenceChanged(it) }
    }

    fun release() {
        // This guard makes a second release, or a release without a subscribe, a no-op that never
        // touches the controller.
        if (presenceId != 0L) {
            presenceId = 0L
            controller.unsubscribe()
        }
    }

    override fun onPresenceChanged(ePrensenceState: EPrensenceState?) {
        if (presenceId != 0L && view.isViewAttached()) {
            // A null state is passed on as a null status rather than dropped.
            view.setPresence(presenceId, ePrensenceState?.toPresenceStatus())
        }
    }

    companion object {
        @JvmStatic
        fun create(view: PresenceView): PresencePresenter = PresencePresenter(view)
    }
}
