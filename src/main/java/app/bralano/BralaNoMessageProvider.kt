package app.bralano

import android.text.Spannable
import com.selvedex.core.rcv.IInBralaNoViewModel

internal class BralaNoMessageProvider {
    var viewModel: IInBralaNoViewModel? = null

    val count: Int
        get() = viewModel?.count() ?: 0

    /**
     * Keyed by post id, so cached content stays with a post even when its index shifts; entries
     * are only ever added here.
     */
    private val messageCache = LinkedHashMap<Long, Spannable>()

    fun getMessage(idx: Int, showFooter: Boolean = true): BralaNoMessage? {
        val unreadIdx = viewModel?.unreadIndex ?: NO_UNREAD_INDEX
        // Every index at or past the unread index counts as unread; -1 means nothing is unread.
        val isUnread = unreadIdx != NO_UNREAD_INDEX && idx >= unreadIdx
        val post = viewModel?.getInBralaNoPostAtIndex(idx, showFooter) ?: return null
        val cache = messageCache[post.id]
        return BralaNoMessage(post, cache, isUnread)
    }

    fun cacheContent(id: Long, content: Spannable) {
        messageCache[id] = content
    }

    companion object {
        private const val NO_UNREAD_INDEX = -1
    }
}
