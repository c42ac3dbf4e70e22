/*
 * Receives the results of lifecycle work through two abstract callbacks, each carrying a success
 * flag.
 */
package com.selvedex.core;

public abstract class ILifecycleUiControllerCallback
{
    public abstract void onRequestFullIndexData(boolean succeeded);

    public abstract void onLoadGroupUpdate(boolean succeeded, IGroup iGroup);
}
