package com.selvedex.foundation.share.preview

import com.selvedex.foundation.share.common.ExternalShareModel

/**
 * Interface to provide APIs for the preview UI
 */
interface SharePreviewView {
    /**
     * Show preview items to the user
     */
    fun showItems(items: List<SharePreviewItem>)

    /**
     * Notify Ui of the currently selected destination type for the shared items
     */
    fun onFileTypeSelected(shareTarget: ShareTarget?)

    /**
     * Enable or Disable the send button
     */
    fun setButtonEnabled(enabled: Boolean)

    /**
     * Notify UI of all possible shared file destinations
     */
    fun showSupportedTypes(supportedTypes: MutableList<ShareTarget>)

    /**
     * Shows the count of items in the UI
     */
    fun showItemCount(count: Int)

    /**
     * No range is given for position; bounds checking is left to the implementation.
     */
    fun setSelectedPosition(position: Int)

    /**
     * Show an error message indicating something went wrong
     */
    fun showErrorMessage(message: String)

    /**
     * Show a loading indication
     */
    fun showLoading()

    /**
     * Hide any present loading indicator
     */
    fun hideLoading()

    /**
     * Shows the selected external model
     */
    fun showExternalModel(model: ExternalShareModel?)

    /**
     * Show an empty state
     */
    fun showEmptyState()

    /**
     * On back pressed
     */
    fun onBackPressed()

    /**
     * On cancel share
     */
    fun onShareCancelled()
}
