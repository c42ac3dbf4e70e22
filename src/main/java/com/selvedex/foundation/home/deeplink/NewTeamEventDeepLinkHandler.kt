/*
 * Opens event creation when an intent's "HandlerAction" extra names the new-team-event action; any
 * other action does nothing. newTeamEventIntent builds that intent with action "ACTION_CALENDAR".
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.selvedex.core.EGroupType
import com.selvedex.message.events.GroupNavigator

class NewTeamEventDeepLinkHandler(
    private val activity: FragmentActivity
) : DeepLinkHandler {
    override fun handle(intent: Intent) {
        when (intent.getStringExtra(handlerActionKey)) {
            newTeamEventAction -> openNewTeamEvent()
        }
    }

    /**
     * Calls GroupNavigator with a group id of 0L, the default source and the self-group type.
     */
    private fun openNewTeamEvent() {
        GroupNavigator.createEvent(activity, 0L, GroupNavigator.DEFAULT_SOURCE, EGroupType.SELF_GROUP)
    }

    companion object {
        private const val handlerActionKey = "HandlerAction"
        private const val newTeamEventAction = "NewTeamEvent"

        @JvmStatic
        fun newTeamEventIntent(): Intent {
            return Intent().apply {
                action = "ACTION_CALENDAR"
                putExtra(handlerActionKey, newTeamEventAction)
            }
        }
    }
}
