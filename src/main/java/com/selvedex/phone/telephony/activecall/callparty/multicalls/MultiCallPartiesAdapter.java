/*
 * Binds each entry of a MultiCallPartyList to a row showing the party's avatar, display name and
 * call status, plus a dimming overlay for calls that are not active. A full bind runs updateName,
 * updateAvatar and updateCallState together. A bind that carries a payload reruns only
 * updateCallState, which lets duration ticks refresh the status text without redrawing the rest of
 * the row. For an active connected call the status is its formatted duration, which is also
 * announced periodically to accessibility services while the row has accessibility focus.
 */
package com.selvedex.phone.telephony.activecall.callparty.multicalls;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.phone.telephony.activecall.callparty.EllipsisView;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.recyclerview.ItemClickAdapter;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.util.List;

public class MultiCallPartiesAdapter extends ItemClickAdapter<MultiCallPartiesAdapter.CallPartyViewHolder> {
    private MultiCallPartyList dataSource;

    static class CallPartyViewHolder extends RecyclerView.ViewHolder {
        private AvatarView avatarView;
        private TextView nameView;
        private EllipsisView statusView;
        /**
         * Announcement period in the units of getStartTime. A value of 10 or 15 is announced; 11
         * through 14 are not.
         */
        private static final int TIMER_INTERVAL = 5;
        private FrameLayout overlayView;

        public CallPartyViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.multi_call_avatar_view);
            nameView = itemView.findViewById(R.id.multi_call_display_name_view);
            statusView = itemView.findViewById(R.id.multi_call_call_status_view);
            overlayView = itemView.findViewById(R.id.multi_call_overlay_view);
            statusView.setStatusResIds(new Integer[]{R.string.connecting, R.string.reconnecting});
        }

        private void announceDuration(long time) {
            // Only a row that currently has accessibility focus announces, and only on multiples
            // of TIMER_INTERVAL, so a ticking timer is not read aloud on every update.
            if (itemView.isAccessibilityFocused() && (time % TIMER_INTERVAL == 0)) {
                final Context context = itemView.getContext();
                final String duration = DurationFormatter.formatDuration(time);
                // Posting defers the announcement to the view's message queue, after the current
                // bind has finished.
                itemView.post(() -> announceText(context, duration));
            }
        }

        private void announceText(Context context, String duration) {
            itemView.announceForAccessibility(AccessibilityUtils.getDurationDescription(context, duration));
        }

        private void updateAvatar(CallPartyInfo info) {
            // Order matters: an anonymous party always gets the plain individual avatar, even if
            // it is also a conference or queue call. The three special cases pass no name,
            // initials or color.
            if (info.isAnonymous()) {
                avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, "", "", 0);
            } else if (info.isMultiPartyConference()) {
                avatarView.setAvatarImage(AvatarType.MULTI_CONFERENCE_CALL_AVATAR, "", "", 0);
            } else if (info.isQueueCall()) {
                avatarView.setAvatarImage(AvatarType.PAGING_GROUP_AVATAR, "", "", 0);
            } else {
                AvatarType avatarType = AvatarType.INDIVIDUAL_AVATAR;
                // Without a contact the avatar type stays individual; with one it follows the
                // contact's type.
                if (info.getContact() != null) {
                    avatarType = ContactUtils.getAvatarType(info.getContact().getType());
                }
                avatarView.setAvatarImage(avatarType, info.getName(), info.getInitials(),
                        AvatarColorPalette.getColor2(avatarView.getContext(), info.getHeadshotColor()));
            }
        }

        private void updateName(Context context, CallPartyInfo info) {
            String displayName = info.getDisplayText(context, Boolean.TRUE);
            if (info.isMultiPartyConference()) {
                nameView.setText(context.getString(R.string.conference_call));
            } else if ((TextUtils.isEmpty(displayName) || ((info.getContact() == null) && context.getString(
                    R.string.wireless_caller).equals(displayName)))) {
                nameView.setText(info.getFormattedPhoneNumber());
            } else {
                nameView.setText(displayName);
            }
        }

        public void bind(Context context, CallPartyInfo info) {
            updateName(context, info);
            updateAvatar(info);
            updateCallState(context, info);
            // The overlay is shown on every call that is not the active one.
            if (info.isActiveCall()) {
                overlayView.setVisibility(View.GONE);
            } else {
                overlayView.setVisibility(View.VISIBLE);
            }
        }

        public void updateCallState(Context context, CallPartyInfo info) {
            // A held call that is not active always reads on hold and skips the state switch
            // below.
            if (!info.isActiveCall() && info.isHolding()) {
                statusView.setText(context.getString(R.string.on_hold));
                return;
            }
            switch (info.getCallState()) {
                case RCRTCCallStateIdle:
                case RCRTCCallStatePending:
                case RCRTCCallStateConnecting:
                    statusView.setText(R.string.connecting);
                    break;
                case RCRTCCallStateConnected:
                case RCRTCCallStateReconnecting:
                    // Connected and reconnecting calls show the running duration only for the
                    // active call; other calls in these states read holding.
                    if (info.isActiveCall()) {
                        final long time = info.getStartTime();
                        final String duration = DurationFormatter.formatDuration(time);
                        statusView.setText(duration);
                        // The content description gives screen readers the spoken form of the same
                        // duration.
                        statusView.setContentDescription(AccessibilityUtils.getDurationDescription(context, duration));
                        announceDuration(time);
                    } else {
                        statusView.setText(R.string.holding);
                    }
                    break;
                case RCRTCCallStateDisconnected:
                case RCRTCCallStateDisconnecting:
                    statusView.setText(R.string.call_ended);
                    break;
                default:
                    // Any other state leaves the previous status text in place and is only logged.
                    String message = "Unhandled call status: " + info.getCallState();
                    Logger2.log("", "(MultiCallPartiesAdapter.java:112) updateCallState " + message);
                    break;
            }
        }
    }

    public MultiCallPartiesAdapter(@NonNull MultiCallPartyList pDataSource) {
        dataSource = pDataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull CallPartyViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        CallPartyInfo callPartyInfo = dataSource.getItem(position, true);
        viewHolder.bind(viewHolder.itemView.getContext(), callPartyInfo);
    }

    @Override
    public void onBindViewHolder(@NonNull CallPartyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full change and goes to the full bind. Any payload, such
        // as the duration flag that MultiCallPartiesView.refreshItem sends, updates only the
        // status.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            CallPartyInfo info = dataSource.getItem(position, true);
            holder.updateCallState(holder.itemView.getContext(), info);
        }
    }

    @NonNull
    @Override
    public CallPartyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_call_party_item_view, parent, false);
        return new CallPartyViewHolder(contentView);
    }
}
