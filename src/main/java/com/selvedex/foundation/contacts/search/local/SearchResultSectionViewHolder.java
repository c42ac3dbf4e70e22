/*
 * Binds the header row of one local search section, showing a localized title for the section type
 * and, optionally, a "view more" label. The constructor fills a type-to-string-resource map and
 * looks up the two text views and a maximum result count from resources. bindSection always hides
 * the label, while bindSectionWithCount shows it when the section's item count exceeds that
 * maximum and the section is not recents.
 */
package com.selvedex.foundation.contacts.search.local;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.ELocalSearchType;

import java.util.EnumMap;
import java.util.Map;

public class SearchResultSectionViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "LocalSearchResultSectionViewHolder";

    public static final int LAYOUT = R.layout.search_result_section_item;

    /**
     * Cloud contacts and personal contacts map to the same title string. Section types not put
     * here get no title from setSectionTitle.
     */
    private final Map<ELocalSearchType, Integer> titleResIds = new EnumMap<>(ELocalSearchType.class);
    private TextView titleView;
    private TextView moreView;
    private int maxResultLimit;

    public SearchResultSectionViewHolder(View itemView) {
        super(itemView);
        populateTitles();
        titleView = (TextView) itemView.findViewById(R.id.section_title_view);
        moreView = (TextView) itemView.findViewById(R.id.section_more_view);
        // The threshold comes from an integer resource, not from any count passed by the caller.
        maxResultLimit = itemView.getContext().getResources().getInteger(
                R.integer.max_local_search_result_limit);
    }

    private void populateTitles() {
        titleResIds.put(ELocalSearchType.LOCAL_SEARCH_RECENTS, R.string.recents);
        titleResIds.put(ELocalSearchType.LOCAL_SEARCH_DIRECTORY_CONTACTS, R.string.company_contacts);
        titleResIds.put(ELocalSearchType.LOCAL_SEARCH_GUEST_CONTACTS, R.string.guest_contacts);
        titleResIds.put(ELocalSearchType.LOCAL_SEARCH_PERSONAL_CONTACTS, R.string.personal_contacts);
        titleResIds.put(ELocalSearchType.LOCAL_SEARCH_TEAMS, R.string.team_message);
        titleResIds.put(ELocalSearchType.LOCAL_SEARCH_CLOUD_CONTACTS, R.string.personal_contacts);
        titleResIds.put(ELocalSearchType.LOCAL_SEARCH_MULTIPLE_USER_GROUPS, R.string.groups);
        titleResIds.put(ELocalSearchType.LOCAL_SEARCH_GROUP_EXTENSION, R.string.paging_other);
    }

    /**
     * When the type has no entry, the view keeps whatever text it had, so a reused holder can
     * still show an earlier section's title.
     */
    private void setSectionTitle(ELocalSearchType sectionType) {
        if (titleResIds.containsKey(sectionType)) {
            int titleResId = titleResIds.get(sectionType);
            if (null != titleView) {
                titleView.setText(titleView.getContext().getString(titleResId));
            }
        }
    }

    public void bindSection(ELocalSearchType sectionType) {
        setSectionTitle(sectionType);
        moreView.setVisibility(View.GONE);
    }

    /**
     * Example: with a limit of 5, a directory section with 6 items shows the label and one with 5
     * hides it. A recents section with 30 items also hides it.
     */
    public void bindSectionWithCount(ELocalSearchType sectionType, int itemCount) {
        setSectionTitle(sectionType);
        if (itemCount > maxResultLimit && sectionType != ELocalSearchType.LOCAL_SEARCH_RECENTS) {
            moreView.setText(moreView.getContext().getString(R.string.view_more));
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }
}
