/*
 * Holds string resource ids for message sending states and for two zm_msg view_clone strings,
 * under their resource names.
 */
package resources;

import com.attofficeathand.android.R;

public final class Strings {
    public static final int messageSending = R.string.messageSending;
    /**
     * Unsent messages have two strings, one for retryable and one for not retryable.
     */
    public static final int messageUnsentNotRetryable = R.string.messageUnsentNotRetryable;
    public static final int messageUnsentRetryable = R.string.messageUnsentRetryable;
    public static final int zm_msg_s_s_view_clone = R.string.zm_msg_s_s_view_clone;
    public static final int zm_msg_s_view_clone = R.string.zm_msg_s_view_clone;
}
