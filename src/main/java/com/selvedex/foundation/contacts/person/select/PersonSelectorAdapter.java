/*
 * Binds person rows in a RecyclerView to an IPersonSelectorViewModel. It reads the count and items
 * from the model, and it marks rows selected in the model, or listed in the exclusion array, as
 * checked. Excluded rows are also disabled so they cannot be toggled. Until
 * setViewModelAndExclusions is called, the adapter reports zero items, so no row is bound against
 * a missing model.
 */
package com.selvedex.foundation.contacts.person.select;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactSelectorAdapter;
import com.selvedex.core.IPerson;
import com.selvedex.core.IPersonSelectorViewModel;
import com.selvedex.widgets.image.AvatarType;

public class PersonSelectorAdapter extends ContactSelectorAdapter {

    @Nullable
    private IPersonSelectorViewModel personSelectorViewModel;
    /**
     * A null array means no person is excluded.
     */
    private long[] excludedPersonIds;

    private boolean isNotExcluded(long itemId) {
        if (excludedPersonIds != null) {
            for (long id : excludedPersonIds) {
                if (itemId == id) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        if (personSelectorViewModel != null) {
            return personSelectorViewModel.getCount();
        }
        return 0;
    }

    @Override
    public void bindItem(@NonNull ItemViewHolder holder, Object model) {
        IPerson person = (IPerson) model;
        // The current user's name is formatted through the suffix_me string resource.
        if (person.isSelf()) {
            holder.nameView.setText(String.format(holder.nameView.getContext().getString(R.string.suffix_me), person.getDisplayName()));
        } else {
            holder.nameView.setText(person.getDisplayName());
        }

        // The headshot is requested at size 192, with initials and a palette colour supplied as
        // well.
        holder.avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, person.getHeadshotUrlWithSize(192),
                person.getInitialsAvatarName(), AvatarColorPalette.getColor2(holder.avatarView.getContext(),
                        person.getHeadshotColor()));
        // Excluded people show as checked, and the row is then disabled below so the state cannot
        // change.
        if (personSelectorViewModel.isPersonSelected(person.getId()) || !isNotExcluded(person.getId())) {
            holder.setChecked(true);
        } else {
            holder.setChecked(false);
        }
        holder.itemView.setEnabled(isNotExcluded(person.getId()));
    }

    @Nullable
    @Override
    public IPerson getItem(int position) {
        if (personSelectorViewModel != null) {
            return personSelectorViewModel.getItemIndex(position, true);
        }
        return null;
    }

    /**
     * Replaces the model and the exclusions together; the caller must notify the adapter
     * afterwards.
     */
    public void setViewModelAndExclusions(@NonNull IPersonSelectorViewModel viewModel, long[] excludes) {
        personSelectorViewModel = viewModel;
        excludedPersonIds = excludes;
    }
}
