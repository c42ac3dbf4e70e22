/*
 * Enumerates six permission kinds, from AT_TEAM through TEAM_POST, for team actions.
 */
package com.selvedex.core;

public enum PermissionType {
    AT_TEAM,
    TEAM_ADD_INTEGRATIONS,
    TEAM_ADD_MEMBER,
    TEAM_ADMIN,
    TEAM_PIN_POST,
    TEAM_POST
}
