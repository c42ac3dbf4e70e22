/*
 * The only constant is UPDATE; values() holds exactly one element.
 */
package com.selvedex.core.rcv;

public enum DataChangeType {
    UPDATE;
}
