package com.ixlevan.pal.core;

/** Implemented by FileStorageProviderImpl. */
public abstract class IFileStorageProvider {
    public abstract String getUploadFolder(long directoryId);
}
