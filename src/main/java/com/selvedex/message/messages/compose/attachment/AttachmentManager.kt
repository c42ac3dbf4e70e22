package com.selvedex.message.messages.compose.attachment

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

/**
 * Core interface for managing a collection of attachments.
 */
interface AttachmentManager {
    /**
     * Gets the current list of attachments
     */
    fun getAttachments(): ArrayList<AttachmentItem>

    /**
     * Sets a listener for attachment load state changes
     */
    fun setListener(listener: AttachmentLoadListener)

    /**
     * Adds [uri] to attachment list.
     */
    fun addAttachment(uri: Uri)

    /**
     * Adds [uris] to attachment list.
     */
    fun addAttachments(uris: List<Uri>): Boolean

    /**
     * Removes attachment from attachment list at specified [position].
     */
    fun removeAttachment(position: Int)

    /**
     * Clears attachment list and removed all attachment items.
     */
    fun clearAttachments()

    /**
     * Whether the manager currently holds any attachments.
     */
    fun hasAttachments(): Boolean

    /**
     * The parameter is nullable, so null may be passed.
     */
    fun setPreviewConfig(config: AttachmentChangeListener)

    /**
     * Restore states from saved [bundle].
     */
    fun restoreState(bundle: Bundle)

    /**
     * Saves states into provided [bundle].
     */
    fun onSaveInstanceState(bundle: Bundle)

    /**
     * Called on destroy attachment manager.
     */
    fun onDestroy(owner: LifecycleOwner)
}
