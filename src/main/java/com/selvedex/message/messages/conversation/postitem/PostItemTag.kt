package com.selvedex.message.messages.conversation.postitem

import com.selvedex.core.IPost

/**
 * A view's tag naming the post it shows.
 */
class PostItemTag(val post: IPost)
