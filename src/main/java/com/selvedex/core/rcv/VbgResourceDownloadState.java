/*
 * Whether a resource is already DOWNLOADED or still DOWNLOADING.
 */
package com.selvedex.core.rcv;

public enum VbgResourceDownloadState {
    DOWNLOADED,
    DOWNLOADING;
}
