/*
 * Selects between querying all calls and only missed calls.
 */
package com.selvedex.core;

public enum RcCallQueryType {
    QUERY_ALL,
    QUERY_MISSED_CALL
}
