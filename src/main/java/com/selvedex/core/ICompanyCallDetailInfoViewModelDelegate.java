/*
 * Abstract callback with two methods, each given a success flag.
 */
package com.selvedex.core;

public abstract class ICompanyCallDetailInfoViewModelDelegate {
    public abstract void onCachedCallLoaded(boolean isSuccess);
    public abstract void onCallDetailLoaded(boolean isSuccess);
}
