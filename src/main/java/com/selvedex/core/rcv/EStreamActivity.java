/*
 * Single constant ACTIVE; values() has one element.
 */
package com.selvedex.core.rcv;

public enum EStreamActivity {
    ACTIVE;
}
