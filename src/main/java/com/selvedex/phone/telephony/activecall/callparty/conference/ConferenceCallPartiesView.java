/*
 * Compound view that shows a conference as an overlapping avatar pile above a single status line.
 * initView inflates the layout into this LinearLayout and wires the pile to
 * AvatarPileLayoutManager and ConferenceAvatarAdapter. Callers then push a ConferenceCallState
 * through updateParticipants, refreshParticipants or updateStatus. The status text is chosen from
 * the conference status first and the call state second, and is hidden when neither calls for a
 * message.
 */
package com.selvedex.phone.telephony.activecall.callparty.conference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.phone.telephony.activecall.callparty.EllipsisView;
import com.ixlevan.rcrtc.RCRTCCallState;

public class ConferenceCallPartiesView extends LinearLayout {

    private EllipsisView statusView;
    private ConferenceAvatarAdapter avatarAdapter;

    public ConferenceCallPartiesView(Context context) {
        this(context, null);
    }

    public ConferenceCallPartiesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConferenceCallPartiesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claims every touch event, so child views such as the avatar RecyclerView never receive
        // touches and the whole view acts as one tappable unit.
        return true;
    }

    /**
     * Creating or merging a conference wins over any call state. Otherwise idle, pending and
     * connecting map to connecting, and disconnecting and disconnected map to call ended. Any
     * other state, such as connected, gives -1, meaning no text.
     */
    private int getStatusResId(EMultiPartyConferenceCallStatus callStatus, RCRTCCallState state) {
        if (callStatus == EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_CALL ||
                callStatus == EMultiPartyConferenceCallStatus.MERGING) {
            return R.string.starting_a_conference_call;
        } else {
            switch (state) {
                case RCRTCCallStateIdle:
                case RCRTCCallStatePending:
                case RCRTCCallStateConnecting:
                    return R.string.connecting;
                case RCRTCCallStateDisconnected:
                case RCRTCCallStateDisconnecting:
                    return R.string.call_ended;
                default:
                    break;
            }
        }
        return -1;
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout directly under this view.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.conference_call_parties_layout, this);
        RecyclerView avatarRecyclerView = contentView.findViewById(R.id.conference_avatar_pile_view);
        avatarRecyclerView.setLayoutManager(new AvatarPileLayoutManager());
        avatarAdapter = new ConferenceAvatarAdapter();
        avatarRecyclerView.setAdapter(avatarAdapter);
        statusView = contentView.findViewById(R.id.conference_status_view);
        statusView.setStatusResIds(new Integer[]{R.string.connecting, R.string.reconnecting, R.string.starting_a_conference_call});
    }

    public void updateParticipants(ConferenceCallState state) {
        avatarAdapter.setParticipants(state.getParticipants());
        avatarAdapter.notifyDataSetChanged();
        updateStatus(state);
    }

    /**
     * Same steps as updateParticipants: replaces the adapter's list with the state's list, redraws
     * every avatar, then refreshes the status.
     */
    public void refreshParticipants(ConferenceCallState state) {
        avatarAdapter.setParticipants(state.getParticipants());
        avatarAdapter.notifyDataSetChanged();
        updateStatus(state);
    }

    public void updateStatus(ConferenceCallState state) {
        int resId = getStatusResId(state.getStatus(), state.getCallState());
        if (resId != -1) {
            statusView.setVisibility(VISIBLE);
            statusView.setText(resId);
        } else {
            // INVISIBLE rather than GONE keeps the status line's space in the layout when there is
            // no text.
            statusView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (info != null) {
            // Reported to accessibility services as a button labeled as a conference call,
            // matching the touch interception above.
            info.setClassName(Button.class.getName());
            info.setContentDescription(getContext().getString(R.string.conference_call));
        }
    }

}
