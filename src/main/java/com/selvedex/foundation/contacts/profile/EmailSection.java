/*
 * Shows a contact's email addresses as a RecyclerView list inside a PhoneListView. The constructor
 * creates the adapter and hands it to the view, and updateEmails replaces the rows and the contact
 * type used for labels. The holder fills each row. Click and copy handlers are attached only while
 * the view reports no phone numbers, and clicks pass the row's address to showMessage.
 */
package com.selvedex.foundation.contacts.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.ViewExtensions;
import com.selvedex.core.EContactType;
import com.selvedex.core.IEmailAddress;

import app.contacts.ContactSourceHelper;

import java.util.ArrayList;

public class EmailSection {

    private PhoneListView view;
    private EmailAdapter adapter;
    /**
     * Applies to every holder; a hidden icon is made INVISIBLE, so it still takes its space.
     */
    private final boolean hideIcons;

    EmailSection(Context context, PhoneListView view, boolean hideIcons) {
        this.hideIcons = hideIcons;
        adapter = new EmailAdapter(LayoutInflater.from(context));
        this.view = view;
        this.view.setPhoneAdapter(adapter);
    }

    public void updateEmails(EContactType contactType, ArrayList<IEmailAddress> emails) {
        // The type must be set before the items, because setItems triggers the rebind that reads
        // it.
        adapter.setContactType(contactType);
        adapter.setItems(emails);
    }

    private class EmailAdapter extends RecyclerView.Adapter<EmailViewHolder> {
        private LayoutInflater inflater;
        /**
         * Filled by setItems, so later changes to the caller's list reach the rows only at the
         * next update.
         */
        private ArrayList<IEmailAddress> items;
        private EContactType contactType;

        public EmailAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            this.items = new ArrayList<>();
        }

        private void onIconClick(View view) {
            EmailSection.this.view.showMessage(view.getTag().toString());
        }

        private void onItemClick(View view) {
            EmailSection.this.view.showMessage(view.getTag().toString());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(EmailViewHolder holder, int position) {
            IEmailAddress item = items.get(position);
            holder.bind(contactType, item);
            // The row tag holds the address string that the click handlers and the copy menu read.
            holder.itemView.setTag(item.getData());
            // When the view has phone numbers, this bind attaches no click or copy handlers.
            if (!EmailSection.this.view.hasPhoneNumbers()) {
                holder.emailIcon.setOnClickListener(view -> onIconClick(view));
                holder.itemView.setOnClickListener(view -> onItemClick(view));

                // The tag object is captured now, and its toString runs only when the supplier is
                // invoked.
                ViewExtensions.setCopyContextMenuLazy(holder.itemView, holder.itemView.getTag()::toString);
            }
        }

        @Override
        public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmailViewHolder(inflater, parent, hideIcons);
        }

        public void setContactType(EContactType contactType) {
            this.contactType = contactType;
        }

        public void setItems(ArrayList<IEmailAddress> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private static class EmailViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView;
        private TextView dataView;
        private View emailIcon;
        private boolean iconHidden;

        EmailViewHolder(LayoutInflater inflater, ViewGroup parent, boolean hideIcon) {
            super(inflater.inflate(R.layout.profile_email_item, parent, false));
            iconHidden = hideIcon;
            typeView = (TextView) itemView.findViewById(R.id.typeView);
            dataView = (TextView) itemView.findViewById(R.id.dataView);
            emailIcon = itemView.findViewById(R.id.emailIcon);
        }

        void bind(EContactType contactType, IEmailAddress itemViewModel) {
            String typeLabels = ContactLabelHelper.getInstance().getEmailLabel(
                    contactType, itemViewModel.getType());

            // A source suffix is appended only when the item has its own contact type that differs
            // from the section's. Visibility follows the bare label, so an empty label hides the
            // type even when a suffix exists.
            if (itemViewModel.getContactType() != null && contactType != itemViewModel.getContactType()) {
                typeView.setText(typeLabels + ContactSourceHelper.getContactProfileSourceType(itemView.getContext(), itemViewModel.getContactType()));

            } else {
                typeView.setText(typeLabels);
            }
            typeView.setVisibility(TextUtils.isEmpty(typeLabels) ? View.GONE : View.VISIBLE);

            dataView.setText(itemViewModel.getData());
            emailIcon.setVisibility(iconHidden ? View.INVISIBLE : View.VISIBLE);
            emailIcon.setTag(itemViewModel.getData());
            // Reads typeView after setText, so the description includes any source suffix.
            itemView.setContentDescription(itemView.getContext().getString(R.string.accessibility_profile_type_item, typeView.getText().toString(), itemViewModel.getData()));
        }
    }
}
