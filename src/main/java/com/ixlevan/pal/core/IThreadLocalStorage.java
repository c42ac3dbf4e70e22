package com.ixlevan.pal.core;

/** Per-thread state of the native core, kept by the PAL for each pool thread. */
public abstract class IThreadLocalStorage {
}
