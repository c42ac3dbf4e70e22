/*
 * Binds a sectioned member view model to a checkable list of people, showing names, avatars, an
 * optional admin badge and a checked state. getItem flattens the model's sections into list
 * positions, and both row binding and click handling depend on it. The operation type chooses
 * which model query drives the check mark, and the badge flag controls whether the badge can show.
 * The model, operation and flag are all set from outside through the three setters, and bindItem
 * reads the model without a null check.
 */
package com.selvedex.foundation.contacts.group.settings.membersettings;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactSelectorAdapter;
import com.selvedex.core.IGroup;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.utils.AccessibilityUtils;

public class TeamMembersAdapter extends ContactSelectorAdapter {
    /**
     * Null until setOperationType is called; while it is null, bindItem leaves the checked state
     * untouched.
     */
    private TeamMemberAction operationType;
    private IMemberViewModel memberViewModel;
    /**
     * Off by default, so no admin badge appears until setShowAdminBadge(true) is called.
     */
    private boolean showAdminBadge = false;

    public static class AdminViewHolder extends ContactSelectorAdapter.ItemViewHolder {
        public final TextView adminBadgeView;

        public AdminViewHolder(View view) {
            super(view);
            this.adminBadgeView = (TextView) view.findViewById(R.id.text_admin);
        }
    }

    @Override
    public int getItemCount() {
        IMemberViewModel iMemberViewModel = this.memberViewModel;
        // With no model set the list is empty, so bindItem never runs against a null model.
        if (iMemberViewModel == null) {
            return 0;
        }
        return iMemberViewModel.getCount();
    }

    @Override
    public void bindItem(ContactSelectorAdapter.ItemViewHolder itemViewHolder, Object obj) {
        boolean isAdmin;
        IPerson person = (IPerson) obj;
        // The self row formats its display name through the suffix_me string resource.
        if (person.isSelf()) {
            itemViewHolder.nameView.setText(String.format(itemViewHolder.nameView.getContext().getString(R.string.suffix_me), person.getDisplayName()));
        } else {
            itemViewHolder.nameView.setText(person.getDisplayName());
        }
        itemViewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        IGroup group = this.memberViewModel.getGroup();
        // The badge can show only when the flag is on and the model has a group; otherwise isAdmin
        // stays false.
        if (group == null || !this.showAdminBadge) {
            isAdmin = false;
        } else {
            isAdmin = group.isAdmin(person);
        }
        // The casts hold because onCreateViewHolder always builds an AdminViewHolder; GONE removes
        // the badge from layout instead of leaving a blank space.
        if (isAdmin) {
            ((AdminViewHolder) itemViewHolder).adminBadgeView.setVisibility(View.VISIBLE);
        } else {
            ((AdminViewHolder) itemViewHolder).adminBadgeView.setVisibility(View.GONE);
        }
        // Passes the 192-size headshot URL together with the initials name and a palette colour
        // derived from the person's headshot colour.
        itemViewHolder.avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, person.getHeadshotUrlWithSize(192), person.getInitialsAvatarName(), AvatarColorPalette.getColor2(itemViewHolder.avatarView.getContext(), person.getHeadshotColor()));
        TeamMemberAction teamMemberAction = this.operationType;
        if (teamMemberAction != null) {
            // Admin editing checks the mark against the model's admin setting, and member removal
            // checks it against the remove list; the check mark is not touched for a null
            // operation.
            switch (teamMemberAction) {
                case UPDATE_TEAM_ADMINS:
                    updateCheckedState(itemViewHolder, this.memberViewModel.isPersonSetAsAdmin(person.getId()));
                    return;
                case REMOVE_TEAM_MEMBERS:
                    updateCheckedState(itemViewHolder, this.memberViewModel.isPersonInRemoveList(person.getId()));
                    return;
                default:
                    return;
            }
        }
    }

    private void updateCheckedState(ContactSelectorAdapter.ItemViewHolder itemViewHolder, boolean checked) {
        if (checked) {
            itemViewHolder.setChecked(true);
        } else {
            itemViewHolder.setChecked(false);
        }
    }

    @Override
    public void updateContentDescription(ContactSelectorAdapter.ItemViewHolder itemViewHolder) {
        // Only AdminViewHolder rows get a description, built from the name, avatar, info, source
        // icon and admin badge views.
        if (itemViewHolder instanceof AdminViewHolder) {
            itemViewHolder.itemView.setContentDescription(AccessibilityUtils.buildViewsDescription(itemViewHolder.nameView, itemViewHolder.avatarView, itemViewHolder.infoView, itemViewHolder.sourceIconView, ((AdminViewHolder) itemViewHolder).adminBadgeView));
        }
    }

    @Override
    public IPerson getItem(int position) {
        IMemberViewModel iMemberViewModel = this.memberViewModel;
        if (iMemberViewModel == null || iMemberViewModel.numberOfSections() <= 0) {
            return null;
        }
        // Walk the sections, reducing the flat position to a row index inside its section.
        int row = position;
        // For sections of 3 and 5 rows, position 4 fails section 0 because 3 is not above 4, drops
        // to row 1, and returns row 1 of section 1; positions from 8 upward fall through and
        // return null.
        for (int section = 0; section < this.memberViewModel.numberOfSections(); section++) {
            if (this.memberViewModel.numberOfRowsInSection(section) > row) {
                return this.memberViewModel.cellForRowAtIndex(section, row);
            }
            row -= this.memberViewModel.numberOfRowsInSection(section);
        }
        return null;
    }

    @NonNull
    @Override
    public AdminViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.team_members_selector_list_item, viewGroup, false);
        // Each inflated row gets the checkbox accessibility delegate before it is wrapped in a
        // holder.
        AccessibilityUtils.setCheckBoxAccessibilityDelegate(inflate);
        return new AdminViewHolder(inflate);
    }

    public void setOperationType(TeamMemberAction teamMemberAction) {
        this.operationType = teamMemberAction;
    }

    public void setShowAdminBadge(boolean showAdminBadge) {
        this.showAdminBadge = showAdminBadge;
    }

    public void setMemberViewModel(IMemberViewModel iMemberViewModel) {
        this.memberViewModel = iMemberViewModel;
    }
}
