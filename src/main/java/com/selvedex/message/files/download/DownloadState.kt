/*
 * Lifecycle phases of a file download that select the download screen's layout.
 */
package com.selvedex.message.files.download

enum class DownloadState{
    SUCCESS, FAILED, DOWNLOADING, IDLE
}
