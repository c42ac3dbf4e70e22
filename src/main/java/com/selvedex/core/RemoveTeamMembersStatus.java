/*
 * Outcomes of removing team members, including two last-admin refusal cases.
 */
package com.selvedex.core;

public enum RemoveTeamMembersStatus {
    SUCCESS,
    FAIL,
    NO_PERMISSION,
    CANNOT_REMOVE_LAST_ADMIN_AND_ONLY_COWORKER,
    CANNOT_REMOVE_LAST_ADMIN_AND_HAS_OTHER_COWORKER
}
