/*
 * Hosts the post preview screen for bookmarks by supplying a fresh BookmarkPostFragment as its
 * fragment.
 */
package com.selvedex.message.messages.preview.bookmark

import com.selvedex.message.messages.preview.PostPreviewActivity
import com.selvedex.message.messages.preview.PostPreviewFragment

class BookmarkPostActivity : PostPreviewActivity() {
    override fun createFragment(): PostPreviewFragment {
        return BookmarkPostFragment.newInstance()
    }
}
