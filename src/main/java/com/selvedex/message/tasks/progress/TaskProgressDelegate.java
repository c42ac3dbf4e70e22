/*
 * Turns progress changes from the task progress dialog into edit requests for one task and manages
 * the busy indicator around them. Each TaskProgressCallback method builds a fresh TaskDataModel
 * with the matching complete type and value. It passes that model with taskId to the UI controller
 * and shows the activity's progress dialog. The edit, delete and data-update callbacks hide it,
 * and a failed edit also shows an error dialog. Build it with create so uiController is set, and
 * call setTaskId before any edit.
 */
package com.selvedex.message.tasks.progress;

import com.attofficeathand.android.R;
import com.selvedex.core.ECompleteType;
import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemTaskDetailDelegate;
import com.selvedex.core.IItemTaskDetailUiController;
import com.selvedex.core.IPerson;
import com.selvedex.core.TaskDataModel;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.message.tasks.TaskProgressCallback;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class TaskProgressDelegate extends IItemTaskDetailDelegate
                                  implements base.BaseView, TaskProgressCallback {

    private AbstractBaseActivity activity;
    private IItemTaskDetailUiController uiController;
    /**
     * Stays 0 until setTaskId runs; edits sent before that target id 0.
     */
    private long taskId;

    public TaskProgressDelegate(AbstractBaseActivity activity) {
        this.activity = activity;
    }

    public static TaskProgressDelegate create(AbstractBaseActivity activity) {
        TaskProgressDelegate delegate = new TaskProgressDelegate(activity);
        // Passes the delegate twice, as both delegate and view of the controller; the public
        // constructor skips this and leaves uiController null.
        delegate.uiController = ControllerFacade.createItemTaskDetailUi(delegate, delegate);
        return delegate;
    }

    @Override
    public void onItemTaskDataUpdate(IItemTask task) {
        activity.hideProgressDialog();
    }

    @Override
    public void onItemPermissionQueried(boolean success) {
    }

    @Override
    public void onItemTaskAssigneesLoadFinished(IItemTask iItemTask, ArrayList<IPerson> arrayList) {
        // do nothing
    }

    public boolean allowsCompletion() {
        return true;
    }

    @Override
    public void onItemTaskEditCallback(ETaskActionStatus status) {
        activity.hideProgressDialog();
        // Only TASK_ACTION_FAIL shows the error dialog; other statuses just hide the busy
        // indicator.
        if (status == ETaskActionStatus.TASK_ACTION_FAIL) {
            DialogUtils.showDialogWithResIds(activity, R.string.save_task_failed, R.string.save_task_failed_message);
        }
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public void onItemTaskDeleteCallback(ETaskActionStatus status) {
        activity.hideProgressDialog();
    }

    @Override
    public void onCompleteAssigneesChanged(HashSet<Long> completeAssigneeIds) {
        TaskDataModel model = TaskHelper.newTaskDataModel();
        // The ALL type carries the set of assignee ids marked complete.
        model.setCompleteType(ECompleteType.ALL);
        model.setCompleteAssignees(completeAssigneeIds);
        uiController.editTaskProgressById(taskId, model);
        activity.showProgressDialog();
    }

    @Override
    public void onCompleteChanged(boolean complete) {
        TaskDataModel model = TaskHelper.newTaskDataModel();
        model.setCompleteType(ECompleteType.BOOLEAN);
        model.setComplete(complete);
        uiController.editTaskProgressById(taskId, model);
        activity.showProgressDialog();
    }

    @Override
    public void onPercentageChanged(int percentage) {
        TaskDataModel model = TaskHelper.newTaskDataModel();
        // A percentage from TaskPercentView arrives already rounded to tens.
        model.setCompleteType(ECompleteType.PERCENTAGE);
        model.setCompletePercentage(percentage);
        uiController.editTaskProgressById(taskId, model);
        activity.showProgressDialog();
    }
}
