/*
 * Callback base that reports, as a boolean, whether an add, a delete or an update succeeded.
 */
package com.selvedex.core.joinnow;

public abstract class IJoinNowDataChangeCallBack {
    public abstract void onAddSuccess(boolean success);

    public abstract void onDeleteSuccess(boolean success);

    public abstract void onUpdateSuccess(boolean success);
}
