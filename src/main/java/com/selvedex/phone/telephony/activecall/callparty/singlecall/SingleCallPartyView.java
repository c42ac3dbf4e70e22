/*
 * Renders one call party as an avatar, a display name, an optional phone number line and a status
 * line while the call is not yet connected. bindCallParty picks the avatar type from the contact,
 * the queue flag or a default, and chooses between the name and the formatted number for the
 * title. It also sets a content description with the number's digits spaced out, and finally the
 * call state decides whether the status line or the number line is visible.
 */
package com.selvedex.phone.telephony.activecall.callparty.singlecall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.core.IContact;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.phone.telephony.activecall.callparty.EllipsisView;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.ixlevan.rcrtc.RCRTCCallState;

public class SingleCallPartyView extends LinearLayout {

    private EllipsisView callStatusView;
    private AvatarView avatarView;
    private TextView displayNameView;
    private TextView phoneNumberView;

    public SingleCallPartyView(@NonNull Context context) {
        this(context, null);
    }

    public SingleCallPartyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCallPartyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.single_call_party_layout, this);
        callStatusView = view.findViewById(R.id.call_party_call_status_view);
        avatarView = view.findViewById(R.id.call_party_avatar_view);
        // Shows a blank individual avatar until a party is bound.
        avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, "", "", 0);
        displayNameView = view.findViewById(R.id.call_party_display_name_view);
        phoneNumberView = view.findViewById(R.id.call_party_phone_number_view);
        // Hands the status view its connecting and reconnecting strings.
        callStatusView.setStatusResIds(new Integer[] {R.string.connecting, R.string.reconnecting});
    }

    public void bindCallParty(CallPartyInfo party) {
        // A null party leaves the previous binding on screen.
        if (party == null) {
            return;
        }

        // Anonymous parties get a blank avatar with no name, initials or color.
        if (party.isAnonymous()) {
            avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, "", "", 0);
        } else {
            AvatarType avatarType;
            // The contact's type takes precedence over the queue flag.
            if (party.getContact() != null) {
                avatarType = ContactUtils.getAvatarType(party.getContact().getType());
            } else if (party.isQueueCall()) {
                avatarType = AvatarType.PAGING_GROUP_AVATAR;
            } else {
                avatarType = AvatarType.INDIVIDUAL_AVATAR;
            }
            avatarView.setAvatarImage(
                    avatarType,
                    party.getName(),
                    party.getInitials(),
                    AvatarColorPalette.getColor2(avatarView.getContext(), party.getHeadshotColor()));
        }

        String displayName = party.getDisplayText(getContext(), true);
        String phoneNumber;
        IContact contact = party.getContact();
        // Example: a party with no contact whose display text equals the wireless caller string
        // shows its formatted number as the title, and the second line is set to hidden.
        if (TextUtils.isEmpty(displayName) ||
                (contact == null && getContext().getString(R.string.wireless_caller).equals(displayName))) {
            displayName = party.getFormattedPhoneNumber();
            phoneNumber = null;
        } else {
            // Conference parties use the other display text variant and get no number line.
            if (party.isConference()) {
                displayName = party.getDisplayText(getContext(), false);
                phoneNumber = null;
            } else {
                phoneNumber = party.getPhoneNumberForDisplay();
            }
        }
        displayNameView.setText(displayName);
        if (phoneNumber == null) {
            phoneNumberView.setVisibility(GONE);
        } else {
            phoneNumberView.setVisibility(VISIBLE);
            phoneNumberView.setText(phoneNumber);
            // Only the content description gets the spaced-out digits; the visible number text is
            // unchanged.
            displayName = displayName + ", " + AccessibilityUtils.spaceOutDigits(phoneNumber);
        }
        setContentDescription(displayName);

        RCRTCCallState callState = party.getCallState();
        // Any state other than Connected or Reconnecting counts as still calling; the visibility
        // set here runs after the choice above and replaces it.
        boolean inCalling = callState != RCRTCCallState.RCRTCCallStateConnected
                && callState != RCRTCCallState.RCRTCCallStateReconnecting;
        if (inCalling) {
            callStatusView.setVisibility(View.VISIBLE);
            phoneNumberView.setVisibility(View.GONE);
        } else {
            callStatusView.setVisibility(View.GONE);
            phoneNumberView.setVisibility(View.VISIBLE);
        }

        // Connected, Reconnecting and any other state keep whatever status text was last set.
        switch (callState) {
            case RCRTCCallStateIdle:
            case RCRTCCallStatePending:
            case RCRTCCallStateConnecting:
                callStatusView.setText(R.string.connecting);
                break;
            case RCRTCCallStateDisconnected:
            case RCRTCCallStateDisconnecting:
                callStatusView.setText(R.string.call_ended);
                break;
            default:
                break;
        }
    }
}
