/*
 * Abstract callback with two notifications that take no arguments, one for start and one for
 * finish.
 */
package com.selvedex.core;

public abstract class IIndexDataUiControllerDelegate {
    public abstract void onFinishIndexData();
    public abstract void onStartIndexData();
}
