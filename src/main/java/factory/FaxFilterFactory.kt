/*
 * Builds the two tabs of a task's detail screen, detail first and replies second, for one group
 * and model id. Each item is an anonymous DetailRepliesItem that captures context, groupId and
 * modelId, and makes its fragment and title only when asked.
 */
package factory

import android.content.Context
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.message.itemdetail.DetailRepliesItem
import com.selvedex.message.itemdetail.DetailType
import com.selvedex.message.tasks.ItemTaskDetailFragment
import com.selvedex.message.tasks.TaskRepliesFragment

/**
 * The pages of a task's detail screen: its detail, then its replies.
 */
object FaxFilterFactory {

    @JvmStatic
    fun createDetailItems(context: Context, groupId: Long, modelId: Long): List<DetailRepliesItem> = listOf(
        object : DetailRepliesItem(context, DetailType.DETAIL, true) {
            override fun createFragment(): Fragment = ItemTaskDetailFragment.newInstance(groupId, modelId)
            override fun createTitle(): CharSequence = context.getString(R.string.detail_tab_title)
        },
        object : DetailRepliesItem(context, DetailType.REPLY, true) {
            override fun createFragment(): Fragment = TaskRepliesFragment.createFragment(groupId, modelId)
            override fun createTitle(): CharSequence = context.getString(R.string.reply)
        }
    )
}
