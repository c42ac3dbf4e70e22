/*
 * Custom view that shows a conference call as a pile of participant avatars plus a status line.
 * The constructors inflate the layout and wire an adapter that is created once and reused. Callers
 * push a ConferencePartyInfo through updateCallParties or refreshCallParties. Each call swaps the
 * adapter's participant list, redraws it, and then derives the status text from the conference
 * status and the call state. All touches are intercepted, and accessibility presents the whole
 * panel as a single button.
 */
package com.selvedex.ui.phone.activecall.callparty.conference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.EMultiPartyConferenceCallStatus;
import com.selvedex.ui.phone.activecall.callparty.EllipsisView;
import com.ixlevan.rcrtc.RCRTCCallState;

public class ConferenceCallPartiesView extends LinearLayout {
    /**
     * Created once in initView and kept for the view's lifetime; each update only replaces its
     * participant list.
     */
    private ConferenceAvatarAdapter avatarAdapter;
    private EllipsisView statusView;

    public ConferenceCallPartiesView(Context context) {
        this(context, null);
    }

    public ConferenceCallPartiesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConferenceCallPartiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below search them.
        View rootView = inflater.inflate(R.layout.conference_call_parties_layout, this);
        RecyclerView avatarPileRecyclerView = rootView.findViewById(R.id.conference_avatar_pile_view);
        AvatarPileLayoutManager avatarPileLayoutManager = new AvatarPileLayoutManager();
        avatarPileRecyclerView.setLayoutManager(avatarPileLayoutManager);
        avatarAdapter = new ConferenceAvatarAdapter();
        avatarPileRecyclerView.setAdapter(avatarAdapter);
        statusView = rootView.findViewById(R.id.conference_status_view);
        // Registers these string ids with the status view; call_ended, which getStatusResId can
        // also return, is not among them.
        statusView.setStatusResIds(new Integer[]{R.string.connecting, R.string.reconnecting,
                R.string.starting_a_conference_call});
    }

    public void updateCallParties(ConferencePartyInfo partyInfo) {
        avatarAdapter.setParticipants(partyInfo.getParticipants());
        // The adapter gets no per-item diff, so every avatar is rebound.
        avatarAdapter.notifyDataSetChanged();
        updateStatus(partyInfo);
    }

    /**
     * Runs the same three steps as updateCallParties.
     */
    public void refreshCallParties(ConferencePartyInfo partyInfo) {
        avatarAdapter.setParticipants(partyInfo.getParticipants());
        avatarAdapter.notifyDataSetChanged();
        updateStatus(partyInfo);
    }

    public void updateStatus(ConferencePartyInfo partyInfo) {
        int statusResId = getStatusResId(partyInfo.getConferenceCallStatus(), partyInfo.getCallState());
        // -1 is the sentinel from getStatusResId for states without a message; INVISIBLE rather
        // than GONE keeps the line's space, so the avatars do not shift when the status appears or
        // disappears.
        if (statusResId != -1) {
            statusView.setVisibility(VISIBLE);
            statusView.setText(statusResId);
        } else {
            statusView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returning true means children such as the avatar list never receive touch events; they go to
     * this view's own onTouchEvent instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 截取所有触摸事件, 禁止与之发生交互
        return true;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Labels the panel as a button named conference call, so a screen reader announces one
        // control rather than each avatar.
        if (info != null) {
            info.setClassName(Button.class.getName());
            info.setContentDescription(getContext().getString(R.string.conference_call));
        }
    }

    /**
     * The conference status is checked first. For example, MERGING with a Connected call still
     * gives starting_a_conference_call. With no conference setup under way, Idle, Pending or
     * Connecting give connecting, and the two disconnect states give call_ended. Any other call
     * state, such as Connected, reaches default and returns -1, which hides the status.
     */
    private int getStatusResId(EMultiPartyConferenceCallStatus conferenceCallStatus, RCRTCCallState callStatus) {
        if (conferenceCallStatus == EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_CALL
                || conferenceCallStatus == EMultiPartyConferenceCallStatus.MERGING) {
            return R.string.starting_a_conference_call;
        } else {
            switch (callStatus) {
                case RCRTCCallStateIdle:
                case RCRTCCallStatePending:
                case RCRTCCallStateConnecting:
                    return R.string.connecting;
                case RCRTCCallStateDisconnected:
                case RCRTCCallStateDisconnecting:
                    return R.string.call_ended;
                default:
                    return -1;
            }
        }
    }
}
