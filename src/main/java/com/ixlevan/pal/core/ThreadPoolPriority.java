package com.ixlevan.pal.core;

/** Priority of a thread pool. */
public enum ThreadPoolPriority {
    LOW,
    NORMAL,
    HIGH
}
