/*
 * Listener for one upload, keyed by its unique id, that receives start, sending-state changes,
 * progress as total and loaded sizes, and completion.
 */
package com.selvedex.core;

public abstract class ISendingStateMonitorDelegate {
    public abstract void onComplete(long updatedUniqueId, UploadCompleteStatus completeStatus);
    public abstract void onProgressChanged(long updatedUniqueId, long totalSize, long loadedSize);
    public abstract void onSendingStateChanged(long updatedUniqueId, ESendStatus status);
    public abstract void onStart(long updatedUniqueId);
}
