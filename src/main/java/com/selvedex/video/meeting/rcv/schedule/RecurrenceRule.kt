/*
 * Keeps recurrence entries in a key-to-value map. The constructor fills the map from an optional
 * string, setUntilTime overwrites the UNTIL entry, and toString joins the map back into entries.
 */
package com.selvedex.video.meeting.rcv.schedule

import com.selvedex.uikit.utils.DateUtils2

// Parses and builds rule strings of the form "KEY=VALUE;"
class RecurrenceRule(rule: String? = null) {

    companion object {
        const val UNTIL_KEY = "UNTIL"
        const val DAILY_KEY = "DAILY"
        const val WEEKLY_KEY = "WEEKLY"
        const val MONTHLY_KEY = "MONTHLY"
        const val YEARLY_KEY = "YEARLY"
    }

    private val rules: HashMap<String, String> = HashMap<String, String>()

    init {
        // A trailing segment such as the empty text after the last ";" has no "=" and is skipped.
        // A repeated key keeps its last value, because put overwrites.
        rule?.split(";")?.forEach { entry ->
            if (entry.contains("=")) {
                entry.split("=")
                    .let {
                        // Splitting on every "=" means a segment like "A=B=C" gives three parts
                        // and is dropped entirely.
                        if (it.size == 2) {
                            rules.put(it[0], it[1])
                        }
                    }
            }

        }
    }

    fun setUntilTime(untilTime: Long) {
        rules.put(UNTIL_KEY, DateUtils2.convertToUtcNumber(untilTime))
    }

    private fun formatEntry(key: String, value: String): String {
        return "$key=$value;"
    }

    /**
     * HashMap iteration order is not insertion order, so entries may come out in a different order
     * than they were parsed. An empty map yields "".
     */
    override fun toString(): String {
        if (rules.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            rules.entries.forEach { entry ->
                stringBuilder.append(formatEntry(entry.key, entry.value))
            }
            return stringBuilder.toString()
        }
        return ""
    }
}
