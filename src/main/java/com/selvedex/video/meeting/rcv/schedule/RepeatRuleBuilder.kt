/*
 * Accumulates a recurrence rule as semicolon-terminated parts in call order; build returns the
 * text so far without clearing it.
 */
package com.selvedex.video.meeting.rcv.schedule

import com.selvedex.uikit.utils.DateUtils2

/**
 * Builds a recurrence rule string out of "FREQ=...;" and "UNTIL=...;" parts.
 */
class RepeatRuleBuilder {
    private val repeatRuleStringBuilder = StringBuilder()

    fun appendFrequency(repeatCycle: String) {
        repeatRuleStringBuilder.append("FREQ=$repeatCycle;")
    }

    fun appendUntil(endTime: Long) {
        repeatRuleStringBuilder.append("UNTIL=${DateUtils2.formatRecurrenceTime(endTime)};")
    }

    fun build(): String {
        return repeatRuleStringBuilder.toString()
    }

    companion object {
        const val DAILY_RULE = "DAILY"
        const val WEEKLY_RULE = "WEEKLY"
        /**
         * Passed to appendFrequency this yields FREQ=WEEKLY;INTERVAL=2; so both parts end up in
         * the rule.
         */
        const val BIWEEKLY_RULE = "WEEKLY;INTERVAL=2"
        const val MONTHLY_RULE = "MONTHLY"
        const val YEARLY_RULE = "YEARLY"
    }
}
