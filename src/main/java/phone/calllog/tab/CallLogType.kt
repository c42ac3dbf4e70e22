package phone.calllog.tab

/**
 * Call log categories; CallLogTab gives VOICE_MAIL no localized title.
 */
enum class CallLogType {
    ALL_CALLS,
    MISSED_CALL,
    VOICE_MAIL
}
