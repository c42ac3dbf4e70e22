/*
 * Shows the media of one folder as a four-column grid, with date headers spanning a full row, and
 * lets the user select items. Arguments set the folder path, the count limit and the choice mode.
 * On view creation it builds the adapter and fetches view models shared with the activity. It then
 * loads the folder by path and reloads it whenever the folder list changes. Selection goes through
 * the shared selection view model, and thumbnail taps go to the activity when it implements
 * MediaPickerCallback.
 */
package com.selvedex.foundation.gallery.picker

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.PickImageActivityBinding
import app.media.query.MediaFolder
import app.media.query.MediaFolderViewModel
import app.media.query.MediaSelectionViewModel
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2

class MediaThumbnailFragment : AbstractBaseFragment() {
    private val binding: PickImageActivityBinding
        get() = requireViewBinding<PickImageActivityBinding>()
    private var folderViewModel: MediaFolderViewModel? = null
    private var selectionViewModel: MediaSelectionViewModel? = null
    private var adapter: MediaThumbnailRecyclerViewAdapter? = null
    private var fileLimitation: AttachmentLimitChecker? = null

    /**
     * Empty when no path argument was given; used to look the folder up in the folder view model.
     */
    private var folderPath: String = ""
    /**
     * Defaults to Int.MAX_VALUE when the argument is absent, which makes isMultiSelect true.
     */
    private var maxCount: Int = 0
    private var isSingleChoice: Boolean = false
    private var enableEditPhoto: Boolean = false

    /**
     * The folder shown now; it is passed to the adapter and to the activity with each thumbnail
     * click.
     */
    private var currentFolder: MediaFolder? = null

    private val recyclerView by lazy { binding.mediaRecyclerView }
    private val emptyView by lazy { binding.emptyView }
    /**
     * Shared with the adapter: the adapter fills it for each folder, and this fragment reads item
     * types from it to size the spans.
     */
    private val recyclerHelper by lazy(LazyThreadSafetyMode.NONE) { MediaThumbnailRecyclerHelper() }
    private val spanSizeLookup by lazy(LazyThreadSafetyMode.NONE) {
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A date header takes all four columns, so each date starts on a new row;
                // thumbnails take one column each.
                return if (recyclerHelper.getItemType(position) ==
                    MediaThumbnailRecyclerHelper.TYPE_SECTION
                ) SPAN_COUNT else 1
            }
        }
    }

    /**
     * Yields Ignored when the selection view model is not yet set, so a tap changes nothing.
     */
    private val itemSelectionResolver: (MediaItem) -> MediaSelectionResult = { mediaItem ->
        selectionViewModel?.selectMedia(mediaItem, fileLimitation) ?: MediaSelectionResult.Ignored
    }

    /**
     * Forwards the tap only when the activity implements MediaPickerCallback; otherwise the tap is
     * dropped.
     */
    private val itemClickHandler: (MediaItem, View, Int) -> Unit = { mediaItem, view, position ->
        val activity = requireActivity()
        if (activity is MediaPickerCallback) {
            activity.onMediaItemClicked(mediaItem, currentFolder, view, position)
        }
    }

    /**
     * Reports false for every uri until the selection view model exists.
     */
    private val uriSelectableChecker: (Uri) -> Boolean = { uri ->
        selectionViewModel?.isSelected(uri) ?: false
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return PickImageActivityBinding.inflate(inflater, container, false)
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        layoutManager.spanSizeLookup = spanSizeLookup

        // On the first view creation currentFolder is still null here; observeViewModels loads the
        // folder into this adapter afterwards.
        adapter = MediaThumbnailRecyclerViewAdapter(
            requireContext(),
            isMultiSelect(),
            currentFolder,
            recyclerHelper,
            itemSelectionResolver,
            itemClickHandler,
            uriSelectableChecker
        )

        recyclerView.apply {
            this.layoutManager = layoutManager
            this.adapter = this@MediaThumbnailFragment.adapter
        }
    }

    private fun initViewModels() {
        // Both view models are scoped to the activity, so every fragment of the same activity gets
        // the same instances and sees the same folders and selection.
        folderViewModel = ViewModelProvider(requireActivity())[MediaFolderViewModel::class.java]
        selectionViewModel = ViewModelProvider(requireActivity())[MediaSelectionViewModel::class.java]
    }

    private fun observeViewModels() {
        // Get initial folder based on path
        setCurrentFolder(folderViewModel?.getFolderByPath(folderPath))

        // On each change of the folder list the folder is looked up again by path, and the adapter
        // contents are replaced.
        folderViewModel?.foldersLive?.observe(viewLifecycleOwner) {
            setCurrentFolder(folderViewModel?.getFolderByPath(folderPath))
        }

        // Any change in the selected count redraws the check marks of the shown items.
        selectionViewModel?.getSelectedCountLiveData()?.observe(viewLifecycleOwner) {
            adapter?.refreshCheckStates()
        }
    }

    private fun onFolderItemChanged(folder: MediaFolder?) {
        requireActivity().title = folder?.name
        adapter?.setMediaList(requireContext(), folder)

        // The empty view is shown when the adapter reports no rows, or when there is no adapter.
        val size = adapter?.itemCount ?: 0
        emptyView.visibility =
            if (size > 0) View.GONE else View.VISIBLE

        Logger2.debug(LOG_TAG, "Change folder to: $folder")
    }

    private fun setCurrentFolder(folder: MediaFolder?) {
        currentFolder = folder
        onFolderItemChanged(folder)
    }

    /**
     * With maxCount 5 this is true. With maxCount 1 it is true only if single choice is set, and
     * false otherwise.
     */
    private fun isMultiSelect(): Boolean {
        // Multi in case max count > 1, or single choice is set with a max count of 1
        val singleMedia = isSingleChoice && maxCount == 1
        return (maxCount > 1 || singleMedia)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row so the grid redraws for the new configuration.
        adapter?.notifyDataSetChanged()
    }

    override fun readArguments(bundle: Bundle) {
        folderPath = bundle.getString(FOLDER_PATH, "")
        maxCount = bundle.getInt(KEY_MAX_COUNT, Int.MAX_VALUE)
        isSingleChoice = bundle.getBoolean(KEY_SINGLE_CHOICE, false)
        enableEditPhoto = bundle.getBoolean(KEY_ENABLE_EDIT_PHOTO, false)

        (bundle.getParcelable<Parcelable>(KEY_LIMITATION) as? FileSelectLimitation)?.let {
            // A limitation checker is built only when the argument is a FileSelectLimitation.
            // Otherwise fileLimitation stays null and selectMedia receives null.
            fileLimitation = AttachmentLimitChecker(requireContext(), it)
        }
    }

    /**
     * Order matters: the view models must exist before observeViewModels reads them, and the
     * adapter must exist before the first folder is loaded into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        initViewModels()
        observeViewModels()
    }

    companion object {
        private const val LOG_TAG = "MediaThumbnailFragment"

        private const val FOLDER_PATH = "folder_path"
        private const val KEY_MAX_COUNT = "max_count"
        private const val KEY_SINGLE_CHOICE = "is_single_choice"
        private const val KEY_ENABLE_EDIT_PHOTO = "enable_edit_photo"
        private const val KEY_LIMITATION = "limitation"

        /**
         * Number of grid columns, which is also the span a date header takes.
         */
        private const val SPAN_COUNT = 4

        /**
         * Builds the bundle that readArguments reads. The limitation key is left out when the
         * limitation is null, and a null folderPath reads back as an empty string.
         */
        fun newInstance(
            folderPath: String?,
            maxCount: Int,
            isSingleChoice: Boolean,
            limitation: FileSelectLimitation?
        ): MediaThumbnailFragment {
            val bundle = Bundle().apply {
                putString(FOLDER_PATH, folderPath)
                putInt(KEY_MAX_COUNT, maxCount)
                putBoolean(KEY_SINGLE_CHOICE, isSingleChoice)
                limitation?.let { putParcelable(KEY_LIMITATION, it) }
            }

            return MediaThumbnailFragment().apply { arguments = bundle }
        }
    }
}
