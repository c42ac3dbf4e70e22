/*
 * Holds one process-wide, in-memory map from setting keys to values of any type, reached through a
 * singleton that is created when first requested; nothing here is saved to storage.
 */
package com.selvedex.settings.base;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class SettingsRegistry {

    private final Map<String, Object> values = new HashMap<>();

    private SettingsRegistry() {
    }

    public static SettingsRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * A stored null counts as missing, so after put(key, null) this returns the default.
     */
    public Object getOrDefault(String key, Object defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value;
    }

    public void put(String key, @Nullable Object value) {
        values.put(key, value);
    }

    public void clear() {
        values.clear();
    }

    /**
     * The nested holder defers creating the instance until getInstance first runs, relying on
     * class initialization.
     */
    private static class SingletonHolder {
        private static SettingsRegistry INSTANCE = new SettingsRegistry();
    }
}
