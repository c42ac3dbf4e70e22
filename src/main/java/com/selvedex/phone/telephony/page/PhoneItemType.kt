package com.selvedex.phone.telephony.page

/**
 * Enum class for phone page types
 */
enum class PhoneItemType {
    /**
     * toPhoneItemType parses these constant names with valueOf, so renaming one changes which
     * strings it accepts.
     */
    CALLS, VOICE_MAIL, TEXT, FAX
}
