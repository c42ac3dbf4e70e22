package com.selvedex.core;

/**
 * File selector mode: RC_FAX, TASK_ATTACHMENT, or UNDEFINED.
 */
public enum EFileSelectorMode {
    RC_FAX,
    TASK_ATTACHMENT,
    UNDEFINED
}
