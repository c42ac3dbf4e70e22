/*
 * Lists the three outcomes an upload of a recorded greeting can report.
 */
package com.selvedex.foundation.settings.voicemail

enum class GreetingRecordState {
    PROGRESS,
    SUCCESS,
    FAILED
}
