/*
 * A compose plugin that never becomes active and, when asked to show, passes the current
 * conversation group's data together with the constructor's groupId to TaskHelper.startCreateTask.
 */
package com.selvedex.message.messages.compose.input

import com.selvedex.message.messages.compose.ComposeConversationView
import com.selvedex.message.messages.compose.ComposePlugin
import com.selvedex.message.tasks.TaskHelper

class GroupInput2(val composePostView: ComposeConversationView, val groupId: Long) :
    ComposePlugin(composePostView) {

    override fun setActive(active: Boolean): Boolean {
        return false
    }

    override fun setVisible(visible: Boolean): Boolean {
        // If getGroup() returns null nothing is started, but true is still returned; the visible
        // argument is never read.
        val group = composePostView.getGroup()
        if (group != null) {
            TaskHelper.startCreateTask(
                composePostView.getContext(),
                group.isSelf,
                group.id,
                groupId,
                TaskHelper.SOURCE_CONVERSATION_THREAD,
                group.groupType
            )
        }
        return true
    }
}
