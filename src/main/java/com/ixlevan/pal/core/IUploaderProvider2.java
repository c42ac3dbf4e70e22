package com.ixlevan.pal.core;

/** Implemented by UploadProvider2Impl. */
public abstract class IUploaderProvider2 {
}
