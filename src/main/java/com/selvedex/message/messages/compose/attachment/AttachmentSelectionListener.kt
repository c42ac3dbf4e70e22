/*
 * Receives picker results: the chosen URIs with their operation and request code, a cleared
 * selection, or a dismissal.
 */
package com.selvedex.message.messages.compose.attachment

import android.net.Uri

interface AttachmentSelectionListener {
    fun onAttachmentsSelected(uris: List<Uri>, operation: AttachmentOperation, requestCode: Int)
    
    fun onSelectionCleared()
    
    fun onPickerDismissed()
}
