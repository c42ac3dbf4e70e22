/*
 * Download callbacks given to IRcItemAttachmentsDownloadUiController.create; onProgress also hands
 * back that controller type.
 */
package com.selvedex.core;

public abstract class IRcItemAttachmentsDownloadDelegate {
    public abstract void onDownloaded(long arg0, String arg1, boolean arg2);
    public abstract void onProgress(long arg0, String arg1, long arg2, long arg3, IRcItemAttachmentsDownloadUiController arg4);
}
