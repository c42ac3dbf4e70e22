/*
 * Stores enum values in Intent extras and Bundle arguments under their constant name, then reads
 * them back through EnumUtil.parseEnum, which returns null for a missing, empty or unmatched name.
 * The put functions skip null values. The EnumExtras object forwards each call to these extensions
 * for Java callers.
 */
package com.selvedex.uikit.utils

import android.content.Intent
import android.os.Bundle

/**
 * A stored "RED" comes back as the matching constant, so renaming a constant turns names already
 * stored into null.
 */
fun <T : Enum<T>> Intent.getEnumExtra(enumType: Class<T>, key: String?): T? {
    return EnumUtil.parseEnum(enumType, getStringExtra(key))
}

fun <T : Enum<T>> Bundle.getEnumArgument(enumType: Class<T>, key: String?): T? {
    return EnumUtil.parseEnum(enumType, getString(key))
}

fun <T : Enum<T>> Intent.putEnumExtra(key: String?, value: T?) {
    // A null value writes nothing, so any earlier value under the same key stays.
    if (value != null) {
        putExtra(key, value.name)
    }
}

fun <T : Enum<T>> Bundle.putEnumArgument(key: String?, value: T?) {
    if (value != null) {
        putString(key, value.name)
    }
}

fun <T : Enum<T>> Intent.getEnum(enumType: Class<T>, key: String?): T? = getEnumExtra(enumType, key)

/** The Java face of the extensions above, and the name Kotlin callers also use. */
object EnumExtras {
    @JvmStatic
    fun <T : Enum<T>> getEnumExtra(intent: Intent, enumType: Class<T>, key: String?): T? = intent.getEnumExtra(enumType, key)

    @JvmStatic
    fun <T : Enum<T>> getEnumArgument(bundle: Bundle, enumType: Class<T>, key: String?): T? = bundle.getEnumArgument(enumType, key)

    // Unlike the Intent extension getEnum, this getEnum reads a Bundle.
    @JvmStatic
    fun <T : Enum<T>> getEnum(bundle: Bundle, enumType: Class<T>, key: String?): T? = bundle.getEnumArgument(enumType, key)

    @JvmStatic
    fun <T : Enum<T>> putEnumExtra(intent: Intent, key: String?, value: T?) = intent.putEnumExtra(key, value)

    @JvmStatic
    fun <T : Enum<T>> putEnumArgument(bundle: Bundle, key: String?, value: T?) = bundle.putEnumArgument(key, value)
}
