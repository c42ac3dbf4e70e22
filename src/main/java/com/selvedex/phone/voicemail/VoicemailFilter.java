package com.selvedex.phone.voicemail;

/** The voicemail list filters: every voicemail, or only the unread ones. */
public enum VoicemailFilter {
    ALL_VOICEMAILS,
    UNREAD
}
