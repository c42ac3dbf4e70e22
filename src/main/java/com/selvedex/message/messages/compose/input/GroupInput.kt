/*
 * Starts note creation for the host's current group when shown, passing the group id,
 * NoteLauncher's thread title and the group type. Nothing happens without a group, and activation
 * always returns false.
 */
package com.selvedex.message.messages.compose.input

import com.selvedex.core.IGroup
import com.selvedex.message.messages.compose.ComposeConversationView
import com.selvedex.message.messages.compose.ComposePlugin
import app.notes.launcher.NoteLauncher

class GroupInput(val composePostView: ComposeConversationView) : ComposePlugin(composePostView) {
    override fun setVisible(visible: Boolean): Boolean {
        composePostView.getGroup()?.let { group: IGroup ->
            NoteLauncher.startCreateNote(
                composePostView.getContext(),
                group.id,
                NoteLauncher.threadTitle,
                group.groupType
            )
        }
        return true
    }

    override fun setActive(active: Boolean): Boolean {
        return false
    }
}
