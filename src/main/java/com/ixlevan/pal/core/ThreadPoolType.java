package com.ixlevan.pal.core;

/** Pool a task runs on; MAIN is the main thread. */
public enum ThreadPoolType {
    MAIN,
    BACKGROUND
}
