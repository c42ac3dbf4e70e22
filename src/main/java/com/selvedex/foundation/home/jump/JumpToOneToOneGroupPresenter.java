/*
 * Turns deep-link URIs, e-mail addresses and person ids into requests on a scheme-handling
 * controller. All requests share one StatusCallback, which maps each returned status to a
 * JumpToGroupView call. The controller and callback are created once per presenter, so every
 * request from the same view reports through the same callback. Each status update first hides
 * progress and then picks one view action. Only the first update the callback receives is recorded
 * in telemetry.
 */
package com.selvedex.foundation.home.jump;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.selvedex.core.EJumpToOneToOneGroupStatusType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IHandleSchemeUiController;
import com.selvedex.core.IJumpToOneToOneGroupFromRcCallBack;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.home.HomeTelemetry;
import com.selvedex.uikit.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class JumpToOneToOneGroupPresenter {
    private static final String TAG = "JumpToOneToOneGroupPresenter";

    private final JumpToGroupView view;
    private IHandleSchemeUiController schemeController;
    private IJumpToOneToOneGroupFromRcCallBack jumpCallback;

    JumpToOneToOneGroupPresenter(@NonNull JumpToGroupView view) {
        this.view = view;
        schemeController = ControllerFacade.createHandleSchemeUi();
        jumpCallback = new StatusCallback();
    }

    /**
     * A single instance serves every request of this presenter, so firstUpdate applies to the
     * earliest status from any request, not to each request.
     */
    private class StatusCallback extends IJumpToOneToOneGroupFromRcCallBack {
        private boolean firstUpdate = true;

        @Override
        public void jumpToOneToOneGroupStatusUpdate(EJumpToOneToOneGroupStatusType eStatusType,
                                                    IGroup iGroup,
                                                    HashMap<Long, String> hashMap) {
            String statusType = "EJumpToOneToOneGroupStatusType: " + eStatusType;
            Logger2.info(TAG, "(JumpToOneToOneGroupPresenter.java:80) jumpToOneToOneGroupStatusUpdate " + statusType);
            // Progress is hidden before dispatching for every status, including the ones that open
            // another dialog.
            view.hideProgress();
            // The map argument carries the candidates for the invite and choice statuses, while
            // STATUS_OK uses only the group. A status not listed here reaches default and does
            // nothing beyond hiding progress.
            switch (eStatusType) {
                case STATUS_OK:
                    view.openGroup(iGroup);
                    break;
                case SHOULDINVITEPEOPLE:
                    view.showInviteDialog(hashMap);
                    break;
                case SHOULDCHOOSECONVERSATION:
                    view.showChooseContactDialog(hashMap);
                    break;
                case SHOULDCHOOSEEMAIL:
                    view.showChooseEmailDialog(hashMap);
                    break;
                case SHOULDSHOWMYSELFALERT:
                    view.showSelfMessageError();
                    break;
                case OTHERS:
                    view.showOpenGroupFailed();
                    break;
                default:
                    break;
            }
            // Only the first status update is tracked.
            if (firstUpdate) {
                HomeTelemetry.trackOpenInRcContactInfo(eStatusType);
                firstUpdate = false;
            }
        }
    }

    private HashMap<String, ArrayList<String>> parseQueryParameters(Uri uri) {
        // Copies every query parameter into a map from key to all its values, so repeated keys
        // keep each value. For example, ?email=a&email=b gives {email=[a, b]}. A URI with no query
        // yields an empty map.
        HashMap<String, ArrayList<String>> mailTo = new HashMap<String, ArrayList<String>>();
        Set<String> keys = uri.getQueryParameterNames();
        if (!keys.isEmpty()) {
            for (String key : keys) {
                List<String> value = uri.getQueryParameters(key);
                mailTo.put(key, new ArrayList<String>(value));
            }
        }
        return mailTo;
    }

    void jumpToGroupByPersonId(long id) {
        schemeController.getOrCreateGroupByPersonId(id, jumpCallback);
    }

    void inviteByEmail(String email) {
        schemeController.invitePeopleByEmail(email, jumpCallback);
    }

    void jumpToGroupFromUri(Uri uri) {
        schemeController.jumpToOneToOneGroup(parseQueryParameters(uri), jumpCallback);
    }

    void jumpToGroupByEmail(String email) {
        // Builds the same map shape that parseQueryParameters produces, with one value under the
        // key "email", so a direct e-mail request and a deep link reach the controller through the
        // same call.
        HashMap<String, ArrayList<String>> mailTo = new HashMap<String, ArrayList<String>>();
        ArrayList<String> emails = new ArrayList<String>();
        emails.add(email);
        mailTo.put("Email".toLowerCase(), emails);
        schemeController.jumpToOneToOneGroup(mailTo, jumpCallback);
    }
}
