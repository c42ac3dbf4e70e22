/*
 * Manages an editable list of file attachments: a bottom sheet offers the file picker, the photo
 * library or the camera, and the chosen URIs come back through onActivityResult and are handed to
 * a FileSelectorPresenter. The list on screen, the saved state and every callback to the host
 * FileListCallback all read the selected files from the presenter's view model. The AttachmentView
 * overrides (addFile, updateFiles, showCounts) redraw the list and notify the host. Initial
 * attachments arrive as arguments and wait in pendingFiles until the view exists. Edit mode
 * switches the rows between drag handles and remove buttons, and rows can show upload progress
 * when uploads are enabled. The presenter is started in onAttach and cancelled in onDetach.
 */
package com.selvedex.foundation.attachment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.AttachmentBinding as AttachmentFragmentBinding
import app.binding.FileUploadItemBinding
import app.ui.helpers.FileIcons
import app.ui.helpers.toAttachment
import com.attofficeathand.android.R
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.EFileSelectorMode
import com.selvedex.core.ESendStatus
import com.selvedex.core.IFileSelectorViewModel
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.UploadFileModel
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.GalleryUtil
import com.selvedex.foundation.gallery.picker.MediaPickerActivity
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.uikit.utils.setPlaceholderDrawable
import com.selvedex.widgets.utils.setButtonAccessibilityDelegate
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.utils.isTouchExplorationEnabled
import com.selvedex.widgets.utils.sendFocusEvents
import com.selvedex.widgets.utils.setAccessibilityDelegate
import com.selvedex.widgets.utils.setAccessibilityDelegateCompat
import java.io.File

/**
 * onClick serves the three header buttons, onItemSelected receives the bottom sheet choice, and
 * the AttachmentView methods refresh the list after the presenter's file set changes.
 */
class AttachmentFragment : AbstractBaseFragment(),
    View.OnClickListener,
    SelectionListener,
    AttachmentView {

    /**
     * Each of these views is resolved from the binding on first use and then cached by lazy, so it
     * keeps pointing at the view that existed at that first access.
     */
    private val takePhotoView: TextView by lazy {
        requireBinding().addAttachmentView
    }

    private val deleteView: FontIconTextView by lazy {
        requireBinding().deleteAttachmentView
    }

    private val doneView: TextView by lazy {
        requireBinding().doneAttachmentView
    }

    private val recyclerView: RecyclerView by lazy {
        requireBinding().attachmentListView
    }

    private val hintView: TextView by lazy {
        requireBinding().attachmentHintView
    }

    /**
     * Both are assigned in setupViews, so refreshView and the view holders must not run before
     * onViewCreated; touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: AttachmentListAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * Set in onAttach and cleared in onDetach, so every notification uses a null-safe call and is
     * skipped while detached.
     */
    private var host: FileListCallback? = null

    /**
     * Passed to sendFiles whenever files are uploaded or retried.
     */
    private var groupId: Long = 0
    /**
     * Kept in saved state and forced back to false by refreshView once the list is empty.
     */
    private var inEditMode = false
    /**
     * Holds the path of the file created before the camera is launched. It is saved in instance
     * state so the REQUEST_TAKE_PHOTO result can still find it if the fragment is recreated while
     * the camera is open.
     */
    private var takePhotoPath: String? = null

    /**
     * -1 means that no custom hint was given, and refreshView then falls back to
     * R.string.attachments.
     */
    @StringRes
    private var hitResId = -1
    /**
     * Gates the upload calls, the progress view on each row and the restriction check on the add
     * button.
     */
    private var supportUpload = false
    /**
     * Gates dragging, both through getDragDirs and through the drag handle's visibility.
     */
    private var supportSort = false

    /**
     * Files from the arguments are read before any view exists, so they are held here until
     * onViewCreated can add them.
     */
    private var pendingFiles: MutableList<UploadFileModel> = mutableListOf()

    /**
     * Built with requireContext, so the first access must happen while the fragment is attached.
     */
    private val attachmentViewModel: FileSelectorPresenter by lazy {
        FileSelectorPresenter(requireContext(), this)
    }

    /**
     * May be null, and getAllSelectedFiles then reports an empty list.
     */
    private val fileSelectorViewModel: IFileSelectorViewModel? by lazy {
        attachmentViewModel.viewModel
    }

    /**
     * Cached at first read, so it keeps the mode the presenter had at that moment. It is read only
     * for analytics events.
     */
    private val selectorMode: EFileSelectorMode by lazy {
        attachmentViewModel.mode
    }

    private val fileSelectorHelper: UploadFileSender by lazy {
        UploadFileSender()
    }

    private fun requireBinding(): AttachmentFragmentBinding = requireViewBinding<AttachmentFragmentBinding>()

    /**
     * A null bundle leaves every field at its default. A missing or unknown mode becomes
     * UNDEFINED. The files are taken only if every element is an AttachmentModel, so a list with
     * any other element is ignored as a whole.
     */
    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            groupId = bundle.getLong(ARG_GROUP_ID)
            hitResId = bundle.getInt(ARG_HIT_RES_ID)
            supportUpload = bundle.getBoolean(ARG_SUPPORT_UPLOAD, false)
            supportSort = bundle.getBoolean(ARG_SUPPORT_SORT, false)
            attachmentViewModel.mode = EnumExtras.getEnumArgument(bundle, EFileSelectorMode::class.java, ARG_FILE_SELECTOR_MODE) ?: EFileSelectorMode.UNDEFINED
            if (bundle.containsKey(ARG_ATTACHMENT_FILES)) {
                val files = bundle.getSerializable(ARG_ATTACHMENT_FILES) as? List<*>
                if (files != null && files.all { it is AttachmentModel }) {
                    pendingFiles = files.map { (it as AttachmentModel).toUploadFileModel() }.toMutableList()
                }
                // Removing the key means a later read of the same arguments bundle finds no files,
                // so the list is queued only once.
                bundle.remove(ARG_ATTACHMENT_FILES)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        AttachmentFragmentBinding.inflate(inflater, container, false)

    /**
     * setupViews must run first because adding files leads to refreshView, which needs
     * listAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        if (pendingFiles.isNotEmpty()) {
            // A copy is passed so that clearing pendingFiles on the next line cannot empty the
            // list the presenter received.
            addFiles(ArrayList(pendingFiles))
            pendingFiles.clear()
        }
    }

    /**
     * The activity is checked before the parent fragment. If neither implements FileListCallback,
     * the current value is kept, which is null after a detach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = when {
            lifecycleActivity is FileListCallback -> lifecycleActivity as FileListCallback
            parentFragment is FileListCallback -> parentFragment as FileListCallback
            else -> host
        }
        attachmentViewModel.start()
    }

    override fun onDetach() {
        super.onDetach()
        host = null
        attachmentViewModel.cancel()
    }

    /**
     * Files are stored as AttachmentModel, converted with toAttachment, because the bundle needs
     * Serializable values. onViewStateRestored converts them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TAKE_PHOTO_PATH, takePhotoPath)
        outState.putBoolean(KEY_IN_EDIT_MODE, inEditMode)
        val attachmentFiles = getAllSelectedFiles().mapTo(ArrayList(), UploadFileModel::toAttachment)
        outState.putSerializable(KEY_ATTACHMENT_FILES, attachmentFiles)
    }

    /**
     * Runs after onViewCreated, so the adapter already exists when the saved files are re-added.
     * inEditMode is restored first, so any refresh those files trigger already sees the saved
     * mode.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            takePhotoPath = it.getString(KEY_TAKE_PHOTO_PATH, null)
            inEditMode = it.getBoolean(KEY_IN_EDIT_MODE, false)

            if (it.containsKey(KEY_ATTACHMENT_FILES)) {
                val files = it.getSerializable(KEY_ATTACHMENT_FILES) as? List<*>
                // As in readArguments, the list is used only if every element is an
                // AttachmentModel.
                if (files != null && files.all { file -> file is AttachmentModel }) {
                    addFiles(ArrayList(files.map { file -> (file as AttachmentModel).toUploadFileModel() }))
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Clicks that arrive after the fragment is removed are ignored.
        if (!isAdded) {
            return
        }

        when (v.id) {
            R.id.addAttachmentView -> {
                // The restriction only matters when uploads are enabled. Otherwise a bottom sheet
                // opens with three actions, and the chosen flag comes back through onItemSelected.
                if (supportUpload && !MyProfileInformation.isMobileUploadAllowed()) {
                    showSharingRestrictedDialog()
                } else {
                    RcBottomSheetFragment.Builder()
                        .add(BottomItemModel(ACTION_ADD_FILE, R.string.icon_file, R.string.attach_files))
                        .add(BottomItemModel(ACTION_ADD_PHOTO, R.string.icon_item_photo, R.string
                            .attach_photos
                        ))
                        .add(BottomItemModel(ACTION_TAKE_PHOTO, R.string.icon_item_camera, R
                            .string.take_photo))
                        .show(childFragmentManager)
                }
            }
            R.id.deleteAttachmentView, R.id.doneAttachmentView -> {
                toggleEditMode()
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * The item string is not used. ACTION_ADD_FILE goes through openCameraPermissionRequest, which
     * asks for STORAGE and then opens the file picker.
     */
    override fun onItemSelected(actionFlag: Int, item: String) {
        when (actionFlag) {
            ACTION_TAKE_PHOTO -> openCamera()
            ACTION_ADD_FILE -> openCameraPermissionRequest()
            ACTION_ADD_PHOTO -> openPhotoLibraryPermissionRequest()
        }
    }

    @SuppressLint("WrongConstant")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result adds nothing and logs nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Each branch hands URIs to the presenter and then records one analytics event per file.
        // When the MIME type cannot be found, it falls back to "image" or "file".
        when (requestCode) {
            // The camera result is read from the remembered path, not from the intent data. If the
            // path is null, nothing is added.
            REQUEST_TAKE_PHOTO -> takePhotoPath?.let { path ->
                val photoUri = Uri.fromFile(File(path))
                attachmentViewModel.addFile(photoUri)
                val mimeType = FileUtils.getMimeTypeByPath(path) ?: "image"
                AttachmentAnalytics.trackFileAdded(selectorMode, mimeType, "take a photo")
            }
            REQUEST_ADD_PHOTO -> data?.let {
                // A missing list is ignored. Each URI is tracked on its own, so picking three
                // photos records three events.
                val uris = it.getParcelableArrayListExtra<Uri>("K_SA_SELECTOR_RESULTS")
                uris?.let {
                    attachmentViewModel.addFiles(it)
                    it.forEach {
                        val mimeType = FileUtils.getMimeType(requireContext(), it) ?: "image"
                        AttachmentAnalytics.trackFileAdded(selectorMode, mimeType, "photo library")
                    }
                }
            }
            REQUEST_ADD_FILE -> data?.let {
                it.data?.let { uri ->
                    try {
                        // The mask keeps only the read-grant bit. If the picker granted no
                        // persistable read access, the call throws, the failure is only logged,
                        // and the file is added anyway.
                        val flags = it.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION
                        requireContext().contentResolver.takePersistableUriPermission(uri, flags)
                    } catch (e: Throwable) {
                        Logger2.warning(TAG, "Try to persist uri but failed,", e)
                    }
                    attachmentViewModel.addFile(uri)
                    val mimeType = FileUtils.getMimeType(requireContext(), uri) ?: "file"
                    AttachmentAnalytics.trackFileAdded(selectorMode, mimeType, "files")
                }
            }
        }
    }

    /**
     * Pairs with swapFiles in onMove: the adapter is not told about the move there, so this is
     * where the row animates to its new slot and the host sees the new order.
     */
    override fun showCounts(fromPos: Int, toPos: Int) {
        listAdapter.notifyItemMoved(fromPos, toPos)
        host?.onFilesReady(getAllSelectedFiles())
    }

    /**
     * With uploads enabled, the model is first passed to uploadFiles. In every case the whole list
     * is then redrawn from the view model.
     */
    override fun addFile(model: UploadFileModel) {
        if (supportUpload) {
            uploadFiles(arrayListOf(model))
        }

        refreshView()
    }

    /**
     * With uploads enabled, the models are sent under groupId before the list is redrawn.
     */
    override fun updateFiles(models: ArrayList<UploadFileModel>) {
        if (supportUpload) {
            updateFiles2(models)
        }

        refreshView()
    }

    /**
     * Reads the view model on each call instead of keeping a copy, so every caller sees the
     * presenter's current list.
     */
    fun getAllSelectedFiles(): ArrayList<UploadFileModel> {
        return fileSelectorViewModel?.allSelectedFiles ?: ArrayList()
    }

    override fun showError(res: Int, message: String) {
        DialogUtils.showDialogWithText(context, getString(res), message)
    }

    fun uploadFiles(uploadFileModels: ArrayList<UploadFileModel>) {
        fileSelectorHelper.removeFiles(uploadFileModels)
    }

    fun updateFiles2(models: ArrayList<UploadFileModel>) {
        fileSelectorHelper.sendFiles(groupId, models)
    }

    fun addUri(uri: Uri) {
        attachmentViewModel.addFile(uri)
    }

    fun addUris(uris: ArrayList<Uri>) {
        attachmentViewModel.addFiles(uris)
    }

    /**
     * Goes through the presenter, not straight into the adapter, so the view model stays the
     * single list that the adapter, saved state and host read.
     */
    fun addFiles(models: ArrayList<UploadFileModel>) {
        attachmentViewModel.notifyFilesAdded(models)
    }

    fun removeFiles(models: ArrayList<UploadFileModel>) {
        // Removes one model at a time through the presenter.
        models.forEach { attachmentViewModel.removeFile(it) }
    }

    /**
     * A worked case: with files and not in edit mode, the hint, delete and add views show and done
     * hides. In edit mode, done shows while delete and add hide. With no files, edit mode is
     * switched off, leaving only the add view. Then the adapter gets the current list and the host
     * is notified.
     */
    private fun refreshView() {
        val hasFiles = getAllSelectedFiles().isNotEmpty()
        if (!hasFiles) {
            inEditMode = false
        }

        hintView.visibility = if (hasFiles) View.VISIBLE else View.GONE
        hintView.text = getString(if (hitResId == -1) R.string.attachments else hitResId)
        deleteView.visibility = if (hasFiles && !inEditMode) View.VISIBLE else View.GONE
        doneView.visibility = if (hasFiles && inEditMode) View.VISIBLE else View.GONE
        takePhotoView.visibility = if (inEditMode) View.GONE else View.VISIBLE

        listAdapter.setItems(getAllSelectedFiles())
        host?.onFilesReady(getAllSelectedFiles())
    }

    /**
     * A position at or past the end gives null instead of throwing; for example, size 2 and
     * position 2 gives null.
     */
    fun getFileAt(position: Int): UploadFileModel? = getAllSelectedFiles().let {
        if (it.size > position) {
            it[position]
        } else {
            null
        }
    }

    /**
     * The photo file is created and its path is stored before the camera starts, so the result can
     * locate it. The FileProvider authority is the package name. A false return from
     * openCameraWithUri means no camera app took the intent, and any exception is only logged.
     */
    private fun openCamera() {
        PermissionChecker.with(baseActivity)
            .withPermissions(AppPermissions.CAMERA)
            .onGranted {
                try {
                    val photoFile = GalleryUtil.createImageFile()
                    takePhotoPath = photoFile.path
                    val photoUri = FileProvider.getUriForFile(baseActivity, baseActivity.packageName, photoFile)
                    if (!IntentUtils.openCameraWithUri(this, REQUEST_TAKE_PHOTO, photoUri)) {
                        showNoCameraAppDialogInternal()
                    }
                } catch (e: Exception) {
                    Logger2.error(TAG, "CreateImageFile failed.", e)
                }
            }.request()
    }

    /**
     * A missing file manager shows up as ActivityNotFoundException and is turned into a dialog.
     */
    private fun openCameraPermissionRequest() {
        PermissionChecker.with(baseActivity)
            .withPermissions(AppPermissions.STORAGE)
            .onGranted {
                try {
                    IntentUtils.openFilePicker(this, REQUEST_ADD_FILE)
                } catch (e: ActivityNotFoundException) {
                    showNoFileManagerDialogInternal()
                }
            }.request()
    }

    private fun openPhotoLibraryPermissionRequest() {
        PermissionChecker.with(baseActivity)
            .withPermissions(AppPermissions.STORAGE)
            .onGranted {
                // Int.MAX_VALUE sets no cap on how many images can be picked in one go.
                val mediaUploadSourcePickerParams = FileSelectLimitation().apply {
                    maxImgCountInNormal = Int.MAX_VALUE
                }
                GalleryLauncher.startMediaPickerDefault(this, REQUEST_ADD_PHOTO, mediaUploadSourcePickerParams, MediaPickerActivity::class.java)
            }.request()
    }

    private fun setupViews() {
        takePhotoView.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        doneView.setOnClickListener(this)

        deleteView.setButtonAccessibilityDelegate()
        doneView.setButtonAccessibilityDelegate()

        // The list does not scroll by itself or take part in nested scrolling, so it is laid out
        // inside the surrounding scrolling screen.
        recyclerView.layoutManager = NonScrollableLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        listAdapter = AttachmentListAdapter()
        recyclerView.adapter = listAdapter
        recyclerView.itemAnimator?.let {
            it.changeDuration = it.removeDuration
        }
        // The drag helper is attached once here and shared with the view holders, which call
        // startDrag from the drag handle.
        itemTouchHelper = ItemTouchHelper(DragSwipeCallback())
        itemTouchHelper.attachToRecyclerView(recyclerView)
        RecyclerViewUtils.setChangeAnimationsEnabled(recyclerView, false)
        // Draws the initial state; the list is empty unless files were already added.
        refreshView()
    }

    private fun showNoCameraAppDialogInternal() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.no_camera_app_found)
            .setMessage(R.string.install_camera_app_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showNoFileManagerDialogInternal() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.no_file_manager_app_found_title))
            .setMessage(getString(R.string.no_file_manager_app_found_content))
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }

    /**
     * Removal goes through the presenter, and the analytics event records the file's send status
     * at the moment of removal.
     */
    private fun showRemoveDialogInternal(model: UploadFileModel) {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.remove_attachment))
            .setMessage(getString(R.string.remove_attachment_message, model.name))
            .setPositiveButton(R.string.remove) { _, _ ->
                removeFiles(arrayListOf(model))
                AttachmentAnalytics.trackFileDeleted(selectorMode, model.sendStatus)
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showSharingRestrictedDialog() {
        // An empty company name is replaced by the generic R.string.this_company text.
        val companyName = MyProfileInformation.getUserCompanyName().let {
            if (TextUtils.isEmpty(it)) requireContext().getString(R.string.this_company) else it
        }
        val message = resources.getString(R.string.file_sharing_restricted_message, companyName, resources
            .getString(R.string.full_app_name))
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.file_sharing_restricted))
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * notifyDataSetChanged rebinds every row so the remove buttons, drag handles and progress
     * views follow the new mode. Focus events on the hint then move accessibility focus back to
     * the header.
     */
    private fun toggleEditMode() {
        inEditMode = !inEditMode

        refreshView()
        listAdapter.notifyDataSetChanged()

        if (inEditMode) {
            AttachmentAnalytics.trackFileEdited(selectorMode)
        }

        hintView.sendFocusEvents()
    }

    /**
     * Drag is allowed up and down. The swipe directions equal ACTION_STATE_IDLE, which is 0, so
     * rows cannot be swiped.
     */
    private inner class DragSwipeCallback(
        dragDirs: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        swipeDirs: Int = ItemTouchHelper.ACTION_STATE_IDLE):
        ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        /**
         * Returning 0 leaves the row without drag flags, so neither a long press nor the drag
         * handle can move it while sorting is off.
         */
        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            if (!supportSort) {
                return 0
            }
            return super.getDragDirs(recyclerView, viewHolder)
        }

        /**
         * Any active state highlights the row. Starting a drag announces a 1-based position, so
         * layoutPosition 0 is read as 1.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                context?.let {
                    viewHolder?.itemView?.setBackgroundColor(ContextCompat.getColor(it, R.color.colorNeutralB02))
                }
            }

            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                val position = viewHolder.layoutPosition
                viewHolder.itemView.announceForAccessibility(String.format(getString(R.string.accessibility_item_started_dragging), position + 1))
            }
        }

        /**
         * Restores the transparent background and announces the 1-based slot where the row was
         * dropped.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            viewHolder.itemView.announceForAccessibility(String.format(getString(R.string.accessibility_item_dropped), viewHolder.layoutPosition + 1))
        }

        /**
         * Only the presenter's list is swapped here. Returning true tells ItemTouchHelper the move
         * was accepted, and the adapter hears about it through showCounts.
         */
        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            attachmentViewModel.swapFiles(source.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }
    }

    /**
     * Holds the list given to setItems. Until then items is null, and the count is 0.
     */
    inner class AttachmentListAdapter : RecyclerView.Adapter<AttachmentViewHolder>() {
        private var items: ArrayList<UploadFileModel>? = null

        fun setItems(items: ArrayList<UploadFileModel>) {
            this.items = items
            notifyDataSetChanged()
        }

        /**
         * Replaces one row and redraws it; nothing happens while items is null.
         */
        fun updateItem(position: Int, file: UploadFileModel) {
            items?.set(position, file)
            notifyItemChanged(position)
        }

        /**
         * Returns null only while items is null; a position out of range still throws.
         */
        fun getItemAt(position: Int): UploadFileModel? {
            return items?.get(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.attchment_file_item_view, parent, false)
            return AttachmentViewHolder(view)
        }

        override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            holder.bind2(position)
        }

        override fun getItemCount(): Int = items?.size ?: 0
    }

    /**
     * Every row reports itself as long-clickable to accessibility services only when sorting is
     * on, matching whether a long press can start a drag.
     */
    inner class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: FileUploadItemBinding = FileUploadItemBinding.bind(itemView)

        init {
            itemView.setAccessibilityDelegateCompat(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info?.isLongClickable = supportSort
                }
            })
            binding.removeView.setButtonAccessibilityDelegate()
        }

        /**
         * The handle shows only when sorting is on and edit mode is off. A touch down starts the
         * drag at once, and returning false leaves the event unconsumed.
         */
        private fun bindEditMode() {
            binding.dragView.visibility = if (supportSort && !inEditMode) View.VISIBLE else View.GONE
            binding.dragView.setOnTouchListener { _, motionEvent ->
                if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(this)
                }
                return@setOnTouchListener false
            }
        }

        /**
         * Images are previewed from a parsed URI for http paths or from a file URI for local
         * paths. Other types get an icon chosen by file type.
         */
        private fun bindIcon(model: UploadFileModel) {
            if (FileSizeUtils.isImageMimeType(model.mimeType)) {
                if (SchemeUtil.isHttp(model.path)) {
                    binding.iconView.setImageURI(Uri.parse(model.path), null)
                } else {
                    binding.iconView.setImageURI(Uri.fromFile(File(model.path)), null)
                }
            } else {
                binding.iconView.setPlaceholderDrawable(FileIcons.getFileIcon(requireContext(), model.fileType))
            }
        }

        /**
         * Both listeners capture the position from bind time. Retry resets the progress to 0 and
         * resends whatever file is now at that position. A status change redraws that row and
         * notifies the host, and the result is read aloud only while touch exploration is on.
         */
        private fun bindProgress(model: UploadFileModel, adapterPosition: Int) {
            binding.uploadProgressView
                .apply {
                    setOnRetryListener {
                        binding.uploadProgressView.showProgress(0)
                        getFileAt(adapterPosition)?.let {
                            updateFiles2(arrayListOf(it))
                        }

                        AttachmentAnalytics.trackFileRetry(selectorMode)
                    }

                    setOnStatusChangedListener {
                        getFileAt(adapterPosition)?.let {
                            listAdapter.updateItem(adapterPosition, it)
                        }
                        host?.onFilesReady(getAllSelectedFiles())

                        if (requireContext().isTouchExplorationEnabled()) {
                            when (it) {
                                ESendStatus.SUCCESS ->
                                    itemView.announceForAccessibility(getString(
                                        R.string.accessibility_uploaded_success, model.name))
                                ESendStatus.FAIL ->
                                    itemView.announceForAccessibility(getString(
                                        R.string.accessibility_uploaded_fail, model.name))
                                else -> {
                                    // do nothing here
                                }
                            }
                        }
                    }
                    // NONE and INPROGRESS start or continue the upload view, FAIL shows the retry
                    // state, and SUCCESS leaves it alone. The view hides on SUCCESS, in edit mode,
                    // or when uploads are off.
                    if (supportUpload) {
                        when (model.sendStatus) {
                            ESendStatus.NONE, ESendStatus.INPROGRESS -> bindUploadFile(model)
                            ESendStatus.FAIL -> showFailureState()
                            else -> {
                                // do nothing here
                            }
                        }
                        visibility = if (model.sendStatus == ESendStatus.SUCCESS || inEditMode) View.GONE else View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
        }

        /**
         * A missing item skips binding. The remove button shows only in edit mode and asks for
         * confirmation before removing.
         */
        fun bind2(position: Int) {
            val item = listAdapter.getItemAt(position) ?: return

            bindIcon(item)
            binding.nameView.text = item.name
            bindProgress(item, position)
            binding.removeView.visibility = if (inEditMode) View.VISIBLE else View.GONE
            binding.removeView.setOnClickListener {
                showRemoveDialogInternal(item)
            }
            bindEditMode()
        }
    }

    companion object {
        private const val TAG = "AttachmentFragment"
        private const val KEY_TAKE_PHOTO_PATH = "K_TAKE_PHOTO_PATH"
        private const val KEY_IN_EDIT_MODE = "K_IN_EDIT_MODE"
        private const val KEY_ATTACHMENT_FILES = "attachment_files"

        private const val ACTION_ADD_FILE = 1
        private const val ACTION_ADD_PHOTO = 2
        private const val ACTION_TAKE_PHOTO = 3

        /**
         * Distinguish the three results handled in onActivityResult.
         */
        private const val REQUEST_TAKE_PHOTO = 1001
        private const val REQUEST_ADD_FILE = 1002
        private const val REQUEST_ADD_PHOTO = 1003

        private const val ARG_GROUP_ID = "group_id"
        private const val ARG_HIT_RES_ID = "hit_res_id"
        private const val ARG_FILE_SELECTOR_MODE = "file_selector_mode"
        private const val ARG_SUPPORT_UPLOAD = "support_upload"
        private const val ARG_SUPPORT_SORT = "support_sort"
        private const val ARG_ATTACHMENT_FILES = "attachment_files"

        /**
         * Attachments are stored as a Serializable list of AttachmentModel, which readArguments
         * turns back into UploadFileModel and queues until the view is created.
         */
        fun newInstance(groupId: Long, @StringRes hitResId: Int, mode: EFileSelectorMode, supportUpload: Boolean = false, supportSort: Boolean = false, attachments: List<UploadFileModel> = arrayListOf()): AttachmentFragment {
            return AttachmentFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_GROUP_ID, groupId)
                    putInt(ARG_HIT_RES_ID, hitResId)
                    EnumExtras.putEnumArgument(this, ARG_FILE_SELECTOR_MODE, mode)
                    putBoolean(ARG_SUPPORT_UPLOAD, supportUpload)
                    putBoolean(ARG_SUPPORT_SORT, supportSort)
                    val attachmentFiles = attachments.mapTo(ArrayList(), UploadFileModel::toAttachment)
                    putSerializable(ARG_ATTACHMENT_FILES, attachmentFiles)
                }
            }
        }
    }
}
