/*
 * Single-constant enum; MUTE is its only value, so switches have one case.
 */
package com.selvedex.core.rcv;

public enum MuteAction {
    MUTE;
}
