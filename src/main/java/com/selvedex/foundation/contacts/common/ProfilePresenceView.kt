/*
 * Receives presence states to display; ProfilePresenceDelegate calls updatePresence on refresh and
 * on each change.
 */
package com.selvedex.foundation.contacts.common

import com.selvedex.core.common.EPrensenceState
import base.BaseView

interface ProfilePresenceView : BaseView {

    fun updatePresence(state: EPrensenceState)
}
