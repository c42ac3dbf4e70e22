// Stand-in for the native core's text messages: each text sent is kept in memory in the order it was sent, the screen
// that sent it hears the send is complete, and the text lands in the conversation between its numbers, which the Text
// list shows (most recent first) and hears of; an open conversation screen shows its texts (oldest first) and hears of
// each new one. A text that comes in is the server's message push (event message-store/instant?type=SMS; its body the
// message: id, from, to, subject): it lands in the conversation of its numbers the same way, and the core hands the app
// its notification.
package com.selvedex.stubs;

import com.selvedex.core.EContactType;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.ELoadModelStatus;
import com.selvedex.core.ERcSmsErrorType;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.ETextConversationQueryType;
import com.selvedex.core.IMessageControllerReadyCallback;
import com.selvedex.core.IRcConversation;
import com.selvedex.core.IRcMessageNotificationCallBack;
import com.selvedex.core.IRcMessageNotificationInfo;
import com.selvedex.core.IRcRecordAttachment;
import com.selvedex.core.ISendTextMessageCallback;
import com.selvedex.core.ISendTextMessageUiController;
import com.selvedex.core.ITextConversationsUiController;
import com.selvedex.core.ITextConversationsViewModel;
import com.selvedex.core.ITextConversationsViewModelDelegate;
import com.selvedex.core.ITextMessage;
import com.selvedex.core.ITextMessageViewModel;
import com.selvedex.core.ITextMessageViewModelDelegate;
import com.selvedex.core.XSendTextMessageModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowTextMessages {
    private static final List<XSendTextMessageModel> SENT = new ArrayList<>();
    /** The conversations, most recent first. */
    private static final List<Conversation> CONVERSATIONS = new ArrayList<>();
    private static final List<ITextConversationsViewModelDelegate> LISTS = new ArrayList<>();
    /** The open conversation screens' controllers, by handle. */
    private static final Map<Long, Screen> SCREENS = new HashMap<>();
    private static long lastMessageId;

    /** One conversation: its id, the user's number, the other numbers and the time of its last text. */
    static final class Conversation {
        final long id;
        final String from;
        final List<String> to;
        long time;
        /** Its texts, oldest first. */
        final List<Message> messages = new ArrayList<>();

        Conversation(long id, String from, List<String> to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    /** One text, with its time: sent by the user, or come in from the number it names. */
    static final class Message {
        final long id;
        final String text;
        final long time;
        final String from;

        Message(long id, String text, long time, String from) {
            this.id = id;
            this.text = text;
            this.time = time;
            this.from = from;
        }
    }

    /** What the notification of a text that came in tells: the text and its conversation. */
    static final class Notice {
        final Conversation conversation;
        final Message message;

        Notice(Conversation conversation, Message message) {
            this.conversation = conversation;
            this.message = message;
        }
    }

    /** A conversation screen's controller: the conversation it was opened on (by id or numbers), once that exists. */
    static final class Screen {
        final ITextMessageViewModelDelegate delegate;
        final ITextMessageViewModel viewModel = CoreStandIn.newProxy(ITextMessageViewModel.class, this);
        IMessageControllerReadyCallback ready;
        long id;
        String from;
        List<String> to;
        Conversation conversation;

        Screen(ITextMessageViewModelDelegate delegate) {
            this.delegate = delegate;
        }

        boolean opens(Conversation c) {
            return id != 0 ? c.id == id : c.from.equals(from) && c.to.equals(to);
        }
    }

    private ShadowTextMessages() {}

    static synchronized void reset() {
        SENT.clear();
        CONVERSATIONS.clear();
        LISTS.clear();
        SCREENS.clear();
        lastMessageId = 0;
    }

    private static synchronized List<ITextConversationsViewModelDelegate> post(XSendTextMessageModel model) {
        SENT.add(model);
        land(model.getConversationId(), model.getFromNumber(), model.getToNumbers(), model.getText(), null);
        return new ArrayList<>(LISTS);
    }

    /** A text lands in its conversation (by id, else by its numbers; a new one if none), which goes to the top. */
    private static synchronized Message land(long id, String myNumber, List<String> others, String text, String from) {
        Conversation conversation = null;
        for (Conversation c : CONVERSATIONS) {
            if (c.id == id || (c.from.equals(myNumber) && c.to.equals(others))) conversation = c;
        }
        if (conversation == null) conversation = new Conversation(CONVERSATIONS.size() + 1, myNumber, others);
        CONVERSATIONS.remove(conversation);
        CONVERSATIONS.add(0, conversation);
        conversation.time = System.currentTimeMillis();
        Message message = new Message(++lastMessageId, text, conversation.time, from);
        conversation.messages.add(message);
        return message;
    }

    /**
     * The core reads a message push: a text that came in (its body from the message store) lands in the conversation
     * between the number it was sent to and its sender; the Text list and the screens open on it hear of it, and the
     * app is handed its notification. Returns false for any other message push.
     */
    static boolean onMessagePush(String json, IRcMessageNotificationCallBack callback) {
        Notice notice;
        List<ITextConversationsViewModelDelegate> lists;
        try {
            JSONObject data = new JSONObject(json);
            if (!data.optString("event").contains("message-store/instant?type=SMS")) return false;
            JSONObject body = new JSONObject(data.getString("body"));
            String from = body.getJSONObject("from").getString("phoneNumber");
            String to = body.getJSONArray("to").getJSONObject(0).getString("phoneNumber");
            synchronized (ShadowTextMessages.class) {
                Message message = land(0, to, new ArrayList<>(List.of(from)), body.optString("subject"), from);
                notice = new Notice(CONVERSATIONS.get(0), message);
                lists = new ArrayList<>(LISTS);
            }
        } catch (JSONException e) {
            return false;
        }
        for (ITextConversationsViewModelDelegate list : lists) list.onConversationListUpdate();
        showNewText(notice.conversation);
        callback.onShowRcMessageNotification(CoreStandIn.newProxy(IRcMessageNotificationInfo.class, notice));
        callback.onRcMessageNotificationComplete();
        return true;
    }

    /** The text that a notification handle tells of, or null for a handle of another notification. */
    static Notice notice(long nativeRef) {
        Object notice = CoreStandIn.delegateOf(nativeRef);
        return notice instanceof Notice ? (Notice) notice : null;
    }

    /**
     * Tells the screens open on the conversation of its new text: a screen that already shows it hears of the one text,
     * a screen waiting for it (a new text's numbers) is made ready and hears of all its texts.
     */
    private static void showNewText(Conversation conversation) {
        List<Screen> screens = new ArrayList<>();
        synchronized (ShadowTextMessages.class) {
            for (Screen screen : SCREENS.values()) if (screen.conversation == conversation || (screen.ready != null && screen.conversation == null && screen.opens(conversation))) screens.add(screen);
        }
        for (Screen screen : screens) {
            if (screen.conversation == null) {
                open(screen);
            } else {
                screen.delegate.onPrehandleData(message(conversation.messages.get(conversation.messages.size() - 1)));
                screen.delegate.onMessageListUpdated(EDataDirection.NEWER, conversation.messages.size(), false);
            }
        }
    }

    /** Makes the screen ready on its conversation, if that exists, and hands it every text of it. */
    private static void open(Screen screen) {
        List<Message> messages;
        synchronized (ShadowTextMessages.class) {
            for (Conversation c : CONVERSATIONS) if (screen.opens(c)) screen.conversation = c;
            if (screen.conversation == null) return;
            messages = new ArrayList<>(screen.conversation.messages);
        }
        screen.ready.onReady(ELoadModelStatus.SUCCESS, null, new ArrayList<>());
        for (Message m : messages) screen.delegate.onPrehandleData(message(m));
        screen.delegate.onMessageListUpdated(EDataDirection.OLDER, messages.size(), messages.isEmpty());
    }

    private static ITextMessage message(Message m) {
        return CoreStandIn.newProxy(ITextMessage.class, m);
    }

    private static synchronized Screen screen(long nativeRef) {
        return SCREENS.computeIfAbsent(nativeRef, h -> new Screen((ITextMessageViewModelDelegate) CoreStandIn.delegateOf(h)));
    }

    private static Conversation conversation(long nativeRef) {
        return (Conversation) CoreStandIn.delegateOf(nativeRef);
    }

    /** The texts sent so far, in the order they were sent. */
    public static synchronized List<XSendTextMessageModel> sent() {
        return new ArrayList<>(SENT);
    }

    @Implements(className = "com.selvedex.core.ISendTextMessageUiController$CppProxy", isInAndroidSdk = false)
    public static class Sender {
        @Implementation
        protected static ISendTextMessageUiController create() {
            return CoreStandIn.singleton(ISendTextMessageUiController.class);
        }

        @Implementation
        protected void native_sendMessage(long nativeRef, XSendTextMessageModel model, ISendTextMessageCallback callback,
                boolean fromNotification) {
            List<ITextConversationsViewModelDelegate> lists = post(model);
            if (callback != null) callback.onSendComplete(true, 0);
            for (ITextConversationsViewModelDelegate list : lists) list.onConversationListUpdate();
            showNewText(CONVERSATIONS.get(0));
        }
    }

    /** The Text list: it loads the conversations and hears of each text sent while it lives. */
    @Implements(className = "com.selvedex.core.ITextConversationsUiController$CppProxy", isInAndroidSdk = false)
    public static class Conversations {
        @Implementation
        protected static ITextConversationsUiController create(ITextConversationsViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ITextConversationsUiController.class, delegate);
        }

        @Implementation
        protected void native_loadConversations(long nativeRef, ETextConversationQueryType type) {
            ITextConversationsViewModelDelegate delegate = (ITextConversationsViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate == null) return;
            synchronized (ShadowTextMessages.class) {
                if (!LISTS.contains(delegate)) LISTS.add(delegate);
            }
            delegate.onConversationListUpdate();
        }

        @Implementation
        protected void native_onDestory(long nativeRef) {
            synchronized (ShadowTextMessages.class) {
                LISTS.remove(CoreStandIn.delegateOf(nativeRef));
            }
        }

        @Implementation
        protected ITextConversationsViewModel native_getTextConversationsViewModel(long nativeRef) {
            return CoreStandIn.singleton(ITextConversationsViewModel.class);
        }
    }

    @Implements(className = "com.selvedex.core.ITextConversationsViewModel$CppProxy", isInAndroidSdk = false)
    public static class ConversationsViewModel {
        @Implementation
        protected int native_getCount(long nativeRef) {
            synchronized (ShadowTextMessages.class) {
                return CONVERSATIONS.size();
            }
        }

        @Implementation
        protected IRcConversation native_getItemAtIndex(long nativeRef, int index, boolean loadDetail) {
            synchronized (ShadowTextMessages.class) {
                return index < CONVERSATIONS.size() ? CoreStandIn.newProxy(IRcConversation.class, CONVERSATIONS.get(index)) : null;
            }
        }
    }

    /** A conversation, named by its other numbers, as the core names one with no contact. */
    @Implements(className = "com.selvedex.core.IRcConversation$CppProxy", isInAndroidSdk = false)
    public static class RcConversation {
        @Implementation
        protected long native_getId(long nativeRef) {
            return conversation(nativeRef).id;
        }

        @Implementation
        protected String native_getDisplayName(long nativeRef) {
            return String.join(", ", conversation(nativeRef).to);
        }

        @Implementation
        protected ArrayList<String> native_otherNumbers(long nativeRef) {
            return new ArrayList<>(conversation(nativeRef).to);
        }

        @Implementation
        protected String native_myNumber(long nativeRef) {
            return conversation(nativeRef).from;
        }

        @Implementation
        protected long native_getMostRecentTextMessageTime(long nativeRef) {
            return conversation(nativeRef).time;
        }

        /** Its numbers belong to no contact. */
        @Implementation
        protected EContactType native_contactType(long nativeRef) {
            return EContactType.UNKNOWN;
        }
    }

    /** A conversation screen's controller: it opens the conversation by id or by numbers, and shows its texts. */
    @Implements(className = "com.selvedex.core.ITextMessageUiController$CppProxy", isInAndroidSdk = false)
    public static class MessageController {
        @Implementation
        protected static com.selvedex.core.ITextMessageUiController create(ITextMessageViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ITextMessageUiController.class, delegate);
        }

        @Implementation
        protected void native_initUiControllerByConversationId(long nativeRef, long id, boolean enabled, IMessageControllerReadyCallback ready) {
            Screen screen = screen(nativeRef);
            screen.id = id;
            screen.ready = ready;
            open(screen);
        }

        @Implementation
        protected void native_initUiControllerByPhoneNum(long nativeRef, String fromNum, ArrayList<String> toNums, boolean isSipCall,
                boolean needSync, boolean needFormat, IMessageControllerReadyCallback ready) {
            Screen screen = screen(nativeRef);
            screen.from = fromNum;
            screen.to = new ArrayList<>(toNums);
            screen.ready = ready;
            open(screen);
        }

        @Implementation
        protected ITextMessageViewModel native_getTextMessageViewModel(long nativeRef) {
            return screen(nativeRef).viewModel;
        }

        @Implementation
        protected void native_onDestory(long nativeRef) {
            synchronized (ShadowTextMessages.class) {
                SCREENS.remove(nativeRef);
            }
        }
    }

    @Implements(className = "com.selvedex.core.ITextMessageViewModel$CppProxy", isInAndroidSdk = false)
    public static class MessageViewModel {
        private static Screen screen(long nativeRef) {
            return (Screen) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected IRcConversation native_getConversation(long nativeRef) {
            Conversation c = screen(nativeRef).conversation;
            return c == null ? null : CoreStandIn.newProxy(IRcConversation.class, c);
        }

        @Implementation
        protected long native_getCount(long nativeRef) {
            Conversation c = screen(nativeRef).conversation;
            synchronized (ShadowTextMessages.class) {
                return c == null ? 0 : c.messages.size();
            }
        }

        @Implementation
        protected ITextMessage native_getItemAtIndex(long nativeRef, int index, boolean loadDetail) {
            Conversation c = screen(nativeRef).conversation;
            synchronized (ShadowTextMessages.class) {
                return c == null || index >= c.messages.size() ? null : message(c.messages.get(index));
            }
        }
    }

    /** A text the user sent, which went out, or one that came in from its sender's number. */
    @Implements(className = "com.selvedex.core.ITextMessage$CppProxy", isInAndroidSdk = false)
    public static class TextMessage {
        private static Message message(long nativeRef) {
            return (Message) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected long native_getId(long nativeRef) {
            return message(nativeRef).id;
        }

        @Implementation
        protected String native_getDisplayName(long nativeRef) {
            return message(nativeRef).from == null ? "" : message(nativeRef).from;
        }

        @Implementation
        protected boolean native_isCreatedByMyself(long nativeRef) {
            return message(nativeRef).from == null;
        }

        @Implementation
        protected long native_getCreationTime(long nativeRef) {
            return message(nativeRef).time;
        }

        @Implementation
        protected ESendStatus native_getSendStatus(long nativeRef) {
            return ESendStatus.SUCCESS;
        }

        @Implementation
        protected ERcSmsErrorType native_getErrorCodeType(long nativeRef) {
            return ERcSmsErrorType.STATUS_OK;
        }

        @Implementation
        protected ArrayList<IRcRecordAttachment> native_getRecordAttachment(long nativeRef) {
            return new ArrayList<>();
        }

        @Implementation
        protected String native_getFormattedSubject(long nativeRef) {
            return message(nativeRef).text;
        }
    }
}
