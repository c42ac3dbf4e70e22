package com.selvedex.phone.telephony.hud.extensions

import com.selvedex.core.common.EPrensenceState
import base.BaseView

/**
 * Receives the state once on subscribe and again on each change.
 */
interface PresenceView2 : BaseView {

    /**
     * Called with the current presence state.
     *
     * @param presenceState the presence state
     */
    fun updatePresence(presenceState: EPrensenceState)

    fun isAttached(): Boolean
}
