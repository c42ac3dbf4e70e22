/*
 * Lists the group query scopes: all, favorites, people, teams and individual groups.
 */
package com.selvedex.core;

public enum GroupQueryType {
    /**
     * 查询全部群组
     */
    QUERY_ALL_GROUP,
    /**
     * 查询收藏群组
     */
    QUERY_FAVORITES_GROUP,
    /**
     * 查询PEOPLE群组
     */
    QUERY_PEOPLE_GROUP,
    /**
     * 查询TEAM群组
     */
    QUERY_TEAMS_GROUP,
    /**
     * 查询INDIVIDUAL群组
     */
    QUERY_INDIVIDUAL_GROUP,
    /**
     * Ends the constant list; no other members follow.
     */
    ;
}
