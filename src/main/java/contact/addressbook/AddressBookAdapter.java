/*
 * Feeds address book items to a QuickSearchListView, which groups rows by the sort key each item
 * reports. setItems replaces the list and section title and redraws. setSorted, setColumnIndex and
 * setClickListener only store values, and getView passes them unchanged to each item's
 * getAddrBookItemView, so set them before the list renders. getView also records in selectedJids
 * the jid of each row it builds, and clearSelection empties that list.
 */
package contact.addressbook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.QuickSearchListView;

public class AddressBookAdapter extends QuickSearchListView.QuickSearchAdapter {
    private Context context;
    @NonNull
    private List<IMAddrBookItem> items = new ArrayList<>();
    private boolean sorted;
    private String sectionTitle;
    private int columnIndex;
    IMAddrBookItemView.ItemListener clickListener;
    private List<String> selectedJids = new ArrayList<>();

    public AddressBookAdapter(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public String getItemSortKey(Object item) {
        // Any object that is not an IMAddrBookItem gets a null sort key.
        if (item instanceof IMAddrBookItem) {
            IMAddrBookItem addrBookItem = (IMAddrBookItem) item;
            return addrBookItem.getSortKey();
        }
        return null;
    }

    public void clearSelection() {
        selectedJids.clear();
    }

    public IMAddrBookItem getItem(int position) {
        // Out-of-range positions return null, and getView turns that into an empty placeholder
        // View.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Returns the live field rather than a copy, so callers see jids that getView adds later.
     */
    public List<String> getSelectedJids() {
        return selectedJids;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getCount() {
        return items.size();
    }

    public long getItemId(int position) {
        return 0;
    }

    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {
        IMAddrBookItem item = this.getItem(position);
        if (item == null) {
            return new View(context);
        }
        // Removing before adding keeps each jid in the list once and moves it to the end, so a row
        // that is drawn twice is not counted twice.
        selectedJids.remove(item.getJid());
        selectedJids.add(item.getJid());
        return item.getAddrBookItemView(context, convertView, false, true, sorted, sectionTitle, columnIndex, clickListener);
    }

    public void setClickListener(IMAddrBookItemView.ItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    public void setItems(@Nullable List<IMAddrBookItem> newItems, String sectionTitle) {
        // Both branches clear the list first, so a null list leaves the adapter empty while the
        // title still updates and the list still redraws.
        if (newItems == null) {
            items.clear();
        } else {
            items.clear();
            items.addAll(newItems);
        }
        this.sectionTitle = sectionTitle;
        notifyDataSetChanged();
    }
}
