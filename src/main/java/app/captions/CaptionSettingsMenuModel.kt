/*
 * Holds the caption settings menu's state. Text size and options availability are fixed, while the
 * transcript flags can change in place.
 */
package app.captions

import com.selvedex.core.rcv.ClosedCaptionsTextSize

data class CaptionSettingsMenuModel(
    val currentTextSize: ClosedCaptionsTextSize = ClosedCaptionsTextSize.MEDIUM,
    val hasCcOptions: Boolean = true,
    var hasTranscript: Boolean = true,
    var isTranscriptPanelOn: Boolean = true,
    var showStartTranscription: Boolean = false,
)
