/*
 * Uploads a batch of XUploadRequest log files and reports through one IUploadCallback.
 */
package com.ixlevan.pal.core;

import java.util.ArrayList;

/** Implemented by LogUploaderProviderImpl. */
public abstract class ILogUploadProvider {
    public abstract void uploadLogFiles(ArrayList<XUploadRequest> requests, IUploadCallback uploadCallback);
}
