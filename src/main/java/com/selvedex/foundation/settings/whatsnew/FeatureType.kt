/*
 * Gives each feature a text name and a distinct single-bit flag, from 0x1 up to 0x1000, so that
 * features can be combined in a bit mask and looked up by name.
 */
package com.selvedex.foundation.settings.whatsnew

enum class FeatureType(val typeName: String, val flag: Int) {
    MESSAGE("MESSAGE", 0x1),
    PHONE("PHONE", 0x01 shl 1),
    VIDEO("VIDEO", 0x01 shl 2),
    RCV("RCV", 0x01 shl 3),
    RCM("RCM", 0x01 shl 4),
    FAX("FAX", 0x01 shl 5),
    TEXT("TEXT", 0x01 shl 6),
    PHONE_AND_RCV("PHONE_AND_RCV", 0x01 shl 7),
    MESSAGE_AND_RCV("MESSAGE_AND_RCV", 0x01 shl 8),
    MESSAGE_AND_VIDEO("MESSAGE_AND_VIDEO", 0x01 shl 9),
    VIDEO_AND_PHONE("VIDEO_AND_PHONE", 0x01 shl 10),
    MESSAGE_AND_PHONE("MESSAGE_AND_PHONE", 0x01 shl 11),
    GENERAL("GENERAL", 0x01 shl 12);

    companion object {
        /**
         * Returns null when no constant's typeName equals text exactly, since the comparison is
         * case-sensitive.
         */
        fun fromName(text: String): FeatureType? =
            values().find { it.typeName == text }
    }
}
