/*
 * Shows a thumbnail of the newest gallery photo as a tappable overlay that hides itself again. On
 * attach the view hides and asks FeatureTracker about "QuicklySendPhoto". The answer comes back
 * through onFeatureUpdated, which asks the presenter to load the newest photo when the feature is
 * enabled and ready and storage permission is held. The presenter receives this view as its
 * NewestPhotoContract, and showPhoto on that contract stores the item and shows it for five
 * seconds. A tap hands the stored item to onPhotoClickListener.
 */
package com.selvedex.ui.messages.newestphoto

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.core.XLabFeatureModel
import com.selvedex.ui.app.PermissionStrings
import com.selvedex.ui.gallery.GalleryImageLoader
import com.selvedex.ui.gallery.models.ImageItem
import com.selvedex.ui.settings.features.FeatureListener
import com.selvedex.ui.settings.features.FeatureTracker
import com.selvedex.uikit.base.IUIView
import com.selvedex.uikit.permission.PermissionHelper
import java.io.File

class NewestPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NewestPhotoContract, FeatureListener {

    private val presenter = NewestPhotoPresenter(context, this)
    private val featureTracker: FeatureTracker = FeatureTracker(this)

    private val photoView: SimpleDraweeView

    /**
     * Stays null until showPhoto runs, and taps do nothing while it is null.
     */
    private var imageItem: ImageItem? = null
    var onPhotoClickListener: PhotoClickListener? = null

    init {
        inflate(context, R.layout.newest_photo_view, this)

        photoView = findViewById(R.id.photo_view)
        // The listener is on the whole frame, not on photoView, so any tap on the overlay counts.
        setOnClickListener {
            imageItem?.let { item ->
                onPhotoClickListener?.onPhotoClicked(item)
                // Hides after a tap whether or not a listener is set.
                visibility = View.GONE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts hidden on every attach, and only showPhoto makes it visible.
        visibility = View.GONE
        featureTracker.fetchFeatureStatus("QuicklySendPhoto")
    }

    override fun showPhoto(imageItem: ImageItem) {
        this.imageItem = imageItem
        val file = File(imageItem.path)
        // A missing file returns before the view is made visible, so nothing appears.
        if (!file.exists()) return

        val uri = Uri.fromFile(file)
        visibility = View.VISIBLE
        GalleryImageLoader.loadResizedImage(
            uri,
            photoView,
            resources.getDimensionPixelSize(R.dimen.newest_photo_width),
            resources.getDimensionPixelSize(R.dimen.newest_photo_height)
        )

        // Each call queues its own hide 5000 ms later.
        postDelayed({
            visibility = View.GONE
        }, 5000L)
    }

    override fun onFeaturesLoaded(features: List<XLabFeatureModel>) {
    }

    override fun onFeatureUpdated(feature: String, isEnable: Boolean, isReady: Boolean) {
        // Loads only when both flags are true and storage permission is held; in any other case
        // the view stays as it is.
        if (isEnable && isReady) {
            if (PermissionHelper.hasPermissions(context, PermissionStrings.STORAGE_PERMISSIONS)) {
                presenter.loadNewestPhoto()
            }
        }
    }

    /**
     * Returns false for any host context that does not implement IUIView.
     */
    override fun isViewActive(): Boolean {
        if (context is IUIView) {
            if ((context as IUIView).isViewActive()) {
                return true
            }
        }
        return false
    }

    interface PhotoClickListener {
        fun onPhotoClicked(imageItem: ImageItem)
    }
}
