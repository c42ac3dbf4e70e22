/*
 * Shows a horizontally scrolling strip of recent gallery images, with a floating action button
 * that asks the listener to open the photo library. showRecentPhotos makes the view visible, loads
 * images through GalleryLoader, keeps only selected Uris still present in the result, hands both
 * lists to the adapter, restores a saved scroll position and then registers for gallery updates.
 * hideRecentPhotos does the reverse: it hides the view, clears or saves state, empties the adapter
 * and unregisters. The selected-Uri list is shared state: the adapter callback replaces it, and
 * the button's visibility and the public getters read it. onFinishInflate must run before any
 * other method, because it assigns the lateinit views, adapter and layout manager.
 */
package com.selvedex.ui.messages.conversation.recentphoto

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.attofficeathand.android.R
import com.selvedex.ui.gallery.loader.GalleryLoader
import com.selvedex.ui.gallery.loader.GalleryUtils
import com.selvedex.ui.gallery.models.ImageItem
import com.selvedex.ui.sms.FileSelectValidator
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.widgets.utils.DeviceUtils
import com.selvedex.widgets.utils.ScreenHelper
import com.selvedex.widgets.fab.IFab
import com.selvedex.widgets.fab.OnFabClickListener
import com.selvedex.widgets.recyclerview.ItemSpacingDecoration
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.SmoothScrollLinearLayoutManager

class RecentPhotoView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var recentPhotoRecyclerView: RecyclerView
    private lateinit var recentPhotoEmptyView: View
    private lateinit var fab: IFab

    private lateinit var recentPhotoAdapter: RecentPhotoAdapter
    private lateinit var layoutManager: SmoothScrollLinearLayoutManager
    private val galleryLoader = GalleryLoader(25)
    /**
     * Set when the view is hidden with its selection kept, applied after the next load that
     * returns at least one image, and reset to null by clearSelection.
     */
    private var scrollState: RecyclerViewUtils.ScrollState? = null
    private var loadListener: OnRecentPhotoLoadListener? = null

    var fileSelectValidator: FileSelectValidator? = null

    /**
     * Owned by this view and refilled in place by the adapter callback, so the instance returned
     * by getRecentPhotoSelectedList always shows the current selection.
     */
    private val recentPhotoSelectedList = ArrayList<Uri>()

    /**
     * Read only when a load returns no images, to size the empty view for the current orientation.
     */
    private var screenOrientation = 0

    interface OnRecentPhotoLoadListener {
        fun onPhotoLibraryClick()

        fun onSelectionChanged()

        /**
         * Called when items were successfully loaded in recent photo view.
         */
        fun onRecentPhotosLoaded()

        fun onHidden()
    }

    var onRecentPhotoLoadListener: OnRecentPhotoLoadListener?
        get() = loadListener
        set(listener) {
            loadListener = listener
        }

    fun getOnRecentPhotoItemListener(): RecentPhotoAdapter.AdapterItemListener = itemListener

    private val itemListener: RecentPhotoAdapter.AdapterItemListener = object : RecentPhotoAdapter.AdapterItemListener {
        override fun onScrollToItem(position: Int) {
            // Scrolls one position past the one requested, so a request for item 3 scrolls toward
            // item 4.
            recentPhotoRecyclerView.smoothScrollToPosition(position + 1)
        }

        override fun onItemDismissed(position: Int) {}

        override fun onItemAdded(position: Int) {}

        override fun onSelectedFilesChanged(selectedFiles: List<Uri>) {
            // The list is refilled before the button and listener are updated, so both see the new
            // count.
            recentPhotoSelectedList.apply {
                clear()
                addAll(selectedFiles)
            }
            updateFabVisibility()
            loadListener?.onSelectionChanged()
        }
    }

    /**
     * Listener to when gallery updates.
     */
    private val galleryUpdateListener: GalleryUtils.GalleryUpdateListener = object : GalleryUtils.GalleryUpdateListener {
        override fun update() {
            // Reloads happen only while the view is visible. Any update that arrives after hiding
            // is ignored.
            if (isShowing()) {
                showRecentPhotos()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        recentPhotoRecyclerView = findViewById(R.id.recent_photo_recycler_view)
        recentPhotoEmptyView = findViewById(R.id.recent_photo_empty)
        // setupFab runs before setupRecyclerView. The recycler setup ends by hiding the view, and
        // after that isShowing() is false until showRecentPhotos runs.
        setupFab()
        setupRecyclerView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Records the new orientation. It takes effect only on the next empty load, not on a view
        // that is already laid out.
        if (screenOrientation != newConfig.orientation) {
            screenOrientation = newConfig.orientation
        }
    }

    /**
     * Configures the recycler view and its adapter.
     */
    private fun setupRecyclerView() {
        recentPhotoRecyclerView.addItemDecoration(ItemSpacingDecoration(resources.getDimensionPixelOffset(R.dimen.recent_item_padding)))
        recentPhotoAdapter = RecentPhotoAdapter(itemListener).apply {
            // Passes 18 as the adapter's selection limit. The adapter enforces the limit.
            setMaxSelection(18)
        }
        layoutManager = SmoothScrollLinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        recentPhotoRecyclerView.layoutManager = layoutManager
        recentPhotoRecyclerView.adapter = recentPhotoAdapter
        DeviceUtils.applyDefaults(recentPhotoRecyclerView)
        screenOrientation = context.resources.configuration.orientation
        visibility = GONE
    }

    private fun setupFab() {
        val stub = findViewById<ViewStub>(R.id.stub_fab_view)
        // When no stub is found, the button must already have been assigned, or the lateinit
        // access below throws.
        if (stub != null) {
            stub.layoutResource = R.layout.recent_photo_fab_view
            fab = stub.inflate() as IFab
        }
        fab.setOnFabClickListener(object : OnFabClickListener {
            override fun onClick(v: View) {
                loadListener?.onPhotoLibraryClick()
            }
        })
        fab.setImageDrawable(
            IconDrawableFactory.createIcon(context, R.string.icon_photo_library, R.color.colorPalettePrimary)
        )
        fab.contentDescription = context.getString(R.string.accessibility_photo_library)
    }

    /**
     * Loads items and populates them in the appropriate views.
     */
    fun showRecentPhotos() {
        // Visibility is set before loading, so isShowing() is already true when the callback and
        // later gallery updates arrive.
        visibility = VISIBLE
        recentPhotoAdapter.setFileSelectValidator(fileSelectValidator)
        galleryLoader.load(
            context,
            object : GalleryUtils.GalleryImagesListener {
                override fun onImagesLoaded(list: Any?) {
                    val items = ArrayList<Uri>()
                    // A null or non-list result, and any entry that is not an ImageItem, adds
                    // nothing. An entirely unusable result therefore shows the empty view.
                    if (list is List<*>) {
                        for (item in list) {
                            if (item is ImageItem) {
                                items.add(item.uri)
                            }
                        }
                    }
                    // Drops selections that are no longer in the gallery. For example, if A and B
                    // are selected and A and C are loaded, only A stays selected. This path does
                    // not call onSelectionChanged.
                    val iterator = recentPhotoSelectedList.iterator()
                    while (iterator.hasNext()) {
                        val uri = iterator.next()
                        if (!items.contains(uri)) {
                            iterator.remove()
                        }
                    }
                    updateItems(items, recentPhotoSelectedList)
                    if (items.isNotEmpty()) {
                        val state = scrollState
                        if (state != null) {
                            layoutManager.scrollToPositionWithOffset(state.mPosition, state.mOffset)
                        }
                    } else {
                        val layoutParams = recentPhotoEmptyView.layoutParams
                        // Starts from the default item height and replaces it only when
                        // ScreenHelper reports a positive height for the stored orientation. A
                        // reported 0 keeps the default height.
                        layoutParams.height = resources.getDimensionPixelSize(R.dimen.recent_item_height)
                        val availableHeight = ScreenHelper.getInstance()
                            .getHeightForOrientation(screenOrientation)
                        if (availableHeight > 0) {
                            layoutParams.height = availableHeight
                        }
                        recentPhotoEmptyView.layoutParams = layoutParams
                    }
                    loadListener?.onRecentPhotosLoaded()
                    // Registration runs after every completed load, including reloads started by
                    // the update listener itself.
                    galleryLoader.register(context, galleryUpdateListener)
                }
            }
        )
        // On large screens, after 500 ms, moves focus to the first visible item and announces it
        // for accessibility. Nothing happens if the list is hidden or has no children by then.
        if (DeviceUtils.isLargeScreen(context)) {
            recentPhotoRecyclerView.postDelayed({
                if (recentPhotoRecyclerView.visibility == VISIBLE && recentPhotoRecyclerView.childCount > 0) {
                    val child = recentPhotoRecyclerView.getChildAt(0)
                    child.requestFocus()
                    child.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }, 500)
        }
    }

    /**
     * Determines whether the fab will be shown or not.
     */
    fun updateFabVisibility() {
        // The button is shown only while the view is visible and nothing is selected. Every other
        // case hides it.
        val hasSelection = getRecentPhotoSelectedCount() > 0
        if (isShowing()) {
            if (hasSelection) {
                fab.hide()
            } else {
                fab.show()
            }
        } else {
            fab.hide()
        }
    }

    fun clearSelection() {
        // Changes only local state. The adapter and the button keep their old state until
        // updateItems or updateFabVisibility runs.
        scrollState = null
        recentPhotoSelectedList.clear()
    }

    /**
     * Hide recent photos view
     *
     * @param clear Whether to clear selections, if true clear selection no keep selection.
     */
    fun hideRecentPhotos(clear: Boolean) {
        visibility = GONE
        if (clear) {
            clearSelection()
        } else {
            // The scroll position is saved before the adapter is emptied below, so it still refers
            // to the loaded items.
            scrollState = RecyclerViewUtils.saveScrollState(recentPhotoRecyclerView)
        }
        // New empty lists are passed here, so a selection kept with clear set to false stays in
        // recentPhotoSelectedList for the next load.
        updateItems(ArrayList(), ArrayList())
        loadListener?.onHidden()
        // Unregister for gallery updates when we hide the view.
        galleryLoader.unregister(context, galleryUpdateListener)
    }

    /**
     * Updates items in the recycler view adapter.
     */
    private fun updateItems(list: ArrayList<Uri>, selectedList: List<Uri>) {
        recentPhotoAdapter.setItems(list, selectedList)
        // Exactly one of the list and the empty view is visible, depending on whether any Uris
        // were passed.
        recentPhotoRecyclerView.visibility = if (list.size > 0) VISIBLE else GONE
        recentPhotoEmptyView.visibility = if (list.size > 0) GONE else VISIBLE
        updateFabVisibility()
    }

    fun isShowing(): Boolean {
        // Checks this container's visibility, not the recycler's. The view counts as showing even
        // when only the empty view is visible.
        return visibility == VISIBLE
    }

    fun hasSelectedPhotos(): Boolean {
        return recentPhotoSelectedList.isNotEmpty()
    }

    fun getRecentPhotoSelectedList(): ArrayList<Uri> {
        // Returns the live list, not a copy, so changes made by callers alter this view's
        // selection.
        return recentPhotoSelectedList
    }

    fun getRecentPhotoSelectedCount(): Int {
        return recentPhotoSelectedList.size
    }
}
