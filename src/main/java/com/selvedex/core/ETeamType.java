package com.selvedex.core;

/**
 * Team type with two constants: PRIVATE_TEAM or PUBLIC_TEAM.
 */
public enum ETeamType {
    PRIVATE_TEAM,
    PUBLIC_TEAM
}
