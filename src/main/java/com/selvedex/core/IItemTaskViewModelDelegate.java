/*
 * These abstract callbacks are implemented by a caller and passed to IItemTaskUiController.create.
 * They deliver group changes, loaded assignees, the status of task creation and editing, and list
 * refreshes.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IItemTaskViewModelDelegate {
    public abstract void onGroupUpdate();
    public abstract void onItemTaskAssigneesLoadFinished(IItemTask task, ArrayList<IPerson> assignees);
    public abstract void onItemTaskCreateCallback(ETaskActionStatus status);
    public abstract void onItemTaskEditCallback(ETaskActionStatus status);
    public abstract void onItemTasksListDataUpdate();
}
