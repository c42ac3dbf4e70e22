/*
 * Callback that receives download progress sizes and a final result flag.
 */
package com.selvedex.core;

public abstract class IDownloadProgressDelegate {
    public abstract void onComplete(boolean in_result);
    public abstract void onProgressChanged(long in_partialSize, long in_totalSize);
}
