/*
 * Holds the views of one conference participant row: avatar, name, number and a remove control.
 * bind fills them from a CallPartyInfo and then installs an accessibility delegate on the whole
 * row. Through it, a screen reader announces a remove prompt built from the shown name and number,
 * and activating the row clicks the remove control.
 */
package com.selvedex.phone.telephony.activecall.participants;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.utils.AccessibilityUtils;

public class ParticipantViewHolder extends RecyclerView.ViewHolder {
    protected final AvatarView avatarView;
    private final TextView nameView;
    private final TextView numberView;
    private final FontIconTextView removeView;

    ParticipantViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.participant_avatar_view);
        nameView = itemView.findViewById(R.id.participant_name_view);
        numberView = itemView.findViewById(R.id.participant_number_view);
        removeView = itemView.findViewById(R.id.participant_remove_view);
    }

    private void setupAccessibility() {
        // A new delegate replaces the previous one on each bind, so a row holds one delegate at a
        // time.
        itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // Clicking the row through accessibility is forwarded to the remove control, whose
                // click listener the adapter sets.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    removeView.performClick();
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                // Reads the name and number from the text views when the node info is requested,
                // so the description matches whatever bind last set.
                info.setContentDescription(String.format(itemView.getContext().getString(R.string.accessibility_remove),
                        nameView.getText(), AccessibilityUtils.spaceOutDigits(numberView.getText())));
            }
        });
    }

    public void bind(CallPartyInfo info) {
        // Queue calls get the group avatar style, and all other parties get the individual one.
        AvatarType avatarType = info.isQueueCall() ? AvatarType.PAGING_GROUP_AVATAR : AvatarType.INDIVIDUAL_AVATAR;
        avatarView.setAvatarImage(avatarType, info.getName(), info.getInitials(), AvatarColorPalette.getColor2(avatarView.getContext(), info.getHeadshotColor()));
        nameView.setText(info.getDisplayText(itemView.getContext(), false));
        numberView.setText(info.getPhoneNumber());

        // Called after the text views are filled, though the description itself is built only when
        // node info is requested.
        setupAccessibility();
    }

}
