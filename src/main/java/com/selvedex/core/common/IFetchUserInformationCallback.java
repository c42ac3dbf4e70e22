/*
 * Callback type that a caller subclasses to receive a fetched user name through
 * onFetchUserInformation.
 */
package com.selvedex.core.common;

public abstract class IFetchUserInformationCallback {
    public abstract void onFetchUserInformation(String name);
}
