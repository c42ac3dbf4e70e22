/*
 * Sits between the detail screen and the core detail controller. The screen calls
 * loadVoicemailList, the controller answers through the overridden delegate methods, and those
 * methods rebind the view from the controller's view model. Playback goes through a
 * VoicemailPlayerPresenter that shares the same view; play hands it a source and marks an unread
 * voicemail as read. Paging releases the player and asks the controller for another index. destroy
 * releases both the player and the controller, and a later load then creates a fresh controller.
 */
package com.selvedex.phone.voicemail.detail;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.IVoiceMailDetailUiController;
import com.selvedex.core.IVoiceMailDetailViewModel;
import com.selvedex.core.IVoiceMailDetailViewModelDelegate;
import com.selvedex.core.IVoicemail;
import com.selvedex.core.EVoicemailReadStatus;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.phone.sms.SmsConversationHelper;
import com.selvedex.uikit.executors.MainThreadExecutor;

import call.launcher.CallLauncher;

/**
 * Presenter for the voicemail detail screen: loads the voicemail list around one id through the
 * core detail controller, pages through it, and plays, marks and deletes the shown voicemail.
 * Indexes run newest first, so "next" is the lower index.
 */
public class VoiceMailDetailPresenter extends IVoiceMailDetailViewModelDelegate {

    private final VoiceMailDetailView view;
    private final VoicemailPlayerPresenter player;
    private IVoiceMailDetailUiController uiController;
    /**
     * False until the first detail load arrives, so autoplay happens only once.
     */
    private boolean loaded;

    public VoiceMailDetailPresenter(VoiceMailDetailView view) {
        this.view = view;
        this.player = new VoicemailPlayerPresenter(view);
    }

    public void loadVoicemailList(long voiceMailId) {
        // The controller is reused for reloads. destroy clears it, so a later load builds a new
        // one.
        if (uiController == null) {
            uiController = ControllerFacade.createVoiceMailDetailUi(this, view);
        }
        view.showProgress();
        uiController.loadVoiceMailDetail(voiceMailId);
    }

    /**
     * Null before the first load and after destroy, so every caller checks for it.
     */
    private IVoiceMailDetailViewModel viewModel() {
        return uiController == null ? null : uiController.getVoiceMailDetailViewModel();
    }

    private IVoicemail current() {
        IVoiceMailDetailViewModel viewModel = viewModel();
        return viewModel == null ? null : viewModel.getCurrentVoicemail();
    }

    /** The first load plays at once; later loads (paging, updates) only rebind. */
    private void showCurrent(boolean autoPlay) {
        IVoiceMailDetailViewModel viewModel = viewModel();
        // Having no view model or no current voicemail is shown as a download failure instead of
        // leaving the screen blank.
        if (viewModel == null || viewModel.getCurrentVoicemail() == null) {
            view.showDownloadFailure();
            return;
        }
        view.bindVoicemail(viewModel, autoPlay);
        // The view model's index is zero-based, but the view gets a one-based position. For
        // example, index 0 of 5 shows as 1 of 5.
        view.onPageStatusChanged(viewModel.getCount(), viewModel.getCurrentIndex() + 1);
    }

    @Override
    public void onVoiceMailDetailLoaded() {
        // Only the first load passes autoPlay as true; every later load only rebinds.
        showCurrent(!loaded);
        loaded = true;
    }

    @Override
    public void onVoiceMailUpdated() {
        showCurrent(false);
    }

    @Override
    public void onVoiceMailReadStatusUpdated(IVoicemail voicemail, int index) {
        view.refreshMenu(voicemail);
    }

    /** A voicemail that is gone, or an index below zero, means the delete failed. */
    @Override
    public void onVoiceMailDeleted(IVoicemail voicemail, int index) {
        if (voicemail == null || index < 0) {
            view.showCannotDeleteError();
        } else {
            view.closeScreen();
        }
    }

    @Override
    public void onVoiceMailTranscriptionDownload(boolean success) {
        // The success flag is not read: the view shows the current voicemail's transcription state
        // either way.
        IVoicemail voicemail = current();
        if (voicemail != null) {
            view.updateTranscriptionStatus(voicemail);
        }
    }

    public void updateVoicemail(IVoicemail voicemail, boolean autoPlay) {
        player.setVoicemail(voicemail);
        view.showDeactivatedState(voicemail);
        // A deactivated voicemail is still shown, but it is never autoplayed.
        if (autoPlay && !voicemail.getDeactivated()) {
            view.autoPlay();
        }
    }

    /** Playing an unread voicemail marks it read. */
    public void play() {
        view.setPreparingState();
        // Passing true lets the player fall back to the remote uri when there is no local copy. A
        // false result means there was no source at all.
        if (!player.startPlayback(true)) {
            view.showDownloadError();
            return;
        }
        IVoicemail voicemail = current();
        // Read status changes only after the player accepted a source, so a failed start leaves
        // the voicemail unread.
        if (voicemail != null && voicemail.readStatus() == EVoicemailReadStatus.UNREAD) {
            markAsRead(voicemail, true);
        }
        if (voicemail != null) {
            // The audio streams from its address, so it is ready once the player holds it: the
            // player, still preparing, then plays (as after a download).
            MainThreadExecutor.getInstance().post(() -> view.showDeactivatedState(voicemail));
        }
    }

    public void updateDuration(long duration) {
        player.updateDuration(duration);
    }

    public void updatePlayTime(int position) {
        player.updatePlayTime(position);
    }

    public void onPlaybackStopped() {
        // From now on the player starts again at the last reported position instead of from the
        // beginning.
        player.markPlayed();
    }

    public void release() {
        player.release();
    }

    public void markAsRead(IVoicemail voicemail, boolean isRead) {
        if (voicemail != null && uiController != null) {
            uiController.markVoiceMailAsRead(voicemail.getId(), isRead);
        }
    }

    public void deleteVoicemail(IVoicemail voicemail) {
        if (voicemail != null && uiController != null) {
            uiController.deleteVoiceMail(voicemail.getId());
        }
    }

    public void playNext() {
        moveBy(-1);
    }

    public void playPrevious() {
        moveBy(1);
    }

    /**
     * Targets out of range are ignored. For example, at index 0 of 4, playNext asks for -1 and
     * nothing happens. For a target in range, the player is released first, so the new voicemail
     * starts at position 0.
     */
    private void moveBy(int step) {
        IVoiceMailDetailViewModel viewModel = viewModel();
        if (viewModel == null) {
            return;
        }
        int index = viewModel.getCurrentIndex() + step;
        if (index >= 0 && index < viewModel.getCount()) {
            player.release();
            // A non-null view model means uiController is set here.
            uiController.loadVoiceMailAtIndex(index);
        }
    }

    public void openConversation(Activity activity) {
        IVoicemail voicemail = current();
        if (voicemail != null) {
            SmsConversationHelper.openConversationByNumbers(activity, voicemail.getFromCallerPhoneNumber(), "", false);
        }
    }

    public void callBack(VoiceMailDetailView callView) {
        IVoicemail voicemail = current();
        if (voicemail != null) {
            String number = voicemail.getFromCallerPhoneNumber();
            // Hands the view both the stored caller number and its E.164 form.
            callView.callNumber(number, PhoneNumberUtil2.getInstance().toE164(number, true));
        }
    }

    public void startCallBack(Fragment fragment, String callbackNumber, String outboundCallerId) {
        // Starts the call the same way as a call-log call, with the chosen outbound caller id.
        CallLauncher.startCallFromCallLog(fragment.requireActivity(), callbackNumber, "", outboundCallerId);
    }

    public void destroy() {
        // Releasing the player drops its position. Clearing the controller lets loadVoicemailList
        // build a new one.
        player.release();
        if (uiController != null) {
            uiController.onDestroy();
            uiController = null;
        }
    }
}
