/*
 * Shows a list of MenuItem2 entries as bottom sheet rows, each with a title, an icon and a
 * divider. setItems replaces the list and redraws every row; a null list counts as empty. When
 * stable ids are on, each row's id comes from MenuItem2.hashCode, so it depends on the item's
 * title and value only.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.attofficeathand.android.R;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemViewHolder> {

    /**
     * Holds the caller's list itself, so later changes to that list show up only after a notify
     * call.
     */
    private List<MenuItem2<?>> items;

    private final boolean hasStableIds;

    public MenuAdapter(boolean hasStableIds) {
        this.hasStableIds = hasStableIds;
    }

    @Nullable
    public Object getDataAtPosition(int position) {
        if (items == null) {
            return null;
        }
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * With stable ids, items that are equal by title and value get the same id; without stable
     * ids, or for an out-of-range position, the default id is returned.
     */
    @Override
    public long getItemId(int position) {
        if (hasStableIds) {
            Object data = getDataAtPosition(position);
            if (data == null) {
                return super.getItemId(position);
            }
            if (data instanceof MenuItem2) {
                return ((MenuItem2<?>) data).hashCode();
            }
        }
        return super.getItemId(position);
    }

    @Nullable
    public MenuItem2<?> getItemAt(int position) {
        // Unlike getDataAtPosition, this only checks the upper bound.
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.zm_bottom_sheet_menu_item, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final ImageView icon;
        final View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.divider);
        }

        public void bind(int position) {
            MenuItem2<?> item = items.get(position);
            title.setText(item.getTitle());
            icon.setImageResource(item.getIconRes());
            icon.setContentDescription(item.getDescription());
            // INVISIBLE keeps the icon's space, so titles stay aligned whether or not the item is
            // enabled.
            icon.setVisibility(item.isEnabled() ? View.VISIBLE : View.INVISIBLE);
            // handle divider
            divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE
                    : View.VISIBLE);
        }
    }


    public void setItems(List<MenuItem2<?>> mItems) {
        this.items = mItems;
        notifyDataSetChanged();
    }
}
