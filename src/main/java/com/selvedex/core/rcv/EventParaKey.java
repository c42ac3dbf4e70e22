/*
 * Holds the TIME parameter key constant; instances carry no state, so toString prints empty
 * braces.
 */
package com.selvedex.core.rcv;

public final class EventParaKey {
    public static final String TIME = "Time";

    public String toString() {
        return "EventParaKey{}";
    }
}
