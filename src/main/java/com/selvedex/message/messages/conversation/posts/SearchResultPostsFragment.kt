package com.selvedex.message.messages.conversation.posts

import com.selvedex.core.IGroup

/**
 * The conversation opened at a found post: once the group loads, the list goes to that post.
 */
class SearchResultPostsFragment : PostsFragment() {

    override fun onGroupLoaded(group: IGroup) {
        super.onGroupLoaded(group)
        val postId = getPostsParams().postId
        if (postId > 0) {
            postPresenter.showScrollTarget(postId)
        }
    }

    companion object {
        fun newInstance(params: PostDetailArguments): SearchResultPostsFragment {
            val fragment = SearchResultPostsFragment()
            fragment.arguments = params.toBundle()
            return fragment
        }
    }
}
