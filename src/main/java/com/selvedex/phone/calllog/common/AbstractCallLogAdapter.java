/*
 * Drives a RecyclerView of call log rows whose items, ids and positions come from subclasses
 * through getItem, bindItem, getIdOf, getPositionOf and getSelectableIds, while the adapter itself
 * keeps the set of selected ids. Each full bind tags the row and its detail container with the
 * item, so click, checkbox and long-click events can be routed to the registered listeners
 * together with that item. toggleSelection updates the id set and requests partial rebinds with
 * string payloads, which the payload overload of onBindViewHolder handles by changing only the
 * check mark or the accessibility flags. Accessibility delegates make rows report as checkboxes
 * while anything is selected, and merge the duration and time views into one description.
 */
package com.selvedex.phone.calllog.common;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * T is the row item type; selection is stored by the long id from getIdOf rather than by position,
 * so a selection can outlive inserts and removals until refreshSelection prunes it.
 */
public abstract class AbstractCallLogAdapter<T> extends RecyclerView.Adapter<CallLogViewHolder> {
    private static final String LOG_TAG = "AbstractCallLogListAdapter";
    /**
     * Markers for partial rebinds; the payload overload compares each payload with equals, so any
     * other payload object is ignored there.
     */
    private static final String SELECTION_PAYLOAD = "SELECTION";
    private static final String ENTER_ACTION_MODE_PAYLOAD = "ENTER_ACTION_MODE";

    public interface ItemClickListener {
        void onItemClick(View v, Object o);

        void onCheckboxClick(View v, Object o);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View v, Object o);
    }

    /**
     * A non-empty set is what binds and the accessibility delegate treat as selection mode.
     */
    private HashSet<Long> selectedIds = new HashSet<>();
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    /**
     * May return null: refreshSelection then keeps the selection unchanged, selectAll adds nothing
     * and isAllSelected returns false.
     */
    public abstract ArrayList<Long> getSelectableIds();

    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_call_log_item, parent, false);
        CallLogViewHolder holder = new CallLogViewHolder(itemView);
        // Delegates are installed once per holder, not per bind; they read the selection state
        // when an event happens, so they stay correct after the holder is rebound to another item.
        setItemAccessibilityDelegate(holder);
        setContentDescriptionDelegate(holder);
        return holder;
    }

    /**
     * Keeps only the selected ids that are still selectable. For example, selected {1, 2, 5} and
     * selectable [2, 3, 5] leave {2, 5}. It sends no adapter notification itself.
     */
    public void refreshSelection() {
        ArrayList<Long> selectableIds = getSelectableIds();
        if (selectableIds == null) {
            return;
        }
        HashSet<Long> selectableHashSet = new HashSet<>(selectableIds);
        // The loop iterates over a copy because selectedIds is cleared first and then refilled.
        HashSet<Long> selectedHashSet = new HashSet<>(selectedIds);
        selectedIds.clear();
        for (Long voicemail : selectedHashSet) {
            if (selectableHashSet.contains(voicemail)) {
                selectedIds.add(voicemail);
            }
        }
        String str = "RefreshSelection end with selection count " + selectedIds.size();
        Logger2.log(LOG_TAG, new StringBuffer().append("(AbstractCallLogsAdapter.java:241) refreshSelection ").append(str).toString());
    }

    /**
     * Adds to any existing selection, with duplicates absorbed by the set, then rebinds every row
     * so each check mark and accessibility flag matches.
     */
    public void selectAll() {
        ArrayList<Long> selectableIds = getSelectableIds();
        if (selectableIds != null) {
            selectedIds.addAll(selectableIds);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onBindViewHolder(CallLogViewHolder holder, int position) {
        T item = getItem(position);
        // Both views carry the item; the dispatch methods read the tag back from whichever view
        // was clicked and do nothing when it is null.
        holder.itemView.setTag(item);
        holder.getDetailInfoContainer().setTag(item);
        holder.itemView.setOnClickListener(v -> dispatchItemClick(v));
        holder.itemView.setLongClickable(true);
        // A tap on the detail container goes to onCheckboxClick rather than onItemClick, so the
        // two areas of a row can behave differently.
        holder.getDetailInfoContainer().setOnClickListener(v -> dispatchCheckboxClick(v));
        holder.itemView.setOnLongClickListener(v -> dispatchLongClick(v));

        holder.getCheckedView().setVisibility(isSelected(item) ? View.VISIBLE : View.GONE);

        // Called after the shared setup, so a subclass's bindItem can still override anything set
        // above.
        bindItem(holder, item);

        // While items are selected, the detail views are hidden from accessibility services.
        if (getSelectedCount() > 0) {
            holder.getDetailInfoContainer().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            holder.getDetailInfoIconView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            // Restored explicitly because a recycled holder may still carry the NO flag from a
            // bind made while items were selected.
            holder.getDetailInfoContainer().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            holder.getDetailInfoIconView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CallLogViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                if (payload.equals(SELECTION_PAYLOAD)) {
                    T item = getItem(position);
                    holder.getCheckedView().setVisibility(isSelected(item) ? View.VISIBLE : View.GONE);
                }
                if (payload.equals(ENTER_ACTION_MODE_PAYLOAD)) {
                    // This only switches the flags off; they return to YES through a full rebind,
                    // such as the notifyDataSetChanged in clearSelection.
                    holder.getDetailInfoContainer().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    holder.getDetailInfoIconView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        }
    }

    /**
     * Returns true only when a listener received the event, which consumes the long press;
     * otherwise the system treats it as unhandled.
     */
    private boolean dispatchLongClick(View view) {
        Object tag = view.getTag();
        if (itemLongClickListener != null && tag != null) {
            itemLongClickListener.onItemLongClick(view, tag);
            return true;
        }
        return false;
    }

    private void dispatchItemClick(View view) {
        Object tag = view.getTag();
        if (itemClickListener != null && tag != null) {
            itemClickListener.onItemClick(view, tag);
        }
    }

    private void dispatchCheckboxClick(View view) {
        Object tag = view.getTag();
        if (itemClickListener != null && tag != null) {
            itemClickListener.onCheckboxClick(view, tag);
        }
    }

    public abstract T getItem(int position);

    public abstract void bindItem(CallLogViewHolder holder, T item);

    public abstract int getPositionOf(Long id);

    protected abstract long getIdOf(@NonNull T item);

    /**
     * When nothing was selected before the toggle, every row first gets the enter-action-mode
     * payload. Example: no selection and an item with id 7 at position 3: rows 0 to
     * getItemCount()-1 get ENTER_ACTION_MODE, id 7 is added, then position 3 gets SELECTION. A
     * negative position from getPositionOf skips the row notification.
     */
    public void toggleSelection(T item) {
        int view = getSelectedCount();
        if (view == 0) {
            notifyItemRangeChanged(0, getItemCount(), ENTER_ACTION_MODE_PAYLOAD);
        }
        if (isSelected(item)) {
            selectedIds.remove(getIdOf(item));
        } else {
            selectedIds.add(getIdOf(item));
        }

        int position = getPositionOf(getIdOf(item));
        if (position >= 0) {
            notifyItemChanged(position, SELECTION_PAYLOAD);
        }
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public HashSet<Long> getSelectedIds() {
        // Returns the live set, not a copy, so callers see later changes and anything a caller
        // changes changes the adapter's selection.
        return selectedIds;
    }

    public boolean isAllSelected() {
        ArrayList<Long> selectable = getSelectableIds();
        // Compares only the sizes of the two collections.
        return selectable != null && selectedIds.size() == selectable.size();
    }

    public boolean isSelected(T item) {
        return selectedIds.contains(getIdOf(item));
    }

    private void setItemAccessibilityDelegate(CallLogViewHolder holder) {
        holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            private void sendEventNow(View host, AccessibilityEvent event) {
                // Calls the default implementation directly so the delayed post does not re-enter
                // the override below and get delayed again.
                super.sendAccessibilityEventUnchecked(host, event);
            }

            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    // On older Android versions the event is sent with a short delay
                    new Handler(Looper.getMainLooper()).postDelayed(() -> sendEventNow(host, event), 100);
                } else {
                    super.sendAccessibilityEventUnchecked(host, event);
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, final AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Nothing is added when there is no node info to fill in.
                if (info == null) {
                    return;
                }

                // While any item is selected, the row is announced as a checkbox whose checked
                // state follows the check mark's visibility.
                if (getSelectedCount() > 0) {
                    info.setClassName(CheckBox.class.getName());
                    info.setCheckable(true);
                    info.setChecked(holder.getCheckedView().getVisibility() == View.VISIBLE);
                }
            }
        });
    }

    private void setContentDescriptionDelegate(CallLogViewHolder holder) {
        holder.getDurationView().setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, final AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Built on every node-info request from the current duration and time views, so
                // the description follows whatever the last bind put there.
                info.setContentDescription(AccessibilityUtils.buildViewsDescription(holder.getDurationView(), holder.getTimeView()));
            }
        });
    }
}
