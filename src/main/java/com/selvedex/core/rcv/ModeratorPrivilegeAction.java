/*
 * Two-valued choice between granting and revoking a moderator privilege.
 */
package com.selvedex.core.rcv;

public enum ModeratorPrivilegeAction {
    GRANT,
    REVOKE;
}
