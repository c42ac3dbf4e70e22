/*
 * Callback that receives an existence flag and the loaded IItemFile.
 */
package com.selvedex.core;

public abstract class IDocumentPreviewModelCallback {
    public abstract void loadFileByIdOnReady(boolean isExisted, IItemFile file);
}
