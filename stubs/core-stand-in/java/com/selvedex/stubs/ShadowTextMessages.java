// Stand-in for the native core's text messages: each text sent is kept in memory in the order it was sent, the screen
// that sent it hears the send is complete, and the text lands in the conversation between its numbers, which the Text
// list shows (most recent first) and hears of.
package com.selvedex.stubs;

import com.selvedex.core.ETextConversationQueryType;
import com.selvedex.core.IRcConversation;
import com.selvedex.core.ISendTextMessageCallback;
import com.selvedex.core.ISendTextMessageUiController;
import com.selvedex.core.ITextConversationsUiController;
import com.selvedex.core.ITextConversationsViewModel;
import com.selvedex.core.ITextConversationsViewModelDelegate;
import com.selvedex.core.XSendTextMessageModel;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowTextMessages {
    private static final List<XSendTextMessageModel> SENT = new ArrayList<>();
    /** The conversations, most recent first. */
    private static final List<Conversation> CONVERSATIONS = new ArrayList<>();
    private static final List<ITextConversationsViewModelDelegate> LISTS = new ArrayList<>();

    /** One conversation: its id, the user's number, the other numbers and the time of its last text. */
    static final class Conversation {
        final long id;
        final String from;
        final List<String> to;
        long time;

        Conversation(long id, String from, List<String> to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    private ShadowTextMessages() {}

    static synchronized void reset() {
        SENT.clear();
        CONVERSATIONS.clear();
        LISTS.clear();
    }

    private static synchronized List<ITextConversationsViewModelDelegate> post(XSendTextMessageModel model) {
        SENT.add(model);
        Conversation conversation = null;
        for (Conversation c : CONVERSATIONS) {
            if (c.id == model.getConversationId() || (c.from.equals(model.getFromNumber()) && c.to.equals(model.getToNumbers()))) conversation = c;
        }
        if (conversation == null) conversation = new Conversation(CONVERSATIONS.size() + 1, model.getFromNumber(), model.getToNumbers());
        CONVERSATIONS.remove(conversation);
        CONVERSATIONS.add(0, conversation);
        conversation.time = System.currentTimeMillis();
        return new ArrayList<>(LISTS);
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
    }
}
