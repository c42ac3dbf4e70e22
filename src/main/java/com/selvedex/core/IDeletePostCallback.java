/*
 * Callback that receives a post-deletion status together with a message string.
 */
package com.selvedex.core;

public abstract class IDeletePostCallback {
    public abstract void onDeletePost(EPostDeleteStatus eStatus, String message);
}
