/*
 * Adds a lowercase name that ignores device locale, e.g. IXLEVAN gives ixlevan.
 */
package com.selvedex.common.branding

import java.util.Locale

val Brand.lowerCaseName
    get() = name.lowercase(Locale.ENGLISH)
