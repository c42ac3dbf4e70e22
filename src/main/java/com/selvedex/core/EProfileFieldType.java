package com.selvedex.core;

/**
 * Profile field: FIRST_NAME, LAST_NAME, JOB_TITLE or DEPARTMENT.
 */
public enum EProfileFieldType {
    DEPARTMENT,
    FIRST_NAME,
    JOB_TITLE,
    LAST_NAME
}
