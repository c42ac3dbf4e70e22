/*
 * Asks whether a persistence id lies within the visible range.
 */
package com.selvedex.core;

public abstract class ITableDataSourceUpdatePrecheckDelegate {
    public abstract boolean isInVisibleRange(long persistenceId);
}
