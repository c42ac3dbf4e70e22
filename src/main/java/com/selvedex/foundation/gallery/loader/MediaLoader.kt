package com.selvedex.foundation.gallery.loader

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.util.ArrayList

/**
 * Base class for media loaders.
 */
abstract class MediaLoader {
    /**
     * Kept in registration order, and notifyChanged calls the listeners in that order.
     */
    private val observers: MutableList<ChangeListener> = ArrayList()

    /**
     * Loads items from media storage.
     * @param mediaType type of media to load
     */
    abstract fun load(
        context: Context,
        mediaType: MediaType,
        callback: (Any) -> Unit
    )

    /**
     * Registers an observer for content changes.
     * @param context android context
     * @param mediaType object media type
     * @param contentObserver observer instance
     */
    open fun registerObserver(
        context: Context,
        mediaType: MediaType,
        contentObserver: ChangeListener
    ) {
        // A listener that is already registered is not added again, so it gets one onChange per
        // change.
        if (!observers.contains(contentObserver)) {
            observers.add(contentObserver)
        }
    }

    /**
     * Unregisters an observer for content changes.
     * @param context android context
     * @param contentObserver observer instance
     */
    open fun unregisterObserver(context: Context, contentObserver: ChangeListener) {
        observers.remove(contentObserver)
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it also change what
     * notifyChanged reaches.
     */
    protected fun getObservers() = observers

    /**
     * Notifies media storage content changed.
     */
    open fun notifyChanged() {
        for (observer in observers) {
            observer.onChange()
        }
    }

    fun interface ChangeListener {
        fun onChange()
    }

    companion object {
        const val NONE = -1

        /**
         * Returns Uri for Image content
         */
        val imageUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Built once when the companion loads. VOLUME_EXTERNAL exists only from Q, so older
            // releases use the fixed external Uri.
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        /**
         * Returns Uri for Video content
         */
        val videoUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Same version split as imageUri.
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
    }
}
