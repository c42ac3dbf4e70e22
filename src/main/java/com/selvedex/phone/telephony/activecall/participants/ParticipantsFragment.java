/*
 * Lists the parties of a multi-party conference call under an add-participant header and lets the
 * user add or remove parties. The presenter is created with the fragment, starts listening in
 * onViewCreated and is released in onDestroyView. Its updates refill the adapter, or close the
 * screen once no parties remain. Removal goes through a confirmation dialog and a permission check
 * before the presenter drops the party, and a failed drop shows an alert.
 */
package com.selvedex.phone.telephony.activecall.participants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceContact;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter;
import call.launcher.CallAnalyticsTracker;

public class ParticipantsFragment extends AbstractBaseFragment implements ParticipantsView,
        ParticipantRemoveListener {

    /**
     * Log tag used by showRemoveFailureAlert.
     */
    private static final String TAG = "ParticipantsListFragment";

    private ParticipantsPresenter presenter;
    private ParticipantsAdapter adapter;
    private HeaderFooterAdapter headerAdapter;
    private RecyclerView recyclerView;

    public ParticipantsFragment() {
        presenter = new ParticipantsPresenter(this);
    }

    private void onAddParticipantClick(View view) {
        // Counts only participant rows, not the header: with 9 parties a dialog says no more can
        // be added, and with 8 the contact selector opens.
        if (adapter.getItemCount() >= 9) {
            DialogUtils.showDialogWithResIds(getContext(),
                    R.string.cannot_add_participant,
                    R.string.cannot_add_participant_message);
            return;
        }
        CallAnalyticsTracker.trackAddParticipantTapped();
        ContactNavigator.startAddCallContactSelector(getContext(), R.string.add_participant);
    }

    public static ParticipantsFragment newInstance() {
        return new ParticipantsFragment();
    }

    private void addAddParticipantHeader() {
        // The header row is inflated against the recycler view for its layout params but not
        // attached, and is handed to the HeaderFooterAdapter as a header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.participatants_add_participant_header, recyclerView, false);
        headerView.setOnClickListener(this::onAddParticipantClick);
        headerAdapter.addHeaderView(headerView);
    }

    private void initAdapter() {
        adapter = new ParticipantsAdapter();
        adapter.setRemoveListener(this);
        // The participant adapter is wrapped, so the recycler view is given the wrapper, not the
        // participant adapter itself.
        headerAdapter = new HeaderFooterAdapter(adapter);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.participant_list_recycler_view);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        initAdapter();
        // Runs after initAdapter, since the header goes into headerAdapter, and after recyclerView
        // is found, because the header inflates against it.
        addAddParticipantHeader();
        recyclerView.setAdapter(headerAdapter);
    }

    private void onRemoveConfirmed(IMultiPartyConferenceContact contact, DialogInterface dialogInterface, int i) {
        // Without the app permissions the confirmed removal does nothing.
        if (!AppUtil.checkAppPermissions(getContext())) {
            return;
        }
        presenter.removeParticipant(contact.getPartyId());
    }

    @Override
    public void showRemoveFailureAlert() {
        Logger.e(TAG, new StringBuffer().append("(ParticipantsFragment.java:141) showRemoveFailureAlert ")
                .append("Enter")
                .toString());
        DialogUtils.showDialogWithResIds(
                getContext(),
                R.string.cannot_remove_participant,
                R.string.cannot_remove_participant_message);
    }

    @Override
    public void onRemoveClick(final View view) {
        Object contactObject = view.getTag();

        // The tag is the contact the adapter stored on the remove control; any other tag skips the
        // dialog.
        if (contactObject instanceof IMultiPartyConferenceContact) {
            IMultiPartyConferenceContact contact = (IMultiPartyConferenceContact) contactObject;

            CallPartyInfo info = CallPartyInfo.fromConferenceContact(contact);
            String name = info.getDisplayText(getContext(), false);
            // Falls back to the phone number when the party has no display name.
            if (TextUtils.isEmpty(name)) {
                name = info.getPhoneNumber();
            }

            // Removing the only party left uses a message of its own: with 1 row the
            // last-participant text is picked.
            int msgResId = adapter.getItemCount() == 1 ?
                    R.string.remove_last_participant_message : R.string.remove_participant_message;
            new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.remove_participant)
                    .setMessage(view.getContext().getString(msgResId, name))
                    .setPositiveButton(R.string.remove, (dialog, which) -> onRemoveConfirmed(contact, dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .show();
        }
        // Tracked on every remove tap, whether or not a dialog was shown.
        CallAnalyticsTracker.trackRemoveParticipantTapped();
    }

    @Override
    public void onParticipantsUpdated(IMultiPartyConferenceViewModel model) {
        adapter.updateModel(model);
    }

    @Nullable
    @Override
    public View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.participatants_fragment, container, false);
        initRecyclerView(view);
        registerForContextMenu(this.recyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter's controller is disposed here, as the counterpart of register in
        // onViewCreated.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.load();
    }

    @Override
    public void onParticipantsEmpty() {
        // Reached when the conference reports zero parties, so the screen closes.
        finish();
    }
}
