package com.selvedex.phone.sms.list

/** The text conversation list filters; their order is the order of the filter items. */
enum class ConversationFilterType {
    ALL,
    UNREAD,
    DRAFT,
    FAILED
}
