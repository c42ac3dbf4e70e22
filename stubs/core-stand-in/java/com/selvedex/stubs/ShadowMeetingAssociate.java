// Stand-in for the native core's meeting-to-team links: a calendar event linked to a team through the app is kept
// in memory; the link succeeds for a conversation the user has, and the event then answers that team's id; the teams
// suggested for a meeting are the user's teams.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.joinnow.IMeetingAssociateCallback;
import com.selvedex.core.joinnow.IMeetingAssociateController;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.joinnow.IMeetingAssociateController$CppProxy", isInAndroidSdk = false)
public class ShadowMeetingAssociate {
    private static final Map<String, Long> LINKS = new ConcurrentHashMap<>();

    static void reset() {
        LINKS.clear();
    }

    @Implementation
    protected static IMeetingAssociateController create() {
        return CoreStandIn.singleton(IMeetingAssociateController.class);
    }

    @Implementation
    protected long native_getGroupId(long nativeRef, Object eventIdentifier) {
        return LINKS.getOrDefault(String.valueOf(eventIdentifier), 0L);
    }

    /** The core answers once the screen's call has returned. */
    @Implementation
    protected void native_link(long nativeRef, String eventId, long groupId, IMeetingAssociateCallback callback) {
        boolean linked = ShadowMessageStore.group(groupId) != null;
        if (linked) LINKS.put(eventId, groupId);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onMeetingAssociateCallback(linked, eventId, groupId));
    }

    /** The teams the core suggests linking a meeting to: the user's teams, newest first. */
    @Implementation
    protected com.selvedex.core.IAssociateSuggestionsViewModel native_getSuggestions(long nativeRef, String title, java.util.ArrayList<String> emails) {
        return CoreStandIn.newProxy(com.selvedex.core.IAssociateSuggestionsViewModel.class, ShadowMessageStore.teamsMatching(""));
    }

    @Implements(className = "com.selvedex.core.IAssociateSuggestionsViewModel$CppProxy", isInAndroidSdk = false)
    public static class Suggestions {
        @SuppressWarnings("unchecked")
        private static java.util.List<com.selvedex.core.IGroup> of(long nativeRef) {
            return (java.util.List<com.selvedex.core.IGroup>) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected int native_getCount(long nativeRef) { return of(nativeRef).size(); }
        @Implementation protected com.selvedex.core.IGroup native_cellForRowAtIndex(long nativeRef, int index, boolean load) { return of(nativeRef).get(index); }
    }
}
