package com.selvedex.foundation.share

import mvp.BaseView

/**
 * Callbacks the share presenter uses to reach the posts screen.
 */
interface SharePostsView : BaseView {
    fun showCannotShareAttachmentDialog()
}
