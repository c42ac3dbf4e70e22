package com.selvedex.foundation.fcm.message

import com.selvedex.core.IGroup
import com.selvedex.core.IPost

/**
 * Notifier for new group posts, which also receives dismissal callbacks.
 */
interface GroupPostNotifier: GroupMessageDismissListener {

    /**
     * issue a notification for a new group post
     * @param group the group in which the new message is created
     * @param post the RC new message post
     */
    fun onGroupPost(group: IGroup, post: IPost)
}
