/*
 * Shows one event's details in a list and handles edit and delete from the options menu.
 * newInstance stores id, source and group type in the arguments, onCreate reads them back, and
 * onViewCreated asks the presenter to load the event; the presenter then calls showEvent,
 * onEventUpdated, showDeleted and the delete callbacks here. The menu stays hidden until the
 * permission query reports edit rights. deleteRequested marks a delete started here so the later
 * deleted notice opens no second dialog, and a date format observer reloads the event so times are
 * redrawn.
 */
package com.selvedex.message.events.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.itemdetail.DetailItemBuilder;
import com.selvedex.common.itemdetail.DetailListAdapter;
import com.selvedex.common.utils.ViewExtensions;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IItemEvent;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.os.DateFormatObservable;
import com.selvedex.uikit.utils.EnumExtras;

import com.selvedex.message.events.GroupNavigator;

import drawable.DrawableUtils;

public class ItemEventDetailFragment extends AbstractBaseFragment implements ItemEventDetailView {
    private static final String TAG = "ItemEventDetailFragment";
    private static final String MODEL_ID_KEY = "model_id";
    private static final String SOURCE_KEY = "source";
    private static final String GROUP_TYPE_KEY = "group_type";

    /**
     * Source type passed to the edit screen; only the edit action uses it.
     */
    private static final int SOURCE_TYPE_EVENT = 2;

    private final ItemEventDetailPresenter presenter = new ItemEventDetailPresenter(this);

    protected RecyclerView recyclerView;
    private DetailItemBuilder itemList;
    /**
     * adapter and itemList are built by showEvent and reused by onEventUpdated.
     */
    private DetailItemAdapter adapter;
    private long modelId;
    private String source;
    private EGroupType groupType;
    private DateFormatObservable dateFormat;
    /**
     * Set from the moment a delete starts here until it fails; showDeleted stays silent while it
     * is set.
     */
    private boolean deleteRequested = false;

    public static ItemEventDetailFragment newInstance(long modelId, String source, EGroupType groupType) {
        ItemEventDetailFragment fragment = new ItemEventDetailFragment();

        Bundle args = new Bundle();
        args.putLong(MODEL_ID_KEY, modelId);
        args.putString(SOURCE_KEY, source);
        EnumExtras.putEnumArgument(args, GROUP_TYPE_KEY, groupType);
        fragment.setArguments(args);

        return fragment;
    }

    private void reloadEvent() {
        // A model id of 0 is treated as none, which is also what getLong returns when the argument
        // is absent.
        if (this.modelId != 0) {
            this.presenter.loadEvent(this.modelId);
        }
    }

    private void deleteEvent() {
        // The flag is set before the request so a deleted notice caused by this request already
        // finds it set.
        deleteRequested = true;
        hideLoading3();
        this.presenter.deleteEvent();

    }

    private void observeDateFormat() {
        if (dateFormat == null) {
            dateFormat = new DateFormatObservable(getLifecycleActivity());
        }
        // Each call adds one observer; observeDateFormat runs only from onCreate, and onDestroy
        // removes all observers.
        dateFormat.registerObserver(this::onDateFormatChanged);
    }

    private void onDeleteDialogDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * The format flag is not used; reloading rebuilds the rows so times are formatted again.
     */
    private void onDateFormatChanged(boolean is24HourFormat) {
        reloadEvent();
    }

    @Override
    protected @Nullable
    View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_detail_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        observeDateFormat();

        // Without arguments, modelId stays 0 and source and groupType stay null.
        if (this.getArguments() != null) {
            this.modelId = this.getArguments().getLong(MODEL_ID_KEY);
            this.source = this.getArguments().getString(SOURCE_KEY);
            this.groupType = EnumExtras.getEnumArgument(getArguments(), EGroupType.class, GROUP_TYPE_KEY);
        }
    }

    @Override
    public void onPermissionQueried(boolean canEdit, boolean canDelete) {
        // The menu appears only with edit rights; delete visibility is read from the presenter in
        // onCreateOptionsMenu, not from canDelete. invalidateOptionsMenu makes the menu be rebuilt
        // with the new state.
        setHasOptionsMenu(canEdit);
        getLifecycleActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.item_detail_menu_action, menu);
        menu.findItem(R.id.menu_edit).setIcon(
                DrawableUtils.getIconDrawable(this.getContext(), R.string.icon_detail_edit, R.color.colorHeaderIconMa));
        menu.findItem(R.id.menu_delete).setVisible(this.presenter.canDelete());
    }

    @Override
    public void onDestroy() {
        if (dateFormat != null) {
            dateFormat.unregisterAll();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit: {
                GroupNavigator.startEditEvent(getLifecycleActivity(), this.modelId, SOURCE_TYPE_EVENT, this.source, this.groupType);
                break;
            }
            case R.id.menu_delete: {
                // Deletion needs confirmation; Cancel has no listener, so it only closes the
                // dialog.
                new AlertDialog.Builder(ItemEventDetailFragment.this.getContext())
                        .setTitle(R.string.delete_event)
                        .setMessage(R.string.delete_event_msg)
                        .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(dialog, which))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            }
            default:
                break;
        }
        // Every item, unknown ones included, is reported as handled.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView = view.findViewById(R.id.content_recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        // Keeps the menu hidden until onPermissionQueried; the load's ready callback shows the
        // event and then queries permissions.
        this.setHasOptionsMenu(false);
        this.presenter.loadEvent(this.modelId);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // If the permission check fails, the confirmed delete is dropped without a message.
        if (AppUtil.checkAppPermissions(this.getContext())) {
            deleteEvent();
        }
    }

    @Override
    public void showEvent(IItemEvent event) {
        if (event != null) {
            this.getBaseActivity().setContentReady(true);

            // A new list and adapter are built on every call, so a reload replaces all rows.
            itemList = new EventDetailItemList();
            itemList.populate(event, getLifecycleActivity());
            adapter = new DetailItemAdapter(itemList, getLifecycleActivity());
            adapter.setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.dimen_28dp));
            this.recyclerView.setAdapter(adapter);

            getLifecycleActivity().setTitle(event.getText());
        }
    }

    @Override
    public void showDeleted() {
        // Reached when the event is deactivated; the dialog appears only when the delete did not
        // start here, and dismissing it closes the screen.
        if (!deleteRequested) {
            new AlertDialog.Builder(ItemEventDetailFragment.this.getContext())
                    .setTitle(R.string.delete_event)
                    .setMessage(R.string.this_item_has_been_deleted)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener((dialog -> onDeleteDialogDismissed(dialog)))
                    .show();
        }
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public void onDeleteFailed() {
        // Cleared so a later deletion from elsewhere is reported again.
        deleteRequested = false;
        new AlertDialog.Builder(ItemEventDetailFragment.this.getContext())
                .setTitle(R.string.delete_event_failed)
                .setMessage(R.string.delete_event_failed_msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onEventUpdated(IItemEvent event) {
        // Requires showEvent to have run first, since it reuses itemList and adapter.
        itemList.rebuild(event, getLifecycleActivity());
        adapter.notifyDataSetChanged();
        getBaseActivity().setTitle(event.getText());
    }

    /**
     * Adds copy menus and accessibility settings to rows of view type 1 on top of the shared
     * detail adapter.
     */
    private class DetailItemAdapter extends DetailListAdapter {
        DetailItemAdapter(@NonNull DetailItemBuilder itemList, @NonNull Context context) {
            super(itemList, context);
        }

        private void copyItemText(View v) {
            TextView titleView = v.findViewById(R.id.item_title_view);
            TextView contentView = v.findViewById(R.id.item_content_view);
            String title = titleView.getText().toString();
            String content = contentView.getText().toString();
            // Rows are recognised by their visible title text, so only rows titled with the
            // location or description string get the copy menu.
            if (title.equals(ItemEventDetailFragment.this.getString(R.string.location))
                    || title.equals(ItemEventDetailFragment.this.getString(R.string.description))) {
                ViewExtensions.setCopyContextMenu(v, content);
            }
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            super.bindItem(holder, position);
            if (getItemViewType(position) == 1) {
                copyItemText(holder.itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            if (1 == getItemViewType(position)) {
                TextView titleTextView = holder.itemView.findViewById(R.id.item_title_view);
                String title = titleTextView.getText().toString();
                holder.itemView.setFocusable(true);
                // The description row keeps its clickable state; other rows become non-clickable
                // but are marked important for accessibility.
                if (!title.equals(ItemEventDetailFragment.this.getString(R.string.description))) {
                    holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    holder.itemView.setClickable(false);
                }
            }
        }
    }
}
