package com.selvedex.core;

/**
 * Teams filter: all, archived, mine or public teams.
 */
public enum ETeamsFilterType {
    ALL_TEAMS,
    ARCHIVED_TEAMS,
    MY_TEAMS,
    PUBLIC_TEAMS
}
