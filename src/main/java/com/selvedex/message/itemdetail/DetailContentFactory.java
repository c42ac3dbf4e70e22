/*
 * Turns a scheme string into a pair of fragment and drawable; any scheme other than event: or
 * note: yields an empty pair.
 */
package com.selvedex.message.itemdetail;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.selvedex.core.EGroupType;
import com.selvedex.message.events.detail.ItemEventDetailFragment;
import com.selvedex.message.notes.detail.ItemNoteDetailFragment;

/**
 * Picks the detail fragment and app-bar backdrop that DetailActivity shows for an item's scheme.
 */
public final class DetailContentFactory {

    /**
     * Schemes are compared with equals, so the trailing colon is required: "event" without it
     * falls through to the empty result.
     */
    public static DetailContent create(String scheme, long groupId, long itemId, String source, EGroupType groupType) {
        if ("event:".equals(scheme)) {
            // Event details take no group id; note details do.
            return new DetailContent(ItemEventDetailFragment.newInstance(itemId, source, groupType), R.drawable.calendar);
        }
        if ("note:".equals(scheme)) {
            return new DetailContent(ItemNoteDetailFragment.newInstance(groupId, itemId, source, groupType), R.drawable.bg_empty_notes);
        }
        // Any other scheme, null included, gives no fragment and resource 0, so isEditable returns
        // false.
        return new DetailContent(null, 0);
    }

    public static final class DetailContent {
        private final Fragment fragment;
        /**
         * Holds a drawable resource despite its name, and is 0 when there is no content.
         */
        @DrawableRes
        private final int titleRes;

        DetailContent(Fragment fragment, @DrawableRes int titleRes) {
            this.fragment = fragment;
            this.titleRes = titleRes;
        }

        public Fragment getFragment() {
            return fragment;
        }

        @DrawableRes
        public int getTitleRes() {
            return titleRes;
        }

        /** Events and notes can be edited; an unknown scheme shows nothing to edit. */
        public boolean isEditable() {
            return fragment != null;
        }
    }
}
