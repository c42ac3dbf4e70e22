/*
 * Shows a call's parties through three child views from one layout, for a single call, several
 * calls and a conference, switching to the one each update concerns. A CallPartiesPresenter, built
 * with this view, sits between callers and the children: conference status changes go to it, and
 * the CallPartiesView2 callbacks here switch the child view and bind data. A tap on a multi-call
 * item goes to the presenter with the network state, and the refreshed item arrives through
 * onMultiCallHoldChanged. stopUpdates and resumeUpdates destroy and refresh that one presenter.
 */
package com.selvedex.phone.telephony.activecall.callparty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.phone.telephony.activecall.ActiveCallError;
import com.selvedex.phone.telephony.activecall.callparty.conference.ConferenceCallPartiesView;
import com.selvedex.phone.telephony.activecall.callparty.conference.ConferenceCallState;
import com.selvedex.phone.telephony.activecall.callparty.multicalls.MultiCallPartiesView;
import com.selvedex.phone.telephony.activecall.callparty.multicalls.MultiCallPartyList;
import com.selvedex.phone.telephony.activecall.callparty.singlecall.SingleCallPartyView;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.widgets.recyclerview.OnItemClickListener;
import com.selvedex.widgets.utils.anim.AnimUtil;
import com.ixlevan.pal.impl.utils.NetworkUtil;

import base.BaseView;

/**
 * 通话方展示：单通通话、多通通话、会议三种视图，同一时间只显示其中一种
 **/
public class CallPartiesView extends FrameLayout implements CallPartiesView2 {

    /**
     * This listener reads presenter only when a click arrives, which is after initViews has
     * assigned it.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Network availability is read at tap time and passed with the tapped position.
            presenter.onMultiCallHoldChanged(position, NetworkUtil.hasNetwork(getContext()));
        }
    };
    private MultiCallPartiesView multiPartyView;
    private SingleCallPartyView singlePartyView;
    private ConferenceCallPartiesView conferencePartiesView;
    private CallPartiesPresenter presenter;

    public CallPartiesView(@NonNull Context context) {
        this(context, null);
    }

    public CallPartiesView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CallPartiesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below search this hierarchy.
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.call_parties_layout, CallPartiesView.this);
        findSinglePartyView(mainView);
        findMultiCallView(mainView);
        findConferenceView(mainView);
        presenter = new CallPartiesPresenter(this);
        multiPartyView.setOnItemClickListener(itemClickListener);
    }

    private void findSinglePartyView(View mainView){
        singlePartyView = mainView.findViewById(R.id.single_call_party_view);
    }

    private void findMultiCallView(View mainView){
        multiPartyView = mainView.findViewById(R.id.multi_call_parties_view);
    }

    private void findConferenceView(View mainView){
        conferencePartiesView = mainView.findViewById(R.id.conference_call_parties_view);
    }

    /**
     * Checks single, then multi, then conference, and returns the first visible one, or null when
     * none is.
     */
    private View getVisiblePartyView(){
        if (singlePartyView.getVisibility() == View.VISIBLE){
            return singlePartyView;
        } else if (multiPartyView.getVisibility() == View.VISIBLE){
            return multiPartyView;
        } else if (conferencePartiesView.getVisibility() == View.VISIBLE){
            return conferencePartiesView;
        } else {
            return null;
        }
    }

    // 隐藏当前显示的视图，再显示目标视图
    private void showOnlyView(View visibleView){
        // Nothing happens when the target is already the visible view, so repeated updates of one
        // kind don't replay the fade; e.g. with the multi-call view showing, a single-call update
        // sets it GONE and fades the single view in.
        View showView = getVisiblePartyView();
        if (showView != visibleView) {
            if (showView != null){
                showView.setVisibility(View.GONE);
            }
            AnimUtil.fadeIn(visibleView, AnimUtil.DEFAULT_DURATION);
        }
    }

    @Override
    public void onSingleCallPartyChanged(CallPartyInfo info) {
        showOnlyView(singlePartyView);
        singlePartyView.bindCallParty(info);
    }

    @Override
    public void onMultiCallHoldChanged(int position, boolean success){
        multiPartyView.refreshItem(position, success);
    }

    @Override
    public boolean isActive() {
        Context context = getContext();
        // Active only when the hosting context is a BaseView that reports itself active.
        return context instanceof BaseView && ((BaseView) context).isActive();
    }

    @Override
    public void onMultiCallPartyUpdated(@NonNull MultiCallPartyList list) {
        showOnlyView(multiPartyView);
        multiPartyView.setDataSource(list);
    }

    @Override
    public void onConferenceParticipantAdded(ConferenceCallState state){
        showOnlyView(conferencePartiesView);
        conferencePartiesView.updateParticipants(state);
    }

    @Override
    public void onConferenceParticipantUpdated(ConferenceCallState state){
        // Updates and removals only refresh the conference view without switching to it;
        // onConferenceParticipantAdded is what makes it visible.
        conferencePartiesView.updateStatus(state);
    }

    @Override
    public void onConferenceParticipantRemoved(ConferenceCallState state){
        conferencePartiesView.refreshParticipants(state);
    }

    public void updateConferenceStatus(IMultiPartyConferenceViewModel model, EMultiPartyConferenceCallStatus state){
        presenter.onConferenceStatusChanged(model, state);
    }

    /**
     * Neither method creates a new presenter; resumeUpdates refreshes the same one stopUpdates
     * destroyed.
     */
    public void stopUpdates(){
        presenter.destroy();
    }

    public void resumeUpdates(){
        presenter.refresh();
    }

    @Override
    public void onActiveCallUpdated(ActiveCallError error) {
        int resId;
        // The two switch errors show a titled dialog with the message picked here; WITHOUT_NETWORK
        // shows the simple dialog and returns, and any other error shows nothing.
        switch (error) {
            case CANNOT_SWITCH_CALL:
                resId = R.string.cannot_switch_call_message;
                break;
            case SWITCH_CALL_FAILED:
                resId = R.string.having_trouble_switch_call_message;
                break;
            case WITHOUT_NETWORK:
                DialogUtils.showSimpleDialog(getContext());
                return;
            default:
                return;
        }
        DialogUtils.showDialogWithResIds(getContext(), R.string.cannot_switch_call, resId);
    }
}
