/*
 * Resolves file paths: an upload folder by numeric directory id, a documents path from a relative
 * path, and a bundled resource path.
 */
package com.ixlevan.pal.core;

/** Implemented by FileStorageProviderImpl. */
public abstract class IFileStorageProvider {
    public abstract String getUploadFolder(long directoryId);

    public abstract String getDocumentsPath(String relativePath);

    public abstract String getAppBundleFilePath(String resourceName, boolean overwrite);
}
