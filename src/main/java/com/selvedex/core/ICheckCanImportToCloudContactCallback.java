/*
 * Abstract callback with one method that receives an int error code.
 */
package com.selvedex.core;

public abstract class ICheckCanImportToCloudContactCallback {
    public abstract void onCheckWhetherCanImportToCloudContact(int errorCode);
}
