/*
 * Receives a person id together with an availability flag.
 */
package com.selvedex.core;

public abstract class IModelStatusCheckedDelegate {
    public abstract void onModelStatusChecked(long personId, boolean available);
}
