/*
 * A list data source that can also map a post id to its index in the list.
 */
package com.selvedex.message.messages.preview

import com.selvedex.uikit.base.fragment.list.ListDataSource

interface PostIndexProvider : ListDataSource {
    fun getPostIndex(postId: Long): Int
}
