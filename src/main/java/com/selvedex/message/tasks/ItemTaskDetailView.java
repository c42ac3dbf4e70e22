/*
 * Callbacks through which the task detail delegate pushes the loaded task, menu permissions,
 * updates and delete results to the screen.
 */
package com.selvedex.message.tasks;

import com.selvedex.core.IItemTask;

import base.BaseView;
import base.FragmentCallbacks;

public interface ItemTaskDetailView extends BaseView, FragmentCallbacks {
    void showTask(IItemTask task);
    void updateOptionsMenu(boolean hasEditPermission, boolean hasDeletePermission);
    void onTaskUpdated(IItemTask task);
    void showDeletedDialog();
    void onDeleteFailed();
    void onDeleteSucceeded();
}
