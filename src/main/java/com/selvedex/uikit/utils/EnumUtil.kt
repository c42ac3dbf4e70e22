package com.selvedex.uikit.utils

/**
 * A class containing utility methods for enum.
 */
class EnumUtil {
    companion object {
        /**
         * Generate corresponding enum type according to a String value name.
         *
         * @param enumType the given enum class type.
         * @param name a String value representing the enum type
         * @return corresponding enum type
         */
        @JvmStatic
        fun <T : Enum<T>> parseEnum(enumType: Class<T>, name: String?): T? {
            if (name == null) return null
            // An empty name returns null without a lookup or log entry.
            if (name.isNotEmpty()) {
                try {
                    // Matches the exact, case-sensitive constant name; an unknown name is logged
                    // and yields null instead of throwing.
                    return java.lang.Enum.valueOf(enumType, name)
                } catch (exception: IllegalArgumentException) {
                    exception.printStackTrace()
                    Logger2.log(TAG, "(EnumUtil.kt:28) valueOf Wrong enum type enumType: $enumType , name: $name")
                }
            }
            return null
        }

        const val TAG = "EnumUtil"
    }
}
