/*
 * Keeps one host's banner items, reloaded through BannerManager, and puts at most one item's view
 * into the host's container. attach(host, container) stores both, reloads the list and refreshes.
 * A timeout replaces the flag mask and does the same, and any item's visibility change triggers a
 * refresh. Refresh picks the first visible item in list order, swaps its view into the container
 * and asks the host to refresh its state. Start and stop events are passed on to every loaded
 * item.
 */
package com.selvedex.common.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selvedex.uikit.base.activity.ActivityCallbacks;
import com.selvedex.uikit.base.activity.ActivityHost;
import com.selvedex.uikit.utils.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BannerController manages the life cycle and visibility of BannerItems in a single host, e.g. Activity/Fragment.
 * The controller will keep track of the visibility of its BannerItems.
 * Only one BannerItem is shown per host at any time, the visible one with the highest priority.
 */
public class BannerController implements ActivityCallbacks, BannerHost, BannerItemListener {
    private static final String TAG = "BannerController";

    @NonNull
    private final List<BannerItem> items = new ArrayList<>();

    private ViewGroup container;
    private ActivityHost activity;

    /**
     * Bit mask read by isVisible(mask) and replaced as a whole on each timeout.
     */
    private long flags;

    public BannerController(long flags) {
        this.flags = flags;
    }

    /**
     * Returns the first visible item in the sorted list order, or null when none is visible or the
     * list is empty.
     */
    private BannerItem findVisibleItem() {
        for(BannerItem item : items)
            if (item.isVisible())
                return item;
        return null;
    }

    private void clearViews() {
        container.removeAllViews();
    }

    private void refresh() {
        final BannerItem item = findVisibleItem();
        if (item != null)
            showItem(item);
        else
            clearViews();
        // Runs after the container change in both branches. Container and activity stay null until
        // attach(host, container), so refresh must not run before it.
        activity.refreshState();
    }

    private void reloadItems() {
        // Clearing first keeps items from an earlier load from staying alongside the new ones.
        items.clear();
        BannerManager.INSTANCE.apply(this, this);
        // Orders items by the reverse of their natural ordering, so every attached item must be
        // Comparable with the others.
        Collections.sort(items, Collections.reverseOrder());
    }

    private void showItem(BannerItem item) {
        // Emptying the container first keeps at most one banner view in it at a time.
        container.removeAllViews();
        final View view = item.getView();
        container.addView(view);
    }

    @Override
    public boolean isVisible(long mask) {
        return (flags & mask) == mask;
    }

    @NonNull
    @Override
    public ActivityHost getHost() {
        return activity;
    }

    @NonNull
    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void attach(@NonNull BannerItem item) {
        // Priority is assigned here, before the sort in reloadItems reads it.
        item.setPriority(BannerManager.priorityOf(item.getId()));
        items.add(item);
    }

    @Override
    public void onTimeout(long flags) {
        this.flags = flags;
        reloadItems();
        refresh();
    }

    @Override
    public void attach(@NonNull ActivityHost activityhost, ViewGroup container) {
        activity = activityhost;
        this.container = container;
        reloadItems();
        refresh();
    }

    @Override
    public void onVisibilityChanged(BannerItem item, boolean visible) {
        Logger2.info(TAG, "BannerItem: " + item + ", visible: " + visible);
        refresh();
    }

    @Override
    public void onStart() {
        for(BannerItem item : items)
            item.onStart();
    }

    @Override
    public void onStop() {
        for(BannerItem item : items)
            item.onStop();
    }
}
