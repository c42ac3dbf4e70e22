/*
 * Callbacks through which the edit controller reports loading, saving and deletion.
 */
package com.selvedex.message.tasks.edit;

import com.selvedex.core.IItemTask;

import base.BaseView;

public interface TaskEditView extends BaseView {
    void onTaskLoaded(IItemTask itemTask);
    void onSaveFailed();
    void onTaskDeleted();
    void onTaskSaved();

}
