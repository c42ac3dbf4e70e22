/*
 * Declares abstract callbacks for task-detail events: a permission answer, loaded assignees with
 * their task, task data updates, and delete and edit outcomes. Subclasses must implement all five.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.List;

public abstract class IItemTaskDetailDelegate {
    public abstract void onItemPermissionQueried(boolean create);
    public abstract void onItemTaskAssigneesLoadFinished(IItemTask task, ArrayList<IPerson> arrayList);
    public abstract void onItemTaskDataUpdate(IItemTask task);
    public abstract void onItemTaskDeleteCallback(ETaskActionStatus eTaskActionStatus);
    public abstract void onItemTaskEditCallback(ETaskActionStatus eTaskActionStatus);
}
