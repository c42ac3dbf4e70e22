/*
 * Declares a single no-argument abstract hook for a subclass to implement.
 */
package com.selvedex.core;

public abstract class IProfileNumberDelegate {
    public abstract void onProfileNumberChanged();
}
