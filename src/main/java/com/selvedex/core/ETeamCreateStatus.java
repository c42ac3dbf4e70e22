package com.selvedex.core;

public enum ETeamCreateStatus {
    TEAM_CREATE_FAIL,
    TEAM_CREATE_SUCCESS
}
