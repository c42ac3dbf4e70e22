package com.selvedex.uikit.utils

import android.content.Intent
import android.os.Bundle

fun <T : Enum<T>> Intent.getEnumExtra(enumType: Class<T>, key: String?): T? {
    return EnumUtil.parseEnum(enumType, getStringExtra(key))
}

fun <T : Enum<T>> Bundle.getEnumArgument(enumType: Class<T>, key: String?): T? {
    return EnumUtil.parseEnum(enumType, getString(key))
}

fun <T : Enum<T>> Intent.putEnumExtra(key: String?, value: T?) {
    // A null value stores nothing, so the matching getter returns null as for a missing key.
    if (value != null) {
        putExtra(key, value.name)
    }
}

fun <T : Enum<T>> Bundle.putEnumArgument(key: String?, value: T?) {
    if (value != null) {
        putString(key, value.name)
    }
}
