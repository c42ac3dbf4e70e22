/*
 * Holds one numbered page of chat messages, loaded from storage under its page number when built
 * and written back as a JSON array. Messages are kept in date order, with unsynced user messages
 * appended at the end. upsertMessage inserts a new id, or it replaces, moves or keeps an existing
 * one. Each change is reported to listeners with a page-local position after the list has been
 * changed. Saves are throttled to one per 30 seconds unless forced.
 */
package chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import b0.LocalStorage2;
import com.mitanix.dimelosdk.main.ConversationController;
import w.Callback;
import com.selvedex.uikit.utils.Logger2;

public class MessagePage {

    /**
     * Ordered by date, oldest first, except that unsynced user messages are appended at the end.
     */
    private final LinkedList<Message2> messages;
    private final ArrayList<PageListener> listeners;
    /**
     * Mutable because the manager renumbers pages when it puts a new page 0 in front; it is also
     * the storage key for loading and saving.
     */
    private int pageNumber;

    private final ConversationController sdk;
    private final LocalStorage2 storage;
    /**
     * Milliseconds of the last write; starting at 0 lets the first unforced save through.
     */
    long lastSaveTime;

    /**
     * Positions passed here are indexes within this page, not in the manager's flat list.
     */
    interface PageListener {
        void onItemsUpdated(final List<Message2> items, final int pageNumber, final int position);
        void onItemsAdded(final List<Message2> items, final int pageNumber, final int position);
        void onItemsRemoved(final List<Message2> items, final int pageNumber, final int position);
        void onItemsMoved(final List<Message2> items, final int pageNumber, final int fromPosition, final int toPosition);
    }

    public MessagePage(final ConversationController sdk, final LocalStorage2 storage, final int pageNumber) {
        this.sdk = sdk;
        this.storage = storage;

        messages = new LinkedList<>();
        listeners = new ArrayList<>();
        this.pageNumber = pageNumber;
        // Loading runs before any listener is attached, so it triggers no callbacks; addListener
        // replays the messages instead.
        loadFromStorage();
    }

    /**
     * Writes messages in reverse list order because addFromJson reverses again when reading: list
     * [a, b, c] is stored as [c, b, a] and read back as [a, b, c]. The message the controller's
     * store reports as selected is left out.
     */
    private JSONArray messagesToJson() {
        final JSONArray arr = new JSONArray();

        for (int i = messages.size() - 1; i > -1; i--) {
            if (messages.get(i) != sdk.getMessageStore().getSelectedMessage())
                arr.put(messages.get(i).toJson());
        }

        return arr;
    }

    /**
     * Each item is upserted with the previous item as prevMsg, keeping equal-date messages in
     * sequence.
     */
    private void insertAll(final ArrayList<Message2> items, final boolean bulkUpdate) {
        Message2 prevMsg = null;

        for (final Message2 item : items) {
            upsertMessage(item, prevMsg, false);
            prevMsg = item;
        }

        if (bulkUpdate)
            save();
    }

    /**
     * Operation 1 means added, 0 moved with insertPos as destination, any other value updated.
     */
    private void dispatchChange(final List<Message2> affectedItems, final int relatedPosition, final int insertPos, final int operation) {
        if (operation == 1) {
            notifyAdded(affectedItems, relatedPosition);
        } else if (operation == 0) {
            notifyMoved(affectedItems, relatedPosition, insertPos);
        } else {
            notifyUpdated(affectedItems, relatedPosition);
        }
    }

    private void dispatchRemoval(final List<Message2> affectedItems, final int relatedPosition) {
        notifyRemoved(affectedItems, relatedPosition);
    }

    /**
     * Unsynced user messages always go to the end. Otherwise the scan returns the index of the
     * first later-dated message, or the slot right after prevMsg when it shares the item's date.
     * When the item's own old copy is met first, an equal date or prevMsg directly before it keeps
     * the old index. Otherwise the scan continues past the old copy. Example: dates [10, 20, 30]
     * and a new date 25 give 2.
     */
    private int findInsertPosition(final Message2 item, @Nullable Message2 prevMsg) {
        if (!item.syncedWithServer && item.isUser()) {
            return messages.size();
        }

        boolean pointedToOldMsg = false;
        Message2 lastMsg = null;
        int pos = 0;

        for (Message2 msg : messages) {
            // After passing the old copy, an equal date with no prevMsg also ends the scan, before
            // the first message sharing that date.
            if (pointedToOldMsg) {
                if (item.date < msg.date) {
                    return pos;
                } else if (item.date.equals(msg.date) && prevMsg == null) {
                    return pos;
                }
            } else if (msg.uuid.equals(item.uuid)) {
                if (msg.date.equals(item.date))
                    return pos;

                if (prevMsg != null && lastMsg != null && lastMsg.uuid.equals(prevMsg.uuid)) {
                    return pos;
                }

                pointedToOldMsg = true;
            } else {
                if (item.date.equals(msg.date) && prevMsg != null && msg.uuid.equals(prevMsg.uuid)) {
                    return pos + 1;
                } else if (item.date < msg.date) {
                    return pos;
                }
            }

            pos++;
            lastMsg = msg;
        }

        // Example: old copy at index 1 of dates [5, 8, 9] with the item now dated 12 ends with pos
        // 3 and returns 2, the last index once the old copy is gone.
        return pointedToOldMsg ? pos - 1 : pos;
    }

    /**
     * Reads the count from storage, so it follows page counts the manager has saved.
     */
    private boolean isLastPage() {
        return storage.getPageCount() - 1 == pageNumber;
    }

    /**
     * An empty stored string means nothing was saved; getPage must not return null. A malformed
     * array is logged and leaves the page empty.
     */
    private void loadFromStorage() {

        final String json = storage.getPage(pageNumber);

        if (json.equals(""))
            return;

        try {
            addFromJson(new JSONArray(json), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void forEachListener(@NonNull final Callback<Void, PageListener> callback) {
        if (listeners.isEmpty())
            return;

        for (final PageListener listener : listeners) {
            callback.apply(listener);
        }
    }

    private void notifyUpdated(final List<Message2> items, final int relatedPosition) {
        forEachListener(new Callback<Void, PageListener>() {
            @Override
            public Void apply(PageListener pageListener) {
                pageListener.onItemsUpdated(items, pageNumber, relatedPosition);
                return null;
            }
        });
    }

    private void notifyAdded(final List<Message2> items, final int relatedPosition) {
        forEachListener(new Callback<Void, PageListener>() {
            @Override
            public Void apply(PageListener pageListener) {
                pageListener.onItemsAdded(items, pageNumber, relatedPosition);
                return null;
            }
        });
    }

    private void notifyMoved(final List<Message2> items, final int fromPos, final int toPos) {
        forEachListener(new Callback<Void, PageListener>() {
            @Override
            public Void apply(PageListener pageListener) {
                pageListener.onItemsMoved(items, pageNumber, fromPos, toPos);
                return null;
            }
        });
    }

    private void notifyRemoved(final List<Message2> items, final int relatedPosition) {
        forEachListener(new Callback<Void, PageListener>() {
            @Override
            public Void apply(PageListener pageListener) {
                pageListener.onItemsRemoved(items, pageNumber, relatedPosition);
                return null;
            }
        });
    }

    /**
     * The index is computed against the list before the item is added.
     */
    private int insertMessage(@NonNull final Message2 item, @Nullable Message2 prevMsg) {
        final int pos = findInsertPosition(item, prevMsg);
        messages.add(pos, item);
        Logger2.log("mMessages: add: pos: " + pos + " and " + item.toJson());
        return pos;
    }

    /**
     * Matches by id, so another object with the same id removes the stored copy; the removal is
     * reported at its old index and saved subject to the throttle.
     */
    private boolean deleteMessage(final Message2 msg) {
        final int pos = indexOfMessage(msg.uuid);

        if (pos != -1) {
            messages.remove(pos);

            final ArrayList<Message2> messagesToRemove = new ArrayList<>(1);
            messagesToRemove.add(msg);

            dispatchRemoval(messagesToRemove, pos);

            save();

            Logger2.log("Size: " + messages.size() + " remove to position: " + pos);

            return true;
        }

        return false;
    }

    public int size2() {
        return messages.size();
    }

    public void removeListener(final PageListener listener) {
        for (PageListener l : listeners) {
            if (l == listener) {
                listeners.remove(l);
                break;
            }
        }
    }

    @Nullable
    ArrayList<Message2> addFromJson(final JSONArray arr, final boolean bulkUpdate) throws JSONException {
        final int len = arr.length();

        if (len == 0)
            return null;

        final ArrayList<Message2> items = new ArrayList<>(len);

        for (int i = len - 1; i > -1; i--) {
            items.add(new Message2(arr.getJSONObject(i), null));
        }

        insertAll(items, bulkUpdate);

        return items;
    }

    /**
     * Returns false only when an unsynced or pending copy would move to this page's last slot
     * while the page is not the last stored one. The list is then unchanged and the caller routes
     * the message elsewhere. In every other case it returns true, including when a synced copy is
     * kept as it is.
     */
    boolean upsertMessage(final Message2 item, @Nullable Message2 prevMsg, final boolean bulkUpdate) {

        int insertPos;
        Message2 currentMsg;
        final int oldMsgPos = indexOfMessage(item.uuid);
        int operation;

        if (oldMsgPos != -1) { // found old message

            currentMsg = messages.get(oldMsgPos);

            // copy over unmodifiable state into item
            if (item.hasAttachments()) {
                // Images are copied by index from the stored copy, so the new message needs at
                // least as many attachments as the old one.
                final int count = currentMsg.attachments.getAttachments().size();
                for (int index = 0; index < count; index++) {
                    item.attachments.getAttachments().get(index).image = currentMsg.attachments.getAttachments().get(index).image;
                }
            }

            // The replacement inherits the stored read flag and is marked synced.
            if (!currentMsg.syncedWithServer || currentMsg.isPending) { //don't store sync messages

                item.isRead = currentMsg.isRead;
                item.syncedWithServer = true;

                if (currentMsg.hasAttachments()) {
                    item.copyAttachmentState(currentMsg.attachments);
                }

                insertPos = findInsertPosition(item, prevMsg);

                if (insertPos == oldMsgPos) { // Position is not changing

                    messages.set(oldMsgPos, item);
                    operation = 2;

                } else if (insertPos == messages.size() - 1 && !isLastPage()) {

                    return false; //don't store updates in older pages

                } else {
                    // Position is changing: simple updating won't work, delete and re-add instead
                    messages.remove(oldMsgPos);
                    // Now the old copy is gone, so findInsertPosition yields a plain insertion
                    // index.
                    insertPos = insertMessage(item, prevMsg);
                    final List<Message2> affectedItems = new ArrayList<>();
                    affectedItems.add(item);
                    // Sent here as a move; operation 0 skips the dispatch below so the change is
                    // not reported twice.
                    dispatchChange(affectedItems, oldMsgPos, insertPos, 0);
                    operation = 0;
                }
            } else {
                // A synced, non-pending copy stays; insertPos -1 suppresses any notification.
                operation = 1;
                insertPos = -1;
            }

        } else { // old message was not found: add new
            insertPos = insertMessage(item, prevMsg);
            operation = 1;
        }

        Logger2.log("Page Size: " + messages.size() + "message: " + item.text + " operation: " + operation + " to position: " + insertPos);

        if (insertPos != -1 && operation != 0) {
            final List<Message2> affectedItems = new ArrayList<>();
            affectedItems.add(item);
            dispatchChange(affectedItems, insertPos, 0, operation);
        }

        if (bulkUpdate)
            save();

        return true;
    }

    public void addMessage(final Message2 item) {
        upsertMessage(item, null, false);
    }

    @Nullable
    public Message2 findMessageById(final String id) {
        for (int i = messages.size() - 1; i > -1; i--) {
            final Message2 msg = messages.get(i);
            if (msg.uuid.equals(id)) {
                return msg;
            }
        }

        return null;
    }

    public LinkedList<Message2> getMessages() {
        return messages;
    }

    int getPageNumber() {
        return pageNumber;
    }

    public int indexOfMessage(final String id) {
        final int len = messages.size();

        for (int i = 0; i < len; i++) {
            if (messages.get(i).uuid.equals(id))
                return i;
        }

        return -1;
    }

    /**
     * Adds messages whose isRead is false, whatever their sync state.
     */
    void collectPending(final ArrayList<Message2> pendingList) {

        for (Message2 msg : messages)
            if (!msg.isRead)
                pendingList.add(msg);
    }

    /**
     * Adds pending messages and unsynced user messages, in page order.
     */
    public void collectVisible(final List<Message2> visibleList) {

        for (final Message2 msg : getMessages())
            if (msg.isPending || (!msg.syncedWithServer && msg.isUser())) {
                visibleList.add(msg);
        }
    }

    /**
     * Looks only at unsynced user messages; unlike collectVisible it ignores isPending.
     */
    public boolean hasPendingMessages() {
        for (final Message2 msg : getMessages())
            if (!msg.syncedWithServer && msg.isUser())
                return true;

        return false;
    }

    /**
     * A listener attached to a non-empty page receives the whole live list as added at position 0.
     */
    public void addListener(final PageListener listener) {
        listeners.add(listener);

        if (!messages.isEmpty()) {
            listener.onItemsAdded(messages, pageNumber, 0);
        }
    }

    public boolean removeMessage(final Message2 msg) {
        return deleteMessage(msg);
    }

    public void save() {
        saveThrottled(false);
    }

    /**
     * Elapsed time is compared in whole seconds, so an unforced save needs at least 31000 ms since
     * the last one; saves 10 s apart skip the second.
     */
    public void saveThrottled(final boolean forced) {
        if (forced || (System.currentTimeMillis() - lastSaveTime) / 1000 > 30) {
            lastSaveTime = System.currentTimeMillis();
            storage.savePage(messagesToJson().toString(), pageNumber);
        }
    }

    /**
     * Stored data stays under the old number until the next save writes under the new one.
     */
    void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
