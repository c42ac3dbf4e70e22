/*
 * Incoming file-integration message bubble that can also show a starred-message title row.
 * setMessageItem binds the item through the parent and then calls setStarredMessage, which uses
 * the views found in bindViews. For starred items the title shows either the group name or the
 * one-to-one chat partner, the time, and the sender, shown as "you" when the message came from the
 * current user; otherwise the title row is hidden.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;
import us.zoom.resources.R;

public class MMMessageFileIntegrationFromView extends MMMessageFileIntegrationView {

    private LinearLayout titleLinear;
    private LinearLayout contactLinear;
    private TextView contactNameView;
    private LinearLayout groupLinear;
    private TextView groupContactView;
    private TextView groupNameView;
    private TextView timeView;

    public MMMessageFileIntegrationFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMMessageFileIntegrationFromView(Context context) {
        super(context);
    }


    @Override
    protected void inflateContentLayout() {
        inflate(getContext(), R.layout.zm_mm_message_file_integration_from, this);
    }


    @Override
    protected Drawable getMesageBackgroudDrawable() {
        // Starred messages of type 11 get false as the fourth argument and every other item gets
        // true; all other arguments are the same.
        if (mMessageItem != null && mMessageItem.isStarredMessage && mMessageItem.messageType == 11) {
            return new MessageBackgroundDrawable(getContext(), 0, mMessageItem.backgroundStyle, false, 0, 0, 0, 0);
        } else {
            return new MessageBackgroundDrawable(getContext(), 0, mMessageItem.backgroundStyle, true, 0, 0, 0, 0);
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        titleLinear = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_title_linear);
        contactLinear = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_contact_linear);
        contactNameView = (TextView) findViewById(R.id.zm_starred_message_list_item_contact_name);
        groupLinear = (LinearLayout) findViewById(R.id.zm_starred_message_list_item_group_linear);
        groupContactView = (TextView) findViewById(R.id.zm_starred_message_list_item_group_contact);
        groupNameView = (TextView) findViewById(R.id.zm_starred_message_list_item_group_name);
        timeView = (TextView) findViewById(R.id.zm_starred_message_list_item_time);
    }

    public void setStarredMessage(MMMessageItem messageItem) {
        if (messageItem.isStarredMessage) {
            titleLinear.setVisibility(View.VISIBLE);
            // Visibility is switched before the messenger, self and session lookups, so if any of
            // them returns null the title row stays visible but its texts are not updated for this
            // item.
            mMessageHeader.setVisibility(View.GONE);
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself == null) {
                return;
            }
            ZoomChatSession session = zoomMessenger.getSessionById(messageItem.sessionId);
            if (session == null) {
                return;
            }
            if (messageItem.isGroupMessage) {
                contactLinear.setVisibility(View.GONE);
                groupLinear.setVisibility(View.VISIBLE);
                ZoomGroup group = session.getSessionGroup();
                if (group != null) {
                    // A null group leaves the previous group name text in place.
                    groupNameView.setText(group.getGroupName());
                }
            } else {
                contactLinear.setVisibility(View.VISIBLE);
                groupLinear.setVisibility(View.GONE);
                ZoomBuddy sessionOwner = session.getSessionBuddy();
                if (sessionOwner != null) {
                    groupNameView.setText(BuddyNameUtil.getMyDisplayName(sessionOwner));
                } else if (TextUtils.equals(messageItem.sessionId, myself.getJid())) {
                    groupNameView.setText(BuddyNameUtil.getMyDisplayName(myself));
                }
            }

            timeView.setText(TimeUtil.formatTime(getContext(), messageItem.messageTime));

            String senderName;
            // The same sender text goes into both the group and the contact row, since only one of
            // the two rows is visible at a time.
            if (StringUtil.isSameString(myself.getJid(), messageItem.fromJid)) {
                senderName = getContext().getString(R.string.zm_lbl_content_you);
            } else {
                senderName = messageItem.fromScreenName;
            }

            groupContactView.setText(senderName);
            contactNameView.setText(senderName);
        } else {
            // Only the title row is hidden here; the message header visibility is left as the
            // parent set it.
            titleLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMessageItem(MMMessageItem messageItem) {
        super.setMessageItem(messageItem);
        setStarredMessage(messageItem);
    }

}
