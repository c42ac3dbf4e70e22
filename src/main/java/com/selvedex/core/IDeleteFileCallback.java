/*
 * Callback interface that receives an EFileDeleteStatus from a file deletion.
 */
package com.selvedex.core;

public interface IDeleteFileCallback {
    void onDeleteFile(EFileDeleteStatus status);
}
