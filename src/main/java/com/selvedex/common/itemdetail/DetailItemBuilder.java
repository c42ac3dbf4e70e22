/*
 * Collects detail rows for an entity. populate, written by subclasses, calls the add methods,
 * which create a DetailItem and append it only when it has content or is forced. rebuild empties
 * the list before populating, so repeated calls don't duplicate rows.
 */
package com.selvedex.common.itemdetail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.uikit.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class DetailItemBuilder {
    protected List<DetailItem> items = new ArrayList<>();

    public void clear() {
        items.clear();
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public DetailItem getItem(int position) {
        // Returns null on an empty list; on a non-empty list, an out-of-range position throws.
        return !CollectionUtils.isEmpty(items) ? items.get(position) : null;
    }

    public void rebuild(Object entity, Context context) {
        if (items != null) {
            clear();
        }
        populate(entity, context);
    }

    public abstract void populate(Object entity, Context context);

    protected DetailItem addClickableItem(@StringRes int icontext, @StringRes int title, String content, Context context) {
        // Returns null and adds nothing when content is empty, and the flag is set only on an item
        // that was added.
        DetailItem item = createItem(icontext, -1, context.getString(title), content, false, context);
        if (item != null) {
            item.setClickable(true);
        }
        return item;
    }

    protected DetailItem addCopyableItem(@StringRes int icontext, @StringRes int title, String content, Context context) {
        DetailItem item = addItem(icontext, title, content, context);
        if (item != null) {
            item.setCopyable(true);
        }
        return item;
    }

    protected DetailItem addItem(@StringRes int icontext, @StringRes int title, String content, Context context) {
        return createItem(icontext, -1, context.getString(title), content, false, context);
    }

    protected DetailItem createItem(@StringRes int icontext, @ColorInt int iconcolor, String title, String content, boolean mustAdd, Context context) {
        // Rows with null or empty content are skipped unless mustAdd is set.
        if (mustAdd || !TextUtils.isEmpty(content)) {
            // An iconcolor of -1 selects the neutral default color. Opaque white is also -1 as an
            // int, so it falls back to the default as well.
            DetailItem i = new DetailItem(title, content, icontext, iconcolor == -1 ? ContextCompat.getColor(context, R.color.colorNeutralF05) : iconcolor, R.dimen.detail_icon_size);
            items.add(i);
            return i;
        } else {
            return null;
        }
    }

    protected DetailItem addHeader(@StringRes int icontext, @StringRes int title, Context context) {
        // mustAdd is true, so a header is always added even though its content is empty.
        return createItem(icontext, -1, context.getString(title), "", true, context);
    }
}
