/*
 * Holds the folder list for the picker together with the selection, which it tracks both as a
 * folder object and as an index. setCurrentFolder and setSelectedIndex call each other to keep the
 * two in step, and the inequality check in each one ends the recursion once they agree. setFolders
 * replaces the list and keeps the previous folder selected if one with the same path is still
 * present; otherwise it falls back to index 0. It then publishes the list through foldersLive.
 */
package app.media.query

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MediaFolderViewModel : ViewModel() {
    private val folders = mutableListOf<MediaFolder>()
    /**
     * This is a path-keyed lookup, so when two folders share a path the later one wins here, while
     * both stay in folders.
     */
    private val folderMap = mutableMapOf<String, MediaFolder>()
    private var currentFolder: MediaFolder? = null
    private var selectedIndex = NO_SELECTION

    private val foldersLiveData = MutableLiveData<List<MediaFolder>>()
    val foldersLive: LiveData<List<MediaFolder>> = foldersLiveData

    private fun addFolder(folder: MediaFolder) {
        folders.add(folder)
        folderMap[folder.path] = folder
    }

    private fun clearFolders() {
        folders.clear()
        folderMap.clear()
        foldersLiveData.value = folders
    }

    private fun indexOfFolder(folder: MediaFolder?): Int {
        if (folder == null) {
            return NO_SELECTION
        }
        // Folders match by path rather than identity, so a rebuilt object for the same path counts
        // as the same folder.
        var index = -1
        for ((i, f) in folders.withIndex()) {
            if (f.path == folder.path) {
                index = i
                break
            }
        }
        return index
    }

    fun getFolderByPath(folderPath: String): MediaFolder? {
        return folderMap[folderPath]
    }

    fun getCurrentFolder(): MediaFolder? {
        // Resolves the folder from the index when only the index is known.
        if (currentFolder == null && selectedIndex != NO_SELECTION) {
            currentFolder = folders[selectedIndex]
        }
        return currentFolder
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun setCurrentFolder(folder: MediaFolder?) {
        if (currentFolder != folder) {
            currentFolder = folder
            setSelectedIndex(indexOfFolder(folder))
        }
    }

    fun setSelectedIndex(index: Int) {
        if (selectedIndex != index) {
            selectedIndex = index
            // For example, setSelectedIndex(2) with three folders sets currentFolder to
            // folders[2]; the nested call finds index 2 and stops because nothing changed.
            setCurrentFolder(if (index < 0 || index >= folders.size) null else folders[index])
        }
    }

    fun setFolders(folders: List<*>) {
        clearFolders()
        folders.filterIsInstance<MediaFolder>().forEach {
            addFolder(it)
        }
        // getCurrentFolder still returns the folder from before the clear, and its path is looked
        // up in the new list.
        val index = indexOfFolder(getCurrentFolder())
        // With an empty list, index 0 is out of range, so when the index changes the folder
        // becomes null and the nested call sets selectedIndex back to NO_SELECTION.
        setSelectedIndex(if (index == -1) 0 else index)
        foldersLiveData.value = this.folders
    }

    fun selectFolder(folder: MediaFolder) {
        setCurrentFolder(folder)
    }

    companion object {
        private const val NO_SELECTION = -1
    }
}
