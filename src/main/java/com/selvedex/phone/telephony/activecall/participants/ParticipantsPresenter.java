/*
 * Connects the participant screen to the conference controller wrapper: it registers for updates
 * on load, disposes on release and forwards party updates to the view. Removal asks the controller
 * to drop a party and reports the result through a listener that shows the failure alert.
 */
package com.selvedex.phone.telephony.activecall.participants;

import androidx.annotation.NonNull;

import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.phone.telephony.activecall.multipartyconference.ConferenceDelegate;
import com.selvedex.phone.telephony.activecall.multipartyconference.ConferenceErrorType;
import com.selvedex.phone.telephony.activecall.multipartyconference.MultiPartyConferenceUiControllerWrapper;
import app.phone.conference.ConferenceEventListener;

public class ParticipantsPresenter extends ConferenceDelegate {
    private MultiPartyConferenceUiControllerWrapper conferenceController;
    private ParticipantsView view;

    public ParticipantsPresenter(ParticipantsView view) {
        this.view = view;
        conferenceController = new MultiPartyConferenceUiControllerWrapper(this, view);

    }

    public void release() {
        conferenceController.dispose();
    }

    public void load() {
        conferenceController.register();
    }

    public void removeParticipant(String partyId) {
        conferenceController.dropParty(partyId, statusListener);
    }

    @Override
    public void onConferencePartiesUpdate(@NonNull IMultiPartyConferenceViewModel conferenceModel, @NonNull EMultiPartyConferenceCallStatus mpcStatus) {
        // A count of 0 closes the screen instead of showing an empty list; the call status is not
        // used.
        if (conferenceModel.getTotalCount() == 0) {
            view.onParticipantsEmpty();
        } else {
            view.onParticipantsUpdated(conferenceModel);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is set before removeParticipant
     * can use it.
     */
    private ConferenceEventListener statusListener = new ConferenceEventListener() {
        @Override
        public void onConferenceUpdated(@NonNull ConferenceErrorType errorType) {
            // Every error type leads to the same alert.
            view.showRemoveFailureAlert();
        }
    };
}
