/*
 * Event action kinds listed alphabetically; ACTION_NONE sits mid-list, not at ordinal zero.
 */
package com.selvedex.core.joinnow;

public enum EJoinNowEventActionType {
    ACTION_CALL,
    ACTION_CONVERT,
    ACTION_IXVALOR,
    ACTION_JOIN,
    ACTION_MEET_ASSOCIATE,
    ACTION_NONE,
    ACTION_REPLY,
    ACTION_SEND_MESSAGE,
    ACTION_VIEW;
}
