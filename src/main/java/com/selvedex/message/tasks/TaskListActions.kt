package com.selvedex.message.tasks

import com.selvedex.message.messages.preview.PostPreviewCallbacks

/**
 * What the task replies presenter asks of its screen besides the post list.
 */
interface TaskListActions : PostPreviewCallbacks {
    fun refreshTasks()

    fun dismissTasks()

    fun openTaskCreation()
}
