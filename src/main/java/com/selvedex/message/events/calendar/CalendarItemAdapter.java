/*
 * Backs the calendar list by taking item count, view types, header ids, section titles and items
 * from CalendarPresenter. Every row is inflated from the same shelf layout into a
 * CalendarItemViewHolder, and tasks or reminders are bound into it along with the shared click
 * listener.
 */
package com.selvedex.message.events.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.IItemReminder;
import com.selvedex.core.IItemTask;
import com.selvedex.message.shelf.ShelfListAdapter;
import com.selvedex.message.shelf.viewholder.ShelfItemViewHolder.OnItemTypeClickListener;
import com.selvedex.message.shelf.viewholder.ShelfSectionViewHolder;

public class CalendarItemAdapter extends ShelfListAdapter {

    private final CalendarPresenter eventProvider;

    private final OnItemTypeClickListener itemListener;

    public CalendarItemAdapter(Context context, CalendarPresenter eventProvider, OnItemTypeClickListener itemListener) {
        super(context);
        this.eventProvider = eventProvider;
        this.itemListener = itemListener;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShelfSectionViewHolder) holder).setSectionTitle(eventProvider.getSectionTitle(context, position));
    }

    @Override
    public long getHeaderId(int position) {
        // The presenter's item id for a position doubles as that position's header id for the
        // sticky section headers.
        return eventProvider.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // A null presenter yields an empty list.
        return eventProvider == null ? 0 : eventProvider.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return eventProvider.getItemViewType(position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Null items and items that are neither task nor reminder are left unbound and get no
        // click listener.
        Object item = eventProvider.getItem(position);
        if (item == null) {
            return;
        }
        // The task check comes first, so an item implementing both interfaces is bound as a task.
        if (item instanceof IItemTask) {
            ((CalendarItemViewHolder) holder).bindTask(context, (IItemTask) item);
        } else if (item instanceof IItemReminder) {
            ((CalendarItemViewHolder) holder).bindReminder(context, (IItemReminder) item);
        } else {
            return;
        }
        ((CalendarItemViewHolder) holder).setOnItemTypeClickListener(itemListener);
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every type gets the same row layout.
        View itemView = inflater.inflate(R.layout.shelf_list_item, parent, false);
        return new CalendarItemViewHolder(itemView);
    }
}
