package com.selvedex.message.files.list

import com.selvedex.core.EFileDeleteStatus
import base.BaseView

/**
 * FileDeleteListener.kt.
 * Listener for file delete.
 */

interface FileDeleteListener : BaseView {
    /**
     * Called when File delete status is return.
     */
    fun onFileDeleteStatus(status: EFileDeleteStatus)

    /**
     * Called when File delete started.
     */
    fun onDeleteStarted()

    /**
     * Called when File delete completed.
     */
    fun onDeleteFinished()
}
