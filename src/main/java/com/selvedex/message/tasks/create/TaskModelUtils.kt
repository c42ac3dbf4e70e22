/*
 * Tells whether task form data differs from an existing task. The task, or a fresh default model
 * when it is null, is converted to a TaskDataModel and compared field by field.
 */
package com.selvedex.message.tasks.create

import com.selvedex.core.IItemTask
import com.selvedex.core.TaskDataModel
import com.selvedex.core.UploadFileModel
import com.selvedex.message.tasks.TaskHelper

/**
 * Returns whether the task data equals the given task, or a new task when none is given.
 */
fun TaskDataModel.isSameTask(other: IItemTask?): Boolean {
    val otherModel = if (other == null) {
        TaskHelper.newTaskDataModel()
    } else {
        TaskHelper.toTaskDataModel(other)
    }

    // Text fields are compared trimmed, with null treated as empty, so " Plan " equals "Plan"; a
    // dueTime of -1 counts as 0, so -1 and 0 match; every other field uses plain equality.
    if (title.orEmpty().trim() != otherModel.title.orEmpty().trim() ||
        section.orEmpty().trim() != otherModel.section.orEmpty().trim() ||
        description.orEmpty().trim() != otherModel.description.orEmpty().trim() ||
        startDate != otherModel.startDate ||
        dueDate != otherModel.dueDate ||
        (if (dueTime == -1L) 0L else dueTime) != (if (otherModel.dueTime == -1L) 0L else otherModel.dueTime) ||
        repeatType != otherModel.repeatType ||
        repeatEndingType != otherModel.repeatEndingType ||
        repeatEndingOn != otherModel.repeatEndingOn ||
        repeatEndingAfter != otherModel.repeatEndingAfter ||
        completeType != otherModel.completeType ||
        completePercentage != otherModel.completePercentage ||
        color != otherModel.color ||
        completeAssigness != otherModel.completeAssigness ||
        assignees != otherModel.assignees ||
        isComplete != otherModel.isComplete ||
        !areAttachmentsEqual(attachmentFiles, otherModel.attachmentFiles)
    ) return false

    return true
}

private fun areAttachmentsEqual(
    first: ArrayList<UploadFileModel>,
    second: ArrayList<UploadFileModel>
): Boolean {
    // Lists of different sizes differ at once, which also keeps second[i] in range in the loop
    // below.
    if (first.size != second.size) return false

    var i = 0
    // Pairs files by position and compares only their ids, so the same files in another order,
    // such as ids [1, 2] against [2, 1], count as different.
    for (model in first) {
        val another = second[i++]
        if (another.id != model.id) {
            return false
        }
    }
    return true
}
