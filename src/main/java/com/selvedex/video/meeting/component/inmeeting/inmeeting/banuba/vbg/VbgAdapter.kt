/*
 * Shows the virtual-background choices as a RecyclerView grid. Each row is a tile for add, off,
 * blur, a cloud video, or a local image or video. The owner assigns `models` and `selectedModel`,
 * and either assignment redraws the whole list. Taps go out through `VbgAdapterListener`. The
 * adapter never sets `selectedModel` itself, so the selection frame moves only after the owner
 * assigns it. Download progress comes back through `replaceModel`, which sends a `VbgUpdateModel`
 * payload so only the affected row's status views are redrawn.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.common.utils.FrescoImageLoader
import com.selvedex.core.rcv.VbgBackgroundType
import com.selvedex.core.rcv.VbgResourceDownloadState
import com.selvedex.core.rcv.XVbgModel
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.download.DownloadStatusView
import java.io.File

@SuppressLint("NotifyDataSetChanged")
class VbgAdapter : RecyclerView.Adapter<VbgAdapter.VbgViewHolder>() {
    companion object {
        private const val TAG = "VbgAdapter"
    }

    var models: MutableList<XVbgModel>? = null
        set(value) {
            // The comparison uses equals, so assigning an equal list causes no redraw. Changes
            // made inside the list without a new assignment also cause no redraw.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    var selectedModel: XVbgModel? = null
        set(value) {
            // Selection is assigned from outside (for example from onItemSelected), because
            // selectModel only reports the tap.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    var listener: VbgAdapterListener? = null

    private var isEnabled = true

    override fun getItemCount(): Int {
        return models?.size ?: 0
    }

    fun indexOf(model: XVbgModel?): Int {
        // Returns -1 for a null model and for the model whose index matches the current selection,
        // so the selected item never reports a position.
        if (model == null || model.index == selectedModel?.index) return -1
        // The MORE tile maps to the last position without scanning. With a null or empty list that
        // gives 0 - 1 = -1.
        if (model.type == VbgBackgroundType.MORE) return itemCount - 1
        models?.forEachIndexed { index, xVbgModel ->
            if (xVbgModel.index == model.index) {
                return index
            }
        }
        return -1
    }

    // Custom backgrounds are limited to MAX_CUSTOM_COUNT items.
    fun canAddCustom(): Boolean {
        // Both CUSTOM and CUSTOM_VIDEO count toward the cap, and a null list counts as 0. With 15
        // custom items the check is 15 < 15, which is false.
        val customSize =
            models?.count {
                it.type == VbgBackgroundType.CUSTOM || it.type == VbgBackgroundType.CUSTOM_VIDEO
            } ?: 0
        return customSize < VbgConstants.MAX_CUSTOM_COUNT
    }

    override fun onBindViewHolder(
        holder: VbgViewHolder,
        position: Int
    ) {
        holder.bind(holder, position)
    }

    override fun onBindViewHolder(
        holder: VbgViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list falls back to the full bind. Payloads that are not a
        // VbgUpdateModel are ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                if (payload is VbgUpdateModel) {
                    holder.applyUpdate(payload)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VbgViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.rcv_banuba_vbg_item_view, parent, false)
        return VbgViewHolder(view)
    }

    /**
     * Items are matched by id, not index, and only the first match is replaced. Passing the update
     * as the payload sends it through applyUpdate rather than a full bind.
     */
    fun replaceModel(updateModel: VbgUpdateModel) {
        val model = models ?: return
        model.forEachIndexed { index, xVbgModel ->
            if (updateModel.model.id == xVbgModel.id) {
                model[index] = updateModel.model
                notifyItemChanged(index, updateModel)
                return
            }
        }
    }

    /**
     * The holder is inner so it can read the adapter's models, selectedModel, listener and
     * canAddCustom.
     */
    inner class VbgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val selectedFrameView: ImageView = itemView.findViewById(R.id.selectedFrameView)

        private val cornerIconView: ImageView = itemView.findViewById(R.id.cornerIcon)

        private val iconView: SimpleDraweeView = itemView.findViewById(R.id.iconView)

        private val iconTextView: TextView = itemView.findViewById(R.id.iconTv)

        private val videoLabelView: ImageView = itemView.findViewById(R.id.videoLabel)

        private val moreIconView: ImageView = itemView.findViewById(R.id.vbgMoreIcon)

        private val downloadStatusView: DownloadStatusView =
            itemView.findViewById(R.id.downloadStatusView)

        fun bind(
            holder: VbgViewHolder,
            position: Int
        ) {
            val context = holder.itemView.context
            // With no list the holder returns early and keeps whatever views it last showed.
            val model = models?.get(position) ?: return
            // Selection is judged by the model's index field, the same key used in indexOf and
            // selectModel.
            selectedFrameView.visibility =
                if (selectedModel?.index == model.index) View.VISIBLE else View.INVISIBLE

            // Holders are recycled, so views that only some types use are reset before the type
            // branch turns them back on.
            showMoreIcon(false)
            downloadStatusView.visibility = View.GONE
            videoLabelView.visibility = View.GONE
            // MORE, NONE and BLUR get fixed art. CLOUD_VIDEO loads a thumbnail URI. Every other
            // type, such as CUSTOM or CUSTOM_VIDEO, is treated as a local file.
            when (model.type) {
                VbgBackgroundType.MORE -> {
                    showAddState(context)
                }
                VbgBackgroundType.NONE -> showOffState(context)
                VbgBackgroundType.BLUR -> showBlurState(context)
                VbgBackgroundType.CLOUD_VIDEO -> {
                    bindCloudItem(context, model)
                }
                else -> {
                    bindLocalItem(context, model)
                }
            }
            bindListeners(model)
        }

        fun applyUpdate(updateModel: VbgUpdateModel) {
            // Idle and Loading reset progress to 0 and leave the status view's visibility
            // unchanged. Ready hides the status view. Failed shows the delete corner icon along
            // with the status view at the reported progress. Any other status changes nothing.
            if (updateModel.status == VbgStatus.VbgStatusIdle ||
                updateModel.status == VbgStatus.VbgStatusLoading
            ) {
                downloadStatusView.apply {
                    updateProgress(0)
                }
                cornerIconView.visibility = View.GONE
            } else if (updateModel.status == VbgStatus.VbgStatusReady) {
                downloadStatusView.visibility = View.GONE
                cornerIconView.visibility = View.GONE
            } else if (updateModel.status == VbgStatus.VbgStatusFailed) {
                cornerIconView.visibility = View.VISIBLE
                cornerIconView.setImageResource(R.drawable.ic_vbg_removed)
                cornerIconView.contentDescription =
                    cornerIconView.context.getText(R.string.delete)
                downloadStatusView.apply {
                    visibility = View.VISIBLE
                    updateProgress(updateModel.progress)
                }
            }
        }

        /**
         * The add tile's image and corner badge both follow the same cap, switching to disabled
         * art once canAddCustom is false.
         */
        private fun showAddState(context: Context) {
            showMoreIcon(true)
            iconTextView.visibility = View.GONE
            moreIconView.setImageResource(
                if (canAddCustom()) {
                    R.drawable.bg_vbg_more_normal
                } else {
                    R.drawable.bg_vbg_more_disabled
                }
            )
            cornerIconView.setImageResource(
                if (canAddCustom()) {
                    R.drawable.ic_vbg_add_normal
                } else {
                    R.drawable.ic_vbg_add_disabled
                }
            )
            cornerIconView.visibility = View.VISIBLE
            cornerIconView.contentDescription = context.getText(R.string.add)
        }

        private fun showOffState(context: Context) {
            iconView.setActualImageResource(R.drawable.vbg_off_normal)
            iconView.contentDescription = context.getText(R.string.accessibility_turn_off)
            iconTextView.visibility = View.VISIBLE
            iconTextView.text = context.getText(R.string.off)
            cornerIconView.visibility = View.GONE
        }

        private fun showBlurState(context: Context) {
            iconView.setActualImageResource(R.drawable.vbg_blur_normal)
            iconView.contentDescription = context.getText(R.string.accessibility_background_blur)
            iconTextView.visibility = View.VISIBLE
            iconTextView.text = context.getText(R.string.blur)
            cornerIconView.visibility = View.GONE
        }

        private fun bindListeners(model: XVbgModel) {
            // A cloud video is selectable only once it is DOWNLOADED. In any other state a tap
            // asks the listener to start the download.
            iconView.setOnClickListener {
                if (model.type == VbgBackgroundType.CLOUD_VIDEO) {
                    when (model.downloadState) {
                        VbgResourceDownloadState.DOWNLOADED -> {
                            downloadStatusView.visibility = View.GONE
                            selectModel(model)
                        }
                        else -> {
                            requestDownload(model)
                        }
                    }
                } else {
                    selectModel(model)
                }
            }
            // The more icon replaces the icon view on the add tile, so it forwards taps to the
            // same click path.
            moreIconView.setOnClickListener {
                iconView.performClick()
            }

            // The view dims to 0.6 alpha while pressed and restores on up or cancel. Returning
            // false keeps the event flowing to the click listener.
            iconView.setOnTouchListener { view, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        view.alpha = 0.6f
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        view.alpha = 1f
                    }
                }
                false
            }

            moreIconView.setOnTouchListener { view, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        view.alpha = 0.6f
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        view.alpha = 1f
                    }
                }
                false
            }

            // The corner icon's meaning depends on the type. On MORE it selects the tile. On a
            // cloud video it resets progress and hides itself before reporting. On custom items it
            // reports onCustomClicked. On other types it does nothing.
            cornerIconView.setOnClickListener {
                when (model.type) {
                    VbgBackgroundType.MORE -> selectModel(model)
                    VbgBackgroundType.CLOUD_VIDEO -> {
                        downloadStatusView.updateProgress(0)
                        cornerIconView.visibility = View.GONE
                        listener?.onCloudClicked(model)
                    }
                    VbgBackgroundType.CUSTOM_VIDEO,
                    VbgBackgroundType.CUSTOM -> {
                        listener?.onCustomClicked(model)
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Tapping the already-selected item is a no-op. adapterPosition can be
         * RecyclerView.NO_POSITION if the holder is no longer bound.
         */
        private fun selectModel(model: XVbgModel) {
            selectedModel?.let {
                if (it.index == model.index) return
            }
            listener?.onItemSelected(model, adapterPosition)
        }

        private fun bindCloudItem(
            context: Context,
            model: XVbgModel
        ) {
            val imageSize = context.resources.getDimensionPixelOffset(R.dimen.dimen_64dp)
            // The thumbnail path is parsed as a URI string. Local items instead wrap a file path
            // with Uri.fromFile.
            val uri = Uri.parse(model.thumbnailPath)
            FrescoImageLoader.loadResizedImage(uri, iconView, imageSize, imageSize)
            videoLabelView.visibility = View.VISIBLE
            iconTextView.visibility = View.GONE
            cornerIconView.visibility = View.GONE
            // The status view appears for any state other than DOWNLOADED, and the bind always
            // starts progress at 0.
            if (model.downloadState != VbgResourceDownloadState.DOWNLOADED) {
                downloadStatusView.visibility = View.VISIBLE
            }
            downloadStatusView.updateProgress(0)
            iconView.contentDescription = context.getText(R.string.accessibility_preset_video)
        }

        private fun requestDownload(model: XVbgModel) {
            listener?.onDownloadRequested(model)
        }

        private fun bindLocalItem(
            context: Context,
            model: XVbgModel
        ) {
            val imageSize = context.resources.getDimensionPixelOffset(R.dimen.dimen_64dp)
            // When the thumbnail path is null or empty, the media file itself is loaded as the
            // preview. The video check always uses model.path.
            var path = model.thumbnailPath
            if (path.isNullOrEmpty()) {
                path = model.path
            }
            val uri = Uri.fromFile(File(path))
            FrescoImageLoader.loadResizedImage(uri, iconView, imageSize, imageSize)
            val isVideo = FileSizeUtils.isVideoFile(model.path)
            videoLabelView.visibility = if (isVideo) View.VISIBLE else View.GONE
            if (isVideo) {
                iconView.contentDescription = context.getText(R.string.accessibility_preset_video)
            } else {
                iconView.contentDescription = context.getText(R.string.accessibility_preset_image)
            }
            iconTextView.visibility = View.GONE
            bindDeleteIcon(model)
        }

        private fun bindDeleteIcon(model: XVbgModel) {
            // The corner icon is shown as a delete badge for custom items and for a cloud video
            // that is still downloading, and hidden otherwise.
            cornerIconView.visibility =
                if (model.type == VbgBackgroundType.CUSTOM ||
                    model.type == VbgBackgroundType.CUSTOM_VIDEO ||
                    isDownloading(model)
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            cornerIconView.setImageResource(R.drawable.ic_vbg_removed)
            cornerIconView.contentDescription = cornerIconView.context.getText(R.string.delete)
        }

        private fun isDownloading(model: XVbgModel) =
            model.type == VbgBackgroundType.CLOUD_VIDEO &&
                model.downloadState == VbgResourceDownloadState.DOWNLOADING

        /**
         * Exactly one of the icon view and the more icon is visible after this call.
         */
        private fun showMoreIcon(show: Boolean) {
            if (show) {
                moreIconView.visibility = View.VISIBLE
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                moreIconView.visibility = View.GONE
            }
        }
    }

    /**
     * Callbacks for taps. onItemSelected also receives the holder's adapter position.
     */
    interface VbgAdapterListener {
        fun onItemSelected(
            model: XVbgModel,
            position: Int
        )

        fun onCloudClicked(model: XVbgModel)

        fun onCustomClicked(model: XVbgModel)

        fun onDownloadRequested(model: XVbgModel)
    }
}
