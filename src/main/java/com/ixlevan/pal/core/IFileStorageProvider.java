package com.ixlevan.pal.core;

/** Implemented by FileStorageProviderImpl. */
public abstract class IFileStorageProvider {
}
