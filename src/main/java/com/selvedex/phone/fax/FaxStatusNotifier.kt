/*
 * Keeps one fax-status notification controller alive for the whole process and forwards its
 * notification requests to `GlipNotificationHub`. The instance is created the first time
 * `instance` is read, through the holder object's class initialization. The controller's
 * unread-failed-count callback is ignored.
 */
package com.selvedex.phone.fax

import com.selvedex.core.ENotificationType
import com.selvedex.core.IFaxStatusNotificationDelegate
import com.selvedex.core.IFaxStatusNotificationUiController
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.WeakGuard
import com.selvedex.foundation.fcm.GlipNotificationHub
import base.BaseView

class FaxStatusNotifier private constructor() {
    /**
     * The controller receives this object as its view. It is declared before `init`, so it is
     * already set there.
     */
    private val statusHolder: BaseView = WeakGuard.fixedFlag(true)

    private val statusDelegate: IFaxStatusNotificationDelegate = FaxStatusDelegate()

    private val statusUiController: IFaxStatusNotificationUiController

    init {
        statusUiController = ControllerFacade.createFaxStatusNotificationUi(statusDelegate, statusHolder)
    }

    /**
     * The class is nested rather than `inner`, so it holds no reference to the notifier.
     */
    private class FaxStatusDelegate : IFaxStatusNotificationDelegate() {
        override fun onShowNotification(
            group: IGroup?,
            post: IPost?,
            message: String?,
            type: ENotificationType?
        ) {
            // The arguments are forwarded unchanged, including nulls.
            GlipNotificationHub.lazyInstance.postNotification(group, post, message, type)
        }

        override fun onUnreadFailedFaxCountChanged(
            count: Long,
            uiController: IFaxStatusNotificationUiController
        ) {
            // Not handle this
        }
    }

    companion object FaxStatusNotifierFactory {
        val instance: FaxStatusNotifier
            get() = SingletonHolder.getInstance()
    }

    /**
     * The JVM initializes this object only on first access, which delays building the notifier
     * until `instance` is read.
     */
    private object SingletonHolder {
        private val instance: FaxStatusNotifier = FaxStatusNotifier()

        fun getInstance(): FaxStatusNotifier {
            return instance
        }
    }
}
