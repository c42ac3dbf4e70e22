/*
 * Callbacks CallQueuePresenter uses to push accept-queue-call state and update failures to its
 * view.
 */
package com.selvedex.foundation.settings.callqueue

import base.BaseView

interface CallQueueViewContract : BaseView {

    fun updateAcceptQueueCallState(acceptQueueCallEnabled: Boolean?, shouldShowPresenceList: Boolean)

    fun showSettingUpdateError()
}
