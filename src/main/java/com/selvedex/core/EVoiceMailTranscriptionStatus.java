package com.selvedex.core;

/**
 * Voicemail transcription status with six constants, from IN_PROGRESS to TIME_OUT.
 */
public enum EVoiceMailTranscriptionStatus {
    COMPLETED,
    COMPLETED_PARTIALLY,
    FAILED,
    IN_PROGRESS,
    NOT_AVAILABLE,
    TIME_OUT
}
