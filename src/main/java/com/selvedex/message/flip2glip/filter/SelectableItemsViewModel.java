/*
 * A Parcelable selection of items in the order they were picked, with a single or multiple
 * selection mode and a set of listeners told of each change. select and unselect change the list
 * only when membership really changes, and only then notify. In SINGLE mode a new pick first
 * deselects and clears the old ones. Only the mode and the items are parcelled. A restored model
 * starts with no listeners, so its owner has to add itself again.
 */
package com.selvedex.message.flip2glip.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectableItemsViewModel implements Parcelable {
    public static final Creator<SelectableItemsViewModel> CREATOR = new Creator<SelectableItemsViewModel>() {
        @Override
        public SelectableItemsViewModel createFromParcel(Parcel parcel) {
            return new SelectableItemsViewModel(parcel);
        }

        @Override
        public SelectableItemsViewModel[] newArray(int i) {
            return new SelectableItemsViewModel[i];
        }
    };
    /**
     * Kept free of duplicates by the contains check in select; the order is selection order, which
     * getSelectedIds keeps.
     */
    private List<Object> items = new ArrayList();
    /**
     * A HashSet, so adding the same listener twice registers it once, and the order of
     * notification is not defined.
     */
    private Set<Listener> listeners = new HashSet();
    private final SelectionMode selectionMode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the mode int, then the list.
     */
    protected SelectableItemsViewModel(Parcel parcel) {
        int readInt = parcel.readInt();
        // -1 marks a null mode; any other value indexes the enum, for example 1 gives MULTIPLE.
        this.selectionMode = readInt == -1 ? null : SelectionMode.values()[readInt];
        this.items = new ArrayList();
        parcel.readList(this.items, Object.class.getClassLoader());
    }

    public SelectableItemsViewModel(SelectionMode selectionMode2) {
        this.selectionMode = selectionMode2;
    }

    public boolean isSelected(Object obj) {
        return this.items.contains(obj);
    }

    public interface Listener {
        void onItemDeselected(Object obj);

        void onItemSelected(Object obj);
    }

    public enum SelectionMode {
        SINGLE,
        MULTIPLE
    }

    /**
     * Example in SINGLE mode with items [A]: select(B) tells listeners A is deselected, clears the
     * list, adds B, then tells them B is selected. Selecting A again does nothing.
     */
    public void select(Object obj) {
        if (!this.items.contains(obj)) {
            if (this.selectionMode == SelectionMode.SINGLE) {
                // In single mode, listeners get a deselect for each old item before the select for
                // the new one; a copy, as a listener may unselect the item (its token removed).
                for (Object item : new ArrayList<>(this.items)) {
                    notifyDeselected(item);
                }
                this.items.clear();
            }
            this.items.add(obj);
            notifySelected(obj);
        }
    }

    /**
     * Absent items are ignored, so listeners hear of a deselect only for an item that was really
     * removed.
     */
    public void unselect(Object obj) {
        if (this.items.contains(obj)) {
            this.items.remove(obj);
            notifyDeselected(obj);
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the listeners.
     */
    public List<Object> getItems() {
        return this.items;
    }

    /**
     * The ids of the selected contacts, in selection order.
     */
    public List<Long> getSelectedIds() {
        // Items that are not Contact are skipped.
        List<Long> ids = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Contact) {
                ids.add(((Contact) item).getId());
            }
        }
        return ids;
    }

    /**
     * The selected contact with that id, or null.
     */
    public Object getItem(long id) {
        // Returns the first Contact whose id matches.
        for (Object item : items) {
            if (item instanceof Contact && ((Contact) item).getId() == id) {
                return item;
            }
        }
        return null;
    }

    public void addListener(Listener selectionListener) {
        this.listeners.add(selectionListener);
    }

    public void removeListener(Listener selectionListener) {
        if (this.listeners.contains(selectionListener)) {
            this.listeners.remove(selectionListener);
        }
    }

    private void notifyDeselected(Object obj) {
        for (Listener listener : this.listeners) {
            listener.onItemDeselected(obj);
        }
    }

    private void notifySelected(Object obj) {
        for (Listener listener : this.listeners) {
            listener.onItemSelected(obj);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        SelectionMode selectionMode2 = this.selectionMode;
        // A null mode is written as -1, which the parcel constructor turns back into null.
        parcel.writeInt(selectionMode2 == null ? -1 : selectionMode2.ordinal());
        parcel.writeList(this.items);
    }
}
