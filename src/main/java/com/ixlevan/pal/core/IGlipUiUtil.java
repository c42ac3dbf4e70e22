package com.ixlevan.pal.core;

/** Implemented by GlipUiUtilImpl. */
public abstract class IGlipUiUtil {
    public abstract String generateUUID();
}
