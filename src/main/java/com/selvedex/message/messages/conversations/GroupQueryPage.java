/*
 * Wraps one EGroupQueryType as a pager item. The pager gets a GroupListFragment built for that
 * query and a tab title chosen from it. The query type is fixed at construction and is exposed
 * through getQueryType.
 */
package com.selvedex.message.messages.conversations;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.selvedex.core.EGroupQueryType;
import com.selvedex.widgets.viewpage.PagerItem;

/**
 * One conversations tab: a GroupListFragment for its query type.
 */
public class GroupQueryPage extends PagerItem {
    private final EGroupQueryType queryType;

    public GroupQueryPage(Context context, EGroupQueryType queryType) {
        super(context);
        this.queryType = queryType;
    }

    public EGroupQueryType getQueryType() {
        return queryType;
    }

    @Override
    protected Fragment createFragment() {
        return GroupListFragment.newInstance(queryType);
    }

    @Override
    protected CharSequence createTitle() {
        switch (queryType) {
            case QUERY_PEOPLE_GROUP:
                return context.getString(R.string.direct_messages);
            case QUERY_TEAMS_GROUP:
                return context.getString(R.string.teams);
            case QUERY_FAVORITES_GROUP:
                return context.getString(R.string.favorites);
            // Every query type not listed above gets the "all" title.
            default:
                return context.getString(R.string.all);
        }
    }
}
