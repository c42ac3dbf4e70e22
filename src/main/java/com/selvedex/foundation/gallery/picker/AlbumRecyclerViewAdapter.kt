/*
 * Shows a list of media folders, each row with a cover image, a name and a count, and reports a
 * tapped folder to the callback passed in. Callers replace the whole list through submitFolders,
 * which redraws every row. Each holder keeps the folder it last bound, so a click reports that
 * folder.
 */
package com.selvedex.foundation.gallery.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.query.MediaFolder
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.common.utils.FrescoImageLoader
import com.selvedex.uikit.utils.Logger2

class AlbumRecyclerViewAdapter(
    private val onFolderItemClickCallBack: (MediaFolder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until submitFolders is called; a null list counts as zero rows.
     */
    private var folders: List<MediaFolder>? = null

    override fun getItemCount(): Int {
        return folders?.size ?: 0
    }

    fun submitFolders(folderList: List<MediaFolder>?) {
        folders = folderList
        // The whole list is swapped at once with no diffing, so every visible row rebinds.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlbumViewHolder) {
            // Binds only when the list is present and the position is inside its range. Otherwise
            // the row keeps its previous content and a debug line is logged.
            val itemList = folders?.takeIf { it.indices.contains(position) }
            if (itemList != null) {
                holder.bind(itemList[position])
            } else {
                Logger2.debug(LOG_TAG, "Get a null folder item.")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pick_img_popup_folder_item, parent, false)
        return AlbumViewHolder(view, onFolderItemClickCallBack)
    }

    private class AlbumViewHolder(
        view: View,
        onFolderItemClickCallBack: (MediaFolder) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private val coverImage: SimpleDraweeView = view.findViewById(R.id.folder_cover_image)
        private val nameText: TextView = view.findViewById(R.id.folder_name)
        private val sizeText: TextView = view.findViewById(R.id.folder_size)

        /**
         * Set by bind and read by the click listener at click time. A recycled holder therefore
         * reports the folder it shows now, and a click before any bind does nothing.
         */
        private var folderItem: MediaFolder? = null

        init {
            view.setOnClickListener {
                folderItem?.let {
                    onFolderItemClickCallBack(it)
                }
            }
        }

        fun bind(folderItem: MediaFolder) {
            this.folderItem = folderItem
            nameText.text = folderItem.name
            sizeText.setText(folderItem.mediaCount)

            // The cover is decoded at the folder-item size taken from dimension resources rather
            // than at full size.
            FrescoImageLoader.loadResizedImage(
                folderItem.uri,
                coverImage,
                coverImage.resources.getDimensionPixelSize(R.dimen.pick_img_folder_resize_option_w),
                coverImage.resources.getDimensionPixelSize(R.dimen.pick_img_folder_resize_option_h)
            )
        }
    }

    companion object {
        private const val LOG_TAG = "AlbumRecyclerViewAdapter"
    }
}
