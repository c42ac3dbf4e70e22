/*
 * Shows one call party: an avatar, a name, an optional phone number and a status line.
 * updateCallParty reads a CallPartyInfo and decides, in order, the avatar, the shown name and
 * number, and the accessibility label. It then sets which of the status line and the number is
 * visible from the call state, and finally the status text. A placeholder avatar is set at
 * inflation, so the view shows something before the first update.
 */
package com.selvedex.ui.phone.activecall.callparty.singlecall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.attofficeathand.android.R;
import com.selvedex.core.IContact;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.phone.activecall.callparty.CallPartyInfo;
import com.selvedex.ui.phone.activecall.callparty.EllipsisView;
import com.selvedex.widgets.utils.DeviceUtils;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.ixlevan.rcrtc.RCRTCCallState;

public class SingleCallPartyView extends LinearLayout {
    private EllipsisView statusView;
    private AvatarView avatarView;
    private TextView displayNameView;
    private TextView phoneNumberView;

    public SingleCallPartyView(Context context) {
        this(context, null);
    }

    public SingleCallPartyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCallPartyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.single_call_party_layout, this);
        statusView = rootView.findViewById(R.id.call_party_call_status_view);
        avatarView = rootView.findViewById(R.id.call_party_avatar_view);
        // Empty URI and name with a 0 color give a blank individual avatar until the first update
        // arrives.
        avatarView.setAvatar(AvatarType.INDIVIDUAL_AVATAR, "", "", 0L);
        displayNameView = rootView.findViewById(R.id.call_party_display_name_view);
        phoneNumberView = rootView.findViewById(R.id.call_party_phone_number_view);
        statusView.setStatusResIds(new Integer[]{R.string.connecting, R.string.reconnecting});
    }

    public void updateCallParty(CallPartyInfo partyInfo) {
        // A null input leaves whatever the previous update showed.
        if (partyInfo == null) {
            return;
        }

        // Anonymous calls get the blank individual avatar even if a contact or avatar URI is
        // present.
        if (partyInfo.isAnonymousCall()) {
            avatarView.setAvatar(AvatarType.INDIVIDUAL_AVATAR, "", "", 0L);
        } else {
            AvatarType avatarType;
            // A matched contact's type picks the avatar type; without a contact, only the
            // paging-group flag separates a paging-group avatar from an individual one.
            if (partyInfo.getContact() != null) {
                avatarType = ContactUtils.getAvatarType(partyInfo.getContact().getType());
            } else {
                avatarType = partyInfo.isPagingGroup() ? AvatarType.PAGING_GROUP_AVATAR : AvatarType.INDIVIDUAL_AVATAR;
            }
            avatarView.setAvatar(avatarType, partyInfo.getAvatarUri(), partyInfo.getInitialsAvatarName(), partyInfo.getHeadshotColor());
        }

        String displayName = partyInfo.getDisplayName(getContext(), true);
        IContact contact = partyInfo.getContact();
        // Stays null unless the last branch below runs, and null hides the number view. An empty
        // name, or no contact and a name equal to the wireless caller string, falls back to the
        // default name with no number. A party that must hide its number gets the name fetched
        // again with false. Otherwise the name is kept and the number is shown.
        String phoneNumber = null;
        // 没有名称, 或未匹配联系人且名称为 wireless caller 时使用备用名称
        if (TextUtils.isEmpty(displayName) || (contact == null && getContext().getString(R.string.wireless_caller).equals(displayName))) {
            displayName = partyInfo.getDefaultDisplayName();
        } else if (partyInfo.shouldHidePhoneNumber()) {
            displayName = partyInfo.getDisplayName(getContext(), false);
        } else {
            phoneNumber = partyInfo.getPhoneNumber();
        }
        displayNameView.setText(displayName);
        if (phoneNumber == null) {
            phoneNumberView.setVisibility(GONE);
        } else {
            phoneNumberView.setVisibility(VISIBLE);
            phoneNumberView.setText(phoneNumber);
            // The content description becomes the name, a comma, and the number as DeviceUtils
            // renders it for accessibility.
            displayName = displayName + ", " + DeviceUtils.toAccessibilityText(phoneNumber);
        }
        // Set on the whole view, so a screen reader reads one combined label.
        setContentDescription(displayName);

        RCRTCCallState callState = partyInfo.getCallState();
        // Any state other than Connected or Reconnecting counts here, including Idle and
        // Disconnected.
        boolean inCallingOrRinging = callState != RCRTCCallState.RCRTCCallStateConnected
                && callState != RCRTCCallState.RCRTCCallStateReconnecting;
        if (inCallingOrRinging) {
            statusView.setVisibility(VISIBLE);
            // The call state decides last: this block overrides the number visibility chosen above
            // from phoneNumber, hiding it while not connected and showing the number view once
            // connected.
            phoneNumberView.setVisibility(GONE);
        } else {
            statusView.setVisibility(GONE);
            phoneNumberView.setVisibility(VISIBLE);
        }
        // States not listed leave the status text unchanged; for Connected and Reconnecting the
        // status view is hidden anyway.
        switch (callState) {
            case RCRTCCallStateIdle:
            case RCRTCCallStatePending:
            case RCRTCCallStateConnecting:
                statusView.setText(R.string.connecting);
                break;
            case RCRTCCallStateDisconnected:
            case RCRTCCallStateDisconnecting:
                statusView.setText(R.string.call_ended);
                break;
        }
    }
}
