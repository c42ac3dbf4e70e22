/*
 * Shows a small, clickable preview of a just-added photo for DISPLAY_DURATION_MS and then hides
 * it. Each attach hides the view and notifies the labs presenter about the QuicklySendPhoto
 * feature. When updateFeaturePreference finds the feature enabled and turned on, and media
 * permissions granted, it runs NewestPhotoQuery, which calls back into showPhoto. A click hands
 * the stored MediaItem to newestPhotoHost and hides the view.
 */
package com.selvedex.message.messages.newestphoto

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.common.utils.FrescoImageLoader
import com.selvedex.core.XLabFeatureModel
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.foundation.settings.labs.LabsView
import com.selvedex.foundation.settings.labs.LabsPresenter
import com.selvedex.uikit.permission.PermissionChecker
import base.BaseView
import java.io.File

class NewestPhotoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NewestPhotoListener, LabsView {

    interface NewestPhotoHost {
        fun onNewestPhotoSelected(mediaItem: MediaItem)
        fun isQueryBlocked(): Boolean
    }

    private val photoQuery: NewestPhotoQuery = NewestPhotoQuery(context, this)
    private val photoView: SimpleDraweeView
    private val labsObserver: LabsPresenter = LabsPresenter(this)
    private var mediaItem: MediaItem? = null

    var newestPhotoHost: NewestPhotoHost? = null
    // UI code starts here
    private fun onPhotoClick(view: View) {
        val newestPhotoItem = mediaItem ?: return
        newestPhotoHost?.onNewestPhotoSelected(newestPhotoItem)
        view.visibility = View.GONE
    }

    private fun hidePhoto(view: View) {
        view.visibility = View.GONE
    }
    // UI code ends here

    // NewestPhotoListener starts here
    override fun showPhoto(mediaItem: MediaItem) {
        // The item is stored before the file check, so onPhotoClick can still use it even when the
        // missing file keeps the view hidden.
        this.mediaItem = mediaItem
        val file = File(mediaItem.path)
        if (!file.exists()) {
            return
        }
        val fileUri = Uri.fromFile(file)
        visibility = View.VISIBLE
        FrescoImageLoader.loadResizedImage(
                fileUri,
                photoView,
                resources.getDimensionPixelSize(R.dimen.newest_photo_width),
                resources.getDimensionPixelSize(R.dimen.newest_photo_height)
        )
        // Every call posts its own hide after 5000 ms, and hides posted earlier are not cancelled.
        postDelayed({ hidePhoto(this) }, DISPLAY_DURATION_MS)
    }
    // NewestPhotoListener ends here

    // LabsObserver starts here
    override fun updateFeaturePreference(
            feature: String,
            featureEnabled: Boolean,
            featureTurnedOn: Boolean
    ) {
        if (featureEnabled && featureTurnedOn &&
                PermissionChecker.hasPermissions(context, AppPermissions.MEDIA_PERMISSIONS)) {
            // With a host set, the query runs only when isQueryBlocked() returns true; with no
            // host, it runs whenever the checks above pass.
            newestPhotoHost?.let {
                if (!it.isQueryBlocked()) {
                    return
                }
            }
            photoQuery.queryNewestPhoto()
        }
    }

    override fun onFeaturesLoaded(features: List<XLabFeatureModel>) {}
    // LabsObserver ends here

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibility = View.GONE
        labsObserver.notifyFeatureChanged("QuicklySendPhoto")
    }

    /**
     * Reports inactive whenever the context is not a BaseView.
     */
    override fun isActive() = (context as? BaseView)?.isActive() ?: false

    companion object {
        const val DISPLAY_DURATION_MS = 5000L
    }

    /**
     * Runs after the property initializers above, so photoQuery and labsObserver already exist;
     * photoView has no initializer and must be assigned here.
     */
    init {
        inflate(context, R.layout.newest_photo_view, this)
        photoView = findViewById(R.id.photo_view)
        setOnClickListener(this::onPhotoClick)
    }
}
