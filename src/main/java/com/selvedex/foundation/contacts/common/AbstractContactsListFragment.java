/*
 * Base fragment for contact lists. createFallbackView inflates a layout holding a pinned-header
 * list and an empty view, and keeps it so later calls return the same view. onViewCreated then
 * lets the subclass set up its views through initViews, when getListView is already available. The
 * filter bar is created lazily by the subclass on the first showFilter call, and later calls only
 * toggle its visibility.
 */
package com.selvedex.foundation.contacts.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.foundation.app.thirdparty.ThirdPartySdk;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.base.fragment.RefreshableFragment;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.listview.PinnedHeaderListView;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;

import analytics.TrackingEvent;

public abstract class AbstractContactsListFragment extends AbstractBaseFragment implements RefreshableFragment {

    private PinnedHeaderListView listView;
    protected EmptyView emptyView;
    private View filterView;
    private View contentView;

    /**
     * Subclasses initialize their view elements here.
     */
    protected abstract void initViews();

    /**
     * Subclasses should override this method to create a custom filter view.
     *
     * @param container contains the filter view.
     * @return the created filter view.
     */
    protected abstract View createFilterView(ViewGroup container);

    protected void updateEmptyState() {
        // The list must already have an adapter, because this reads its count directly.
        if (listView.getAdapter().getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // The list is hidden but keeps its layout space while the empty view is shown.
            listView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void scrollToTop() {
        RecyclerViewUtils.scrollListViewToTop(listView);
    }

    protected ListView getListView() {
        return listView;
    }

    @Override
    public void publishCrumb(TrackingEvent tracker) {
        super.publishCrumb(tracker);
        // The tracking event is passed to the base fragment first and then configured for the
        // third-party SDK.
        ThirdPartySdk.configure(tracker);
    }

    @Nullable
    @Override
    protected View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The cached view is reused so list state survives when the fragment's view is recreated.
        if (contentView != null) {
            // A view can have only one parent, so it is detached from the old container before
            // being returned for the new one.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return contentView;
        }

        contentView = inflater.inflate(R.layout.contacts_list_view, container, false);
        listView = (PinnedHeaderListView) contentView.findViewById(R.id.list_view);
        listView.setNestedScrollingEnabled(true);
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class sets up the view, so the list and empty view found in
        // createFallbackView exist by now.
        initViews();
    }

    /**
     * shows the filter bar if already loaded, otherwise, create it.
     */
    public void showFilter() {
        if (filterView == null) {
            // getView() must be non-null, so this may only be called while the fragment has a
            // view.
            ViewGroup content = (ViewGroup) getView().findViewById(R.id.filter_container);

            filterView = createFilterView(content);
            // If the subclass returns null, filterView stays null and the next showFilter call
            // asks the subclass again.
            if (filterView != null) {
                content.addView(filterView);
            }
        } else {
            filterView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFilter() {
        if (filterView != null) {
            filterView.setVisibility(View.GONE);
        }
    }

    @CallSuper
    protected void setHeaderVisible(boolean visible) {
        // Before the view is created listView is null and the call is skipped; subclasses that
        // override this must still call it.
        if (listView != null) {
            listView.setShowHeader(visible);
        }
    }
}
