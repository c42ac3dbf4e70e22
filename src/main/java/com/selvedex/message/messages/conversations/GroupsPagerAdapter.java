package com.selvedex.message.messages.conversations;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.selvedex.core.EGroupQueryType;
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupsPagerAdapter extends FragmentCachePagerAdapter<GroupQueryPage> {
    private List<GroupQueryPage> groups;

    public GroupsPagerAdapter(FragmentManager fragmentManager, List<GroupQueryPage> filterTypes) {
        super(fragmentManager, new ArrayList<>());
        this.groups = filterTypes;
        this.rebuildGroups();
    }

    @Nullable
    public EGroupQueryType getGroupType(int position) {
        GroupQueryPage page = getItemAt(position);
        return page == null ? null : page.getQueryType();
    }

    /**
     * This is a linear scan over the pages; when no page has the type, it returns 0, the first
     * page, rather than a not-found marker.
     */
    public int findPosition(EGroupQueryType type) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItemAt(i).getQueryType() == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * This copies the held list into a new ArrayList for setItems, so changes to the held list
     * show only after another rebuild.
     */
    public void rebuildGroups() {
        List<GroupQueryPage> fid = new ArrayList<>();
        for (GroupQueryPage group : this.groups) {
            fid.add(group);
        }
        setItems(fid);
    }
}
