/*
 * Holds string resource ids for meeting errors and for terms, privacy and not-connected texts.
 * Each constant is named exactly as its resource.
 */
package resources;

import com.attofficeathand.android.R;

public final class StringRes {
    /**
     * The meeting_error_ numbers are not contiguous: the set is 1, 3, 6, 8 to 14, 19 to 24, 27,
     * 28, 61, 67 and 3105. They are listed in text order, so 10 comes before 3.
     */
    public static final int meeting_error_1 = R.string.meeting_error_1;
    public static final int meeting_error_10 = R.string.meeting_error_10;
    public static final int meeting_error_11 = R.string.meeting_error_11;
    public static final int meeting_error_12 = R.string.meeting_error_12;
    public static final int meeting_error_13 = R.string.meeting_error_13;
    public static final int meeting_error_14 = R.string.meeting_error_14;
    public static final int meeting_error_19 = R.string.meeting_error_19;
    public static final int meeting_error_20 = R.string.meeting_error_20;
    public static final int meeting_error_21 = R.string.meeting_error_21;
    public static final int meeting_error_22 = R.string.meeting_error_22;
    public static final int meeting_error_23 = R.string.meeting_error_23;
    public static final int meeting_error_24 = R.string.meeting_error_24;
    /**
     * Two errors have companion strings: 24 has a _link_text and 9 has a _detail.
     */
    public static final int meeting_error_24_link_text = R.string.meeting_error_24_link_text;
    public static final int meeting_error_27 = R.string.meeting_error_27;
    public static final int meeting_error_28 = R.string.meeting_error_28;
    public static final int meeting_error_3 = R.string.meeting_error_3;
    public static final int meeting_error_3105 = R.string.meeting_error_3105;
    public static final int meeting_error_6 = R.string.meeting_error_6;
    public static final int meeting_error_61 = R.string.meeting_error_61;
    public static final int meeting_error_67 = R.string.meeting_error_67;
    public static final int meeting_error_8 = R.string.meeting_error_8;
    public static final int meeting_error_9 = R.string.meeting_error_9;
    public static final int meeting_error_9_detail = R.string.meeting_error_9_detail;
    /**
     * meeting_error_with_code is the only meeting error constant without a number.
     */
    public static final int meeting_error_with_code = R.string.meeting_error_with_code;
    public static final int not_connected_message = R.string.not_connected_message;
    /**
     * The last three constants name the privacy policy, the terms of service, and a combined terms
     * and privacy statement.
     */
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int terms_and_privacy_statement = R.string.terms_and_privacy_statement;
    public static final int terms_of_service = R.string.terms_of_service;
}
