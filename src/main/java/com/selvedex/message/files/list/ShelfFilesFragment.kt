/*
 * Shows a conversation's files in a sticky-header list and opens them when tapped. newInstance
 * stores the group id, which onCreate reads back, and on first visibility the fragment passes that
 * id to the presenter. The presenter answers through onFilesViewModelReady, which stores the list
 * model, hands it to the adapter and switches the empty state. Images open in a gallery built from
 * all images in the list, ready documents of a document type open in document preview, and
 * anything else goes to the scheme handler. viewModel is lateinit, so it must be set by
 * onFilesViewModelReady before any click or image preview reads it.
 */
package com.selvedex.message.files.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.crumb.ModelProvider
import app.debug.ui.DebugNavigator
import app.ui.helpers.FileIcons
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.IItemFile
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.GalleryUtil
import com.selvedex.foundation.gallery.loader.MediaSource
import com.selvedex.foundation.gallery.loader.NumericIdSource
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.message.messages.MessagesUtil
import com.selvedex.message.shelf.BaseShelfItemFragment
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import document.preview.DocumentPreviewLauncher

class ShelfFilesFragment : BaseShelfItemFragment(), FilesView, ModelProvider {
    /**
     * The presenter is created with this fragment as its view when the fragment is constructed.
     */
    private val presenter = FilesPresenter(this)
    private val adapter = FilesAdapter()
    /**
     * The decoration takes headers from the same adapter and is invalidated whenever that adapter
     * reports a full change.
     */
    private val stickyHeaderDecoration = StickyHeaderDecoration(adapter)
    private lateinit var viewModel: ItemFileListAdapter
    /**
     * 1 stays only if the argument is absent; onCreate throws when the fragment has no arguments
     * at all.
     */
    private var groupId: Long = 1L

    override fun getModel(): CrumbModel = CrumbModel("Messages", "Shelf Files")

    private fun showEmptyState() {
        val emptyView = emptyView
        emptyView.setImageResource(R.drawable.bg_empty_files)
        emptyView.setTitle(R.string.no_files)
        emptyView.setContent(R.string.files_empty_message)
    }

    private fun setupRecyclerView() {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // setViewModel calls notifyDataSetChanged, which reaches this observer, so headers are
            // rebuilt for the new data.
            override fun onChanged() {
                stickyHeaderDecoration.invalidateHeaders()
            }
        })

        adapter.setItemClickListener(this)

        val recyclerView = recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(stickyHeaderDecoration)
    }

    private fun openImagePreview(file: IItemFile?, sharedView: View) {
        file ?: return
        val context = requireContext()
        val mediaItems = collectImageItems(context)
        val itemIndex = GalleryUtil.indexOfMediaItem(mediaItems, file.id)
        // A debug check that the tapped image appears in the collected list.
        DebugNavigator.assertTrue("The image should exist.", (mediaItems.size > 0 && itemIndex >= 0))

        // The gallery source is keyed by the group id and given the image list built above.
        val mediaSource: MediaSource = NumericIdSource(groupId)
        mediaSource.mediaItems = mediaItems

        GalleryLauncher.startMediaPreview(lifecycleActivity, mediaSource, itemIndex, sharedView)
    }

    /**
     * Keeps only images, in list order, so the gallery index is the position among images and not
     * the row position: with rows [doc, img A, img B], tapping B gives index 1.
     */
    private fun collectImageItems(context: Context): ArrayList<MediaItem> {
        val mediaItems = arrayListOf<MediaItem>()

        val count = viewModel.getCount()
        if (count > 0) {
            for (i in 0 until count) {
                val file = viewModel.getItemLazy(i)
                if (file != null && file.isImage) {
                    val mediaItem = MessagesUtil.toMediaItem(file, context)
                    // Selection marks files the current user created, and pinning marks shared
                    // files.
                    mediaItem.isSelected = file.isCreatedByMyself
                    mediaItem.isPinned = file.isFileShared
                    mediaItems.add(mediaItem)
                }
            }
        }

        return mediaItems
    }

    override fun onFilesViewModelReady(filesViewModel: ItemFileListAdapter) {
        viewModel = filesViewModel
        adapter.setViewModel(viewModel)

        hideProgress()
        // The empty view and accessibility importance both follow adapter.isEmpty, so an empty
        // list is hidden from accessibility services.
        emptyView.visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
        recyclerView.importantForAccessibility = if (adapter.isEmpty) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required, so a fragment not created through newInstance fails here.
        val arguments = arguments ?: throw IllegalStateException("You need to create this by newInstance")
        groupId = arguments.getLong(GROUP_ID_KEY, 1L)
    }

    override fun onItemClick(view: View, position: Int) {
        val file = viewModel.getItem(position) ?: return
        // Uses the same "img:" or "file:" URL form as the row tag in FileViewHolder.
        val callUrl = SchemeUtil.concat(if (file.isImage) "img:" else "file:", file.id)
        val itemTag = ItemTag(file, callUrl)
        if (callUrl.startsWith("img:")) {
            val iconView = view.findViewById<View>(R.id.icon_view)
            openImagePreview(file, iconView)
        } else {
            val fileTypeId = file.fileType
            // Documents that are not ready, and all non-document types, go to scheme routing with
            // the tag's URL and file.
            if (FileIcons.isDocumentType(fileTypeId) && file.isReady) {
                val context = requireContext()
                DocumentPreviewLauncher.openDocument(context, file, 0, 0)
            } else {
                SchemeHandler2.route(lifecycleActivity, itemTag.schemeUrl, itemTag.`object`)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEmptyState()
        setupRecyclerView()
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        // Loading waits until the fragment is first visible and runs after the permission update.
        onPermissionUpdated()
        presenter.initialize(groupId)
    }

    companion object {
        private const val GROUP_ID_KEY = "group_id"

        /**
         * Stores the group id under GROUP_ID_KEY, where onCreate expects to find it.
         */
        fun newInstance(groupId: Long): ShelfFilesFragment {
            val fragment = ShelfFilesFragment()
            fragment.arguments = Bundle().apply {
                putLong(GROUP_ID_KEY, groupId)
            }
            return fragment
        }
    }
}
