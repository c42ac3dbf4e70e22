package com.selvedex.core;

/**
 * Group type: individual, multi-user, self or team group.
 */
public enum EGroupType {
    INDIVIDUAL_GROUP,
    MULTI_USER_GROUP,
    SELF_GROUP,
    TEAM_GROUP
}
