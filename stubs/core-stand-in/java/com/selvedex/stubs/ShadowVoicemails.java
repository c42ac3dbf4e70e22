// Stand-in for the native core's voicemail box: the message store that the server syncs to the app. A voicemail
// reaches it as the server's message push (event naming voicemail; its body the message: id, from, attachments),
// which the core stores and hands on as a notification (its audio served at its address); the detail screen loads it,
// and marks it read or deletes it (the voicemail lists hear of the deletion).
package com.selvedex.stubs;

import com.selvedex.core.ENotificationType;
import com.selvedex.core.EVoiceMailTranscriptionStatus;
import com.selvedex.core.EVoicemailReadStatus;
import com.selvedex.core.IPhoneNumberItemViewModel;
import com.selvedex.core.IRcMessageNotificationCallBack;
import com.selvedex.core.IRcMessageNotificationInfo;
import com.selvedex.core.IVoiceMailDetailUiController;
import com.selvedex.core.IVoiceMailDetailViewModel;
import com.selvedex.core.IVoiceMailDetailViewModelDelegate;
import com.selvedex.core.IVoiceMailListViewModelDelegate;
import com.selvedex.core.IVoicemail;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public final class ShadowVoicemails {
    /** One stored voicemail. */
    public static final class Message {
        final long id;
        final String fromNumber, fromName, uri;
        final long duration, created;
        public volatile boolean read;

        Message(long id, String fromNumber, String fromName, String uri, long duration, long created) {
            this.id = id;
            this.fromNumber = fromNumber;
            this.fromName = fromName;
            this.uri = uri;
            this.duration = duration;
            this.created = created;
        }
    }

    private static final Map<Long, Message> BOX = new LinkedHashMap<>();
    /** The voicemail each core handle (a voicemail record, a notification, a detail view model) stands for. */
    private static final Map<Long, Long> REFS = new ConcurrentHashMap<>();

    private ShadowVoicemails() {}

    static synchronized void reset() {
        BOX.clear();
        REFS.clear();
    }

    /** The voicemail box, by message id. */
    public static synchronized Map<Long, Message> box() {
        return new LinkedHashMap<>(BOX);
    }

    private static final Message NONE = new Message(0, "", "", "", 0, 0);

    /** The voicemail a handle stands for; a record the box does not hold reads empty. */
    private static synchronized Message at(long ref) {
        return BOX.getOrDefault(REFS.getOrDefault(ref, -1L), NONE);
    }

    private static <T> T handle(Class<T> type, long id) {
        T proxy = CoreStandIn.newProxy(type, null);
        REFS.put(ReflectionHelpers.getField(proxy, "nativeRef"), id);
        return proxy;
    }

    /** The core reads a message push: a voicemail is stored and shown; any other message push is only reported handled. */
    static void onMessagePush(String json, IRcMessageNotificationCallBack callback) {
        try {
            JSONObject data = new JSONObject(json);
            if (data.optString("event").contains("voicemail")) {
                JSONObject body = new JSONObject(data.getString("body"));
                JSONObject from = body.optJSONObject("from");
                JSONObject audio = body.optJSONArray("attachments") == null ? new JSONObject() : body.getJSONArray("attachments").getJSONObject(0);
                Message m = new Message(body.getLong("id"), from == null ? "" : from.optString("phoneNumber"), from == null ? "" : from.optString("name"),
                    audio.optString("uri"), audio.optLong("vmDuration") * 1000, System.currentTimeMillis()); // the push gives seconds
                synchronized (ShadowVoicemails.class) {
                    BOX.put(m.id, m);
                }
                // The server serves its audio at that address, as long as the message says: the device's player finds it there.
                DataSource served = DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(m.uri));
                if (!m.uri.isEmpty() && ShadowMediaPlayer.getMediaInfo(served) == null) ShadowMediaPlayer.addMediaInfo(served, new ShadowMediaPlayer.MediaInfo((int) m.duration, 0));
                callback.onShowRcMessageNotification(handle(IRcMessageNotificationInfo.class, m.id));
            }
        } catch (JSONException e) {
            // not a message the core reads: nothing to show
        }
        callback.onRcMessageNotificationComplete();
    }

    /** A message's notification: a voicemail's, or a text's that came in (ShadowTextMessages), named by its sender's number. */
    @Implements(className = "com.selvedex.core.IRcMessageNotificationInfo$CppProxy", isInAndroidSdk = false)
    public static class NotificationInfo {
        private static ShadowTextMessages.Notice text(long ref) { return ShadowTextMessages.notice(ref); }
        @Implementation protected ENotificationType native_getType(long ref) { return text(ref) != null ? ENotificationType.TEXT_MESSAGE : ENotificationType.VOICE_MAIL; }
        @Implementation protected long native_getConversationId(long ref) { return text(ref) != null ? text(ref).conversation.id : 0; }
        @Implementation protected long native_getMessageId(long ref) { return text(ref) != null ? text(ref).message.id : at(ref).id; }
        @Implementation protected String native_getDisplayName(long ref) { return text(ref) != null ? text(ref).message.from : at(ref).fromName; }
        @Implementation protected String native_getSenderName(long ref) { return text(ref) != null ? "" : at(ref).fromName; }
        @Implementation protected String native_getMyNumber(long ref) { return text(ref) != null ? text(ref).conversation.from : ""; }
        @Implementation protected ArrayList<String> native_getOtherNumbers(long ref) { return new ArrayList<>(text(ref) != null ? text(ref).conversation.to : java.util.List.of(at(ref).fromNumber)); }
        @Implementation protected String native_getPreviewContent(long ref) { return text(ref) != null ? text(ref).message.text : ""; }
        @Implementation protected String native_getPhotoUriWithSize(long ref, int size) { return ""; }
        @Implementation protected String native_getSenderContactRawId(long ref) { return ""; }
    }

    @Implements(className = "com.selvedex.core.IVoicemail$CppProxy", isInAndroidSdk = false)
    public static class Voicemail {
        @Implementation protected long native_getId(long ref) { return at(ref).id; }
        @Implementation protected long native_getPlatformId(long ref) { return at(ref).id; }
        @Implementation protected String native_getFromCallerName(long ref) { return at(ref).fromName; }
        @Implementation protected String native_getFromCallerPhoneNumber(long ref) { return at(ref).fromNumber; }
        @Implementation protected String native_getFromCallerLocation(long ref) { return ""; }
        @Implementation protected ArrayList<String> native_getFormatedReceiversNumbers(long ref) { return new ArrayList<>(); }
        @Implementation protected EVoicemailReadStatus native_readStatus(long ref) { return at(ref).read ? EVoicemailReadStatus.READ : EVoicemailReadStatus.UNREAD; }
        @Implementation protected long native_vmDuration(long ref) { return at(ref).duration; }
        @Implementation protected String native_remoteUri(long ref) { return at(ref).uri; }
        @Implementation protected String native_localUri(long ref) { return ""; }
        @Implementation protected String native_vmTranscription(long ref) { return ""; }
        /** No transcription service here. */
        @Implementation protected EVoiceMailTranscriptionStatus native_vmTranscriptionStatus(long ref) { return EVoiceMailTranscriptionStatus.NOT_AVAILABLE; }
        @Implementation protected long native_getCreationTime(long ref) { return at(ref).created; }
    }

    @Implements(className = "com.selvedex.core.IVoiceMailDetailUiController$CppProxy", isInAndroidSdk = false)
    public static class DetailController {
        @Implementation
        protected static IVoiceMailDetailUiController create(IVoiceMailDetailViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IVoiceMailDetailUiController.class, delegate);
        }

        private static IVoiceMailDetailViewModelDelegate delegate(long nativeRef) {
            return (IVoiceMailDetailViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
        }

        /** The detail's view model shares the controller's handle, so it shows the voicemail the controller loaded. */
        @Implementation
        protected IVoiceMailDetailViewModel native_getVoiceMailDetailViewModel(long nativeRef) {
            return handle(IVoiceMailDetailViewModel.class, REFS.getOrDefault(nativeRef, -1L));
        }

        @Implementation
        protected void native_loadVoiceMailDetail(long nativeRef, long voiceMailId) {
            REFS.put(nativeRef, voiceMailId);
            if (delegate(nativeRef) != null) delegate(nativeRef).onVoiceMailDetailLoaded();
        }

        @Implementation
        protected void native_markVoiceMailAsRead(long nativeRef, long voiceMailId, boolean isRead) {
            Message m = box().get(voiceMailId);
            if (m == null) return;
            m.read = isRead;
            if (delegate(nativeRef) != null) delegate(nativeRef).onVoiceMailReadStatusUpdated(handle(IVoicemail.class, voiceMailId), 0);
        }

        @Implementation
        protected void native_deleteVoiceMail(long nativeRef, long voiceMailId) {
            Message m;
            synchronized (ShadowVoicemails.class) {
                m = BOX.remove(voiceMailId);
            }
            if (delegate(nativeRef) != null) delegate(nativeRef).onVoiceMailDeleted(m == null ? null : handle(IVoicemail.class, voiceMailId), m == null ? -1 : 0);
            // The box changed: each voicemail list hears of it, as of any sync.
            for (IVoiceMailListViewModelDelegate list : CoreStandIn.delegates(IVoiceMailListViewModelDelegate.class)) list.onVoiceMailListDataUpdate();
        }
    }

    @Implements(className = "com.selvedex.core.IVoiceMailDetailViewModel$CppProxy", isInAndroidSdk = false)
    public static class DetailViewModel {
        @Implementation
        protected IVoicemail native_getCurrentVoicemail(long nativeRef) {
            Message m = at(nativeRef);
            return m == NONE ? null : handle(IVoicemail.class, m.id);
        }

        /** The caller's number: the stand-in knows no more of it than the number, so it offers no call or message. */
        @Implementation
        protected IPhoneNumberItemViewModel native_getPhoneNumberViewModel(long nativeRef) {
            return CoreStandIn.singleton(IPhoneNumberItemViewModel.class);
        }

        @Implementation
        protected int native_getCount(long nativeRef) {
            return at(nativeRef) == NONE ? 0 : 1;
        }
    }

    /** A voicemail is called back on the number it came from. */
    @Implements(className = "com.selvedex.core.VoicemailCallbackNumberHelper", isInAndroidSdk = false)
    public static class CallbackNumber {
        @Implementation
        protected static String getVoicemailNotificationActualCallbackNumber(IRcMessageNotificationInfo info) {
            return info.getOtherNumbers().isEmpty() ? "" : info.getOtherNumbers().get(0);
        }
    }

    /** The voicemail list: the box, newest first. */
    @Implements(className = "com.selvedex.core.IVoiceMailListViewModel$CppProxy", isInAndroidSdk = false)
    public static class ListViewModel {
        private static synchronized ArrayList<Long> ids() {
            ArrayList<Long> ids = new ArrayList<>(BOX.keySet());
            java.util.Collections.reverse(ids);
            return ids;
        }

        @Implementation protected int native_getCount(long ref) { return ids().size(); }
        @Implementation protected ArrayList<Long> native_getAllIds(long ref) { return ids(); }
        @Implementation protected int native_getIndexById(long ref, long id) { return ids().indexOf(id); }

        @Implementation
        protected IVoicemail native_getItemAtIndex(long ref, int index, boolean loadMore) {
            return handle(IVoicemail.class, ids().get(index));
        }
    }
}
