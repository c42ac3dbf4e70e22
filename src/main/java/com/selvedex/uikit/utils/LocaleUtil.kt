package com.selvedex.uikit.utils

import android.os.Build
import android.os.LocaleList
import java.util.Locale

public class LocaleUtil {
    companion object {
        private const val TAG = "LocaleUtil"

        /**
         * @return
         * The country code of the default locale of this Java virtual machine.
         * **for example: US / CN**
         */
        public fun getCountryCode(): String? {
            return getCurrentLocale()?.country
        }

        /**
         * @return 获取当前的语言信息
         */
        public fun getCurrentLocale(): Locale? {
            // From API 24 the first entry of the default locale list is used; older versions fall
            // back to the single default locale.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.getDefault().get(0)
            } else {
                Locale.getDefault()
            }
        }

        /**
         * @return
         * It returns (e.g.) "en-US", "fr-FR" etc.
         */
        public fun getLanguageTag(): String? {
            return try {
                val locale = getCurrentLocale()
                locale?.let {
                    // Country part is added only when present, so a locale with no country gives
                    // just the language, e.g. "en" instead of "en-US".
                    it.language + (if (it.country.isNotEmpty())
                        "-${it.country}" else "")
                }

            } catch (e: Exception) {
                Logger2.i(TAG, "getRFC3066LanguageCode: e = $e")
                null
            }
        }
    }
}
