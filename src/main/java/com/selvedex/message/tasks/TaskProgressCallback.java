/*
 * Receives changes made in the progress dialog: a complete flag, a percentage, or completed
 * assignee ids.
 */
package com.selvedex.message.tasks;

import java.util.HashSet;

public interface TaskProgressCallback {
    void onCompleteChanged(boolean isComplete);
    void onPercentageChanged(int percentage);
    void onCompleteAssigneesChanged(HashSet<Long> completeAssignee);
}
