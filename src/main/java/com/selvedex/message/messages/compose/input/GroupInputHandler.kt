/*
 * Compose plugin that, when made visible, opens the current group's screen through GroupNavigator
 * with the compose entry point, doing nothing if there is no group. setActive has no effect and
 * returns false.
 */
package com.selvedex.message.messages.compose.input

import com.selvedex.message.messages.compose.ComposeConversationView
import com.selvedex.message.messages.compose.ComposePlugin
import com.selvedex.message.events.GroupNavigator

class GroupInputHandler(val composePostView: ComposeConversationView) :
        ComposePlugin(composePostView) {

    override fun setVisible(visible: Boolean): Boolean {
        val group = composePostView.getGroup()
        if (group != null) {
            GroupNavigator.open(
                    composePostView.getContext(),
                    group.id,
                    GroupNavigator.ENTRY_COMPOSE,
                    group.groupType
            )
        }
        return true
    }

    override fun setActive(active: Boolean): Boolean {
        return false
    }
}
