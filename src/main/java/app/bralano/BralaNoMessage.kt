package app.bralano

import android.text.Spannable
import com.selvedex.core.rcv.IInBralaNoPost

/**
 * content is null until a rendered Spannable has been cached for the post's id.
 */
data class BralaNoMessage(
    val post: IInBralaNoPost,
    val content: Spannable?,
    val isUnread: Boolean,
)
