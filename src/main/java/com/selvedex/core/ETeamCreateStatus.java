package com.selvedex.core;

/**
 * Team create outcome: success, failure, no network, or name already taken.
 */
public enum ETeamCreateStatus {
    TEAM_CREATE_FAIL,
    TEAM_CREATE_NO_NETWORK,
    TEAM_CREATE_SUCCESS,
    TEAM_NAME_ALREADY_TAKEN
}
