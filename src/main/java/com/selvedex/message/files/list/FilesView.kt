package com.selvedex.message.files.list

import base.BaseView

/**
 * Interface for files view.
 */
interface FilesView : BaseView {

    /**
     * Call when file view model update.
     */
    fun onFilesViewModelReady(filesViewModel: ItemFileListAdapter)
}
