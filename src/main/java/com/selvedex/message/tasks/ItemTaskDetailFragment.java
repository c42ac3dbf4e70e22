/*
 * Shows one task's details as a scrolling list and handles editing, deleting and opening its
 * attachments. It reads the group and model ids from its arguments and asks the delegate to load
 * the task. When the task is ready, the delegate calls showTask, which builds the detail rows plus
 * one row per attached file. The delegate then reports edit permission, which turns the options
 * menu on or off, and later task updates, which either refresh the rows or show a deleted notice.
 * It also reports delete results, which finish the screen or show a failure dialog. Taps on
 * attachment rows open images in the gallery, ready documents in the document previewer, and
 * everything else through the scheme router.
 */
package com.selvedex.message.tasks;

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
import com.selvedex.common.itemdetail.BaseDetailAdapter;
import com.selvedex.common.itemdetail.DetailItemBuilder;
import com.selvedex.common.itemdetail.DetailListAdapter;
import com.selvedex.common.scheme.SchemeHandler2;
import com.selvedex.common.utils.ViewExtensions;
import com.selvedex.core.IItemFile;
import com.selvedex.core.IItemTask;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.gallery.GalleryLauncher;
import com.selvedex.foundation.gallery.GalleryUtil;
import com.selvedex.foundation.gallery.loader.MediaSource;
import com.selvedex.foundation.gallery.loader.NumericIdSourceAlt;
import com.selvedex.foundation.gallery.model.MediaItem;
import com.selvedex.message.files.list.FileViewHolder;
import com.selvedex.message.shelf.viewholder.ItemTag;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;

import app.crumb.ModelProvider;
import app.debug.ui.DebugNavigator;
import app.ui.helpers.FileIcons;
import document.preview.DocumentPreviewLauncher;
import drawable.DrawableUtils;

import java.util.ArrayList;

/**
 * Acts as the delegate's view, as the adapter's row click listener, and as the source of the fixed
 * crumb labels.
 */
public class ItemTaskDetailFragment extends AbstractBaseFragment implements ItemTaskDetailView, BaseDetailAdapter.OnItemClickListener, ModelProvider {
    private static final String TAG = "ItemTaskDetailFragment";
    /**
     * These keys are written by newInstance and read back in onCreate, so both must use the same
     * constants.
     */
    private static final String GROUP_ID_KEY = "group_id";
    private static final String MODEL_ID_KEY = "model_id";
    /**
     * Both ids stay 0 when the fragment has no arguments.
     */
    private long groupId;
    private long modelId;
    protected DetailItemBuilder itemDetailInfo;
    protected TaskDetailAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * Created with the fragment itself, so the platform controller exists before any lifecycle
     * callback runs.
     */
    private final TaskDetailDelegate delegate = new TaskDetailDelegate(this);

    /**
     * True while this screen's own delete request is running; showDeletedDialog checks it, and
     * onDeleteFailed clears it.
     */
    private boolean deleting = false;

    @Nullable
    @Override
    protected View createFallbackView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_detail_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments this step is skipped, and loadTask later asks for model id 0.
        if (getArguments() != null) {
            groupId = getArguments().getLong(GROUP_ID_KEY);
            modelId = getArguments().getLong(MODEL_ID_KEY);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setupOptionsMenu(menu, inflater);
    }

    // Sets up the options menu; delete is shown only with delete permission
    private void setupOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.item_detail_menu_action, menu);
        MenuItem edit = menu.findItem(R.id.menu_edit);
        // The edit icon is a tinted drawable built from an icon string resource.
        edit.setIcon(DrawableUtils.getTintedDrawable(getContext(), R.string.icon_detail_edit, R.color.colorHeaderIconMa));
        MenuItem delete = menu.findItem(R.id.menu_delete);
        // Delete visibility is read from the delegate each time the menu is built;
        // updateOptionsMenu forces a rebuild through invalidateOptionsMenu.
        delete.setVisible(delegate.hasDeletePermission());
    }

    private void loadTask() {
        this.onPermissionUpdated();
        // The result comes back later through showTask, once the controller reports the model
        // ready.
        delegate.loadTaskById(modelId);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Delete runs only after the user confirms and AppUtil.checkAppPermissions passes; Cancel
        // just closes the dialog.
        if (id == R.id.menu_delete) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.delete_task)
                    .setMessage(R.string.delete_task_msg)
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        if (AppUtil.checkAppPermissions(getContext())) {
                            TaskAnalytics.trackDeleteTask();
                            deleteTask();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (id == R.id.menu_edit) {
            TaskAnalytics.trackEditTask();
            // Starts the edit activity for a result with isPersonal true and request code 1, so
            // the result goes to the host activity.
            TaskHelper.startEditTask(getLifecycleActivity(), groupId, modelId, true, 1);
        }
        // Every selection is reported as handled, including items other than delete and edit.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.content_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        // The menu stays off until updateOptionsMenu turns it on after the edit-permission query
        // answers.
        setHasOptionsMenu(false);
        // This must come after recyclerView is assigned, because showTask sets the adapter on it.
        loadTask();
    }

    public static ItemTaskDetailFragment newInstance(long groupId, long modelId) {
        ItemTaskDetailFragment fragment = new ItemTaskDetailFragment();
        Bundle args = new Bundle();
        args.putLong(GROUP_ID_KEY, groupId);
        args.putLong(MODEL_ID_KEY, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends one file row per attachment after the rows from the DetailItemBuilder.
     */
    private class TaskDetailAdapter extends DetailListAdapter {
        /**
         * Must be set before the RecyclerView asks for getItemCount; showTask calls setTask before
         * setAdapter.
         */
        private IItemTask task;

        TaskDetailAdapter(@NonNull DetailItemBuilder builder, @NonNull Context context) {
            super(builder, context);
        }

        /**
         * createItemViewHolder treats this type as a file row, so a base row reporting 2 would
         * also get a FileViewHolder.
         */
        private static final int FILE_VIEW_TYPE = 2;

        /**
         * Rows are matched by their displayed title text, so only Category and Description rows
         * get the copy context menu holding their content.
         */
        private void copyFieldText(View item) {
            TextView title = item.findViewById(R.id.item_title_view);
            TextView content = item.findViewById(R.id.item_content_view);
            final String titleText = title.getText().toString();
            final String contentText = content.getText().toString();
            if (titleText.equals(getString(R.string.category)) || titleText.equals(getString(R.string.description))) {
                ViewExtensions.setCopyContextMenu(item, contentText);
            }
        }

        @Override
        public int getItemCount() {
            // For example, 7 detail rows and 3 attachments give 10 rows.
            return super.getItemCount() + task.getAttachFileCount();
        }

        @Override
        public int getItemViewType(int position) {
            // With 7 base rows, positions 0 to 6 keep the base types and positions 7 to 9 are file
            // rows.
            if (position >= super.getItemCount()) {
                return FILE_VIEW_TYPE;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            // Attachment file rows follow the base rows.
            final int viewType = getItemViewType(position);
            if (viewType == 1) {
                super.bindItem(holder, position);
                copyFieldText(holder.itemView);
            } else if (viewType == FILE_VIEW_TYPE) {
                // Position 8 with 7 base rows maps to attachment index 1.
                int fileIndex = position - super.getItemCount();
                FileViewHolder fileViewHolder = (FileViewHolder) holder;
                int marginStart = context.getResources().getDimensionPixelSize(R.dimen.attach_file_view_margin_start);
                fileViewHolder.bindFileWithMargin(task.getAttachFile(fileIndex), marginStart, false);
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FILE_VIEW_TYPE) {
                View view = inflater.inflate(R.layout.shelf_file_item, parent, false);
                return new FileViewHolder(view);
            }
            else {
                return super.createItemViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Base binding runs first, and the clickability changes below then override what it
            // set.
            super.onBindViewHolder(holder, position);
            if (1 == getItemViewType(position)) {
                TextView title = holder.itemView.findViewById(R.id.item_title_view);
                final String titleText = title.getText().toString();
                holder.itemView.setFocusable(true);
                // Only category and description rows stay clickable
                if (!titleText.equals(getString(R.string.category)) && !titleText.equals(getString(R.string.description))) {
                    // Other detail rows stay focusable and readable by accessibility services but
                    // no longer take clicks.
                    holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    holder.itemView.setClickable(false);
                }
            }
        }

        void setTask(IItemTask task) {
            this.task = task;
        }
    }

    @Override
    public void showTask(IItemTask task) {
        hideProgress();
        // A null task only hides the progress indicator and leaves the list unchanged.
        if (task != null) {
            // Each call builds a fresh row builder and adapter, replacing any earlier ones.
            itemDetailInfo = new TaskItemDetailInfo();
            itemDetailInfo.populate(task, getLifecycleActivity());
            adapter = new TaskDetailAdapter(itemDetailInfo, getLifecycleActivity());
            adapter.setTask(task);
            adapter.setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.dimen_28dp));
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            getLifecycleActivity().setTitle(task.getText());
        }
    }

    @Override
    public void updateOptionsMenu(boolean hasEditPermission, boolean hasDeletePermission) {
        // The menu is shown only when the user has edit permission and the fragment is visible to
        // the user.
        if (hasEditPermission && getUserVisibleHint()) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
        getLifecycleActivity().invalidateOptionsMenu();
    }

    @Override
    public void onTaskUpdated(IItemTask task) {
        // This assumes showTask already created the adapter and the row builder. The task is
        // swapped before the rebuild and the notify, so the item counts match the new attachments.
        adapter.setTask(task);
        itemDetailInfo.rebuild(task, getLifecycleActivity());
        adapter.notifyDataSetChanged();
        getBaseActivity().setTitle(task.getText());
    }

    private void openImagePreview(IItemFile file, View sharedView) {
        // The image list holds only image attachments, in attachment order, and the tapped file is
        // located in it by id.
        ArrayList<MediaItem> dataList = delegate.collectImageItems(getContext());
        int index = GalleryUtil.indexOfMediaItem(dataList, file.getId());
        DebugNavigator.assertTrue("The image should exist.", dataList.size() > 0 && index >= 0);

        // The gallery loader is keyed by this task's model id and given the prepared list.
        MediaSource loader = new NumericIdSourceAlt(modelId);
        loader.setMediaItems(dataList);

        GalleryLauncher.startMediaPreview(getLifecycleActivity(), loader, index, sharedView);
    }

    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position, long id) {
        // Only rows tagged with an ItemTag respond, and the action depends on the prefix of their
        // scheme URL.
        if (itemView.getTag() instanceof ItemTag) {
            ItemTag itemTag = (ItemTag) itemView.getTag();
            if (itemTag.getSchemeUrl().startsWith("img:")) {
                View targetView = itemView.findViewById(R.id.icon_view);
                openImagePreview((IItemFile) itemTag.getObject(), targetView);
            } else if (itemTag.getSchemeUrl().startsWith("file:")) {
                IItemFile file = (IItemFile) itemTag.getObject();
                // Documents are previewed in place only when they are a document type and ready;
                // any other file falls back to the scheme router.
                if (file != null && FileIcons.isDocumentType(file.getFileType()) && file.isReady()) {
                    DocumentPreviewLauncher.openDocument(requireContext(), file, 0, 0);
                } else {
                    SchemeHandler2.route(getLifecycleActivity(), itemTag.getSchemeUrl(), itemTag.getObject());
                }
            } else {
                SchemeHandler2.route(getLifecycleActivity(), itemTag.getSchemeUrl(), itemTag.getObject());
            }
        }
    }

    @Override
    public void showDeletedDialog() {
        // The notice is skipped while this screen's own delete is running; success finishes the
        // screen instead.
        if (!deleting) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.delete_task)
                    .setMessage(R.string.this_item_has_been_deleted)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(this::onDeleteDialogDismissed)
                    .show();
        }
    }

    private void onDeleteDialogDismissed(DialogInterface dialog) {
        // Any dismissal, whether by OK or by back, closes the screen.
        finish();
    }

    @Override
    public void onDeleteFailed() {
        // Clearing the flag lets the user try again and lets later deleted notices appear.
        deleting = false;
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.delete_task_failed)
                .setMessage(R.string.delete_task_failed_msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onDeleteSucceeded() {
        finish();
    }

    private void deleteTask() {
        // The flag is set before the request is sent, so any callback it triggers already sees it.
        deleting = true;
        hideLoading3();
        delegate.deleteTask();
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Tasks", "Task Details");
    }
}
