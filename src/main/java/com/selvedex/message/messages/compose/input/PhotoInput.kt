/*
 * Manages photo attachments from two sources: a recent-photo strip docked at the bottom of the
 * compose host and the full media picker. The init block resolves the strip lazily and wires its
 * selection callbacks into the host's attachment stash. It also registers attachmentListener, so
 * that stash changes push the current origin uris back into the strip's selection. setVisible
 * requests storage permission and then shows the strip. openGallery launches the picker with
 * request code 10002, whose result must reach onActivityResult to be passed to the listener.
 */
package com.selvedex.message.messages.compose.input

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.attofficeathand.android.R
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.picker.MediaPickerActivity
import com.selvedex.message.messages.compose.ComposeDockPosition
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.message.messages.compose.ComposeStatefulPlugin
import com.selvedex.message.messages.compose.attachment.AttachmentChangeListener
import com.selvedex.message.messages.conversation.recentphoto.RecentPhotoView
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker

class PhotoInput(
    private val baseFragment: AbstractBaseFragment,
    composeView: ComposeHost,
    val photoInput: PhotoInputListener,
    private val localFileSelector: AttachmentLimitChecker?
) : ComposeStatefulPlugin(composeView) {

    /**
     * Interface definition for photo inputs (gallery and recent).
     */
    interface PhotoInputListener {
        /**
         * Forward the selected photos to the business layer.
         */
        fun onPhotosSelected(photos: List<Uri>)

        /**
         * Called when the gallery is requested from the recent photo list.
         */
        fun onGalleryRequested()
    }

    private val recentPhotoViewLazy = lazy {
        composeView.findViewAtPosition(
            R.layout.recent_photo_layout,
            ComposeDockPosition.BOTTOM
        ) as? RecentPhotoView
    }

    private val recentPhotoView: RecentPhotoView? by recentPhotoViewLazy

    /**
     * Each callback except onItemChanged rebuilds the strip's selection from the full stash
     * contents rather than applying only the change, so the strip matches the stash afterwards.
     */
    private val attachmentListener = object : AttachmentChangeListener {
        // Sync the selection state of the recent photo list with the attachments.
        override fun onDataSetChanged(changeUris: List<Uri>) {
            recentPhotoView?.syncSelection(
                composeView.attachmentStash.getAttachments().map {
                    it.originUri
                }
            )
            // The changed photos are redrawn one by one after the selection has been synced.
            changeUris.forEach {
                recentPhotoView?.refreshPhoto(it)
            }
        }

        // When an item is removed from the list, sync the RecentPhotoView with it.
        override fun onItemRemoved(changeUri: Uri, index: Int) {
            recentPhotoView?.syncSelection(
                composeView.attachmentStash.getAttachments().map { attachment ->
                    attachment.originUri
                }
            )

            // Only the removed uri is redrawn; its index is not used.
            recentPhotoView?.refreshPhoto(changeUri)
        }

        override fun onItemChanged(index: Int) {}

        // Sync the selection state of the recent photo list with the attachments.
        override fun onItemsInserted(changeUris: List<Uri>) {
            recentPhotoView?.syncSelection(
                composeView.attachmentStash.getAttachments().map {
                    it.originUri
                }
            )
        }
    }

    init {
        setupRecentPhotoView()

        // The stash receives the listener here, so every later change to the attachments reaches
        // the strip.
        composeView.attachmentStash.setPreviewConfig(attachmentListener)
    }

    private fun refreshRecentPhotos(visible: Boolean) {
        // setShown(false) is applied for either flag, and the flag is only passed on to the strip;
        // setActive and isExpanded both come through here.
        setShown(false)
        recentPhotoView?.hideRecentPhotos(visible)
    }

    private val isRecentPhotoShown: Boolean
        get() = recentPhotoView?.isRecentPhotoVisible() ?: false

    private fun setupRecentPhotoView() {
        // The strip gets the same limit checker as the picker, which may be null.
        recentPhotoView?.fileSelectValidator = localFileSelector
        recentPhotoView?.onRecentPhotoLoadListener = (object :
                RecentPhotoView.OnRecentPhotoLoadListener {
                override fun onRecentPhotoSelected(uri: Uri) {
                    // When the stash refuses the uri and addAttachments returns false, the strip's
                    // selection of it is undone, so it does not stay marked as selected.
                    if (!composeView.attachmentStash.addAttachments(listOf(uri))) {
                        recentPhotoView?.deselectUri(uri)
                    }
                }

                override fun onRecentPhotoDeselected(uri: Uri) {
                    composeView.attachmentStash.addAttachment(uri)
                }

                override fun onRecentPhotoCleared() {
                }

                override fun onRecentPhotoSelectionChanged() {
                    photoInput.onGalleryRequested()
                }

                override fun onRecentPhotoFabClick() {
                    openGallery()
                }

                override fun onRecentPhotoLoaded() {
                }
            })
    }

    private fun hideRecentPhotos() {
        // Marks the plugin shown and takes focus away from the editor before the strip is
        // revealed.
        setShown(true)
        composeView.composeEditText.clearFocus()
        recentPhotoView?.showRecentPhotos()
    }

    /**
     * Open gallery view to select resource.
     */
    fun openGallery() {
        // Passes the checker's limitation to the picker, or null without a checker, and then
        // collapses the strip through setActive(true).
        GalleryLauncher.startMediaPickerDefault(
            baseFragment,
            10002,
            localFileSelector?.limitation,
            MediaPickerActivity::class.java
        )
        setActive(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return when (requestCode) {
            // Request code of the media picker
            10002 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picked uris come from the K_SA_SELECTOR_RESULTS extra and go straight to
                    // the listener without passing through the stash; a missing extra or a
                    // cancelled result forwards nothing, yet code 10002 is still claimed with
                    // true.
                    data.getParcelableArrayListExtra<Uri>("K_SA_SELECTOR_RESULTS")
                        ?.let {
                            photoInput.onPhotosSelected(it)
                        }
                }
                true
            }
            else -> false
        }
    }

    override fun setActive(active: Boolean): Boolean {
        // Always returns false after collapsing the strip.
        refreshRecentPhotos(active)
        return false
    }

    override fun setVisible(visible: Boolean): Boolean {
        PermissionChecker.from(baseFragment)
            .withPermissions(AppPermissions.STORAGE)
            .onGranted {
                hideRecentPhotos()
            }.request()
        // Returns true at once; the strip appears only after the permission is granted.
        return true
    }

    /**
     * Collapses a visible strip and returns true; otherwise returns false and leaves the state
     * unchanged.
     */
    override fun isExpanded(): Boolean {
        if (isRecentPhotoShown) {
            refreshRecentPhotos(false)
            return true
        }
        return false
    }
}
