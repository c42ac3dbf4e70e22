/*
 * Callback carrying a bookmark operation's outcome: API call finished, group id, success.
 */
package com.selvedex.core;

public abstract class IBookmarkPostCallback {
    public abstract void onBookmarkPost(boolean finishApiCall, long groupId, boolean operationSuccess);
}
