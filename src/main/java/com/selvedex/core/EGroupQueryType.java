package com.selvedex.core;

/**
 * Group query scope: all, favorites, people or teams groups.
 */
public enum EGroupQueryType {
    QUERY_ALL_GROUP,
    QUERY_FAVORITES_GROUP,
    QUERY_PEOPLE_GROUP,
    QUERY_TEAMS_GROUP
}
