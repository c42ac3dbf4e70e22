package com.selvedex.core;

/**
 * Task action outcome: TASK_ACTION_SUCCESS or TASK_ACTION_FAIL.
 */
public enum ETaskActionStatus {
    TASK_ACTION_FAIL,
    TASK_ACTION_SUCCESS
}
