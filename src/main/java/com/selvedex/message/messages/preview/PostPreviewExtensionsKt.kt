/*
 * Converts between the core EDataDirection and the list LoadDirection, and wraps a
 * PostIndexProvider as an IPostViewModel. In both conversions, any value other than NEWER or OLDER
 * becomes BOTH.
 */
package com.selvedex.message.messages.preview

import com.selvedex.core.EDataDirection
import com.selvedex.core.IGroup
import com.selvedex.core.IGroupState
import com.selvedex.core.IPost
import com.selvedex.core.IPostViewModel
import com.selvedex.uikit.base.fragment.list.LoadDirection

internal fun EDataDirection.toListDirection(): LoadDirection = when (this) {
    EDataDirection.NEWER -> LoadDirection.NEWER
    EDataDirection.OLDER -> LoadDirection.OLDER
    else -> LoadDirection.BOTH
}

internal fun LoadDirection.toDataDirection(): EDataDirection = when (this) {
    LoadDirection.NEWER -> EDataDirection.NEWER
    LoadDirection.OLDER -> EDataDirection.OLDER
    else -> EDataDirection.BOTH
}

/**
 * Only getPostIndexInData, getItemIndex and getCount reach the provider. Every other member
 * returns a fixed value (null, false, -1 or an empty string) or ignores its argument, so the model
 * reports no group, no unread state and no further data.
 */
internal fun PostIndexProvider.toPostViewModel(): IPostViewModel {
    val listDataSource = this
    // The receiver is captured as listDataSource because, inside the object expression, this
    // refers to the IPostViewModel itself.
    return object : IPostViewModel() {
        override fun getPostIndexInData(postId: Long): Int {
            return listDataSource.getPostIndex(postId)
        }

        /**
         * Looking posts up by id is not supported; only index-based access returns posts.
         */
        override fun getItemById(itemId: Long): IPost? {
            return null
        }

        /**
         * The result is cast to IPost, so a null item or an item of another type makes the cast
         * throw instead of returning.
         */
        override fun getItemIndex(index: Int, remote: Boolean): IPost {
            return listDataSource.getItem(index, remote) as IPost
        }

        override fun hasMore(): Boolean {
            return false
        }

        override fun hasMoreData(direction: EDataDirection): Boolean {
            return false
        }

        override fun getCount(): Int {
            return listDataSource.getCount()
        }

        override fun setGroup(group: IGroup?) {

        }

        override fun getGroup(): IGroup? {
            return null
        }

        override fun isFailedCountGreaterThanOne(): Boolean {
            return false
        }

        override fun getReadThroughID(): Long {
            return -1
        }

        override fun getUnreadIndex(): Long {
            return -1
        }

        override fun setUnreadIndex(unreadIndex: Long) {

        }

        override fun shouldShowUnReadIndicator(): Boolean {
            return false
        }

        override fun shouldSkipSelfPostForUnreadIndex(): Boolean {
            return false
        }

        override fun getIndividualPersonEmail(): String {
            return ""
        }

        override fun setPost(post: IPost?) {

        }

        override fun getInitialPostPos(): Long {
            return -1
        }

        override fun setShouldConvertIndex(shouldConvert: Boolean) {

        }

        override fun setReadThroughID(readThroughId: Long) {

        }

        override fun getIndividualPersonCanReinvite(): Boolean {
            return false
        }

        override fun setGroupState(groupState: IGroupState?) {

        }

        override fun getGroupState(): IGroupState? {
            return null
        }

        override fun getPost(): IPost? {
            return null
        }

        override fun getIndividualPersonHasRegistered(): Boolean {
            return false
        }
    }
}
