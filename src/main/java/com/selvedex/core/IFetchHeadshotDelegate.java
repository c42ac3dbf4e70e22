/*
 * Abstract callback given to IFetchHeadshotUiController.create, reporting success and a URL.
 */
package com.selvedex.core;

public abstract class IFetchHeadshotDelegate {
    public abstract void onFetchedHeadshot(boolean in_requestSucceed, String in_url);
}
