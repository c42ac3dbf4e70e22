/*
 * Table listener for whole-data changes and for single model changes with an id, indices and a
 * type.
 */
package com.selvedex.core;

public abstract class ITableDataSourceChangeNotificationDelegate {
    public abstract void didChangeData();
    public abstract void didChangeModel(long id, long atIndex, EModelChangeType type, long fromIndex);
    public abstract void willChangeData();
}
