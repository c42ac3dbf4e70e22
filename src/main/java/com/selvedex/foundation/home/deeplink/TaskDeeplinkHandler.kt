/*
 * Opens task creation when an intent carries the "NewTask" handler action, which newTaskIntent
 * sets along with the "ACTION_TASK" action; any other or missing handler action is ignored.
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.selvedex.core.EGroupType
import com.selvedex.message.tasks.TaskHelper

class TaskDeeplinkHandler(private val activity: FragmentActivity) : DeepLinkHandler {
    override fun handle(intent: Intent) {
        val handlerAction = intent.getStringExtra(HANDLER_ACTION_KEY)

        when (handlerAction) {
            NEW_TASK_ACTION -> openNewTask()
        }
    }

    private fun openNewTask() {
        // The create-task screen always starts with these fixed arguments; nothing is read from
        // the incoming intent.
        TaskHelper.startCreateTask(
            activity,
            true,
            0L,
            0L,
            TaskHelper.SOURCE_TASK_LIST,
            EGroupType.SELF_GROUP
        )
    }

    companion object {
        private const val HANDLER_ACTION_KEY = "HandlerAction"

        private const val NEW_TASK_ACTION = "NewTask"

        @JvmStatic
        fun newTaskIntent(): Intent {
            return Intent().apply {
                action = "ACTION_TASK"
                putExtra(HANDLER_ACTION_KEY, NEW_TASK_ACTION)
            }
        }
    }
}
