package com.ixlevan.pal.core;

/** Implemented by OtherAppStateUtil. */
public abstract class IOtherAppStateUtil {
}
