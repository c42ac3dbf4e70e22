package com.selvedex.settings.base

import android.content.Context
import android.content.SharedPreferences

/**
 * A wrapper for shared preferences access.
 */
open class SharedPreferencesWrapper(context: Context, name: String) {

    /**
     * The application context is held rather than the caller's, so a wrapper built from an
     * Activity does not keep that Activity alive. Wrappers built with the same name share one
     * preferences file.
     */
    private val preferences: SharedPreferences = context.applicationContext
        .getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Every getter throws ClassCastException if the key was last stored with a different type, so
     * a key must keep one type.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key, defaultValue)

    /**
     * Write a boolean into shared preferences.
     */
    fun putBoolean(key: String, value: Boolean, commit: Boolean) {
        val editor = preferences.edit().putBoolean(key, value)

        commitOrApply(editor, commit)
    }

    /**
     * Read an int from shared preferences.
     */
    fun getInt(key: String, defaultValue: Int): Int =
        preferences.getInt(key, defaultValue)

    /**
     * Write an int into shared preferences.
     */
    fun putInt(key: String, value: Int, commit: Boolean) {
        val editor = preferences.edit().putInt(key, value)

        commitOrApply(editor, commit)
    }

    /**
     * Read a long from shared preferences.
     */
    fun getLong(key: String, defaultValue: Long): Long =
        preferences.getLong(key, defaultValue)

    /**
     * Write a long into shared preferences.
     */
    fun putLong(key: String, value: Long, commit: Boolean) {
        val editor = preferences.edit().putLong(key, value)

        commitOrApply(editor, commit)
    }

    /**
     * Read a float from shared preferences.
     */
    fun getFloat(key: String, defaultValue: Float): Float =
        preferences.getFloat(key, defaultValue)

    /**
     * Write a float into shared preferences
     */
    fun putFloat(key: String, value: Float, commit: Boolean) {
        val editor = preferences.edit().putFloat(key, value)

        commitOrApply(editor, commit)
    }

    /**
     * Read a string from shared preference with null as a default value.
     */
    fun getString(key: String): String? = getString(key, null)

    /**
     * Read a string from shared preferences. Use the specific default value instead of a null if a
     * key is not found in the preferences.
     */
    fun getString(key: String, defaultValue: String?): String? =
        preferences.getString(key, defaultValue)

    /**
     * Write a String into shared preferences.
     */
    fun putString(key: String, value: String?, commit: Boolean) {
        // A null value removes the key, so later reads return the caller's default.
        val editor = preferences.edit().putString(key, value)

        commitOrApply(editor, commit)
    }

    /**
     * Only write the value into shared preferences when it is changed
     */
    fun putStringIfChanged(key: String, value: String?) {
        // A missing key reads as null, so writing null to an absent key is skipped. Changed values
        // are always written with apply, never commit.
        if (getString(key) != value) {
            putString(key, value, false)
        }
    }

    /**
     * Commit writes to disk on the calling thread, and its result is ignored. Apply updates memory
     * at once and writes to disk later.
     */
    private fun commitOrApply(editor: SharedPreferences.Editor, commit: Boolean) {
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    /**
     * These are shared fallback values. The -1 value lets callers tell "not set" apart from a
     * stored 0.
     */
    companion object {
        const val defaultInt = 0
        const val defaultLong = 0L
        const val defaultFloat = 0F
        const val defaultString = ""
        const val defaultInvalidInt = -1
    }
}
