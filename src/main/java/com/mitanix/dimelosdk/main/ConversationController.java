/*
 * Coordinates one chat conversation between local storage and the server client. The send methods
 * build a Message2, add it to the MessageManager and post it through ChatClient, reporting through
 * ResultCallback. The fetch methods page messages from the server, merge them into the store and
 * refresh the unread state held by userStore. The field lastMessageId holds a message date and is
 * the paging anchor for older-message fetches and for the follow-up fetches after a send.
 * syncMessages re-sends stored messages one at a time by calling itself again after each attempt.
 */
package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import chat.Attachment;
import chat.AttachmentStore;
import chat.ContactStore;
import chat.Location;
import chat.Message2;
import chat.MessageManager;
import fetch.CachedImage;
import b0.LocalStorage2;

public class ConversationController {

    /**
     * Callback for the send paths. onError also receives the message, which sendMessageToServer
     * has already re-added to the store with isPending set.
     */
    public interface ResultCallback<T> {

        void onStart();

        void onFinished();

        void onError(Message2 message, ChatClient.ErrorResponse error);

        void onSuccess(T t);
    }

    /**
     * onMessagesLoaded gets back the two offsets that were passed to fetchMessages, plus the
     * server's "moreMessages" flag.
     */
    public interface MessagesCallback {
        void onStart();

        void onFinished();

        void onError(ChatClient.ErrorResponse error);

        void onMessagesLoaded(List<Message2> messages, long fromOffset, long toOffset, boolean moreMessages);
    }

    /**
     * fromCache is true when loadAttachmentPreview answers from a bitmap it loaded locally, and
     * false after a network preview fetch; fetchAttachment passes on the client's own isCached
     * value.
     */
    public interface AttachmentCallback {
        void onStart();

        void onFinished();

        void onError(ChatClient.ErrorResponse error);

        void onSuccess(CachedImage image, boolean fromCache);
    }

    private final ChatClient apiClient;
    private final LocalStorage2 storage;
    private final MessageManager messageStore;
    /**
     * Receives the server JSON through updateFromJson together with the SDK's unread listener
     * after each successful fetch, send or read-mark.
     */
    private final AttachmentStore userStore;
    private final ContactStore attachmentStore;
    /**
     * Becomes true after the first successful fetchMessages and goes back to false in reset.
     */
    private Boolean loaded = false;
    /**
     * Holds a message date rather than an id; 0 means no anchor has been taken yet.
     */
    private long lastMessageId;

    ConversationController(Context context, ChatSdk.SdkContext sdkContext) {

        this.apiClient = sdkContext.sdkService;

        this.storage = new LocalStorage2(context);
        // All three stores share the one LocalStorage2, so storage.clear() in reset affects each
        // of them; MessageManager also gets this controller.
        this.messageStore = new MessageManager(this, this.storage);
        this.userStore = new AttachmentStore(this.storage);
        this.attachmentStore = new ContactStore(this.storage);
    }

    /**
     * API
     */
    public String sendTextMessage(String text, String title, String value, @NonNull ResultCallback<Void> callback) {
        // Returns the uuid of the locally created message; the server outcome arrives later
        // through callback.
        return createMessage(text, title, value, null, null, null, callback).uuid;
    }

    public String sendAttachment(CachedImage image, String url_original, @NonNull ResultCallback<Void> callback) {
        Message2 message = createMessage(null, null, null, image, url_original, null, callback);
        // Returns the url of the message's first attachment instead of its uuid.
        return ((Attachment) message.attachments.getAttachments().get(0)).url;
    }

    public String sendLocation(Location location, @NonNull ResultCallback<Void> callback) {
        return createMessage(null, null, null, null, null, location, callback).uuid;
    }

    public void fetchAttachment(String url, @NonNull final AttachmentCallback callback) {

        // Forwards every client event unchanged; the client's onStop becomes onFinished.
        apiClient.fetchResource(url, new ChatClient.ResourceCallback<CachedImage>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onStop() {
                callback.onFinished();
            }

            @Override
            public void onError(ChatClient.ErrorResponse error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(CachedImage data, boolean isCached) {
                callback.onSuccess(data, isCached);
            }
        });
    }

    public void loadAttachmentPreview(final Message2 message, final Attachment attachment, @Nullable final Context context,
                                      @NonNull final AttachmentCallback callback) {

        // Fast path: if a context is given and the attachment can load a bitmap locally, the
        // caller is answered at once with fromCache true, and onStart and onFinished are never
        // called.
        if (context != null) {
            Bitmap bitmap = attachment.loadBitmap(context);
            if (bitmap != null) {

                // For a message already synced whose attachment is not yet marked cached, a silent
                // background preview fetch replaces the cached bitmap and sets cached, so this
                // refresh happens at most once per attachment object.
                if (message.syncedWithServer && !attachment.cached) {
                    apiClient.fetchPreview(attachment, new ChatClient.ResourceCallback<CachedImage>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onError(ChatClient.ErrorResponse error) {
                        }

                        @Override
                        public void onSuccess(CachedImage data, boolean isCached) {
                            attachment.setCachedBitmap(data.bitmap);
                            attachment.cached = true;
                        }
                    });
                }

                callback.onSuccess(new CachedImage(bitmap, null), true);
                return;
            }
        }

        // Network path for when there is no context or no local bitmap. Unlike the refresh above,
        // it stores the bitmap but leaves attachment.cached unchanged.
        apiClient.fetchPreview(attachment, new ChatClient.ResourceCallback<CachedImage>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onStop() {
                callback.onFinished();
            }

            @Override
            public void onError(ChatClient.ErrorResponse error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(CachedImage data, boolean isCached) {
                attachment.setCachedBitmap(data.bitmap);
                callback.onSuccess(data, false);
            }
        });
    }

    public void fetchLatestMessages(int limit, @NonNull MessagesCallback callback) {
        // Offsets 0 and 0 request the newest page with no anchor.
        fetchMessages(limit, 0, 0, callback);
    }

    public void fetchOlderMessages(int limit, @NonNull MessagesCallback callback) {
        // With an empty store there is no anchor yet, so both paging directions fall back to the
        // latest page.
        if (messageStore.isEmpty3()) {
            fetchLatestMessages(limit, callback);
        } else {
            // Older page: lastMessageId goes in the lastTimeUpTo slot.
            fetchMessages(limit, lastMessageId, 0, callback);
        }
    }

    public void fetchNewerMessages(int limit, @NonNull MessagesCallback callback) {
        if (messageStore.isEmpty3()) {
            fetchLatestMessages(limit, callback);
        } else {
            // Newer page: the date of the store's first message goes in the upToStartDate slot.
            long lastTimeUpTo = messageStore.getFirstMessage().date;
            fetchMessages(limit, 0, lastTimeUpTo, callback);
        }
    }

    public void sendImmediately(Message2 message) {
        // Registers with the server first if needed, then, on success, fetches up to 10 messages
        // from lastMessageId so that fetchMessages merges the server's reply into the store. Every
        // callback result here is discarded.
        sendWhenReady(message, new ResultCallback<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Message2 message, ChatClient.ErrorResponse error) {
            }

            @Override
            public void onSuccess(Void v) {
                fetchMessages(10, lastMessageId, 0, new MessagesCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onError(ChatClient.ErrorResponse error) {
                    }

                    @Override
                    public void onMessagesLoaded(List<Message2> messages, long fromOffset, long toOffset, boolean moreMessages) {
                    }
                });
            }
        });
    }

    public void sendPendingMessages() {
        // Passes the unsent messages to markMessagesRead and, only on success, marks them as read
        // locally and updates userStore from the response. Errors are ignored.
        final ArrayList<Message2> pendingMessages = messageStore.getUnsentMessages();

		/* Don't even call the server if there's no message to send. */

        if (pendingMessages.isEmpty()) {
            return;
        }

        apiClient.markMessagesRead(pendingMessages, new ChatClient.JsonCallback<JSONObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onError(ChatClient.ErrorResponse error) {
            }

            @Override
            public void onSuccess(JSONObject response) {
                messageStore.markAllAsRead(pendingMessages);
                getUserStore().updateFromJson(response, ChatSdk.getInstance().getUnreadListener());
            }
        });
    }

    public void fetchMessages(int limit, long lastTimeUpTo, long upToStartDate, @NonNull final MessagesCallback callback) {

        // On success the order is: update userStore, merge the messages, read "moreMessages", move
        // the anchor, set loaded, and finally notify the caller.
        apiClient.getMessages(limit, lastTimeUpTo, upToStartDate, new ChatClient.JsonCallback<JSONObject>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onStop() {
                callback.onFinished();
            }

            @Override
            public void onError(ChatClient.ErrorResponse error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                getUserStore().updateFromJson(response, ChatSdk.getInstance().getUnreadListener());

                List<Message2> messages = messageStore.addMessagesFromJson(response);
                boolean moreMessages = false;

                try {
                    // A missing key gives false; a value that getBoolean cannot read throws
                    // JSONException, which is logged, leaving false.
                    moreMessages = response.has("moreMessages") && response.getBoolean("moreMessages");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Keep the date of the last returned message as the paging anchor.
                if (messages != null && (lastMessageId == 0 || !moreMessages)) {
                    lastMessageId = messages.get(messages.size() - 1).date;
                }
                loaded = true;

                callback.onMessagesLoaded(messages, lastTimeUpTo, upToStartDate, moreMessages);
            }
        });
    }

    public String getUserIdentifier() {
        return storage.getUserIdentifier();
    }

    String loadDeviceToken() {
        // Read from storage under the key "deviceToken".
        return storage.getString("deviceToken");
    }

    void deleteMessage(Message2 message) {
        messageStore.removeMessage(message);
    }

    public MessageManager getMessageStore() {
        return messageStore;
    }

    public ArrayList<Message2> getMessages() {
        return messageStore.getAllMessages();
    }

    public ContactStore getAttachmentStore() {
        return attachmentStore;
    }

    public AttachmentStore getUserStore() {
        return userStore;
    }

    public Boolean isLoaded() {
        return loaded;
    }

    public void invalidateMessages() {
        // Passes true to MessageManager.invalidate.
        getMessageStore().invalidate(true);
    }

    public void reset() {
        // Clears persisted storage first, then tears down the client, then empties the in-memory
        // stores.
        storage.clear();
        apiClient.destroy();
        messageStore.clear();
        userStore.clear();
        attachmentStore.clear();
        loaded = false;
    }

    /**
     * Private
     */

    private Message2 createMessage(@Nullable String text, String title, String value, @Nullable CachedImage cachedImage,
                                   @Nullable String remoteAttachmentUrl, @Nullable Location location,
                                   @NonNull ResultCallback<Void> callback) {

        // title and subtitle come from the title and value arguments.
        Message2 message = new Message2(text, cachedImage, remoteAttachmentUrl, location);
        message.title = title;
        message.subtitle = value;

        // The message is stored before sending, so it is shown locally even when the send fails.
        getMessageStore().addMessage(message);

        sendMessageToServer(message, callback);
        return message;
    }

    void sendMessageToServer(final Message2 message, @NonNull final ResultCallback<Void> callback) {
        apiClient.sendMessage(message, new ChatClient.JsonCallback<JSONObject>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onStop() {
                callback.onFinished();
            }

            @Override
            public void onError(ChatClient.ErrorResponse error) {
                // A failed send marks the message pending and stores it again before the caller's
                // onError sees it.
                message.isPending = true;
                getMessageStore().addMessage(message);
                callback.onError(message, error);
            }

            @Override
            public void onSuccess(JSONObject response) {

    			/* Mark account as inactive if the server reports it */

                if (!response.optBoolean("active", true)) {
                    ChatClient.active = false;
                    message.isPending = true;
                    getMessageStore().addMessage(message);
                }

                getUserStore().updateFromJson(response, ChatSdk.getInstance().getUnreadListener());
                // onSuccess is called even when the server has just marked the account inactive.
                callback.onSuccess(null);
            }
        });
    }

    void sendWhenReady(final Message2 message, @NonNull final ResultCallback<Void> callback) {
        // State 0 means the client must register first; the send happens only in the register
        // success callback. If registration fails, nothing is sent and callback is never called.
        if (apiClient.getState() == 0) {
            apiClient.register(new ChatClient.JsonCallback<JSONObject>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onError(ChatClient.ErrorResponse error) {

                }

                @Override
                public void onSuccess(JSONObject response) {
                    sendMessageToServer(message, callback);
                }
            });
        } else {
            sendMessageToServer(message, callback);
        }
    }

    void syncMessages() {
        if (!ChatClient.active) {
            return;
        }

        // Each pass sends only the first message returned by getVisibleMessages; an empty list
        // ends the loop.
        final List<Message2> messages = messageStore.getVisibleMessages();

        if (messages.isEmpty())
            return;

        // The network state is refreshed before isConnected is read; when offline the loop stops
        // until syncMessages is called again.
        apiClient.updateNetworkState();

        if (!apiClient.isConnected()) {
            return;
        }

        sendMessageToServer(messages.get(0), new ResultCallback<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Message2 message, ChatClient.ErrorResponse error) {
                // An error with status -4 ends the loop; any other error retries at once.
                if (error.status != -4) {
                    syncMessages();
                }
            }

            @Override
            public void onSuccess(Void v) {

                // After a successful send it fetches up to 10 messages from the anchor, then syncs
                // again whether that fetch succeeds or fails.
                fetchMessages(10, lastMessageId, 0, new MessagesCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onError(ChatClient.ErrorResponse error) {
                        syncMessages();
                    }

                    @Override
                    public void onMessagesLoaded(List<Message2> messages, long fromOffset, long toOffset, boolean moreMessages) {
                        syncMessages();
                    }
                });
            }
        });
    }
}
