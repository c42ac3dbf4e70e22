/*
 * Abstract callback with one method that receives a long result and a conflict flag.
 */
package com.selvedex.core;

public abstract class ICheckAddPhoneNumberCallback {
    public abstract void onCheckAddPhoneNumber(long result, boolean haveConflict);
}
