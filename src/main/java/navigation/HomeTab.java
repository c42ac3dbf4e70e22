/*
 * Fourteen home tabs; each ordinal follows this declaration order.
 */
package navigation;

public enum HomeTab {
    MESSAGE,
    CONTACT,
    TEAM_EVENT,
    TASK,
    CALL,
    PHOENIX_CALL,
    FAX,
    TEXT,
    MEETINGS,
    PARK_LOCATION,
    HUD,
    ANALYTIC,
    ADMIN,
    MORE_CONTENT
}
