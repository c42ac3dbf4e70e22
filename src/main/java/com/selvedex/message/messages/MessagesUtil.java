/*
 * Static helpers for message screens. They build and parse adaptive-card scheme strings, resolve
 * where a file item can be read from, map groups to person ids and avatar kinds, and check pin and
 * meeting state. getFilePath and the private getThumbnailUrl feed toMediaItem, which picks local
 * or remote data depending on whether the file has a local URL. The meeting checks read
 * VideoFeatureAccess on each call and return false when it yields null.
 */
package com.selvedex.message.messages;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.EGroupType;
import com.selvedex.core.EIndividualGroupState;
import com.selvedex.core.IGroup;
import com.selvedex.core.IItemFile;
import com.selvedex.core.IPost;
import com.selvedex.foundation.gallery.model.MediaItem;
import com.selvedex.uikit.utils.FileSizeUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.image.AvatarType;

import java.io.File;

import app.dialog2.DismissableDialog;
import app.meeting.VideoFeatureAccess;
import app.fentenor.MeetingLauncher;

public class MessagesUtil {

    public static final String TAG = "MessagesUtil";

    public static String buildAdaptiveCardScheme(Long itemId) {
        return SchemeUtil.concat("adaptive_card:", itemId);
    }

    public static Long parseAdaptiveCardItemId(String scheme) {
        // skip the "adaptive_card:" prefix
        String itemIdStr = scheme.substring(14);
        try {
            return Long.parseLong(itemIdStr);
        } catch (NumberFormatException e) {
            String message = "adaptive card item id error: " + e.getMessage();
            Logger2.error(TAG, new StringBuffer().append("(MessagesUtil.java:145) getAdaptiveCardItemIdFromScheme ")
                    .append(message).toString());
            return null;
        }
    }

    public static String getFilePath(Context context, IItemFile item) {
        String localUrl = item.getLocalUrl();
        if (localUrl.startsWith("content")) {
            return localUrl;
        }
        if (localUrl.startsWith("file")) {
            return Uri.parse(localUrl).getPath();
        }
        File file = new File(localUrl);
        if (file.exists()) {
            return file.getPath();
        } else {
            return item.getThumbsUrlWithSize(context.getResources().getDimensionPixelSize(R.dimen.thumb_image_max_width));
        }
    }

    /**
     * Without a local URL the media item points at the remote download URL, with the server's
     * original dimensions narrowed to int. With one, the size is read from the local image and the
     * thumbnail is left empty.
     */
    public static MediaItem toMediaItem(IItemFile file, Context context) {
        if (TextUtils.isEmpty(file.getLocalUrl())) {
            return new MediaItem(file.getId(), file.getFileName(), file.getUrlForDownload(), getThumbnailUrl(context, file), (int) file.getOrigWidth(), (int) file.getOrigHeight());
        } else {
            // Use local file path to get height & width
            Point size = new Point();
            FileSizeUtils.readImageSize(file.getLocalUrl(), size);
            return new MediaItem(file.getId(), file.getFileName(), getFilePath(context, file), "", size.x, size.y);
        }
    }

    /**
     * Returns 0 unless the group is an individual or self group whose state is not UNKNOWN_PSEUDO;
     * a team group gives 0 even if it reports a person id.
     */
    public static long getIndividualPersonId(IGroup group) {
        EGroupType groupType = group.getGroupType();
        boolean isIndividualPerson = (groupType == EGroupType.INDIVIDUAL_GROUP || groupType == EGroupType.SELF_GROUP)
                && group.getIndividualGroupState() != EIndividualGroupState.UNKNOWN_PSEUDO;
        long personId = group.getIndividualGroupPersonId();
        return isIndividualPerson ? personId : 0;
    }

    /**
     * When the thumbnail URL is the same as the download URL, a size-bounded variant is requested;
     * otherwise the stored thumbnail URL is returned as is.
     */
    private static String getThumbnailUrl(Context context, IItemFile item) {
        if (item.getThumbsUrl().equals(item.getUrlForDownload())) {
            return item.getThumbsUrlWithSize(context.getResources().getDimensionPixelSize(R.dimen.thumb_image_max_width));
        } else {
            return item.getThumbsUrl();
        }
    }

    /**
     * True only when VideoFeatureAccess gives a router and that router reports meetings enabled.
     */
    public static boolean isCurrentUserSignedIn() {
        MeetingLauncher router = VideoFeatureAccess.getRouter();
        return router != null && router.isMeetingEnabled();
    }

    public static boolean canPinPost(IPost post, IGroup group) {
        // An explicit group takes precedence over the post's own group. Both the group's pin
        // permission and the post's pin support are required.
        IGroup actualGroup = group != null ? group : post.getGroup();

        // no group associated with this post, disable pin
        if (actualGroup == null) {
            return false;
        }

        return actualGroup.isCurrentUserAllowedToPin() && post.isPostSupportToPin();
    }

    public static boolean hasActiveSession() {
        // True only when the dialog from VideoFeatureAccess.getAnalytics exists and is showing.
        DismissableDialog router = VideoFeatureAccess.getAnalytics();
        return router != null && router.isShowing();
    }

    public static AvatarType getAvatarType(EGroupType groupType, EIndividualGroupState individualGroupState) {
        // UNKNOWN_PSEUDO is checked before the group type, so it wins for any type. Every type
        // other than multi-user and team, self groups included, gets the individual avatar.
        if (individualGroupState == EIndividualGroupState.UNKNOWN_PSEUDO) {
            return AvatarType.UNKNOWN_CALLER_AVATAR;
        }
        switch (groupType) {
            case MULTI_USER_GROUP:
                return AvatarType.MULTI_USER_AVATAR;
            case TEAM_GROUP:
                return AvatarType.TEAM_AVATAR;
            default:
                return AvatarType.INDIVIDUAL_AVATAR;
        }
    }
}
