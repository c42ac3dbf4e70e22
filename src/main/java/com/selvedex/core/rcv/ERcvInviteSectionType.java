package com.selvedex.core.rcv;

/**
 * DIRECTORY, GUEST and TEAM, in alphabetical order with ordinals 0 to 2.
 */
public enum ERcvInviteSectionType {
    DIRECTORY,
    GUEST,
    TEAM;
}
