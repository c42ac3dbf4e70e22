/*
 * Shows a media folder as a RecyclerView list of section headers and thumbnails, with optional
 * multi-select check boxes. MediaThumbnailRecyclerHelper supplies the item count, the view types,
 * the header titles and the mapping from adapter position to folder index. It must therefore be
 * updated whenever the folder changes, which the init block and setMediaList do. Binding looks the
 * item up in the folder and asks the owner whether its URI is selected. Taps go back to the owner
 * through the callbacks, and refreshCheckStates redraws only the check state through a payload
 * bind.
 */
package com.selvedex.foundation.gallery.picker

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.common.utils.FrescoImageLoader
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.widgets.button.FontIconCheckButton
import com.selvedex.widgets.utils.AccessibilityUtils
import java.io.File
import kotlin.math.max
import app.media.query.MediaFolder

/**
 * Holds no selection state of its own. Selection is read through checkMediaSelectedCallBack and
 * changed through checkBoxClickCallback, whose MediaSelectionResult decides what the check button
 * shows.
 */
class MediaThumbnailRecyclerViewAdapter(
    context: Context,
    private val multiSelectEnabled: Boolean,
    private var mediaList: MediaFolder?,
    private val mediaThumbnailRecyclerHelper: MediaThumbnailRecyclerHelper,
    private val checkBoxClickCallback: (MediaItem) -> MediaSelectionResult,
    private val thumbnailClickCallback: (MediaItem, View, Int) -> Unit,
    private val checkMediaSelectedCallBack: (Uri) -> Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Updates the helper before the first getItemCount call, so that positions and view types
        // match the initial folder.
        mediaThumbnailRecyclerHelper.update(context, mediaList)
    }

    override fun getItemCount(): Int {
        // The count comes from the helper, not from the folder, so it covers header rows as well
        // as thumbnails.
        return mediaThumbnailRecyclerHelper.getItemCount(true)
    }

    override fun getItemViewType(position: Int): Int {
        return mediaThumbnailRecyclerHelper.getItemType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 1 is a section header
        return if (viewType == 1) {
            createSectionViewHolder(inflater, parent)
        } else {
            createThumbnailViewHolder(inflater, parent)
        }
    }

    private fun createSectionViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): SectionViewHolder {
        val itemView = inflater.inflate(R.layout.shelf_list_section_item, parent, false)
        return SectionViewHolder(itemView)
    }

    private fun createThumbnailViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): MediaThumbnailViewHolder {
        val itemView = inflater.inflate(R.layout.pick_media_thumbnail_item, parent, false)
        // Each holder receives the adapter's callbacks once, at creation, and keeps them for its
        // whole life.
        return MediaThumbnailViewHolder(itemView, checkBoxClickCallback, thumbnailClickCallback)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionViewHolder -> bindSectionViewHolder(holder, position)
            is MediaThumbnailViewHolder -> bindThumbnailViewHolder(holder, position)
        }
    }

    /**
     * This is the partial bind used by refreshCheckStates. A non-empty payload list skips image
     * loading and label setup for thumbnails and only re-applies the box visibility and check
     * state. Section headers just reset their title.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (holder is SectionViewHolder) {
            bindSectionViewHolder(holder, position)
        } else if (holder is MediaThumbnailViewHolder) {
            // Adapter positions include headers, so the helper converts the position into a folder
            // index. If the folder has no item there, the holder is left as it is.
            val realIndex = mediaThumbnailRecyclerHelper.getThumbnailIndex(position)
            val mediaItem = mediaList?.getMediaByIndex(realIndex) ?: return
            holder.updateSelection(mediaItem, multiSelectEnabled, isMediaSelected(mediaItem))
        }
    }

    private fun bindSectionViewHolder(holder: SectionViewHolder, position: Int) {
        holder.setTitle(mediaThumbnailRecyclerHelper.getHeadTitle(position))
    }

    private fun bindThumbnailViewHolder(holder: MediaThumbnailViewHolder, position: Int) {
        val realIndex = mediaThumbnailRecyclerHelper.getThumbnailIndex(position)
        val mediaItem = mediaList?.getMediaByIndex(realIndex) ?: return
        // The folder index, not the adapter position, is stored as bindPosition and later handed
        // to thumbnailClickCallback.
        holder.bind(mediaItem, multiSelectEnabled, isMediaSelected(mediaItem), realIndex)
    }

    /**
     * The helper must be updated before notifyDataSetChanged, so that the count and view types are
     * read from the new folder.
     */
    fun setMediaList(context: Context, mediaFolder: MediaFolder?) {
        mediaList = mediaFolder
        mediaThumbnailRecyclerHelper.update(context, mediaList)
        notifyDataSetChanged()
    }

    fun refreshCheckStates() {
        // Sends one payload notification per position, headers included. With zero items, nothing
        // is posted.
        val itemCount = itemCount
        if (itemCount > 0) {
            for (itemPosition in 0 until itemCount) {
                notifyItemChanged(itemPosition, PAYLOAD_CHECK_STATE_KEY)
            }
        }
    }

    private fun isMediaSelected(mediaItem: MediaItem): Boolean {
        // The owner is asked on every bind instead of the result being cached, so the shown state
        // follows whatever the owner currently holds for that URI.
        val selected = checkMediaSelectedCallBack.invoke(mediaItem.uri)
        return selected
    }

    private class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val sectionTitleView: TextView = view.findViewById(R.id.section_view)

        fun setTitle(sectionTitle: String) {
            sectionTitleView.text = sectionTitle
        }
    }

    class MediaThumbnailViewHolder(
        view: View,
        private val checkBoxClickCallBack: (MediaItem) -> MediaSelectionResult,
        private val mediaThumbnailClickCallback: (MediaItem, View, Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        private val thumbnailDrawee: SimpleDraweeView = view.findViewById(R.id.mediaThumbnailDrawee)
        private val checkButton: FontIconCheckButton = view.findViewById(R.id.mediaThumbnailButton)
        private val thumbnailMask: View = view.findViewById(R.id.mediaThumbnailMask)
        private val nameLabel: TextView = view.findViewById(R.id.mediaThumbnailNameLabel)
        private val boxFrame: FrameLayout = view.findViewById(R.id.mediaThumbnailBox)
        private val durationLabel: TextView = view.findViewById(R.id.durationLabel)

        /**
         * Set by bind. Until the first bind this stays null, and both click handlers do nothing.
         */
        private var mediaItem: MediaItem? = null
        /**
         * Folder index from the last bind, passed to the thumbnail click callback.
         */
        private var bindPosition: Int = 0

        /**
         * Listeners and accessibility are set once per holder, not per bind. Touch exploration is
         * checked only here, so holders created while it is off keep the default accessibility
         * behaviour.
         */
        init {
            setupClickListeners()
            setupAccessibility()
        }

        private fun setupClickListeners() {
            val clickView = itemView
            val debounceMillis = 500L
            clickView.setOnClickListener {
                if (debounceMillis <= 0L) {
                    notifyThumbnailClick()
                } else {
                    // Ignore further taps until the debounce interval has passed
                    clickView.isClickable = false
                    notifyThumbnailClick()
                    // A runnable posted to the view re-enables clicks 500 ms later. A second tap
                    // within that window is not delivered.
                    clickView.postDelayed({ clickView.isClickable = true }, debounceMillis)
                }
            }
            // The box frame has its own listener, so a tap on it toggles selection instead of
            // reaching the item view's thumbnail click.
            boxFrame.setOnClickListener(::onCheckBoxClick)
        }

        private fun notifyThumbnailClick() {
            // Passes the drawee view, whose transitionName bindPreview sets, together with the
            // bound folder index.
            mediaItem?.apply { mediaThumbnailClickCallback.invoke(this, thumbnailDrawee, bindPosition) }
        }

        private fun onCheckBoxClick(view: View?) {
            val media = mediaItem ?: return
            // The owner decides the outcome. Only Checked and Unchecked change the button and
            // trigger an announcement; any other result leaves it untouched.
            val result = checkBoxClickCallBack.invoke(media)
            if (result == MediaSelectionResult.Checked) {
                checkButton.isChecked = true
                announceCheckedChange(boxFrame)
            } else if (result == MediaSelectionResult.Unchecked) {
                checkButton.isChecked = false
                announceCheckedChange(boxFrame)
            }
        }

        /**
         * Sends content-changed and clicked events from the box, but only while touch exploration
         * is on, so that accessibility services learn the checked state changed.
         */
        private fun announceCheckedChange(view: View) {
            val context = view.context
            if (!AccessibilityUtils.isTouchExplorationEnabled(context)) {
                return
            }
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
        }

        private fun bindPreview(media: MediaItem) {
            val file = File(media.path)
            // Only when the file at media.path exists does the method load the resized image and
            // set the content description. The description picks the video or picture string
            // according to FileSizeUtils.isVideoFile, and its placeholder gets the file date.
            if (file.exists()) {
                FrescoImageLoader.loadResizedImage(
                    media.uri,
                    thumbnailDrawee,
                    itemView.resources.getDimensionPixelSize(R.dimen.pick_img_folder_resize_option_w),
                    itemView.resources.getDimensionPixelSize(R.dimen.pick_img_folder_resize_option_h),
                )
                val strPreviewPicture = if (FileSizeUtils.isVideoFile(media.path)) {
                    thumbnailDrawee.context.resources.getString(R.string.accessibility_preview_video)
                } else {
                    thumbnailDrawee.context.resources.getString(R.string.accessibility_preview_picture)
                }
                thumbnailDrawee.contentDescription =
                    String.format(strPreviewPicture, AccessibilityUtils.formatFileDate(media.path))
            }
            // Set even when the file is missing, from the item id.
            thumbnailDrawee.transitionName = media.id.toString()
        }

        private fun setupAccessibility() {
            val context = itemView.context
            if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                checkButton.isFocusable = false
                boxFrame.isFocusable = true
                boxFrame.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                // Presents the box frame as a single checkable CheckBox whose state mirrors
                // checkButton. The button itself is made unfocusable and removed from the node's
                // children, so it is not read separately.
                boxFrame.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.removeChild(checkButton)
                        info.isCheckable = true
                        info.isChecked = checkButton.isChecked
                        info.className = CheckBox::class.java.name
                    }
                })
                itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                // The whole item reads out the drawee's content description as bindPreview last
                // set it.
                itemView.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.contentDescription = thumbnailDrawee.contentDescription
                    }
                })
            }
        }

        /**
         * Both the full bind and the payload bind call this. The box is hidden for camera items in
         * every mode, and also when multi-select is off. checkButton is only written when the box
         * is shown, so a hidden box keeps its previous checked value.
         */
        fun updateSelection(media: MediaItem, multiSelectEnabled: Boolean, checked: Boolean) {
            if (media.isCameraItem) {
                boxFrame.visibility = View.GONE
            } else {
                if (multiSelectEnabled) {
                    boxFrame.visibility = View.VISIBLE
                    checkButton.isChecked = checked
                } else {
                    boxFrame.visibility = View.GONE
                }
            }
        }

        fun bind(media: MediaItem, multiSelectEnabled: Boolean, checked: Boolean, position: Int) {
            this.mediaItem = media
            bindPosition = position

            // Camera items show the name label and skip preview loading; all other items load the
            // preview and hide the label.
            if (media.isCameraItem) {
                nameLabel.visibility = View.VISIBLE
                thumbnailMask.visibility = View.GONE
            } else {
                bindPreview(media)
                nameLabel.visibility = View.GONE
            }

            // A value of -1 hides the label. Otherwise the value is divided by 1000 and raised to
            // at least 1 before formatting: 400 gives 0 and then 1, and 65000 gives 65.
            if (media.sourceId != -1L) {
                durationLabel.text =
                    DurationFormatter.formatDuration(max(media.sourceId / 1000, 1L))
                durationLabel.visibility = View.VISIBLE
            } else {
                durationLabel.visibility = View.GONE
            }
            updateSelection(media, multiSelectEnabled, checked)
        }
    }

    companion object {
        private const val TAG = "MediaThumbnailRecyclerViewAdapter"
        /**
         * This payload is sent by refreshCheckStates. The payload bind only checks that the
         * payload list is non-empty, not which value it holds.
         */
        private const val PAYLOAD_CHECK_STATE_KEY = "PAYLOAD_CHECK_STATE"
    }
}
