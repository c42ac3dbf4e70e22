package com.selvedex.foundation.app.banner;

/**
 * Each key is a fixed string equal to its constant's name. Renaming a constant leaves its key
 * unchanged unless the string is edited too.
 */
public enum BannerType {

    LINK_TEAM("LINK_TEAM"),

    // "No Internet connection" banner
    NO_INTERNET_CONNECTION("NO_INTERNET_CONNECTION"),

    CONTACT_ACCOUNT_CONNECT("CONTACT_ACCOUNT_CONNECT"),
    CALENDAR_ACCOUNT_CONNECT("CALENDAR_ACCOUNT_CONNECT"),
    // GAL account connect
    GAL_ACCOUNT_CONNECT("GAL_ACCOUNT_CONNECT"),
    ACCOUNT_DISCONNECT("ACCOUNT_DISCONNECT"),
    ACCOUNT_SYNC_ERROR("ACCOUNT_SYNC_ERROR"),
    CALENDAR_DUPLICATE("CALENDAR_DUPLICATE"),
    CALENDAR_DUPLICATE_PROMPT("CALENDAR_DUPLICATE_PROMPT"),

    MEETING_BANNER("MEETING_BANNER"),
    ROOM_CONTROLLER_BANNER("ROOM_CONTROLLER_BANNER"),

    // Banner for displaying an active call.
    ACTIVE_CALL_BANNER("ACTIVE_CALL_BANNER"),
    // Cannot connect to server alert banner
    CANNOT_CONNECT_TO_SERVER("CANNOT_CONNECT_TO_SERVER"),
    PHONE_CALLS_ONLY("PHONE_CALLS_ONLY"),
    VOIP_STATUS("VOIP_STATUS"),
    CALL_SWITCH("CALL_SWITCH"),
    // Assign user's direct number banner.
    ASSIGN_DIRECT_NUMBER("ASSIGN_DIRECT_NUMBER"),
    // Show parked call alert banner
    PARKED_CALLS("PARKED_CALLS"),
    // SMB company setup banner.
    SMB_COMPANY_SETUP("SMB_COMPANY_SETUP"),
    PHOENIX_UPGRADE("PHOENIX_UPGRADE"),
    DO_NOT_DISTURB("DO_NOT_DISTURB"),
    SWITCH_MEETING("SWITCH_MEETING"),
    SILENCE_INCOMING_CALL("SILENCE_INCOMING_CALL"),
    // Not registered alert banner.
    UNREGISTER_USER("UNREGISTER_USER"),
    GUEST_PILL("GUEST_PILL"),
    MEETING_CHAT_UNAVAILABLE("MEETING_CHAT_UNAVAILABLE"),
    PHOENIX_WELCOME_GUIDE("PHOENIX_WELCOME_GUIDE"),
    BETA_FEATURE_UPDATE("BETA_FEATURE_UPDATE"),
    // ERL register failed
    ERL_REGISTERED_FAIL("ERL_REGISTERED_FAIL"),
    /**
     * The lone semicolon ends the constant list, so every constant line can keep its trailing
     * comma.
     */
    ;

    private final String key;

    BannerType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
