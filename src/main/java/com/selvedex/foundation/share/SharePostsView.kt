/*
 * View contract for share screens, adding a dialog for unsharable attachments.
 */
package com.selvedex.foundation.share

import base.BaseView

interface SharePostsView : BaseView {
    fun showCannotShareAttachmentDialog()
}
