/*
 * Base RecyclerView adapter for contact rows. onCreateViewHolder inflates the contact list item
 * into an ItemViewHolder. onBindViewHolder hands each row's item from getItem to the subclass's
 * bindItem, then rebuilds the row's content description. One shared click listener serves every
 * item row and reads the position stored as the row's tag, and isSelectable decides whether a
 * click goes to the item listener or the secondary listener. The accessibility flag is read when a
 * row is created, so it must be set before rows are inflated to take effect on them.
 */
package com.selvedex.contacts.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.presence.PresenceAvatarView;
import com.selvedex.widgets.utils.AccessibilityUtils;

public abstract class ContactSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected boolean accessibilityEnabled;
    /**
     * The tag is the Integer position set in onBindViewHolder. When the chosen listener is null,
     * the click is dropped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int intValue = ((Integer) view.getTag()).intValue();
            if (ContactSelectorAdapter.this.isSelectable(intValue)) {
                if (ContactSelectorAdapter.this.itemClickListener != null) {
                    ContactSelectorAdapter.this.itemClickListener.onItemClick(view, intValue);
                }
            } else if (ContactSelectorAdapter.this.secondaryClickListener != null) {
                ContactSelectorAdapter.this.secondaryClickListener.onItemClick(view, intValue);
            }
        }
    };
    private OnItemClickListener itemClickListener;
    private OnItemClickListener secondaryClickListener;

    protected ContactSelectorAdapter() {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * Views are looked up once per inflated row. An id missing from the layout leaves its field
     * null, which updateContentDescription checks for infoView.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final PresenceAvatarView avatarView;
        public final View checkedView;
        public final TextView extensionView;
        public final TextView infoView;
        public final TextView nameView;
        public final LinearLayout rootView;
        public final ImageView sourceIconView;

        public ItemViewHolder(View view) {
            super(view);
            this.rootView = view.findViewById(R.id.root_view);
            this.avatarView = view.findViewById(R.id.avatar_view);
            this.checkedView = view.findViewById(R.id.checked_view);
            this.nameView = view.findViewById(R.id.display_name_text_view);
            this.extensionView = view.findViewById(R.id.display_extension_view);
            this.infoView = view.findViewById(R.id.display_info_text_view);
            this.sourceIconView = view.findViewById(R.id.source_icon_image_view);
        }

        /**
         * A checked row shows the check view in the avatar's place (VISIBLE is 0, GONE is 8), and
         * the row's selected state is set to match.
         */
        public void setChecked(boolean z) {
            if (z) {
                this.checkedView.setVisibility(0);
                this.avatarView.setVisibility(8);
            } else {
                this.checkedView.setVisibility(8);
                this.avatarView.setVisibility(0);
            }
            this.itemView.setSelected(z);
        }
    }

    /**
     * Rows of this type get no click listener or tag in onBindViewHolder. They only reach
     * onBindSecondaryViewHolder, which receives a null item.
     */
    public abstract static class SecondaryViewHolder extends RecyclerView.ViewHolder {
        protected SecondaryViewHolder(View view) {
            super(view);
        }
    }

    public abstract void bindItem(ItemViewHolder itemViewHolder, Object obj);

    /**
     * Final, so every item row gets the shared click listener and its position tag. bindItem runs
     * before updateContentDescription so the description is built from the freshly bound views.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ItemViewHolder) {
            viewHolder.itemView.setOnClickListener(this.clickListener);
            viewHolder.itemView.setTag(Integer.valueOf(i));
            Object item = getItem(i);
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            bindItem(itemViewHolder, item);
            updateContentDescription(itemViewHolder);
        } else if (viewHolder instanceof SecondaryViewHolder) {
            onBindSecondaryViewHolder((SecondaryViewHolder) viewHolder, null);
        }
    }

    /**
     * viewType is ignored, so every row created here is an ItemViewHolder. A SecondaryViewHolder
     * only appears when a subclass overrides this method.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contacts_selector_list_item, viewGroup, false);
        if (this.accessibilityEnabled) {
            AccessibilityUtils.setCheckBoxAccessibilityDelegate(inflate);
        }
        return new ItemViewHolder(inflate);
    }

    public abstract Object getItem(int i);

    /**
     * Default: every row is selectable, so every click goes to the item listener.
     */
    protected boolean isSelectable(int i) {
        return true;
    }

    public void onBindSecondaryViewHolder(SecondaryViewHolder secondaryViewHolder, Object obj) {
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Read only in onCreateViewHolder. Rows that already exist keep the delegate state they were
     * inflated with.
     */
    public void setAccessibilityEnabled(boolean z) {
        this.accessibilityEnabled = z;
    }

    /**
     * The info view gets a description passed through spaceOutDigits. The row description is then
     * built from the name, avatar, info and source icon views.
     */
    public void updateContentDescription(ItemViewHolder itemViewHolder) {
        TextView textView = itemViewHolder.infoView;
        if (textView != null) {
            textView.setContentDescription(AccessibilityUtils.spaceOutDigits(textView.getText()));
        }
        itemViewHolder.itemView.setContentDescription(AccessibilityUtils.buildViewsDescription(itemViewHolder.nameView, itemViewHolder.avatarView, itemViewHolder.infoView, itemViewHolder.sourceIconView));
    }
}
