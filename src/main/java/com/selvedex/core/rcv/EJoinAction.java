/*
 * The only constant is JOIN, at ordinal 0; values() returns one element.
 */
package com.selvedex.core.rcv;

public enum EJoinAction {
    JOIN;
}
