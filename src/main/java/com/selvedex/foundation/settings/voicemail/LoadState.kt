/*
 * The three states of a load operation: in progress, succeeded and failed.
 */
package com.selvedex.foundation.settings.voicemail

enum class LoadState {
    PROGRESS,
    SUCCESS,
    FAILED
}
