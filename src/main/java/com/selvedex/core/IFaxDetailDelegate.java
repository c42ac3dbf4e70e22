/*
 * Callback type that IFaxDetailUiController.create takes. Each of its three methods receives an
 * int and an IFaxDetailUiController, so one delegate can tell several controllers apart.
 */
package com.selvedex.core;

public abstract class IFaxDetailDelegate {
    public abstract void onFaxDeleted(int in_index, IFaxDetailUiController controller);
    public abstract void onFaxDetailUpdated(int in_statusCode, IFaxDetailUiController controller);
    public abstract void onFaxReadStatusChanged(int in_index, IFaxDetailUiController controller);
}
