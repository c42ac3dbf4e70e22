// Stand-in for the native core's recent meetings: the meetings that the user joined or started through the app
// (ShadowMeetingCore keeps them), newest first, each shown by its scheduled name or else its meeting id and dated when
// the core first listed it. The recordings are those the meeting server holds (a run names them: recording), newest
// first, each of the user's meetings, shareable, its video served at its address on the service's web site.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.rcv.AvUtils;
import com.selvedex.core.rcv.IRecentsListViewModel;
import com.selvedex.core.rcv.IRecentsMeetingModel;
import com.selvedex.core.rcv.IRecentsParticipantModel;
import com.selvedex.core.rcv.IRecentsViewModelDelegate;
import com.selvedex.core.rcv.IRecordingModel;
import com.selvedex.core.rcv.RecentsListState;
import com.selvedex.core.rcv.RecordingModelState;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class ShadowRecents {
    private ShadowRecents() {}

    private static final Map<String, Date> FIRST_LISTED = new ConcurrentHashMap<>();
    /** The recorded meetings that the server holds, oldest first, with each recording's length in milliseconds. */
    private static final Map<String, Long> RECORDINGS = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());

    /** The server holds a recording of MEETINGID, SECONDS long. */
    public static void recording(String meetingId, long seconds) {
        RECORDINGS.put(meetingId, seconds * 1000);
    }

    static void reset() {
        RECORDINGS.clear();
    }

    /** A list of one state, with the delegate that hears of its updates. */
    static final class Listing {
        final RecentsListState state;
        IRecentsListViewModel self;
        IRecentsViewModelDelegate delegate;

        Listing(RecentsListState state) {
            this.state = state;
        }

        List<String> meetings() {
            List<String> joined = ShadowMeetingCore.RcvUi.joinRequests();
            List<String> newestFirst = new ArrayList<>();
            for (int i = joined.size() - 1; i >= 0; i--) newestFirst.add(joined.get(i));
            if (state == RecentsListState.RECORDINGS) {
                newestFirst.clear();
                synchronized (RECORDINGS) { newestFirst.addAll(RECORDINGS.keySet()); }
                java.util.Collections.reverse(newestFirst);
            }
            List<String> ids = new ArrayList<>(new LinkedHashSet<>(newestFirst));
            for (String id : ids) FIRST_LISTED.putIfAbsent(id, new Date());
            return ids;
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IRecentsUiController$CppProxy", isInAndroidSdk = false)
    public static class UiController {
        @Implementation
        protected IRecentsListViewModel native_getRecentsListViewModel(long ref, RecentsListState state) {
            Listing listing = new Listing(state);
            listing.self = CoreStandIn.newProxy(IRecentsListViewModel.class, listing);
            return listing.self;
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IRecentsListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ListViewModel {
        private static Listing of(long ref) {
            return (Listing) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected void native_setDelegate(long ref, IRecentsViewModelDelegate delegate) { of(ref).delegate = delegate; }
        @Implementation protected int native_numberOfSection(long ref) { return of(ref).meetings().isEmpty() ? 0 : 1; }
        @Implementation protected int native_numberOfRowsInSection(long ref, int section) { return of(ref).meetings().size(); }
        @Implementation protected int native_totalCount(long ref) { return of(ref).meetings().size(); }
        @Implementation protected boolean native_hasMoreData(long ref) { return false; }
        @Implementation protected void native_load(long ref) { update(of(ref)); }
        @Implementation protected void native_reload(long ref) { update(of(ref)); }

        @Implementation
        protected IRecentsMeetingModel native_cellForRowAtIndex(long ref, int section, int row) {
            return CoreStandIn.newProxy(IRecentsMeetingModel.class, of(ref).meetings().get(row));
        }

        /** The core answers after its round trip, on the main thread. */
        private static void update(Listing listing) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listing.delegate != null) listing.delegate.onListUpdate(listing.self);
            });
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IRecentsMeetingModel$CppProxy", isInAndroidSdk = false)
    public static class MeetingModel {
        private static String of(long ref) {
            return (String) CoreStandIn.delegateOf(ref);
        }

        private static String name(String id) {
            ShadowScheduleCore.Meeting m = ShadowScheduleCore.byId(id);
            return m != null && !m.name.isEmpty() ? m.name : AvUtils.formatMeetingId(id);
        }

        @Implementation protected String native_getIdentifier(long ref) { return of(ref); }
        @Implementation protected String native_getDisplayMeetingId(long ref) { return AvUtils.formatMeetingId(of(ref)); }
        @Implementation protected String native_getListDisplayName(long ref) { return name(of(ref)); }
        @Implementation protected String native_getDetailDisplayName(long ref) { return name(of(ref)); }
        @Implementation protected Date native_getDate(long ref) { return FIRST_LISTED.computeIfAbsent(of(ref), id -> new Date()); }
        @Implementation protected ArrayList<IRecentsParticipantModel> native_getParticipants(long ref) { return new ArrayList<>(); }
        @Implementation protected IRecordingModel native_getRecording(long ref) { return RECORDINGS.containsKey(of(ref)) ? CoreStandIn.newProxy(IRecordingModel.class, of(ref)) : null; }
        @Implementation protected long native_getRecordingDuration(long ref) { Long ms = RECORDINGS.get(of(ref)); return ms == null ? 0 : ms; }
        /** The user's own meetings' recordings may be shared. */
        @Implementation protected boolean native_getIsAvailableSharing(long ref) { return RECORDINGS.containsKey(of(ref)); }
    }

    /** A meeting's recording: its video is on the service's web site, whose player finds it there for as long as it runs. */
    @Implements(className = "com.selvedex.core.rcv.IRecordingModel$CppProxy", isInAndroidSdk = false)
    public static class Recording {
        private static String of(long ref) {
            return (String) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected RecordingModelState native_getState(long ref) { return RecordingModelState.HAS_VIDEO; }
        @Implementation protected long native_getDuration(long ref) { Long ms = RECORDINGS.get(of(ref)); return ms == null ? 0 : ms; }

        @Implementation
        protected String native_getContentUri(long ref) {
            String uri = "http://localhost/service/recordings/" + of(ref) + ".mp4";
            DataSource served = DataSource.toDataSource(uri);
            if (ShadowMediaPlayer.getMediaInfo(served) == null) ShadowMediaPlayer.addMediaInfo(served, new ShadowMediaPlayer.MediaInfo((int) native_getDuration(ref), 0));
            return uri;
        }
    }
}
