/*
 * Interface that receives the huddle error type and the huddle item after a start request.
 */
package com.selvedex.core;

public interface IStartHuddleCallback {
    void onStartHuddleComplete(EHuddleErrorType type, IItemHuddle huddle);
}
