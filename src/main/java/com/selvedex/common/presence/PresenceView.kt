package com.selvedex.common.presence

import com.selvedex.widgets.image.PresenceStatus

/**
 * A view that shows a person's presence as the core reports it.
 */
interface PresenceView {
    fun isViewAttached(): Boolean

    fun setPresence(presenceId: Long, status: PresenceStatus?)
}
