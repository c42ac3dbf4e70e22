/*
 * Supplies the candidate list for choosing a new host by filling the hooks of ListSectionAdapter.
 * Users loaded from ZmAssignHostMgr are grouped into fixed sections in this order: co-hosts,
 * talking, unmuted, muted, then everyone else. categorize files each SelectHostItem into one
 * section bucket, and appendSections drains the buckets into the filtered list in enum order
 * before emptying them. getView keeps each row's selected mark in step with the select item shared
 * through the manager, and selects the first row by default when nothing is selected yet. The
 * comparator ranks users by the same flags and then by screen name.
 */
package ui.assignhost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.confapp.meeting.SelectHostItem;
import com.belrozo.videobox.view.ListSectionAdapter;
import com.belrozo.videobox.view.UserListItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.AppStateUtils;
import us.zoom.androidlib.utils.StringUtils;

public class SelectHostAdapter extends ListSectionAdapter {


    /**
     * Declaration order is the display order used by appendSections, and the constant names serve
     * as keys into sectionItems.
     */
    private enum HostSection{
        Cohost,Talking,Unmute,Mute,Other
    }

    @Nullable
    private Context context;
    @NonNull
    private HashMap<String, LinkedList<UserListItem>> sectionItems = new HashMap<>();

    public SelectHostAdapter(@Nullable Context context) {
        this.context = context;
    }

    @NonNull
    private LinkedList<UserListItem> getItemsForSection(HostSection section) {
        // A section with no bucket gives a fresh empty list, which is not stored back into the
        // map.
        LinkedList<UserListItem> items = sectionItems.get(section.name());
        if (items == null) {
            return new LinkedList<>();
        }
        return items;
    }

    @Override
    protected void categorize(@NonNull UserListItem item, @NonNull LinkedList<UserListItem> filteredList) {
        // Items that are not SelectHostItem go into no section, so appendSections never adds them.
        if(item instanceof SelectHostItem){
            SelectHostItem host = (SelectHostItem) item;
            // Checks run in enum priority and the first true flag wins, so a co-host who is also
            // talking goes only into Cohost.
            if(host.isCoHost()){
                HostSection section = HostSection.Cohost;
                LinkedList<UserListItem> sectionList = sectionItems.get(section.name());
                if (sectionList == null) {
                    sectionList = new LinkedList<>();
                    sectionItems.put(section.name(), sectionList);
                }
                sectionList.addLast(host);
            }else{
                if(host.isTalking()){
                    HostSection section = HostSection.Talking;
                    LinkedList<UserListItem> sectionList = sectionItems.get(section.name());
                    if (sectionList == null) {
                        sectionList = new LinkedList<>();
                        sectionItems.put(section.name(), sectionList);
                    }
                    sectionList.addLast(host);
                }else{
                    if(host.isUnMute()){
                        HostSection section = HostSection.Unmute;
                        LinkedList<UserListItem> sectionList = sectionItems.get(section.name());
                        if (sectionList == null) {
                            sectionList = new LinkedList<>();
                            sectionItems.put(section.name(), sectionList);
                        }
                        sectionList.addLast(host);
                    }else{
                        if(host.isMute()){
                            HostSection section = HostSection.Mute;
                            LinkedList<UserListItem> sectionList = sectionItems.get(section.name());
                            if (sectionList == null) {
                                sectionList = new LinkedList<>();
                                sectionItems.put(section.name(), sectionList);
                            }
                            sectionList.addLast(host);
                        }else{
                            // Users with none of the four flags set land here.
                            HostSection section = HostSection.Other;
                            LinkedList<UserListItem> sectionList = sectionItems.get(section.name());
                            if (sectionList == null) {
                                sectionList = new LinkedList<>();
                                sectionItems.put(section.name(), sectionList);
                            }
                            sectionList.addLast(host);
                        }
                    }
                }
            }

        }
    }

    @Nullable
    @Override
    protected Comparator<UserListItem> createComparator() {
        return new Comparator<UserListItem>() {
            // Created on the first name comparison and reused by this comparator on later calls.
            private Collator collator;
            @Override
            public int compare(@NonNull UserListItem o1, @NonNull UserListItem o2) {
                // Any pair that is not two SelectHostItem compares as equal.
                if (!(o1 instanceof SelectHostItem && o2 instanceof SelectHostItem)) {
                    return 0;
                }
                SelectHostItem user1 = (SelectHostItem) o1;
                SelectHostItem user2 = (SelectHostItem) o2;
                // Each flag pair returns only when exactly one user has the flag; when both or
                // neither do, the next flag decides. For example, two talking non-co-hosts fall
                // through to the unmute check.
                if (user1.isCoHost() && !user2.isCoHost()) {
                    return -1;
                }
                if (user2.isCoHost() && !user1.isCoHost()) {
                    return 1;
                }
                if (user1.isTalking() && !user2.isTalking()) {
                    return -1;
                }
                if (user2.isTalking() && !user1.isTalking()) {
                    return 1;
                }
                if (user1.isUnMute() && !user2.isUnMute()) {
                    return -1;
                }
                if (user2.isUnMute() && !user1.isUnMute()) {
                    return 1;
                }
                if (user1.isMute() && !user2.isMute()) {
                    return -1;
                }
                if (user2.isMute() && !user1.isMute()) {
                    return 1;
                }
                if (collator == null) {
                    collator = Collator.getInstance(AppStateUtils.getLocale());
                    // PRIMARY strength ignores case and accent differences, so names that differ
                    // only in those ways compare equal.
                    collator.setStrength(Collator.PRIMARY);
                }

                String zn1 = StringUtils.safeString(user1.getScreenName());
                String zn2 = StringUtils.safeString(user2.getScreenName());
                return collator.compare(zn1, zn2);
            }
        };
    }

    @Nullable
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Object items=getItem(i);
        ZMLog.log("SelectNewHostAdapter","getView");
        if(items instanceof SelectHostItem&&context!=null){
            final SelectHostItem selectHostItem = (SelectHostItem) items;
            SelectHostItem selectItem= ZmAssignHostMgr.getInstance().getSelectItem();
            // With no shared selection, row 0 is marked selected and stored in the manager, so the
            // top row becomes the default pick.
            if(i==0&&selectItem==null){
                selectHostItem.setSelect(true);
                ZmAssignHostMgr.getInstance().setSelectItem(selectHostItem);
            } else {
                // Otherwise a row is marked only when it equals the manager's stored item, and
                // every other row is cleared, so a reused item never keeps an old mark.
                if(selectItem!=null&&selectItem.equals(selectHostItem)){
                    selectHostItem.setSelect(true);
                }else{
                    selectHostItem.setSelect(false);
                }
            }
            // Drawing is left to the item, which receives the context, the recycled view and this
            // class's name.
            return selectHostItem.getView(context, view,SelectHostAdapter.class.getName());

        }
        return null;
    }




    @NonNull
    @Override
    protected List<? extends UserListItem> loadItems() {
        return ZmAssignHostMgr.getInstance().getUserList();
    }

    @Override
    protected void appendSections(@NonNull LinkedList<UserListItem> filteredList) {
        // values() follows declaration order, so sections are appended as Cohost, Talking, Unmute,
        // Mute, Other, and empty sections add nothing.
        for (HostSection section : HostSection.values()) {
            LinkedList<UserListItem> items = getItemsForSection(section);
            filteredList.addAll(items);
        }
        // Emptied afterwards so the next pass starts with empty buckets and users are not listed
        // twice.
        sectionItems.clear();
    }

    @Override
    protected void clearSections(@NonNull LinkedList<UserListItem> filteredList) {
        // Only the buckets are dropped; filteredList is left untouched.
        sectionItems.clear();
    }

}
