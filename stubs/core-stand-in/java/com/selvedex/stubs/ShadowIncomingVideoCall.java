// Stand-in for the native core's incoming video call controller: a caller's initials are the first letters of the
// first two words of their name; no headshot server, so a caller has no headshot; a declined invitation is kept.
package com.selvedex.stubs;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.rcv.IIncomingCallUiController$CppProxy", isInAndroidSdk = false)
public class ShadowIncomingVideoCall {
    private static final List<String> DECLINED = new ArrayList<>();

    /** The meetings whose invitation the user declined in this process, in order. */
    public static synchronized List<String> declined() {
        return new ArrayList<>(DECLINED);
    }

    @Implementation
    protected String native_abbreviationString(long ref, String text) {
        StringBuilder initials = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) initials.append(word.charAt(0));
        }
        return initials.toString();
    }

    @Implementation
    protected String native_getCallerHeadshot(long ref, long inviterId, Long updatedAt, int size) {
        return "";
    }

    @Implementation
    protected void native_rejectMeeting(long ref, String meetingId, long inviterId) {
        synchronized (ShadowIncomingVideoCall.class) { DECLINED.add(meetingId); }
    }
}
