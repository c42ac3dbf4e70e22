/*
 * Media source named by its folder path, which hands that same path to every LocalMediaLoader it
 * creates.
 */
package com.selvedex.foundation.gallery.loader

import kotlinx.coroutines.CoroutineScope

class FolderMediaLoaderFactory(private val folderPath: String) : MediaSource() {
    init {
        name = folderPath
    }

    override fun createLoader(coroutineScope: CoroutineScope): MediaLoader {
        return LocalMediaLoader(coroutineScope, folderPath)
    }
}
