/*
 * Call lifecycle states that WebinarManager passes to its WebinarStatusListener.
 */
package com.ixlevan.rcw;

public enum CallState2 {
    STATE_IDLE, STATE_CONNECTING, STATE_WAITINGFORHOST, STATE_INMEETING, STATE_BACK, STATE_DISCONNECTING, STATE_RECONNECTING, STATE_FAILED, STATE_ENDED, STATE_UNKNOW
}
