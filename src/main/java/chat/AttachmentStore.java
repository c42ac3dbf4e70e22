package chat;

import b0.LocalStorage2;

import com.mitanix.dimelosdk.main.ChatSdk;

import org.json.JSONObject;

/** The chat user's settings as last given to the SDK, the unread count the server reports, and the unsent draft. */
public class AttachmentStore {

    public interface Listener {
        void onChanged(String error);
    }

    private final LocalStorage2 storage;

    public AttachmentStore(LocalStorage2 storage) {
        this.storage = storage;
    }

    public void updateApiKey(ChatSdk sdk) {
        storage.putString("apiKey", sdk.getApiKey());
    }

    public void updateApiSecret(ChatSdk sdk) {
        storage.putString("apiSecret", sdk.getApiSecretEncoded());
    }

    public void updateAuthenticationInfo(ChatSdk sdk) {
        storage.putString("authenticationInfo", sdk.getExtra() == null ? null : sdk.getExtra().toString());
    }

    public void updateDeviceToken(ChatSdk sdk) {
        storage.putString("deviceToken", sdk.getDeviceToken());
    }

    public void updateDomainName(ChatSdk sdk) {
        storage.putString("domainName", sdk.getDomainName());
    }

    public void updateHostName(ChatSdk sdk) {
        storage.putString("hostName", sdk.getHostName());
    }

    public void updateMessageContext(ChatSdk sdk) {
        storage.putString("messageContext", sdk.getMessageContext() == null ? null : sdk.getMessageContext().toString());
    }

    public void updateNotificationsEnabled(ChatSdk sdk) {
        storage.putString("notificationsEnabled", String.valueOf(sdk.isEnabled()));
    }

    public void updateUserId(ChatSdk sdk) {
        storage.putString("userId", sdk.getUserId());
    }

    public void updateUserName(ChatSdk sdk) {
        storage.putString("userName", sdk.getUserName());
    }

    /** Takes the unread count from a server answer, when it has one, and tells the listener. */
    public void updateFromJson(JSONObject response, ChatSdk.UnreadListener listener) {
        if (response.has("unreadMessagesCount")) {
            storage.putString("unreadMessagesCount", String.valueOf(response.optInt("unreadMessagesCount")));
            if (listener != null) listener.onCount(getPendingCount());
        }
    }

    public String getId() {
        return storage.getUserIdentifier();
    }

    public int getPendingCount() {
        String count = storage.getString("unreadMessagesCount");
        return count == null ? 0 : Integer.parseInt(count);
    }

    public String getDraft() {
        return storage.getString("draft");
    }

    public void saveDraft(String draft) {
        storage.putString("draft", draft);
    }

    public void clearDraft() {
        storage.putString("draft", null);
    }

    public void clear() {
        storage.putString("unreadMessagesCount", null);
        clearDraft();
    }
}
