package chat;

import b0.LocalStorage2;

import java.util.ArrayList;

import org.json.JSONObject;

/** What the server says of the chat's source: the system text shown above the messages; listeners hear of changes. */
public class ContactStore {

    private final LocalStorage2 storage;
    private final ArrayList<AttachmentStore.Listener> listeners = new ArrayList<>();

    public ContactStore(LocalStorage2 storage) {
        this.storage = storage;
    }

    public void update(JSONObject sourceInfo) {
        String text = sourceInfo.optString("systemMessage", "");
        storage.putString("systemText", text.isEmpty() ? null : text);
        for (AttachmentStore.Listener listener : new ArrayList<>(listeners)) {
            listener.onChanged(null);
        }
    }

    public String getSystemText() {
        return storage.getString("systemText");
    }

    public void addListener(AttachmentStore.Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(AttachmentStore.Listener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        storage.putString("systemText", null);
    }
}
