/*
 * Tracks which media URIs the user has picked and publishes the running count as LiveData.
 * selectMedia is the main entry point: it toggles a URI in or out, asking an optional
 * AttachmentLimitChecker whether the URI is acceptable and whether there is room for another item.
 * setSelectedUris replaces the whole list and posts a count only when the contents differ. The
 * list keeps selection order, and getSelectedUris returns the live list itself.
 */
package app.media.query

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import call.launcher.PhoneUtil
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.foundation.gallery.picker.MediaSelectionResult
import com.selvedex.uikit.utils.CollectionUtils

class MediaSelectionViewModel : ViewModel() {
    /**
     * This is a var because updateSelection swaps in the list object passed by the caller.
     */
    private var selectedUris = arrayListOf<Uri>()
    private val selectedCountData = MutableLiveData<Int>()
    private val selectedCountLiveData: LiveData<Int> = selectedCountData

    private fun toggleSelection(uri: Uri) {
        if (selectedUris.contains(uri)) {
            selectedUris.remove(uri)
        } else {
            selectedUris.add(uri)
        }
        // The count is posted after every toggle through value, so callers must be on the main
        // thread.
        selectedCountData.value = selectedUris.size
    }

    private fun containsUri(folders: List<MediaFolder>, uri: Uri): Boolean {
        for (folder in folders) {
            for (item in folder.mediaItems) {
                if (item.uri == uri) {
                    return true
                }
            }
        }
        return false
    }

    private fun updateSelection(uris: ArrayList<Uri>) {
        // When CollectionUtils.isSameElements reports a match, both the swap and the count post
        // are skipped, so observers hear nothing.
        if (!CollectionUtils.isSameElements(selectedUris, uris)) {
            selectedUris = uris
            selectedCountData.value = selectedUris.size
        }
    }

    fun getSelectedUris(): ArrayList<Uri> {
        return selectedUris
    }

    fun getSelectedCountLiveData(): LiveData<Int> {
        return selectedCountLiveData
    }

    fun isSelected(uri: Uri): Boolean {
        return selectedUris.contains(uri)
    }

    fun removeUnavailable(folders: List<MediaFolder>) {
        val iterator = selectedUris.iterator()
        while (iterator.hasNext()) {
            val uri = iterator.next()
            // A selected URI is removed when any item in any of the given folders carries it, and
            // this removal posts no new count.
            if (containsUri(folders, uri)) {
                iterator.remove()
            }
        }
    }

    /**
     * Deselecting skips the count check but not checkUri. A new selection also needs room under
     * the count limit and an existing file; otherwise the result is Ignored.
     */
    fun selectMedia(
        media: MediaItem,
        attachmentLimitChecker: AttachmentLimitChecker?
    ): MediaSelectionResult {
        // The URI check runs first and applies to both selecting and deselecting.
        val pass = attachmentLimitChecker == null || attachmentLimitChecker.checkUri(media.uri)
        if (!pass) {
            return MediaSelectionResult.Ignored
        }

        var result: MediaSelectionResult = MediaSelectionResult.Ignored

        val uri = media.uri
        val selected = isSelected(uri)
        if (selected) {
            toggleSelection(uri)
            result = MediaSelectionResult.Unchecked
        } else {
            // checkCount receives the size before adding, so with 9 already selected it decides
            // whether a 10th item is allowed.
            val countGood = attachmentLimitChecker == null || attachmentLimitChecker.checkCount(selectedUris.size, PhoneUtil.isVoipOrPluginBusy())
            // A failed count check or a missing file leaves the result as Ignored.
            if (countGood && media.exists()) {
                toggleSelection(uri)
                result = MediaSelectionResult.Checked
            }
        }
        return result
    }

    fun setSelectedUris(uris: ArrayList<Uri>?) {
        // A null argument leaves the selection unchanged.
        if (uris != null) updateSelection(uris)
    }
}
