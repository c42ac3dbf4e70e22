/*
 * Callback type that setupAccount accepts; it receives one EUIControllerCommonErrorCode.
 */
package com.selvedex.core;

public abstract class IAccountSetupCallback {
    public abstract void onAccountSetupCallback(EUIControllerCommonErrorCode errorCode);
}
