/*
 * Static helpers fill in the user-info labels of a share container view and query the state of
 * ConfMgr's share object. The state checks compare getShareStatus codes: 1 or 2 counts as active,
 * 2 as receiving and 3 as paused. Each check returns false when there is no share object.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.confutil.MeetingUtils;
import resources.Drawables;
import resources.Ids;
import resources.Strings;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;

import us.zoom.androidlib.utils.StringUtils;

public final class ShareViewHelper {
    
    /********* update UI method  **************/
    
    private static void bindUserNameView(@NonNull Context context, long userId,
                                  View container) {
        // The default background is set before userId is checked. A userId of zero or below
        // therefore leaves this drawable in place without touching either label.
        container
                .setBackgroundResource(Drawables.share_bkg_userinfo);
        CmmUser user;
        if (userId > 0) {
            user = ConfMgr.getInstance().getUserById(userId);
            if (user != null) {
                String sharingName = user.getScreenName();
                sharingName = StringUtils.safeString(sharingName);
                TextView txtUserName = (TextView) container
                        .findViewById(Ids.txtUserInfo);
                String strViewClone;
                // The format string is chosen by a case-sensitive test for a trailing lowercase
                // "s". For example, "Chris" uses zm_msg_s_s_view_clone, while "Anna" or "CHRIS"
                // use zm_msg_s_view_clone.
                if (sharingName.endsWith("s")) {
                    strViewClone = context.getString(
                            Strings.zm_msg_s_s_view_clone, sharingName);
                } else {
                    strViewClone = context.getString(
                            Strings.zm_msg_s_view_clone, sharingName);
                }
                txtUserName.setText(strViewClone);
            }
            
            // txtMyName is hidden even when the sharing user was not found. It is shown again only
            // if shouldShowMyName is true and getMyself returns a user.
            TextView txtUserName = (TextView) container
                    .findViewById(Ids.txtMyName);
            txtUserName.setVisibility(View.GONE);
            if (MeetingUtils.shouldShowMyName()) {
                // The background switches to share_bkg_userinfo1 whenever shouldShowMyName is
                // true, even if getMyself then returns null and the label stays hidden.
                container
                        .setBackgroundResource(Drawables.share_bkg_userinfo1);
                user = ConfMgr.getInstance().getMyself();
                if (user != null) {
                    txtUserName.setVisibility(View.VISIBLE);
                    txtUserName.setText(user.getScreenName());
                }
            }
        }
    }
    
    private static boolean isViewingPureComputerAudio() {
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        if (shareSessionMgr != null && shareSessionMgr.isViewingPureComputerAudio()) {
            return true;
        }
        return false;
    }
    
    private static boolean isShareReceiving() {
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        if (shareSessionMgr == null) {
            return false;
        }
        int shareStatus = shareSessionMgr.getShareStatus();
        // This is true only for code 2, which isSharingActive also accepts, so receiving implies
        // active.
        return (shareStatus == 2);
    }
    
    private static boolean isSharingActive() {
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        if (shareSessionMgr != null) {
            int shareStatus = shareSessionMgr.getShareStatus();
            // Code 3 is not included, so a paused share is reported as not active.
            return shareStatus == 2
                    || shareStatus == 1;
        }
        return false;
    }
    
    private static boolean isSharePaused() {
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        if (shareSessionMgr == null) {
            return false;
        }
        int shareStatus = shareSessionMgr.getShareStatus();
        return (shareStatus == 3);
    }
    
    /**
     * This returns the constant false whatever the share session state is.
     */
    private static boolean isShareOptionEnabled() {
        return false;
    }

}
