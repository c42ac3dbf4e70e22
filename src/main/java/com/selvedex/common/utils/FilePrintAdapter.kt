/*
 * Hands an existing file on disk to the Android print framework as one document, copying its bytes
 * unchanged. onLayout describes the document by its file name with an unknown page count, and
 * onWrite then streams the file into the descriptor the framework provides. The finishPrint lambda
 * runs when the framework finishes the job and also when a write is cancelled.
 */
package com.selvedex.common.utils

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import com.selvedex.uikit.utils.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class FilePrintAdapter constructor(
    private val context: Context,
    private val pathFile: String,
    private val finishPrint: () -> Unit = EmptyFinishCallback
) :
    PrintDocumentAdapter() {

    /**
     * No-op default, so callers that need no completion hook can leave the argument out.
     */
    private object EmptyFinishCallback : () -> Unit {
        override fun invoke() {
            // Let's do nothing
        }
    }

    override fun onFinish() {
        finishPrint()
    }

    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.LayoutResultCallback,
        extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
        } else {
            // The second argument marks the layout as changed only when the attributes differ from
            // the previous ones.
            callback.onLayoutFinished(
                PrintDocumentInfo.Builder(FileUtils.getFileName(pathFile))
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build(),
                newAttributes != oldAttributes
            )
        }
    }

    override fun onWrite(
        pages: Array<PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: PrintDocumentAdapter.WriteResultCallback
    ) {
        cancellationSignal.setOnCancelListener {
            finishPrint()
        }

        try {
            // The whole file is read into memory and written in one call; use closes both streams
            // even when an exception is thrown.
            FileInputStream(File(pathFile)).use { inputStream ->
                FileOutputStream(destination.fileDescriptor).use { outputStream ->
                    outputStream.write(inputStream.readBytes())
                }
            }
        } catch (ioe: IOException) {
            // Any IOException while reading or writing ends the job as failed, and the return
            // skips the result callbacks below.
            callback.onWriteFailed(ioe.toString())
            return
        }

        // Cancellation is checked only after the copy completes; on success all pages are
        // reported, whatever ranges were requested.
        if (cancellationSignal.isCanceled) {
            callback.onWriteCancelled()
        } else {
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        }
    }
}
