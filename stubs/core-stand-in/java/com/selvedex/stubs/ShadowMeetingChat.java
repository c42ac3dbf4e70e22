// Stand-in for the native core's in-meeting chat (no meeting chat server): each chat (the meeting's, or a private chat
// by its id or participants) keeps in memory the messages that the app sent into it, in the order sent, all read; every
// chat list controller of that chat hears of a new message. A private chat is named by the participants it is with, and
// the user's private chats that hold a message are listed, the latest first. The chats end with the meeting.
package com.selvedex.stubs;

import com.selvedex.core.rcv.EInBralaNoSendStatus;
import com.selvedex.core.rcv.IInBralaNoConversation;
import com.selvedex.core.rcv.IInBralaNoListDelegate;
import com.selvedex.core.rcv.IInBralaNoListUiController;
import com.selvedex.core.rcv.IInBralaNoPost;
import com.selvedex.core.rcv.IInBralaNoViewModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowMeetingChat {
    private ShadowMeetingChat() {}

    /** One message of a chat. */
    static final class Post {
        final long id;
        final String text;
        final long time = System.currentTimeMillis();

        Post(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /** A chat list controller: the chat it shows and the app's delegate. */
    static final class Listener {
        final String chatId;
        final IInBralaNoListDelegate delegate;

        Listener(String chatId, IInBralaNoListDelegate delegate) {
            this.chatId = chatId;
            this.delegate = delegate;
        }
    }

    private static final Map<String, List<Post>> CHATS = new HashMap<>();
    private static final List<Listener> LISTENERS = new ArrayList<>();
    private static long nextId = 1;

    static synchronized void reset() {
        CHATS.clear();
        LISTENERS.clear();
        nextId = 1;
    }

    private static synchronized List<Post> chat(String chatId) {
        return CHATS.computeIfAbsent(chatId, k -> new ArrayList<>());
    }

    @Implements(className = "com.selvedex.core.rcv.IInBralaNoListUiController$CppProxy", isInAndroidSdk = false)
    public static class ListController {
        @Implementation
        protected static IInBralaNoListUiController createInBralaNoListUiController(String livePersonId, IInBralaNoListDelegate delegate) {
            Listener listener = new Listener(livePersonId, delegate);
            synchronized (ShadowMeetingChat.class) { LISTENERS.add(listener); }
            return CoreStandIn.newProxy(IInBralaNoListUiController.class, listener);
        }

        @Implementation
        protected IInBralaNoViewModel native_getViewModel(long ref) {
            return CoreStandIn.newProxy(IInBralaNoViewModel.class, ((Listener) CoreStandIn.delegateOf(ref)).chatId);
        }

        @Implementation
        protected IInBralaNoConversation native_getConversation(long ref) {
            return CoreStandIn.newProxy(IInBralaNoConversation.class, ((Listener) CoreStandIn.delegateOf(ref)).chatId);
        }

        /** The chats other than the meeting's that hold a message, the latest first. */
        @Implementation
        protected static ArrayList<IInBralaNoConversation> getPrivateConversations() {
            List<String> ids = new ArrayList<>();
            synchronized (ShadowMeetingChat.class) {
                String meeting = ShadowInMeeting.meetingId();
                for (Map.Entry<String, List<Post>> e : CHATS.entrySet()) {
                    if (!e.getKey().equals(meeting) && !e.getValue().isEmpty()) ids.add(e.getKey());
                }
                ids.sort((a, b) -> Long.compare(last(b).id, last(a).id));
            }
            ArrayList<IInBralaNoConversation> list = new ArrayList<>();
            for (String id : ids) list.add(CoreStandIn.newProxy(IInBralaNoConversation.class, id));
            return list;
        }

        /** The message is sent into the chat: every list of that chat is told. */
        @Implementation
        protected void native_sendMessage(long ref, String content) {
            String chatId = ((Listener) CoreStandIn.delegateOf(ref)).chatId;
            List<IInBralaNoListDelegate> told = new ArrayList<>();
            synchronized (ShadowMeetingChat.class) {
                chat(chatId).add(new Post(nextId++, content));
                for (Listener l : LISTENERS) if (l.chatId.equals(chatId) && l.delegate != null) told.add(l.delegate);
            }
            for (IInBralaNoListDelegate d : told) d.onInBralaNoListUpdate();
        }
    }

    private static Post last(String chatId) {
        List<Post> posts = chat(chatId);
        return posts.isEmpty() ? null : posts.get(posts.size() - 1);
    }

    private static Post last(List<Post> posts) {
        return posts.get(posts.size() - 1);
    }

    /** A chat by its id: a private chat's id is the ids of the participants it is with. */
    @Implements(className = "com.selvedex.core.rcv.IInBralaNoConversation$CppProxy", isInAndroidSdk = false)
    public static class Conversation {
        private static String of(long ref) {
            return (String) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected String native_getChatId(long ref) { return of(ref); }

        @Implementation
        protected String native_getConversationDisplayName(long ref) {
            List<String> names = new ArrayList<>();
            for (String pid : of(ref).split(",")) names.add(ShadowInMeeting.nameOf(pid));
            return String.join(", ", names);
        }

        @Implementation
        protected String native_getInitialsAvatarName(long ref) {
            StringBuilder initials = new StringBuilder();
            for (String word : native_getConversationDisplayName(ref).split(" ")) {
                if (!word.isEmpty() && initials.length() < 2) initials.append(word.charAt(0));
            }
            return initials.toString();
        }

        /** No headshot server. */
        @Implementation protected String native_getConversationHeadshotUrl(long ref, int size) { return ""; }

        @Implementation
        protected String native_getLatestMessage(long ref) {
            synchronized (ShadowMeetingChat.class) { Post p = last(of(ref)); return p == null ? "" : p.text; }
        }

        @Implementation
        protected long native_getMessageTimestamp(long ref) {
            synchronized (ShadowMeetingChat.class) { Post p = last(of(ref)); return p == null ? 0 : p.time; }
        }

        /** Every message was sent, and the user has read them all. */
        @Implementation protected EInBralaNoSendStatus native_getSendStatus(long ref) { return EInBralaNoSendStatus.SUCCESS; }
        @Implementation protected long native_getUMI(long ref) { return 0; }
    }

    @Implements(className = "com.selvedex.core.rcv.IInBralaNoViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        private static List<Post> of(long ref) {
            return chat((String) CoreStandIn.delegateOf(ref));
        }

        @Implementation
        protected int native_count(long ref) {
            synchronized (ShadowMeetingChat.class) { return of(ref).size(); }
        }

        @Implementation
        protected IInBralaNoPost native_getInBralaNoPostAtIndex(long ref, int idx, boolean showFooter) {
            synchronized (ShadowMeetingChat.class) {
                List<Post> posts = of(ref);
                return idx >= 0 && idx < posts.size() ? CoreStandIn.newProxy(IInBralaNoPost.class, posts.get(idx)) : null;
            }
        }

        /** Nobody else writes: the user has read every message. */
        @Implementation
        protected int native_getUnreadIndex(long ref) {
            return -1;
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IInBralaNoPost$CppProxy", isInAndroidSdk = false)
    public static class Message {
        @Implementation protected long native_getId(long ref) { return ((Post) CoreStandIn.delegateOf(ref)).id; }
        @Implementation protected String native_getText(long ref) { return ((Post) CoreStandIn.delegateOf(ref)).text; }
    }
}
