package com.selvedex.message.messages.conversation.recentphoto

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.foundation.gallery.loader.LocalMediaLoader
import com.selvedex.foundation.gallery.loader.MediaLoader
import com.selvedex.foundation.gallery.loader.MediaType
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.widgets.fab.Fab
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.SmoothScrollLinearLayoutManager
import com.selvedex.widgets.recyclerview.SpacingItemDecoration
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setRecyclerViewDelegate
import com.selvedex.widgets.utils.ItemHeightCalculator
import com.selvedex.widgets.utils.findLifecycleOwner
import drawable.DrawableUtils

class RecentPhotoView : FrameLayout {
    // views
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var fab: Fab

    // adapter
    private lateinit var adapter: RecentPhotoAdapter
    private lateinit var layoutManager: SmoothScrollLinearLayoutManager

    // media loader
    private var recentImagesLoader: LocalMediaLoader? = null

    // view listeners
    interface OnRecentPhotoLoadListener {
        fun onRecentPhotoSelected(uri: Uri)
        fun onRecentPhotoDeselected(uri: Uri)
        fun onRecentPhotoCleared()
        fun onRecentPhotoLoaded()
        fun onRecentPhotoSelectionChanged()
        fun onRecentPhotoFabClick()
    }

    // event handler
    var onRecentPhotoLoadListener: OnRecentPhotoLoadListener? = null

    // see if we are in landscape or portrait mode
    private var orientation = 0

    // scroll position saved when the view is hidden
    private var savedScrollPosition: RecyclerViewUtils.ScrollPosition? = null

    // the set of files we have selected
    val recentPhotoSelectedList = ArrayList<Uri>()

    /**
     * For checking if a file can be selected.
     */
    var fileSelectValidator: AttachmentLimitChecker? = null

    val onRecentPhotoItemListener: RecentPhotoAdapter.OnPhotoActionListener =
        object : RecentPhotoAdapter.OnPhotoActionListener {
            override fun onSelectionChanged(selectedFiles: List<Uri>) {
                // The list is replaced with the adapter's full selection instead of being updated
                // item by item.
                recentPhotoSelectedList.clear()
                recentPhotoSelectedList.addAll(selectedFiles)

                updateFab()

                // notify caller that recent photo selection has changed
                onRecentPhotoLoadListener?.onRecentPhotoSelectionChanged()
            }

            override fun onPhotoSelected(position: Int) {
                // scroll to next position
                recyclerView.smoothScrollToPosition(position + 1)

                onRecentPhotoLoadListener?.apply {
                    val selectedUri = adapter.getItem(position).uri
                    this.onRecentPhotoSelected(selectedUri)
                }
            }

            override fun onPhotoDeselected(position: Int) {
                onRecentPhotoLoadListener?.apply {
                    val deselectedUri = adapter.getItem(position).uri
                    this.onRecentPhotoDeselected(deselectedUri)
                }
            }

            override fun onItemAnimationEnd(position: Int) {}
        }

    private val changeListener: MediaLoader.ChangeListener =
        object : MediaLoader.ChangeListener {
            override fun onChange() {
                // Changes that arrive while hidden are ignored; the next showRecentPhotos loads
                // fresh data anyway.
                if (isRecentPhotoVisible()) {
                    showRecentPhotos()
                }
            }
        }

    /**
     * Remove files from selected list if the file does not exist in the given photo list.
     */
    private fun pruneSelectedList(oldItems: ArrayList<Uri>) {
        // Keeps a selection only if its URI is in the newly loaded list. For example, with
        // selection [a, b] and loaded [b, c], only b is left; an empty load clears every
        // selection.
        val iterator = recentPhotoSelectedList.iterator()
        while (iterator.hasNext()) {
            if (!oldItems.contains(iterator.next())) {
                iterator.remove()
            }
        }
    }

    val recentPhotoSelectedCount: Int
        get() = recentPhotoSelectedList.size

    /**
     * Created lazily on first use. It stays null while no lifecycle owner can be found, and then
     * every load, observer and cancel call is skipped.
     */
    private fun getRecentImagesLoader(): LocalMediaLoader? {
        if (recentImagesLoader == null) {
            findLifecycleOwner()?.also {
                recentImagesLoader = LocalMediaLoader(
                    it.lifecycleScope,
                    "",
                    IMAGE_LIMIT
                )
            }
        }
        return recentImagesLoader
    }

    private fun scheduleFocus() {
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            // The delay gives the list time to lay out its children. Without it, focusFirstChild
            // may find no child and do nothing.
            recyclerView.postDelayed({ focusFirstChild() }, 500L)
        }
    }

    private fun focusFirstChild() {
        // Does nothing when the list is hidden or has no items.
        if (recyclerView.visibility == View.VISIBLE && recyclerView.childCount > 0) {
            val firstChild = recyclerView.getChildAt(0)
            firstChild.requestFocus()
            firstChild.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    fun clearSelectionState() {
        savedScrollPosition = null
        recentPhotoSelectedList.clear()
    }

    fun hideRecentPhotos(clearSelection: Boolean) {
        // Must run before updateItems below, because updateFab checks isRecentPhotoVisible() and
        // hides the fab only once this view is GONE.
        visibility = GONE

        // Clearing also drops the saved scroll position, so the next show starts from the first
        // photo.
        if (clearSelection) {
            clearSelectionState()
        } else {
            // save scroll state
            savedScrollPosition = RecyclerViewUtils.getScrollPosition(recyclerView)
        }

        // Empties the adapter, which hides the list and shows the empty view until the next
        // showRecentPhotos.
        updateItems(ArrayList(), ArrayList())

        // notify caller that recent photo has been cleared
        onRecentPhotoLoadListener?.onRecentPhotoCleared()

        // unregister the observer so that we no longer watch for device photo changes
        getRecentImagesLoader()?.unregisterObserver(context, changeListener)
    }

    private fun setupFab() {
        // fab button setup
        val fabButtonStub = findViewById<ViewStub>(R.id.stub_fab_view)
        // The stub exists only until it is inflated. If it is not found, fab must already have
        // been assigned, or the lateinit access below throws.
        if (fabButtonStub != null) {
            fabButtonStub.layoutResource = R.layout.recent_photo_fab_view
            fab = fabButtonStub.inflate() as Fab
        }

        fab.setOnFabClickListener { view -> onFabClick(view) }

        // attach photo library icon to the fab
        val photoIconDrawable = DrawableUtils.createTintedDrawable(
            context,
            R.string.icon_photo_library,
            R.color.colorInteractiveB02
        )
        fab.setImageDrawable(photoIconDrawable)
        // set fab content description for accessibility
        fab.setContentDescription(context.getString(R.string.accessibility_photo_library))
    }

    private fun onFabClick(view: View) {
        onRecentPhotoLoadListener?.onRecentPhotoFabClick()
    }

    private fun setupRecyclerView() {
        // Add decoration for this RecyclerView
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelOffset(
                    R.dimen.recent_item_padding
                )
            )
        )

        // create adapter and listeners for the loaded items
        adapter = RecentPhotoAdapter(onRecentPhotoItemListener)
        adapter.setDisplayMode(Int.MAX_VALUE)

        // set layout manager
        layoutManager = SmoothScrollLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter
        recyclerView.setRecyclerViewDelegate()

        // set the configuration to determine whether we are in landscape or portrait mode
        orientation = context.resources.configuration.orientation
        // The view starts hidden until showRecentPhotos is called.
        visibility = GONE
    }

    private fun updateItems(
        recentPhotos: ArrayList<Uri>,
        selectedImages: List<Uri>
    ) {
        // pass the set of loaded objects to the adapter
        adapter.updateItems(recentPhotos, selectedImages)

        // only show the recycler view if items have been loaded, otherwise show text view saying there are no photos
        recyclerView.visibility = if (recentPhotos.size > 0) VISIBLE else GONE
        emptyView.visibility = if (recentPhotos.size > 0) GONE else VISIBLE
        updateFab()
    }

    /**
     * Update fab depending on the file selection state and view visibility
     */
    fun updateFab() {
        // This is whether any photo is selected, not a View visibility value.
        val visibility = recentPhotoSelectedCount > 0
        if (isRecentPhotoVisible()) {
            if (visibility) {
                // hide fab if we have at least one file selected
                fab.hide()
            } else {
                // show fab we don't have any file selected
                fab.show()
            }
        } else {
            // otherwise fab will be hidden by default
            fab.hide()
        }
    }

    fun showRecentPhotos() {
        // reveal the recent photos
        visibility = VISIBLE

        // pass the file select validator to the adapter
        adapter.setFileSelectValidator(fileSelectValidator)

        // load the recent images
        getRecentImagesLoader()?.load(
            context,
            MediaType.ImageType
        ) { result ->
                // populate the uri members
                val uriItems = ArrayList<Uri>()
                // Any result that is not a List, and any entry that is not a MediaItem, adds
                // nothing, so the view falls back to the empty state and the selection is pruned
                // to nothing.
                if (result is List<*>) {
                    for (entry in result) {
                        if (entry is MediaItem) {
                            uriItems.add(entry.uri)
                        }
                    }
                }
                // remove items from the selected list if they do not exist in the loaded photos
                pruneSelectedList(uriItems)
                applyRecentPhotos(uriItems)
            }

        // schedule first child focus if touch exploration is enabled
        scheduleFocus()
    }

    fun isRecentPhotoVisible(): Boolean {
        return visibility == VISIBLE
    }

    fun syncSelection(selectedAttachments: List<Uri>) {
        adapter.syncSelection(selectedAttachments)
    }

    fun refreshPhoto(uri: Uri) {
        adapter.refreshUri(uri)
    }

    fun deselectUri(uri: Uri) {
        adapter.deselectUri(uri)
    }

    /**
     * Remove a file uri from the selected list
     */
    fun removeFromSelection(originUri: Uri) {
        // Removes every occurrence of the URI, not just the first.
        val iterator = recentPhotoSelectedList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == originUri) {
                // remove file since we are no longer using it
                iterator.remove()
            }
        }
    }

    private fun applyRecentPhotos(uriItems: ArrayList<Uri>) {
        // update the adapter
        updateItems(uriItems, recentPhotoSelectedList)

        // restore scroll position only if you have items
        if (uriItems.isNotEmpty()) {
            // The saved position is not cleared after use, so each reload, including one triggered
            // by a photo change, scrolls back to it.
            savedScrollPosition?.apply {
                // restore the first visible item and offset
                layoutManager.scrollToPositionWithOffset(
                    this.firstVisibleItemPosition,
                    this.firstVisibleItemOffset
                )
            }
        } else {
            val emptyViewLayoutParams = emptyView.layoutParams

            // determine the height that will be used for the empty view
            emptyViewLayoutParams.height = resources.getDimensionPixelSize(R.dimen.recent_item_height)

            // use the stored height for the current orientation if there is one
            val usageHeight = ItemHeightCalculator.getInstance().getHeight(orientation)
            // A stored height for the current orientation takes precedence over the default item
            // height, so the empty view matches the row height.
            if (usageHeight > 0) {
                emptyViewLayoutParams.height = usageHeight
            }
            emptyView.layoutParams = emptyViewLayoutParams
        }

        // notify caller
        onRecentPhotoLoadListener?.onRecentPhotoLoaded()

        // register the loader to watch for device photo changes
        getRecentImagesLoader()?.registerObserver(context, MediaType.ImageType, changeListener)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Tracked so that the empty view height is looked up for the orientation currently in use.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
        }
    }

    override fun onDetachedFromWindow() {
        // Any pending load is cancelled before the view leaves the window.
        getRecentImagesLoader()?.cancelLoading()

        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // find the recycler view
        recyclerView = findViewById(R.id.recent_photo_recycler_view)
        emptyView = findViewById(R.id.recent_photo_empty)

        setupFab()
        // Both setup calls depend on the views found above, and the adapter must exist before any
        // load result reaches updateItems.
        setupRecyclerView()
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        if (parcelable !is SavedState) {
            super.onRestoreInstanceState(parcelable)
            return
        }

        super.onRestoreInstanceState(parcelable.superState)
        // Restored URIs are appended to whatever is already selected, without clearing first; the
        // next load prunes any that are no longer among the device photos.
        recentPhotoSelectedList.addAll(parcelable.selectedUris)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // If the superclass saves nothing, no SavedState is returned and the selected URIs are not
        // kept across recreation.
        val parcelable = super.onSaveInstanceState() ?: return null
        val savedState = SavedState(parcelable)
        savedState.selectedUris.addAll(recentPhotoSelectedList)
        return savedState
    }

    /**
     * Carries the selected URIs through instance-state save and restore, on top of the FrameLayout
     * state.
     */
    private class SavedState : BaseSavedState {
        val selectedUris: ArrayList<Uri> = ArrayList()

        constructor(parcel: Parcel) : super(parcel) {
            // Null means no array was written, which leaves selectedUris empty.
            val selectedFiles = parcel.createTypedArray(Uri.CREATOR)
            if (selectedFiles != null) {
                selectedUris.addAll(selectedFiles.toList())
            }
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // Written as one typed array; the Parcel constructor must read it back with
            // createTypedArray in the same order, right after the superclass state.
            out.writeTypedArray(selectedUris.toTypedArray(), flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = SavedStateCreator()
        }

        class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    companion object {
        /**
         * Maximum number of images loaded initially.
         */
        private const val IMAGE_LIMIT = 25
    }
}
