package com.selvedex.core.common;

/**
 * Holds int error and status codes shared across the module, grouped into bands by FLAG_START_ and
 * FLAG_END_ bounds: common 3 to 50, group 51 to 150, call log and voicemail 151 to 200, pin post
 * 201 to 210, file selector 211 to 220 and send fax 231 to 240. The constants are compile-time
 * values, so they are inlined into calling code.
 */
public final class CommonErrorCode {
    /**
     * Call codes 250 to 254 sit above the fax band's end of 240, so no FLAG_ band check places
     * them.
     */
    public final static int ERROR_CALL_FAIL = 251;

    public final static int ERROR_CALLER_ID_DISABLED = 252;

    public final static int ERROR_CONNECTION_ERROR = 253;

    public final static int ERROR_CONVERSATION_HAS_UNREAD_MESSAGE = 250;

    public final static int ERROR_FILES_SIZE_OVER_TOTAL_MAX_LIMIT = 225;

    public final static int ERROR_FILE_ALREADY_SELECTED = 222;

    public final static int ERROR_FILE_COUNT_OVER_MAX_LIMIT = 226;

    public final static int ERROR_FILE_SIZE_OVER_MAX_LIMIT = 224;

    public final static int ERROR_FILE_TYPE_NOT_SUPPORTED = 223;

    public final static int ERROR_GROUP_NOT_EXIST = 203;

    public final static int ERROR_INTERNATIONAL_CALL_DISABLE = 254;

    public final static int ERROR_INVALID_PHONE_NUMBER = 234;

    public final static int ERROR_NOT_SUPPORT_INTERNALTIONAL_NUMBER = 233;

    /**
     * Codes 202 to 204 fall inside the pin post band 201 to 210.
     */
    public final static int ERROR_NO_PERMISSION = 202;

    /**
     * Fax codes 232 to 234 fall inside the send fax band 231 to 240.
     */
    public final static int ERROR_N_11_NUMBER = 232;

    public final static int ERROR_POST_NOT_VALID = 204;

    /**
     * Email codes 11 to 16 and network codes 4 to 10 lie in the common band; for example
     * NETWORK_TIME_OUT is 5, and 3 <= 5 <= 50 holds.
     */
    public final static int EMAIL_ALREADY_EXIST = 13;

    public final static int EMAIL_CONFIRM_REQUIRED = 14;

    public final static int EMAIL_DOMAIN_UNSUPPORT = 15;

    public final static int EMAIL_EMPTY = 11;

    public final static int EMAIL_INVALID = 12;

    public final static int FLAG_END_OF_CALLLOGANDVOICEMAIL = 200;

    public final static int FLAG_END_OF_COMMON_ERROR = 50;

    public final static int FLAG_END_OF_FILE_SELECTOR_ERROR = 220;

    public final static int FLAG_END_OF_GROUP_ERROR = 150;

    public final static int FLAG_END_OF_PIN_POST_ERROR = 210;

    public final static int FLAG_END_SEND_FAX_ERROR = 240;

    public final static int FLAG_START_OF_CALLLOGANDVOICEMAIL = 151;

    public final static int FLAG_START_OF_COMMON_ERROR = 3;

    public final static int FLAG_START_OF_FILE_SELECTOR_ERROR = 211;

    public final static int FLAG_START_OF_GROUP_ERROR = 51;

    public final static int FLAG_START_OF_PIN_POST_ERROR = 201;

    public final static int FLAG_START_SEND_FAX_ERROR = 231;

    /**
     * NONE 0, NONE_SYNC 1 and UNKNOWN_ERROR 2 lie below FLAG_START_OF_COMMON_ERROR 3, outside
     * every band.
     */
    public final static int NONE = 0;

    public final static int NONE_SYNC = 1;

    /**
     * Codes 52 to 54 sit in the group band 51 to 150.
     */
    public final static int NOT_UNIQUE_ERROR = 54;

    /**
     * Shares 152 with the next constant, so a code of 152 matches both names, and a switch cannot
     * list both as separate case labels.
     */
    public final static int NO_NEED_TO_PULL_IN_SHORT_INTERVAL = 152;

    public final static int NO_NEED_TO_UPDATE_LAST_READ_MISSED_CALL = 152;

    public final static int NETWORK_BAD_REQUEST = 7;

    public final static int NETWORK_CANCELLED = 6;

    public final static int NETWORK_NOT_AVAILABLE = 4;

    public final static int NETWORK_SERVER_ERROR = 9;

    public final static int NETWORK_TIME_OUT = 5;

    public final static int NETWORK_UNAUTHORIZED = 8;

    public final static int JSON_PARSER_ERROR = 10;

    public final static int PERMISSION_DENYED = 52;

    public final static int TEAM_NAME_ALREADY_TAKEN = 53;

    public final static int DUPLICATE_EMAIL = 16;

    public final static int UNKNOWN_ERROR = 2;

    /**
     * Always returns the same fixed text, since the class holds no fields.
     */
    @Override
    public String toString() {
        return "CommonErrorCode{}";
    }

}
