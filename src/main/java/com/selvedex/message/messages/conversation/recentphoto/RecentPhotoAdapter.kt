/*
 * Holds PhotoItem rows, each a Uri with a selected flag, and shows at most displayLimit of them as
 * square thumbnails a quarter of the screen wide. updateItems replaces all rows and marks those in
 * the given selection, while syncSelection only updates the flags. A tap on a bound row goes
 * through toggle, which asks the optional AttachmentLimitChecker before selecting and then tells
 * the listener. toggle and deselectUri send the full list of selected Uris to onSelectionChanged;
 * syncSelection tells the listener nothing.
 */
package com.selvedex.message.messages.conversation.recentphoto

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.common.localfile.AttachmentLimitChecker

/**
 * The recent photos as a row of thumbnails; a tap selects or deselects one. A selected photo is
 * drawn activated and dimmed.
 */
class RecentPhotoAdapter(private val listener: OnPhotoActionListener) :
    RecyclerView.Adapter<RecentPhotoAdapter.PhotoViewHolder>() {

    interface OnPhotoActionListener {
        fun onSelectionChanged(selectedFiles: List<Uri>)

        fun onPhotoSelected(position: Int)

        fun onPhotoDeselected(position: Int)

        fun onItemAnimationEnd(position: Int)
    }

    /**
     * isSelected is mutable so selection changes need no new item.
     */
    class PhotoItem(val uri: Uri, var isSelected: Boolean)

    class PhotoViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private val items = ArrayList<PhotoItem>()
    /**
     * Int.MAX_VALUE means no cap until setDisplayMode is called.
     */
    private var displayLimit = Int.MAX_VALUE
    private var fileSelectValidator: AttachmentLimitChecker? = null

    fun getItem(position: Int): PhotoItem = items[position]

    /**
     * At most maxCount photos are shown.
     */
    fun setDisplayMode(maxCount: Int) {
        displayLimit = maxCount
        notifyDataSetChanged()
    }

    fun setFileSelectValidator(validator: AttachmentLimitChecker?) {
        fileSelectValidator = validator
    }

    fun updateItems(photos: List<Uri>, selected: List<Uri>) {
        items.clear()
        photos.mapTo(items) { PhotoItem(it, selected.contains(it)) }
        notifyDataSetChanged()
    }

    fun syncSelection(selected: List<Uri>) {
        items.forEach { it.isSelected = selected.contains(it.uri) }
        notifyDataSetChanged()
    }

    fun refreshUri(uri: Uri) {
        // Only the first row with an equal Uri is refreshed.
        val position = items.indexOfFirst { it.uri == uri }
        if (position >= 0) notifyItemChanged(position)
    }

    fun deselectUri(uri: Uri) {
        val position = items.indexOfFirst { it.uri == uri }
        // An unselected or absent Uri changes nothing and reports nothing.
        if (position >= 0 && items[position].isSelected) {
            items[position].isSelected = false
            notifyItemChanged(position)
            listener.onSelectionChanged(selectedUris())
        }
    }

    private fun selectedUris(): List<Uri> = items.filter { it.isSelected }.map { it.uri }

    /**
     * A photo is selected only when the validator accepts both the count and the file.
     */
    private fun toggle(position: Int) {
        val item = items[position]
        if (item.isSelected) {
            item.isSelected = false
            listener.onPhotoDeselected(position)
        } else {
            val validator = fileSelectValidator
            // The count passed is the selection before this photo; with two selected, checkCount
            // gets 2. Without a validator every photo can be selected.
            if (validator != null && !(validator.checkCount(selectedUris().size, false) && validator.checkUri(item.uri))) {
                return
            }
            item.isSelected = true
            listener.onPhotoSelected(position)
        }
        // The row is redrawn first, then the new selection list is sent, then onItemAnimationEnd,
        // after the per-direction callback.
        notifyItemChanged(position)
        listener.onSelectionChanged(selectedUris())
        listener.onItemAnimationEnd(position)
    }

    /**
     * With 30 photos and a limit of 8, eight rows show.
     */
    override fun getItemCount(): Int = minOf(items.size, displayLimit)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        // On a 1080-pixel-wide screen each thumbnail is 270 by 270 pixels.
        val size = parent.resources.displayMetrics.widthPixels / 4
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(size, size)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return PhotoViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val item = items[position]
        holder.imageView.setImageURI(item.uri)
        holder.imageView.isActivated = item.isSelected
        // A selected photo is drawn at half opacity.
        holder.imageView.alpha = if (item.isSelected) 0.5f else 1f
        holder.imageView.setOnClickListener {
            // The position is read at tap time, so a moved row toggles its current item, and taps
            // on a row being removed are dropped.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) toggle(current)
        }
    }
}
