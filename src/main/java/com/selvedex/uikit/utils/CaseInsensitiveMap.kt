/*
 * Stores each value under its String key lowercased in the default locale, and lowercases the key
 * again on every get, containsKey and remove, so "Home", "HOME" and "home" all reach one entry.
 * The private helpers do the lowercasing and the public overrides delegate to them. The entries,
 * keys and values views pass straight through, so they show the stored, already-lowercased keys. A
 * lookup finds an entry only under the same default locale that was in effect when it was stored.
 */
package com.selvedex.uikit.utils

import android.annotation.SuppressLint
import java.util.Locale

/**
 * A map whose String keys are matched case-insensitively.
 */
@SuppressLint("DefaultLocale")
internal class CaseInsensitiveMap<V> : HashMap<String, V>() {
    private fun containsKeyIgnoreCase(key: String): Boolean {
        return super.containsKey(key.lowercase(Locale.getDefault()))
    }

    override fun containsKey(key: String): Boolean {
        return containsKeyIgnoreCase(key)
    }

    private fun getIgnoreCase(key: String): V? {
        return super.get(key.lowercase(Locale.getDefault()))
    }

    private fun getOrDefaultIgnoreCase(key: String, defaultValue: V): V {
        return super.getOrDefault(key.lowercase(Locale.getDefault()), defaultValue)
    }

    override fun get(key: String): V? {
        return getIgnoreCase(key)
    }

    override fun getOrDefault(key: String, defaultValue: V): V {
        return getOrDefaultIgnoreCase(key, defaultValue)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, V>>
        get() = super.entries

    override val keys: MutableSet<String>
        get() = super.keys

    override val size: Int
        get() = super.size

    override val values: MutableCollection<V>
        get() = super.values

    /**
     * An empty key is dropped and null is returned, the same result as a fresh insert. Otherwise
     * put("Home", v) stores under "home" and returns the value it replaced.
     */
    override fun put(key: String, value: V): V? {
        return if (key.isEmpty()) {
            null
        } else {
            super.put(key.lowercase(Locale.getDefault()), value)
        }
    }

    private fun removeIgnoreCase(key: String): V? {
        return super.remove(key.lowercase(Locale.getDefault()))
    }

    private fun removeEntryIgnoreCase(key: String, value: V): Boolean {
        return super.remove(key.lowercase(Locale.getDefault()), value)
    }

    /**
     * Sends each entry through put, so copied keys are lowercased and empty keys are skipped.
     */
    override fun putAll(from: Map<out String, V>) {
        from.entries.forEach {
            put(it.key, it.value)
        }
    }

    override fun remove(key: String): V? {
        return removeIgnoreCase(key)
    }

    override fun remove(key: String, value: V): Boolean {
        return removeEntryIgnoreCase(key, value)
    }
}
