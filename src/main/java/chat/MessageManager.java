/*
 * Keeps a window of stored message pages in page-number order and mirrors their contents into one
 * flat list that RecyclerView adapter observers watch. Pages report inserts, updates, removals and
 * moves with page-local positions. A shared listener turns these into flat positions by adding the
 * sizes of lower-numbered pages, then forwards them to every registered observer. New messages are
 * routed to the page whose timestamp range fits. A page is created at the start or end once one
 * would exceed 20 messages, and each new page count is written to storage. The constructor loads
 * the highest-numbered stored pages at once.
 */
package chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import b0.LocalStorage2;
import com.mitanix.dimelosdk.main.ConversationController;
import w.Callback;
import com.selvedex.uikit.utils.Logger2;

public class MessageManager {

    /**
     * One listener shared by every page; pages call it after their own list has changed, which
     * computeFlatIndex relies on when it reads page sizes.
     */
    private final MessagePage.PageListener pageListener = new MessagePage.PageListener() {
        @Override
        public void onItemsUpdated(final List<Message2> items, final int pageNumber, final int position) {
            // Example: with pages 0 and 1 holding 20 and 5 messages, position 3 on page 2 maps to
            // flat index 28.
            final int basePos = computeFlatIndex(position, pageNumber);
            final int len = items.size();

            for (int i = 0; i < len; i++) {
                final Message2 msg = items.get(i);
                // Only an entry at the same flat slot with the same id and different content is
                // replaced, yet observers are told the whole range changed.
                if (messages.size() > basePos + i && messages.get(basePos + i).uuid.equals(msg.uuid) && !messages.get(basePos + i).hasSameContent(msg)) {
                    messages.set(basePos + i, msg);
                }
            }

            notifyItemRangeChanged(basePos, items.size());
        }

        @Override
        public void onItemsAdded(final List<Message2> items, final int pageNumber, final int position) {
            final int basePos = computeFlatIndex(position, pageNumber);
            // A page attaching this listener sends its whole list here from position 0, which is
            // how loaded pages fill the flat list.
            messages.addAll(basePos, items);

            notifyItemRangeInserted(basePos, items.size());
        }

        @Override
        public void onItemsRemoved(final List<Message2> items, final int pageNumber, final int position) {
            final int basePos = computeFlatIndex(position, pageNumber);
            // Pages send one item per removal, so one flat entry is removed.
            messages.remove(basePos);

            notifyItemRangeRemoved(basePos, items.size());
        }

        @Override
        public void onItemsMoved(List<Message2> items, int pageNumber, int fromPosition, int toPosition) {
            final int oldPos = computeFlatIndex(fromPosition, pageNumber);
            final int newPos = computeFlatIndex(toPosition, pageNumber);

            // Removal comes first, so newPos applies to the list without the moved entry.
            messages.remove(oldPos);
            messages.add(newPos, items.get(0));

            notifyItemRangeMoved(oldPos, newPos, items.size());
        }
    };

    /**
     * Total stored pages, including ones outside the loaded window; pages appended at the end take
     * this as their number.
     */
    private int pageCount;

    /**
     * Loaded pages in ascending page number; addPage and the create methods keep this order.
     */
    private final List<MessagePage> pages;
    /**
     * Flat copy of all loaded pages' messages in page order, kept in step only through
     * pageListener.
     */
    private final ArrayList<Message2> messages;
    private final LocalStorage2 storage;
    private final ConversationController sdk;

    private final ArrayList<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();

    public MessageManager(final ConversationController sdk, final LocalStorage2 storage) {
        this.pages = new ArrayList<>();
        this.storage = storage;
        this.sdk = sdk;
        messages = new ArrayList<>();
        // Pages attach pageListener here before any observer exists; registerObserver later sends
        // a full change instead.
        loadInitialPages();
    }

    private void forEachObserver(@NonNull final Callback<Void, RecyclerView.AdapterDataObserver> callback) {
        if (observers.isEmpty())
            return;

        for (final RecyclerView.AdapterDataObserver observer : observers) {
            callback.apply(observer);
        }
    }

    private void notifyDataSetChanged() {
        forEachObserver(new Callback<Void, RecyclerView.AdapterDataObserver>() {
            @Override
            public Void apply(RecyclerView.AdapterDataObserver adapterDataObserver) {
                adapterDataObserver.onChanged();
                return null;
            }
        });
    }

    private void notifyItemRangeChanged(final int pos, final int num) {
        forEachObserver(new Callback<Void, RecyclerView.AdapterDataObserver>() {
            @Override
            public Void apply(RecyclerView.AdapterDataObserver adapterDataObserver) {
                adapterDataObserver.onItemRangeChanged(pos, num);
                return null;
            }
        });
    }

    private void notifyItemRangeInserted(final int pos, final int num) {
        forEachObserver(new Callback<Void, RecyclerView.AdapterDataObserver>() {
            @Override
            public Void apply(RecyclerView.AdapterDataObserver adapterDataObserver) {
                adapterDataObserver.onItemRangeInserted(pos, num);
                return null;
            }
        });
    }

    private void notifyItemRangeMoved(final int oldPos, final int newPos, final int num) {
        forEachObserver(new Callback<Void, RecyclerView.AdapterDataObserver>() {
            @Override
            public Void apply(RecyclerView.AdapterDataObserver adapterDataObserver) {
                adapterDataObserver.onItemRangeMoved(oldPos, newPos, num);
                return null;
            }
        });
    }

    private void notifyItemRangeRemoved(final int pos, final int num) {
        forEachObserver(new Callback<Void, RecyclerView.AdapterDataObserver>() {
            @Override
            public Void apply(RecyclerView.AdapterDataObserver adapterDataObserver) {
                adapterDataObserver.onItemRangeRemoved(pos, num);
                return null;
            }
        });
    }

    /**
     * Detaching first stops dropped pages from sending further changes into the flat list.
     */
    private void removeListenersFromPages() {
        for (final MessagePage page : pages) {
            page.removeListener(pageListener);
        }
    }

    @Nullable
    private List<Message2> parseMessages(final JSONArray arr, final JSONObject avatarJson, final boolean fromServer, final boolean bulkUpdate) throws JSONException {
        final int len = arr.length();
        Message2 prevMsg = null;

        if (len == 0)
            return null;

        final List<MessagePage> updatedPages = new LinkedList<>();
        final List<Message2> items = new ArrayList<>(len);

        // Example: array [a, b, c] yields items [c, b, a].
        for (int i = len - 1; i > -1; i--) {
            final Message2 item = new Message2(arr.getJSONObject(i), avatarJson);
            item.fromServer = fromServer;
            items.add(item);
        }

        for (final Message2 item : items) {
            if (findMessage(item.uuid) == null) {
                updatedPages.add(insertMessageIntoPage(item, prevMsg));
            } else {
                final MessagePage currentPage = findPageContaining(item.uuid);

                if (currentPage != null) {
                    // False means the message would land in the last slot of a page that is not
                    // the last stored page.
                    if (!currentPage.upsertMessage(item, prevMsg, false)) {
                        currentPage.removeMessage(item);
                        updatedPages.add(currentPage);
                        final MessagePage updatedPage = insertMessageIntoPage(item, prevMsg);
                        // A page is listed once even when it is both the source and the target.
                        if (!updatedPages.contains(updatedPage))
                            updatedPages.add(updatedPage);
                    } else if (!updatedPages.contains(currentPage)) {
                        updatedPages.add(currentPage);
                    }
                }
            }

            prevMsg = item;
        }

        // Touched pages are saved with forced true, bypassing the 30-second throttle.
        if (bulkUpdate)
            saveAll(updatedPages, true);

        return items;
    }

    /**
     * A number lower than the first loaded page goes in front, otherwise at the end;
     * loadInitialPages adds numbers in descending order, so each lands in front. Attaching the
     * listener replays the page's messages into the flat list.
     */
    private void addPage(final int pageNumber) {
        final MessagePage page = new MessagePage(sdk, storage, pageNumber);

        if (pages.size() > 0 && pages.get(0).getPageNumber() > pageNumber) {
            pages.add(0, page);
        } else {
            pages.add(page);
        }

        page.addListener(pageListener);
    }

    /**
     * Example: a last page with 20 messages and more=1 gives 21 > 20, so a page numbered pageCount
     * is appended; with 19 it is not. Needs at least one loaded page.
     */
    private boolean createPageAtEndIfNeeded(final int more) {
        if (pages.get(pages.size() - 1).size2() + more > 20) {
            final MessagePage newPage = new MessagePage(sdk, storage, pageCount);
            pages.add(newPage);
            newPage.addListener(pageListener);
            pageCount += 1;
            storage.setPageCount(pageCount);
            return true;
        }
        return false;
    }

    /**
     * Same 20-message limit, checked on the first loaded page; when exceeded, every loaded page's
     * number rises by one and a new page 0 goes in front. Later saves of those pages write under
     * their new numbers.
     */
    private boolean createPageAtStartIfNeeded(final int more) {
        final MessagePage lastPage = pages.get(0);
        Logger2.log("createNewPageAtTheStartIfNeeded: lastPage.size() + numberOfNewMessages: " + (lastPage.size2() + more) + " vs " + 20);
        if (lastPage.size2() + more > 20) {
            Logger2.log("createNewPageAtTheStartIfNeeded: vs is true");
            for (final MessagePage page : pages) {
                page.setPageNumber(page.getPageNumber() + 1);
            }

            final MessagePage newPage = new MessagePage(sdk, storage, 0);
            pages.add(0, newPage);
            newPage.addListener(pageListener);
            pageCount += 1;
            storage.setPageCount(pageCount);
            return true;
        }

        Logger2.log("createNewPageAtTheStartIfNeeded: vs is false");

        return false;
    }

    @Nullable
    private MessagePage findPageByNumber(final int number) {
        for (final MessagePage page : pages) {
            if (page.getPageNumber() == number) {
                return page;
            }
        }

        return null;
    }

    /**
     * Searches from the highest loaded page down; null if no loaded page holds the id.
     */
    @Nullable
    private Message2 findMessage(final String id) {
        for (int i = pages.size() - 1; i > -1; i--) {
            final Message2 msg = pages.get(i).findMessageById(id);
            if (msg != null) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Walks pages in ascending order, skipping empty ones. A timestamp older than a page's first
     * message goes to the page before it, or to the first page. One strictly between a page's
     * first and last timestamps goes to that page. Anything else falls through to the last loaded
     * page. Example: with ranges 10–20 and 30–40, 25 goes to the first page, 35 to the second and
     * 50 to the second as last page.
     */
    private MessagePage findPageForTimestamp(final long timestamp) {
        for (int i = 0; i < pages.size(); i++) {
            final MessagePage page = pages.get(i);

            if (page.getMessages().isEmpty()) {
                continue;
            }

            final long firstTs = page.getMessages().get(0).date;
            final long lastTs = page.getMessages().get(page.getMessages().size() - 1).date;

            if (timestamp < firstTs) {
                return i == 0 ? page : pages.get(i - 1);
            } else if (timestamp > firstTs && timestamp < lastTs) {
                return page;
            }
        }

        return pages.get(pages.size() - 1);
    }

    @Nullable
    private MessagePage findPageContaining(final String id) {
        for (int i = pages.size() - 1; i > -1; i--) {
            final MessagePage page = pages.get(i);
            if (page.findMessageById(id) != null) {
                return page;
            }
        }

        return null;
    }

    /**
     * Loads up to three of the highest-numbered pages, counting down from pageCount - 1. Each page
     * holding an unsent user message extends the window by one. Example: pageCount 5 loads 4, 3,
     * 2; if page 3 has pending messages, page 1 is loaded too. Negative numbers are skipped, so
     * pageCount 0 loads nothing.
     */
    private void loadInitialPages() {
        int maxPages = 3;
        pageCount = storage.getPageCount();

        for (int i = pageCount - 1; i > pageCount - 1 - maxPages; i--) {
            if (i > -1) {
                addPage(i);
                final MessagePage page = findPageByNumber(i);
                if (page != null && page.hasPendingMessages())
                    maxPages += 1;
            }
        }
    }

    /**
     * Adds the sizes of loaded pages numbered 0 to pageNumber - 1; numbers not loaded contribute
     * nothing.
     */
    private int computeFlatIndex(int localIndex, int pageNumber) {
        int totalPosition = 0;

        for (int i = 0; i < pageNumber; i++) {
            final MessagePage page = findPageByNumber(i);
            if (page != null)
                totalPosition += page.size2();
        }

        return totalPosition + localIndex;
    }


    /**
     * Stored for callers only; nothing in this class reads it except the getter.
     */
    private int selectedPosition;
    private Message2 selectedMessage;

    /**
     * A late observer missed earlier range events, so it gets a full change when the flat list
     * already has content.
     */
    public void registerObserver(final RecyclerView.AdapterDataObserver observer) {
        observers.add(observer);

        if (!messages.isEmpty()) {
            observer.onChanged();
        }
    }

    /**
     * Stops at the first page that deletes the message; that page notifies the listener and saves
     * itself.
     */
    public void removeMessage(final Message2 msg) {
        for (final MessagePage page : pages) {
            if (page.removeMessage(msg))
                break;
        }
    }

    /**
     * Without forced, each page saves only if more than 30 seconds passed since its own last save.
     */
    public void saveAll(final List<MessagePage> pages, final boolean forced) {
        for (final MessagePage page : pages) {
            page.saveThrottled(forced);
        }
    }

    public void saveAllPages(final boolean forced) {
        saveAll(pages, forced);
    }

    public void setSelectedMessage(Message2 selectedMessage, int selectedPosition) {
        this.selectedMessage = selectedMessage;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Matches by identity; breaking right after the removal stops iterating the modified list.
     */
    public void unregisterObserver(final RecyclerView.AdapterDataObserver observer) {
        for (RecyclerView.AdapterDataObserver o : observers) {
            if (o == observer) {
                observers.remove(o);
                break;
            }
        }
    }

    /**
     * Expects a messages array and an optional avatar object; messages count as fromServer exactly
     * when an avatar is present. Returns null for an empty array or a missing or malformed
     * messages key.
     */
    public List<Message2> addMessagesFromJson(final JSONObject response) {
        List<Message2> items = null;

        try {
            final JSONArray messages = response.getJSONArray("messages");
            final JSONObject avatar = response.optJSONObject("avatar");

            items = parseMessages(messages, avatar, avatar != null, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Starts a new last page when the current one already holds 20 messages, then upserts with no
     * predecessor.
     */
    public void addMessage(final Message2 msg) {
        createPageAtEndIfNeeded(1);
        pages.get(pages.size() - 1).addMessage(msg);
    }

    /**
     * Requires the first loaded page to hold at least one message.
     */
    public Message2 getFirstMessage() {
        return pages.get(0).getMessages().get(0);
    }

    /**
     * Returns the live flat list, so callers see later changes.
     */
    public ArrayList<Message2> getAllMessages() {
        return messages;
    }

    /**
     * Collects messages whose isRead is false from every loaded page, in page order.
     */
    public ArrayList<Message2> getUnsentMessages() {
        ArrayList<Message2> items = new ArrayList<>();

        for (final MessagePage page : pages) {
            page.collectPending(items);
        }

        return items;
    }

    public List<Message2> getVisibleMessages() {
        final List<Message2> items = new LinkedList<>();

        for (final MessagePage page : pages) {
            page.collectVisible(items);
        }

        return items;
    }

    public Message2 getSelectedMessage() {
        return selectedMessage;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Picks the page by timestamp, then may create a page at the start or end before upserting.
     */
    MessagePage insertMessageIntoPage(final Message2 item, @Nullable Message2 prevMsg) {
        MessagePage nextPage = findPageForTimestamp(item.date);

        // Only a message older than everything on a non-empty page 0 can trigger a new front page;
        // if none is needed it stays on page 0.
        if (nextPage.getPageNumber() == 0 && !nextPage.getMessages().isEmpty() && item.date < nextPage.getMessages().get(0).date) {
            if (createPageAtStartIfNeeded(1)) {
                nextPage = pages.get(0);
            }
        }

        // nextPage is not reassigned here, so the message still goes into the page found by
        // timestamp.
        if (nextPage == pages.get(pages.size() - 1)) {
            createPageAtEndIfNeeded(1);
        }

        nextPage.upsertMessage(item, prevMsg, false);

        return nextPage;
    }

    /**
     * Rebuilds the window from storage rather than erasing storage; observers then get one full
     * change.
     */
    public void clear() {
        removeListenersFromPages();
        pages.clear();
        messages.clear();
        loadInitialPages();
        notifyDataSetChanged();
    }

    public void invalidate(final boolean forced) {
        saveAllPages(forced);
        notifyDataSetChanged();
    }

    /** Stored pages newer than the loaded window exist. */
    public boolean hasNewerMessages() {
        // Example: with pageCount 6 and the last loaded page numbered 4, page 5 lies outside the
        // window, so this returns true.
        return !pages.isEmpty() && pages.get(pages.size() - 1).getPageNumber() < pageCount - 1;
    }

    public boolean isEmpty3() {
        return messages.isEmpty();
    }

    /**
     * Only flips the flag in memory; nothing is saved and no observer is notified.
     */
    public void markAllAsRead(ArrayList<Message2> unreadMessages) {
        for (final Message2 msg : unreadMessages) {
            msg.isRead = true;
        }
    }
}
