/*
 * Searches a list of address book items for a lowercase query and shows the matches as search
 * rows. setQuery and setBuddies only store their input and call notifyDataSetChanged. This class
 * overrides that method to rebuild the results through filterResults before the list redraws, so
 * the results follow the latest query and buddy list. A buddy matches on its screen name or,
 * failing that, its email. The current user's jid is then dropped, and the rest are ordered by
 * ZMSortUtil.sortBuddies.
 */
package contact.addressbook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZMSortUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.utils.CollectionUtils;
import us.zoom.androidlib.utils.StringUtils;

public class BuddySearchAdapter extends BaseAdapter {
    private Context context;
    private String query;
    private List<IMAddrBookItem> buddies;
    @NonNull
    private List<IMAddrBookItem> results = new ArrayList<>();
    @Nullable
    private String myJid = null;

    public BuddySearchAdapter(Context context) {
        this.context = context;
        // Read once here; if the messenger or the self buddy is not available at this point, the
        // field stays null for the adapter's whole life.
        myJid = loadMyJid();
    }

    @Nullable
    private String loadMyJid() {
        ZoomMessenger zmMessenger = PTApp.getInstance().getZoomMessenger();
        if (zmMessenger == null) {
            return null;
        }
        ZoomBuddy myBuddy = zmMessenger.getMyself();
        if (myBuddy == null) {
            return null;
        } else {
            return myBuddy.getJid();
        }
    }

    private void filterResults() {
        results.clear();
        // Keyed by jid, so two items with the same jid collapse into the last one that matched.
        Map<String, IMAddrBookItem> matches = new HashMap<>();
        // A null or empty query, or a null or empty buddy list, gives no matches and an empty
        // result list.
        if (!StringUtils.isEmptyOrNull(query) && !CollectionUtils.isEmpty(buddies)) {
            int count = buddies.size();

            for (int i = 0; i < count; ++i) {
                // At most 200 matches are collected.
                if (matches.size() >= 200) {
                    break;
                }

                IMAddrBookItem buddy = buddies.get(i);

                String name = buddy.getScreenName();
                // Both sides are lowercase, so the query "ann" matches the screen name "Anna". The
                // email is tried only when the name is empty or does not match.
                if (!StringUtils.isEmptyOrNull(name) && name.toLowerCase().contains(query)) {
                    matches.put(buddy.getJid(), buddy);
                } else {
                    String email = buddy.getEmail();
                    if (!StringUtils.isEmptyOrNull(email) && email.toLowerCase().contains(query)) {
                        matches.put(buddy.getJid(), buddy);
                    }
                }
            }
        }

        // Keeps the signed-in user out of the results.
        matches.remove(myJid);
        List<String> jids = new ArrayList<>();
        jids.addAll(matches.keySet());

        // HashMap key order is arbitrary, so the displayed order comes only from sortBuddies; a
        // null return leaves the results empty.
        List<String> sortedJids = ZMSortUtil.sortBuddies(jids, 0, query);
        if (sortedJids != null) {
            for (String jid : sortedJids) {
                results.add(matches.get(jid));
            }
        }
    }

    public void setQuery(@Nullable String query) {
        if (!StringUtils.isEmptyOrNull(query)) {
            // Stored in lowercase to match the lowercased names and emails; null or empty becomes
            // "", which filterResults treats as no search.
            this.query = query.toLowerCase();
        } else {
            this.query = "";
        }

        this.notifyDataSetChanged();
    }

    public IMAddrBookItem getItem(int position) {
        if (position >= 0 && position < results.size()) {
            return results.get(position);
        } else {
            return null;
        }
    }

    public void setBuddies(List<IMAddrBookItem> buddies) {
        this.buddies = buddies;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return results.size();
    }

    public long getItemId(int position) {
        return 0;
    }

    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {
        IMAddrBookItem item = this.getItem(position);
        return item.getSearchItemView(context, convertView, true, false);
    }

    /**
     * Each notification, including those from setQuery and setBuddies, refilters before the views
     * are told to redraw.
     */
    public void notifyDataSetChanged() {
        filterResults();
        super.notifyDataSetChanged();
    }
}
