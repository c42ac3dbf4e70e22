package com.selvedex.ui.messages.preview.bookmark

import com.selvedex.ui.messages.preview.PostPreviewActivity
import com.selvedex.ui.messages.preview.PostPreviewFragment

/**
 * Creates the unified interface for preview page of bookmarked post.
 */
class BookmarkPostActivity : PostPreviewActivity() {
    /**
     * Supplies the bookmark fragment that the base activity adds on first creation.
     */
    override fun createFragment(): PostPreviewFragment {
        return BookmarkPostFragment.newInstance() as PostPreviewFragment
    }
}
