package com.selvedex.video.meeting.zoom.dialincountries.i18n

import android.icu.text.AlphabeticIndex
import java.util.Locale

/**
 * Sorts country names into the alphabetic index buckets ("A", "B", ...) of the current locale.
 */
class CountryIndexer private constructor(val locale: Locale) {
    private val index = AlphabeticIndex<String>(locale).buildImmutableIndex()

    fun getBucketLabel(name: String): String = index.getBucket(index.getBucketIndex(name)).label

    companion object {
        private var instance: CountryIndexer? = null

        /** Built again when the default locale has changed. */
        @JvmStatic
        fun getInstance(): CountryIndexer {
            val locale = Locale.getDefault()
            return instance?.takeIf { it.locale == locale } ?: CountryIndexer(locale).also { instance = it }
        }
    }
}
