/*
 * Adapts the contact search source to a RecyclerView. Counts, view types and ids come from the
 * source. Holders for view type 2 are inflated with the flags set through the chained setters, and
 * binding hands the source item to that holder.
 */
package com.selvedex.foundation.contacts.search.local;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.message.shelf.viewholder.ShelfItemViewHolder2;
import com.selvedex.widgets.recyclerview.ItemClickAdapter;

import model.ContactListItem;
import app.debug.ui.DebugNavigator;

/**
 * Adapter that adapts the search presenter data to the RecyclerView.
 */
public class LocalSearchAdapter extends ItemClickAdapter {

    /**
     * Both flags are read only in onCreateViewHolder, so a change affects holders created
     * afterwards, not ones already built.
     */
    private boolean showAvatars = true;
    private boolean compact = false;
    private ContactSearchSource dataSource;

    public LocalSearchAdapter(ContactSearchSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public long getItemId(int position) {
        Object data = dataSource.getItem(position, true);
        if (data instanceof ContactListItem) {
            // The id is the hash of the item's own id, so it follows the item rather than its
            // position.
            return ((ContactListItem) data).getId().hashCode();
        }

        // Any other kind of item fails the debug assertion and gets -1 as its id.
        DebugNavigator.assertTrue("The object is not the ContactItemWrapper type", false);
        return -1L;
    }

    @Override
    public int getItemViewType(int position) {
        // The source's value for the position is used directly as the view type; 2 is the contact
        // type that bind and create check.
        return dataSource.viewTypeCount(position);
    }

    public LocalSearchAdapter setCompact(boolean enabled) {
        compact = enabled;
        return this;
    }

    public LocalSearchAdapter setShowAvatars(boolean showAvatars) {
        this.showAvatars = showAvatars;
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // View type 2 is a contact item
        if (getItemViewType(position) == 2) {
            Object contactItem = dataSource.getItem(position, true);
            if (contactItem != null) {
                // The cast holds because onCreateViewHolder builds a ShelfItemViewHolder2 for view
                // type 2.
                ShelfItemViewHolder2 viewHolder = (ShelfItemViewHolder2) holder;
                viewHolder.bindItem(holder.itemView.getContext(), contactItem);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        ShelfItemViewHolder2 shelfItemViewHolder2 = null;
        if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shelf_members_item, parent, false);
            boolean isSelectable = dataSource.isSelectable();
            // The selectable flag is taken from the source when the holder is created. showAvatars
            // drives setRemoteIdEnabled and compact drives setCheckable.
            shelfItemViewHolder2 = new ShelfItemViewHolder2(itemView, isSelectable)
                    .setRemoteIdEnabled(showAvatars)
                    .setCheckable(compact);
        }
        return shelfItemViewHolder2;
    }
}
