package com.selvedex.core;

/**
 * Team check result: available, deleted, private, join required, or network error.
 */
public enum ECheckedTeamResult {
    NETWORK_ERROR,
    TEAM_AVAILABLE,
    TEAM_DELETED,
    TEAM_PRIVATE,
    TEAM_REQUIRED_TO_JOIN
}
