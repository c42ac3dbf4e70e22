/*
 * One abstract hook receiving an IGroup together with an IPost.
 */
package com.selvedex.core;

public abstract class IQueryGroupByIdCallback {
    public abstract void onQueryGroupById(IGroup group, IPost post);
}
