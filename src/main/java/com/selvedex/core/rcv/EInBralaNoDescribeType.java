/*
 * Four constants in alphabetical order; UNKNOWN comes last with ordinal 3.
 */
package com.selvedex.core.rcv;

public enum EInBralaNoDescribeType {
    EVERYONE,
    PRIVATE,
    THIS_ROOM,
    UNKNOWN;
}
