/*
 * Notified before and after a data source change, and of model changes typed by
 * ERcvModelChangeType.
 */
package com.selvedex.core.rcv;

public abstract class IRcvTableDataSourceChangeNotificationDelegate {
    public abstract void didChangeDataModel(long arg0, long arg1, ERcvModelChangeType arg2, long arg3);

    public abstract void didChangeDataSource();

    public abstract void willChangeDataSource();
}
