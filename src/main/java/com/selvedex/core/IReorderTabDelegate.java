/*
 * Abstract callback that is told whether a change to the tab order succeeded.
 */
package com.selvedex.core;

public abstract class IReorderTabDelegate {
    public abstract void onTabOrderChanged(boolean success);

}
