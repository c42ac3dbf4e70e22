/*
 * Builder that turns a name prefix into a ThreadFactory. Each thread it creates is named with the
 * prefix and a running number.
 */
package com.ixlevan.pal.impl.threadmodel;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes threads named prefix-1, prefix-2, ... */
public class ThreadFactoryBuilder {
    private String namePrefix = "pal";

    public ThreadFactoryBuilder setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
        return this;
    }

    public ThreadFactory build() {
        // The prefix is copied when build is called, so a later setNamePrefix call does not rename
        // threads from a factory that is already built.
        String prefix = namePrefix;
        // Each built factory has its own counter, so numbering starts at 1 for every factory, for
        // example "pal-1".
        AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, prefix + "-" + count.incrementAndGet());
    }
}
