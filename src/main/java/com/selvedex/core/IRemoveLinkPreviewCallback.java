/*
 * Abstract callback that receives whether removing a link preview succeeded, along with the group
 * id and post id.
 */
package com.selvedex.core;

public abstract class IRemoveLinkPreviewCallback {
    public abstract void onRemoveLinkPreview(boolean success, long groupId, long postId);
}
