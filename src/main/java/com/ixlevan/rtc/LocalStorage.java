/*
 * Typed key-value settings in four value types. Each type has a read that takes a name and a
 * fallback default, and a save that takes a name and a value.
 */
package com.ixlevan.rtc;

/** Implemented by LocalStorageImpl. */
public abstract class LocalStorage {
    public abstract boolean readBooleanSetting(String name, boolean defaultValue);

    public abstract int readIntegerSetting(String name, int defaultValue);

    public abstract long readLongSetting(String name, long defaultValue);

    public abstract String readStringSetting(String name, String defaultValue);

    public abstract void saveBooleanSetting(String name, boolean value);

    public abstract void saveIntegerSetting(String name, int value);

    public abstract void saveLongSetting(String name, long value);

    public abstract void saveStringSetting(String name, String value);
}
