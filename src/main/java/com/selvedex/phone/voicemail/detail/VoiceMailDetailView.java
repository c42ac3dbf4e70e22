/*
 * Callbacks that VoiceMailDetailPresenter uses to drive the voicemail detail screen, adding
 * loading, playback, paging, menu and deletion updates to the base view and player contracts.
 */
package com.selvedex.phone.voicemail.detail;

import com.selvedex.core.IVoiceMailDetailViewModel;
import com.selvedex.core.IVoicemail;

import base.BaseView;
import base.FragmentCallbacks;

public interface VoiceMailDetailView extends BaseView,FragmentCallbacks, VoiceMailPlayerView {

    void showCannotDeleteError();

    void onPageStatusChanged(int totalCount, int currentIndex);

    void disablePlayer();

    void onNextPage();

    void refreshMenu(IVoicemail voicemailViewModel);

    void updateTranscriptionStatus(IVoicemail viewModel);

    void closeScreen();

    /**
     * The fragment's implementation names the second parameter autoPlay and passes false when
     * rebinding after rotation.
     */
    void bindVoicemail(IVoiceMailDetailViewModel viewModel, boolean isInit);

    void onPreviousPage();

    void callNumber(String number, String normalizedNumber);

    void showDownloadFailure();

    void setPreparingState();

    void autoPlay();

    void showDownloadError();

    void showDeactivatedState(IVoicemail voicemail);
}
