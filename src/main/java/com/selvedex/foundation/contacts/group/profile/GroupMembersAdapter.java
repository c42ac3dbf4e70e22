/*
 * Shows the members of a group in a RecyclerView, reading rows from an IMemberViewModel that the
 * caller supplies through setViewModel. The model is split into sections, so getPersonByPosition
 * turns the adapter's flat position into a section index and a row within that section.
 * onBindViewHolder uses that person to fill a ShelfItemViewHolder2 with admin and guest flags.
 * Each row view carries an ItemTag built from the person, and one shared click listener passes
 * that tag to the MemberClickListener the caller set. Until a view model is set, the list reports
 * no items.
 */
package com.selvedex.foundation.contacts.group.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.IGroup;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.contacts.profile.ProfileDataSource;
import com.selvedex.message.shelf.viewholder.ItemTag;
import com.selvedex.message.shelf.viewholder.ShelfItemViewHolder2;
import com.selvedex.uikit.utils.Logger2;

public class GroupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "GroupMembersAdapter";

    private Context context;
    private LayoutInflater inflater;
    private MemberClickListener listener;
    private IMemberViewModel viewModel;
    /**
     * When false, rows are bound with isAdmin false even if the group marks the person as admin.
     */
    private boolean adminEnabled = true;

    public GroupMembersAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * This is the only view type; getItemViewType returns it for every position.
     */
    private static final int ITEM_VIEW_TYPE_MEMBER = 1;

    @Override
    public int getItemCount() {
        // With no view model the list is empty, so RecyclerView never asks to bind a row.
        if (viewModel == null) {
            return 0;
        }
        return viewModel.getCount();
    }

    @Nullable
    public IPerson getPersonByPosition(int position) {
        if (position < 0) {
            Logger2.log(TAG, "(GroupMembersAdapter.java:130) getPersonByPosition " + "Position < 0");
            return null;
        }
        // Walk the sections until the position falls inside one of them
        int index = 0;
        // Subtracts each section's row count until the remainder fits. For example, with sections
        // of 3 and 2 rows, position 4 passes section 0 (4 - 3 = 1) and gives row 1 of section 1.
        while (index < viewModel.numberOfSections()) {
            int rowCount = viewModel.numberOfRowsInSection(index);
            if (position < rowCount) {
                break;
            }
            position -= rowCount;
            index++;
        }
        return viewModel.cellForRowAtIndex(index, position);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_MEMBER;
    }

    public void setViewModel(IMemberViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {

            case ITEM_VIEW_TYPE_MEMBER:
                ShelfItemViewHolder2 itemViewHolder2 = (ShelfItemViewHolder2) holder;
                IPerson thisPerson = getPersonByPosition(position);
                boolean isGuest = viewModel.isPersonGuestOfGroup(thisPerson);
                IGroup group = viewModel.getGroup();
                boolean isAdmin = false;
                // Admin status is looked up only when the model has a group and admin display is
                // enabled; otherwise the row is bound as a non-admin.
                if (group != null && adminEnabled) {
                    isAdmin = group.isAdmin(thisPerson);
                }
                itemViewHolder2.bindPerson(context, thisPerson, isAdmin, isGuest);
                ProfileDataSource itemData = buildProfile(thisPerson);
                // The tag pairs the profile data with a "person:" scheme string built from the id,
                // and itemClickListener reads it back when the row is tapped.
                itemViewHolder2.itemView.setTag(new ItemTag(itemData, SchemeUtil.concat("person:", itemData.getId())));
                itemViewHolder2.itemView.setOnClickListener(itemClickListener);
                // A row becomes long-clickable only for someone other than the current user, and
                // only when the view model reports the current user as an admin.
                if (!thisPerson.isSelf() && viewModel.isPersonSetAsAdmin(CommonProfileInformation.getUserId())) {
                    itemViewHolder2.itemView.setLongClickable(true);
                }
                break;
        }
    }

    /**
     * Captures the person's pseudo-user flag, id, hidden flag and display name at bind time, and
     * exposes them as enabled, id, selected and name.
     */
    private ProfileDataSource buildProfile(final IPerson person) {
        return new ProfileDataSource() {
            final boolean enabled = person.isPseudoUser();
            final long id = person.getId();
            final boolean isSelected = person.isHidden();
            final String name = person.getDisplayName();

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public long getId() {
                return id;
            }

            @Override
            public boolean isSelected() {
                return isSelected;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.shelf_members_item, parent, false);
        return new ShelfItemViewHolder2(view);
    }

    /**
     * One listener serves every row. Views whose tag isn't an ItemTag are ignored, and taps are
     * dropped while no listener is set.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null && obj instanceof ItemTag && listener != null) {
                ItemTag itemTag = (ItemTag) v.getTag();
                listener.onMemberClick(itemTag);
            }
        }
    };

    public void setMemberClickListener(MemberClickListener listener) {
        this.listener = listener;
    }

    public interface MemberClickListener {
        void onMemberClick(ItemTag item);
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their admin flag until
     * they are rebound.
     */
    public void setAdminEnabled(boolean adminEnabled) {
        this.adminEnabled = adminEnabled;
    }
}
