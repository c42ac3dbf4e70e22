/*
 * Declares one callback method that receives a long and an EUIControllerCommonErrorCode.
 */
package com.selvedex.core;

public abstract class IJumpFlowCallback {
    public abstract void onJumpIntoCallback(long l, EUIControllerCommonErrorCode e);
}
