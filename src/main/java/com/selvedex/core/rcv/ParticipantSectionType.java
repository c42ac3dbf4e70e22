/*
 * Groups participants into three sections: active, waiting room, or not connected.
 */
package com.selvedex.core.rcv;

public enum ParticipantSectionType {
    ACTIVE,
    IN_WAITING_ROOM,
    NOT_CONNECTED;
}
