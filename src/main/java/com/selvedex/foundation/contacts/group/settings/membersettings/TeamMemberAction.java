/*
 * Names the two member operations a team member list can perform.
 */
package com.selvedex.foundation.contacts.group.settings.membersettings;

public enum TeamMemberAction {
    REMOVE_TEAM_MEMBERS,
    UPDATE_TEAM_ADMINS
}
