/*
 * Checks whether an at-mention target, a person or a team, can be opened, then turns the
 * asynchronous answer into a call on a TeamSchemeView. checkAvailability picks the check from the
 * key and hands the UI controller one of two listener fields. Those listeners read the view only
 * when the answer arrives, so the view has to stay usable until then. Only the team path shows a
 * loading state, and the team listener hides it before acting on the result.
 */
package com.selvedex.container.scheme.presenter;

import com.selvedex.container.scheme.TeamSchemeView;
import com.selvedex.core.ECheckedTeamResult;
import com.selvedex.core.IAtMentionSchemeUiController;
import com.selvedex.core.IModelStatusCheckedDelegate;
import com.selvedex.core.ITeamStatusCheckedDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.utils.Logger2;

public class AtMentionSchemePresenter {
    private TeamSchemeView view;
    private IAtMentionSchemeUiController uiController;

    public AtMentionSchemePresenter(TeamSchemeView view) {
        this.view = view;
        // One controller is created per presenter and reused for every check.
        this.uiController = ControllerFacade.createAtMentionSchemeUi();
    }

    /**
     * Keys are matched exactly with equals, so the trailing colon is required; any other key, or
     * null, starts no check and the view is never called.
     */
    public void checkAvailability(String key, long value) {
        if ("person:".equals(key)) {
            uiController.checkWhetherPersonAvailable(value, modelStatusListener);
        } else if ("team:".equals(key)) {
            // Shown only for teams; it is balanced by hideLoading at the top of
            // teamStatusListener.
            view.showLoading();
            uiController.checkTeamStatus(value, teamStatusListener);
        }
    }

    IModelStatusCheckedDelegate modelStatusListener = new IModelStatusCheckedDelegate() {

        @Override
        public void onModelStatusChecked(long personId, boolean available) {
            // An available person opens the profile; otherwise the deleted-person message is
            // shown.
            if (available) {
                view.openContactProfile(personId);
            } else {
                view.showPersonDeleted();
            }
        }

    };

    ITeamStatusCheckedDelegate teamStatusListener = new ITeamStatusCheckedDelegate() {

        @Override
        public void onCheckedTeamResult(long teamId, ECheckedTeamResult result) {
            // Hidden before the switch, so every result, including unhandled ones, clears the
            // loading state.
            view.hideLoading();
            switch (result) {
                case TEAM_DELETED:
                    view.showTeamDeleted();
                    break;
                case TEAM_PRIVATE:
                    view.showPrivateTeamAlert();
                    break;
                case TEAM_AVAILABLE:
                    view.openThread(teamId);
                    break;
                case TEAM_REQUIRED_TO_JOIN:
                    view.showJoinTeamDialog(teamId);
                    break;
                case NETWORK_ERROR:
                    view.openContacts();
                    break;
                // An unhandled result is only logged, so the user sees the loading indicator
                // disappear and nothing else.
                default:
                    String handlerNotFoundText = "Handler without the result " + result;
                    Logger2.log("AtMentionSchemePresenter",
                            "(AtMentionSchemePresenter.java:74) onCheckedTeamResult " + handlerNotFoundText);
                    break;
            }
        }
    };
}
