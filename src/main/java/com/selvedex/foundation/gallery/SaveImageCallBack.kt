/*
 * Receives the result of saveImageToGallery, called on the main thread.
 */
package com.selvedex.foundation.gallery

interface SaveImageCallBack {
    fun onSaveSucceeded()
    fun onSaveFailed()
}
