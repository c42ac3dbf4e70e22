/*
 * Feeds a RecyclerView of email contacts from an IContactViewModel that is split into sections,
 * flattening those sections into one run of adapter positions. An optional permission banner can
 * take position 0, and every position lookup is shifted by one while it is shown. Contacts whose
 * ids are in the exclusion array cannot be selected and are drawn checked. The owner must call
 * setContactViewModel before rows appear, and getItemCount reports zero until then.
 */
package com.selvedex.foundation.contacts.person.select;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactSelectorAdapter;
import com.selvedex.core.IContactViewModel;
import com.selvedex.core.IEmailContact;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.utils.AccessibilityUtils;

public class EmailContactsSelectorAdapter extends ContactSelectorAdapter {
    private static final int VIEW_TYPE_PERMISSION = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private boolean selectionEnabled = true;
    private boolean showPermissionBanner;
    /**
     * A null array means no contact is excluded, and each check scans the whole array linearly.
     */
    private long[] excludedContactIds;

    private IContactViewModel contactViewModel;

    public EmailContactsSelectorAdapter(long[] excludeIds) {
        excludedContactIds = excludeIds;
    }

    public void setContactViewModel(IContactViewModel viewModel) {
        contactViewModel = viewModel;
    }

    /**
     * Turns the device-contact hint off in shared preferences as well as hiding the banner
     * locally. A full refresh follows because removing the banner shifts every row up by one.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void dismissPermissionHint(View view) {
        AppSharedPreferences.getInstance().setEnableYourDeviceContactHint(false);
        hidePermissionBanner();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        if (contactViewModel == null || contactViewModel.numberOfSections() <= 0) {
            return null;
        }
        // Walks the sections, subtracting each section's row count until the remaining index fits.
        // For example, with the banner shown, sections of 3 and 2 rows, and position 5: the index
        // becomes 4, section 0 (3 rows) reduces it to 1, and section 1 returns its row 1. A
        // position past the last row returns null.
        position = adjustPositionForBanner(position);
        for (int i = 0; i < contactViewModel.numberOfSections(); i++) {
            if (contactViewModel.numberOfRowsInSection(i) > position) {
                return contactViewModel.cellForRowAtIndex(i, position);
            } else {
                position -= contactViewModel.numberOfRowsInSection(i);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (contactViewModel == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < contactViewModel.numberOfSections(); i++) {
            count += contactViewModel.numberOfRowsInSection(i);
        }
        // The banner, when shown, adds one row on top of the total across all sections.
        return showPermissionBanner ? count + 1 : count;
    }

    @Override
    public long getItemId(int position) {
        // The position must map to a contact; the result is cast straight to IEmailContact.
        IEmailContact contact = (IEmailContact) getItem(position);
        return contact.getContactId();
    }

    @Override
    public int getItemViewType(int position) {
        // A permission row exists only at position 0 while the banner flag is set; every other
        // position is a contact row.
        if (isPermissionPosition(position) && showPermissionBanner) {
            return VIEW_TYPE_PERMISSION;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Converts an adapter position into a contact index by skipping the banner row.
     */
    private int adjustPositionForBanner(int position) {
        return showPermissionBanner ? position - 1 : position;
    }

    @Override
    protected boolean isSelectable(int position) {
        IEmailContact contact = (IEmailContact) getItem(position);
        return isNotExcluded(contact.getContactId());
    }

    private boolean isNotExcluded(long itemId) {
        if (excludedContactIds == null) {
            return true;
        }
        for (long id : excludedContactIds) {
            if (itemId == id) {
                return false;
            }
        }
        return true;
    }

    public void hidePermissionBanner() {
        showPermissionBanner = false;
    }

    private boolean isPermissionPosition(int position) {
        return position == 0;
    }

    @Override
    public void onBindSecondaryViewHolder(@NonNull SecondaryViewHolder holder, Object cell) {
        super.onBindSecondaryViewHolder(holder, cell);
        if (holder instanceof PermissionViewHolder) {
            PermissionViewHolder permissionViewHolder = (PermissionViewHolder) holder;
            // Listeners are attached at bind time. Tapping the banner opens the app's system
            // settings, and the dismiss button hides the hint for good.
            permissionViewHolder.permissionView.setOnClickListener(EmailContactsSelectorAdapter::openPermissionSettings);
            permissionViewHolder.dismissButton.setOnClickListener(this::dismissPermissionHint);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                      int viewType) {
        // Both row layouts get the checkbox accessibility delegate.
        if (viewType == VIEW_TYPE_PERMISSION) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.contacts_list_permission_view, viewGroup, false);
            AccessibilityUtils.setCheckBoxAccessibilityDelegate(v);
            return new PermissionViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.contacts_selector_list_item_two_line, viewGroup, false);
            AccessibilityUtils.setCheckBoxAccessibilityDelegate(v);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void bindItem(@NonNull ItemViewHolder holder, Object model) {
        IEmailContact person = (IEmailContact) model;

        // With a display name, the name shows on the first line and the email on the second;
        // without one, the email takes the first line.
        if (!TextUtils.isEmpty(person.getDisplayName())) {
            holder.infoView.setText(person.getEmail());
            holder.nameView.setText(person.getDisplayName());
            holder.infoView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setText(person.getEmail());
            holder.infoView.setVisibility(View.GONE);
        }
        // This overrides the visibility set just above, so the contact type alone decides whether
        // the second line is shown.
        holder.infoView.setVisibility(ContactUtil.isGlipOrCompanyType(person.getType()) ? View.GONE : View.VISIBLE);

        boolean enabled = isNotExcluded(person.getContactId());
        // Selection is looked up by email address, and excluded contacts always render checked.
        // The avatar is only set on the unchecked path.
        if (contactViewModel.isPersonSelected(person.getEmail()) || !enabled) {
            holder.setChecked(true);
        } else {
            holder.setChecked(false);
            holder.avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, ContactUtil.emailContactKey(person),
                    person.getInitialsAvatarName(), AvatarColorPalette.getColor2(holder.avatarView.getContext(),
                            person.getHeadshotColor()));
        }
        // Because selectionEnabled stays true, this leaves every row enabled, whether or not it is
        // excluded.
        holder.itemView.setEnabled(selectionEnabled || enabled);
    }

    private static void openPermissionSettings(View v) {
        IntentUtils.openAppSettings(v.getContext());
    }

    /**
     * Holds the banner body, which opens settings when tapped, and its dismiss button.
     */
    static class PermissionViewHolder extends ContactSelectorAdapter.SecondaryViewHolder {

        public final View permissionView;
        public final View dismissButton;

        public PermissionViewHolder(final View itemView) {
            super(itemView);
            permissionView = itemView.findViewById(R.id.contacts_list_permission_view);
            dismissButton = itemView.findViewById(R.id.btn_dismiss_device_contacts_hint);
        }
    }
}
