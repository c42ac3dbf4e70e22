/*
 * A FrameLayout that shows a call's parties in one of three child views: a single party, several
 * separate calls, or a conference. It creates a CallPartiesPresenter during construction and
 * serves as that presenter's CallPartiesContract. The presenter pushes data through
 * updateCallParty, setParticipants and updateCallParties, and each of these first makes its own
 * child the only visible one. Taps on multi-call rows go back to the presenter with the current
 * network state, and owners end the presenter through destroyPresenter or destroy.
 */
package com.selvedex.ui.phone.activecall.callparty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.attofficeathand.android.R;
import com.selvedex.core.EMultiPartyConferenceCallStatus;
import com.selvedex.core.IMultiPartyConferenceViewModel;
import com.selvedex.ui.phone.activecall.CallSwitchError;
import com.selvedex.ui.phone.activecall.callparty.conference.ConferenceCallPartiesView;
import com.selvedex.ui.phone.activecall.callparty.conference.ConferencePartyInfo;
import com.selvedex.ui.phone.activecall.callparty.multicalls.MultiCallPartiesView;
import com.selvedex.ui.phone.activecall.callparty.multicalls.MultiCallPartyInfo;
import com.selvedex.ui.phone.activecall.callparty.singlecall.SingleCallPartyView;
import com.selvedex.uikit.base.BackPressHandler;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.widgets.animation.utils.ViewAnimator;
import com.selvedex.widgets.recyclerview.OnItemClickListener;
import com.ixlevan.pal.impl.utils.NetworkUtil;

public class CallPartiesView extends FrameLayout implements CallPartiesContract {
    private CallPartiesPresenter presenter;
    private SingleCallPartyView singleCallPartyView;
    private MultiCallPartiesView multiCallPartiesView;
    private ConferenceCallPartiesView conferenceCallPartiesView;

    /**
     * Passes the tapped row position plus whether a network is available at tap time, so the
     * presenter can act on the network state as it is at that moment.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            presenter.onPartyClick(position, NetworkUtil.hasNetwork(getContext()));
        }
    };

    public CallPartiesView(Context context) {
        // Delegates with no attributes and a zero default style, so every constructor ends in the
        // three-argument one that inflates the layout.
        this(context, null);
    }

    public CallPartiesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallPartiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Inflates into this view as the parent, and the three children are looked up before the
        // presenter is created, so the child fields are set before the presenter exists.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.call_parties_layout, this);
        bindSingleCallPartyView(view);
        bindMultiCallPartiesView(view);
        bindConferenceCallPartiesView(view);

        presenter = new CallPartiesPresenter(this);

        // Only the multi-call list takes item taps.
        multiCallPartiesView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Calls release on the presenter, whereas destroy below calls destroy; the two are separate
     * entry points.
     */
    public void destroyPresenter() {
        presenter.release();
    }

    private void bindSingleCallPartyView(View view) {
        singleCallPartyView = (SingleCallPartyView) view.findViewById(R.id.single_call_party_view);
    }

    private void bindMultiCallPartiesView(View view) {
        multiCallPartiesView = (MultiCallPartiesView) view.findViewById(R.id.multi_call_parties_view);
    }

    private void bindConferenceCallPartiesView(View view) {
        conferenceCallPartiesView = (ConferenceCallPartiesView) view.findViewById(R.id.conference_call_parties_view);
    }

    @Override
    public void updateCallParty(SingleCallPartyInfo partyInfo) {
        showOnlyPartyView(singleCallPartyView);
        singleCallPartyView.updateCallParty(partyInfo);
    }

    private void showOnlyPartyView(View targetView) {
        // When the target is already visible nothing happens, so repeated updates in the same mode
        // do not replay the show animation. Otherwise only the first visible child found by
        // getVisiblePartyView is hidden before the target is animated in.
        View visiblePartyView = getVisiblePartyView();
        if (visiblePartyView != targetView) {
            if (visiblePartyView != null) {
                visiblePartyView.setVisibility(GONE);
            }

            ViewAnimator.animateShow(targetView, -1);
        }
    }

    @Override
    public void setParticipants(MultiCallPartyInfo info) {
        showOnlyPartyView(multiCallPartiesView);
        multiCallPartiesView.setParticipants(info);
    }

    @Override
    public void updateCallParties(ConferencePartyInfo info) {
        showOnlyPartyView(conferenceCallPartiesView);
        conferenceCallPartiesView.updateCallParties(info);
    }

    /**
     * Checks in the fixed order single, multi, conference and returns the first VISIBLE one; if
     * both single and conference were visible, single is returned. Returns null when none is
     * visible.
     */
    private View getVisiblePartyView() {
        if (singleCallPartyView.getVisibility() == VISIBLE) {
            return singleCallPartyView;
        }
        if (multiCallPartiesView.getVisibility() == VISIBLE) {
            return multiCallPartiesView;
        }
        if (conferenceCallPartiesView.getVisibility() == VISIBLE) {
            return conferenceCallPartiesView;
        }

        return null;
    }

    @Override
    public void refreshCallParties(ConferencePartyInfo info) {
        // Unlike the update methods, refresh and status calls go straight to the conference view
        // without changing which child is visible.
        conferenceCallPartiesView.refreshCallParties(info);
    }

    @Override
    public void updateStatus(ConferencePartyInfo info) {
        conferenceCallPartiesView.updateStatus(info);
    }

    @Override
    public void showSwitchError(CallSwitchError error) {
        // Each of the three error kinds maps to its own dialog; the two switch errors share a
        // title and differ only in the message.
        switch (error) {
            case CANNOT_SWITCH_CALL:
                AlertDialogs.showDialog(
                        getContext(), R.string.cannot_switch_call, R.string.cannot_switch_call_message);
                break;
            case SWITCH_CALL_FAILED:
                AlertDialogs.showDialog(getContext(),
                        R.string.cannot_switch_call, R.string.having_trouble_switch_call_message);
                break;
            case WITHOUT_NETWORK:
                AlertDialogs.showNoNetworkDialog(getContext());
                break;
        }
    }

    @Override
    public void refreshItem(int position, boolean includeActionablePerson) {
        // Passes straight through to the multi-call list without changing visibility.
        multiCallPartiesView.refreshItem(position, includeActionablePerson);
    }

    @Override
    public boolean handleBackPress() {
        // Defers to the hosting context when it implements BackPressHandler; otherwise returns
        // false and leaves the back press unhandled.
        Context context = getContext();
        return context instanceof BackPressHandler
                && ((BackPressHandler) context).handleBackPress();
    }

    public void setConferenceModel(IMultiPartyConferenceViewModel model, EMultiPartyConferenceCallStatus status) {
        // The model and its status are handed to the presenter unchanged.
        presenter.setConferenceModel(model, status);
    }

    public void destroy() {
        presenter.destroy();
    }
}
