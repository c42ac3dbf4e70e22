/*
 * Single notification that task completion information has been updated.
 */
package com.selvedex.core;

public abstract class ITaskUpdateCompletionViewModelDelegate {
    public abstract void onTaskCompletionInfoUpdate();
}
