/*
 * Abstract callback handed a recent meeting model and an error when loading finishes.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsUiControllerCallback {
    public abstract void didFinishLoading(IRecentsMeetingModel meeting, IMeetingError error);
}
