/*
 * Callback that receives whether editing a post succeeded.
 */
package com.selvedex.core;

public abstract class IEditPostCallback {
    public abstract void onEditPost(boolean success);
}
