package com.selvedex.foundation.fcm.message;

import android.graphics.Bitmap;

import com.selvedex.core.ENotificationType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPost;
import com.selvedex.foundation.fcm.AvatarMessageNotification;

/**
 * Poster of notifications within a group given the common post data.
 */
public interface GroupNotifier extends GroupMessageDismissListener {

    /**
     * post the notification given the common post data
     *
     * @param group            the group of the post
     * @param post             the post data
     * @param bitmap           the image to show
     * @param notificationModel the notification model with post properties
     * @param type             the enumeration of the notification type
     */
    void showNotification(IGroup group, IPost post, Bitmap bitmap,
                          AvatarMessageNotification notificationModel, ENotificationType type);

}
