/*
 * Analytics calls: identify, alias, group, screen and track take string ids or event names, some
 * with a HashMap of string properties; enable switches collection, and flush, reset and
 * flushAndReset sit alongside.
 */
package com.ixlevan.pal.core;

import java.util.HashMap;

/** Implemented by SegmentAnalyticsImpl. */
public abstract class ISeganalytics {
    public abstract void enable(boolean enable);

    public abstract void alias(String alias);

    public abstract void flush();

    public abstract void flushAndReset();

    public abstract void groupWithTraits(String id, HashMap<String, String> props);

    public abstract void identify(String id);

    public abstract void identifyWithTraits(String id, HashMap<String, String> props);

    public abstract void reset();

    public abstract void screen(String screen);

    public abstract void screenWithProperties(String screen, HashMap<String, String> props);

    public abstract void setUserEmail(String email);

    public abstract void trackName(String event);

    public abstract void trackProperty(String event, HashMap<String, String> props);

    public abstract void trackAppLaunch();
}
