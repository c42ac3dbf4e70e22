/*
 * Declares one callback that receives the loaded IContact.
 */
package com.selvedex.core;

public abstract class ILoadContactCallback {
    public abstract void onContactLoaded(IContact contact);
}
