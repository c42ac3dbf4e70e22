/*
 * Gives the invalid-meeting-id title and message as string resource ids through one shared
 * instance.
 */
package strings;

import androidx.annotation.StringRes;

import com.attofficeathand.android.R;

/** The string resources of the meeting join screen. */
public final class MeetingStrings {
    /**
     * The instance is created when the class loads, so getInstance never returns null.
     */
    private static final MeetingStrings INSTANCE = new MeetingStrings();

    public static MeetingStrings getInstance() {
        return INSTANCE;
    }

    @StringRes
    public int getInvalidMeetingIdTitle() {
        return R.string.invalid_meeting_id_title;
    }

    @StringRes
    public int getInvalidMeetingIdMessage() {
        return R.string.invalid_meeting_message;
    }
}
