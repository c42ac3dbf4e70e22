/*
 * Supplies conference participant rows from a conference view model, asking it for the contact at
 * each position. Each row's remove control carries its contact as a tag, and one shared listener
 * passes taps on it to the remove listener.
 */
package com.selvedex.phone.telephony.activecall.participants;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceContact;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;

public class ParticipantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IMultiPartyConferenceViewModel conferenceModel;
    private ParticipantRemoveListener removeListener;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // setRemoveListener must be called before any row is tapped.
            removeListener.onRemoveClick(view);
        }
    };

    @Override
    public int getItemCount() {
        // With no model yet the list is empty; after that, the model's total count sets the number
        // of rows.
        return conferenceModel == null ? 0 : conferenceModel.getTotalCount();
    }

    void setRemoveListener(ParticipantRemoveListener listener) {
        removeListener = listener;
    }

    public void updateModel(IMultiPartyConferenceViewModel model) {
        conferenceModel = model;
        // The whole list is rebound, since the new model can differ in any row.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ParticipantViewHolder participantViewHolder = (ParticipantViewHolder) holder;
        // With no model there is nothing to bind, and the row keeps what it showed before.
        if (conferenceModel == null) {
            return;
        }
        IMultiPartyConferenceContact contactModel = conferenceModel.cellForRowAtIndex(position);
        // The contact set here is what the fragment reads back in onRemoveClick to know which
        // party to remove.
        holder.itemView.findViewById(R.id.participant_remove_view).setTag(contactModel);
        holder.itemView.findViewById(R.id.participant_remove_view).setOnClickListener(clickListener);
        holder.itemView.setClickable(true);
        participantViewHolder.bind(CallPartyInfo.fromConferenceContact(contactModel));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.participant_screen_item, viewGroup, false);
        return new ParticipantViewHolder(view);
    }
}
