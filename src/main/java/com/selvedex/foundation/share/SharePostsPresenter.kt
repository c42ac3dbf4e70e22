package com.selvedex.foundation.share

/**
 * Used to share contents into share fragment.
 */
interface SharePostsPresenter {
    /**
     * Share when no target group id is set.
     */
    fun shareNewPost(
        fileId: Long,
        ownerGroupId: Long,
        externalPostId: Long,
        text: String,
        isForward: Boolean
    )

    /**
     * Share to existing group.
     */
    fun shareExistingPost(ownerGroupId: Long, sharedGroupId: Long, isForward: Boolean)
    /**
     * Called from SharePostsFragment.onDestroy before the fragment tears itself down.
     */
    fun onDestroy()
}
