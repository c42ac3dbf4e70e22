package com.selvedex.core.rcv;

/**
 * Kind of an RcvEvent: CHAT, DANGER, SUCCESS or WARNING.
 */
public enum RcvEventLevel {
    CHAT,
    DANGER,
    SUCCESS,
    WARNING;
}
