/*
 * Runs the re-invite flow for a contact. reinvite checks whether employees may invite people; if
 * so it shows a confirmation dialog, and if not it shows the cannot-invite dialog. Confirming,
 * with app permissions granted, asks the add-person controller to reinvite the person. The
 * controller reports the result to ReinviteDelegate, which passes it on to the ReinviteView.
 */
package com.selvedex.foundation.contacts.common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.IAddPersonDelegate;
import com.selvedex.core.IAddPersonUiController;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.contacts.ContactNavigator;

import base.BaseView;

public class ContactReinviteHelper {

    private ReinviteView view;
    private ReinviteDelegate delegate;
    private IAddPersonUiController addPersonController;

    public ContactReinviteHelper(ReinviteView view, BaseView account) {
        this.view = view;
        this.delegate = new ReinviteDelegate();
        // The delegate is created first because the controller is built around it and reports
        // results through it.
        addPersonController = ControllerFacade.createAddPersonUi(delegate, account);
    }

    private void showReinviteDialog(final long id) {
        // The re-invite message is a format pattern that takes the brand name string.
        String message = String.format(view.getContext().getString(R.string.contacts_re_invite_message),
                view.getContext().getString(R.string.dynamic_brand_name));
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.re_invite_contact)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.re_invite, (dialog, which) -> confirmReinvite(id, dialog, which))
                .show();
    }

    private void confirmReinvite(long id, DialogInterface dialog, int which) {
        // If the permission check fails, nothing is sent and the view gets no callback.
        if (AppUtil.checkAppPermissions(view.getContext())) {
            addPersonController.reinvitePerson(id);
        }
    }

    public void reinvite(long id) {
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            showReinviteDialog(id);
        } else {
            ContactNavigator.showCannotInviteGuestsDialog(view.getContext());
            // Completion is still reported when inviting is disallowed, so the caller can end its
            // pending state.
            view.onInviteCompleted();
        }
    }

    private class ReinviteDelegate extends IAddPersonDelegate {

        @Override
        public void onPersonReinvited(EInvitePersonStatus status) {
            // Statuses not listed here are ignored. FAILURE_NO_PERMISSION shows the cannot-invite
            // dialog without calling onInviteCompleted.
            switch (status) {
                case SUCCESS:
                    view.onInviteCompleted();
                    break;
                case FAILURE_OTHER:
                    view.showError(R.string.re_invite_failed, R.string.contacts_re_invite_failed_message);
                    break;
                case FAILURE_EMAIL_ALREADY_TAKEN:
                    view.showError(R.string.error_sending_invite, R.string.error_sending_invite_message);
                    break;
                case FAILURE_NO_PERMISSION:
                    ContactNavigator.showCannotInviteGuestsDialog(view.getContext());
                    break;
            }
        }
    }

    /**
     * The host supplies the Context used for the dialogs and receives the outcome of the
     * re-invite.
     */
    public interface ReinviteView {
        void onInviteCompleted();

        void showError(@StringRes int title, @StringRes int message);

        Context getContext();
    }
}
