/*
 * Shows one voicemail's details (caller, location, received time, receiver, transcription and an
 * audio player) with message, call back, delete, mark-read and share actions. The fragment is the
 * passive view of VoiceMailDetailPresenter. On view creation it reads the voicemail id from its
 * arguments and asks the presenter to load it, and results arrive through the VoiceMailDetailView
 * callbacks implemented here. The main callback is bindVoicemail, which fills the views, stores
 * the view model that the menu and delete paths read, and passes the voicemail back to the
 * presenter. Player events from AudioPlayerControl go to the presenter, and call-back requests
 * pass through CallbackCallerIdPresenter and a caller-id list dialog whose choice returns through
 * onConfirmed.
 */
package com.selvedex.phone.voicemail.detail;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.core.EContactType;
import com.selvedex.core.EVoiceMailTranscriptionStatus;
import com.selvedex.core.EVoicemailReadStatus;
import com.selvedex.core.IPhoneNumberItemViewModel;
import com.selvedex.core.IVoiceMailDetailViewModel;
import com.selvedex.core.IVoicemail;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.AppPermissionManager;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.media.player.AudioPlayerControl;
import com.selvedex.foundation.media.player.MediaSource;
import com.selvedex.foundation.media.player.PlayerListenerAdapter;
import com.selvedex.foundation.media.player.PlayerState;
import com.selvedex.foundation.media.player.SharedAudioPlayer;
import com.selvedex.phone.telephony.makecall.CallbackCallerIdPresenter;
import com.selvedex.phone.telephony.makecall.MakeCallAlertView;
import com.selvedex.phone.voicemail.util.TranscriptTextHelper;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.ListField;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.os.AppLifecycleListener;
import com.selvedex.uikit.os.WakeLockUtil;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.ResourceUtils;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.span.LinkMovementWithLongClickMethod;
import com.selvedex.widgets.text.CollapsibleTextView;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.io.File;

import app.calllog.CallLogAnalytics;
import app.calllog.CallNavigator;
import drawable.DrawableUtils;
import kotlin.Pair;
import kotlin.Unit;

public class VoiceMailDetailFragment extends AbstractBaseFragment implements
        VoiceMailDetailView, View.OnClickListener, AppLifecycleListener, MakeCallAlertView, FieldDialogCallback {

    /**
     * Optional contract for the hosting activity; each call below is made only when the activity
     * implements it, so other hosts silently get no paging or display notifications.
     */
    public interface VoiceMailDetailHost {
        void onPageRangeChanged(int totalCount, int currentIndex);

        void onVoicemailDisplayed(long id);
    }

    private static final String TAG = "VoiceMailDetailFragment";

    public static final String ARG_VOICE_MAIL_ID = "voice_mail_id";

    /**
     * Built at construction time with this fragment as its view, so presenter callbacks can arrive
     * before any view-bound field is set.
     */
    private VoiceMailDetailPresenter presenter = new VoiceMailDetailPresenter(this);

    private ViewGroup contentContainer;
    private FontIconButton smsButton;
    private FontIconButton callButton;
    private FontIconButton deleteButton;

    private TextView fromLabel;
    private TextView fromText;
    private TextView locationText;
    private TextView timeText;
    private TextView toLabel;
    private TextView toText;
    private TextView seeMoreText;
    private CollapsibleTextView transcriptionText;
    private ProgressBar transcriptionLoading;

    private FontIconTextView voicemailPlayButton;
    private FontIconTextView audioPlayButton;
    private ProgressBar audioLoading;

    /**
     * Rebuilt by bindAudioViews on every layout inflation, including configuration changes, so any
     * reference to it held elsewhere goes stale after rotation.
     */
    private AudioPlayerControl audioPlayer;
    /**
     * Null until the first bindVoicemail; confirmDelete and the menu setup check it, and the menu
     * hides its items while it is null.
     */
    private IVoiceMailDetailViewModel viewModel;

    private PowerManager.WakeLock wakeLock;
    private CallbackCallerIdPresenter makeCallHelper;

    @Override
    protected void inflateProgressView() {
        super.inflateProgressView();
        // Gives the loading overlay an opaque background so the half-built detail layout does not
        // show through it.
        progressView.setBackgroundResource(R.color.colorNeutralB01);
    }

    @Override
    @Nullable
    protected View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voicemail_detail_fragment, container, false);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.sms_button) {
            presenter.openConversation(getLifecycleActivity());
            CallLogAnalytics.trackVoicemailDetailButtonTapped("message");
        } else if (viewId == R.id.call_button) {
            presenter.callBack(this);
            CallLogAnalytics.trackVoicemailDetailButtonTapped("call back");
        } else if (viewId == R.id.delete_button) {
            confirmDelete();

            // Log
            CallLogAnalytics.trackVoicemailDetailButtonTapped("delete");
        }
    }

    /**
     * Asks for confirmation before deleting; the actual delete runs in onDeleteConfirmed only if
     * the positive button is pressed.
     */
    private void confirmDelete() {
        if (viewModel == null) {
            return;
        }
        // pause player first
        SharedAudioPlayer.getInstance().pause();
        if (!AppUtil.checkAppPermissions(getLifecycleActivity())) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_voicemail)
                .setMessage(R.string.delete_voicemail_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    onDeleteConfirmed(dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The source is captured before bindViews, because bindViews builds a new
        // AudioPlayerControl; reapplying it afterwards keeps the loaded audio across the layout
        // swap.
        MediaSource dataSource = audioPlayer.getDataSource();
        View portraitView = inflateLayout(newConfig);
        contentContainer.removeAllViews();
        contentContainer.addView(portraitView);
        bindViews(portraitView);
        audioPlayer.applyDataSource(dataSource);

        if (viewModel != null) {
            // Rebinds the current voicemail into the freshly inflated views with autoPlay false,
            // so rotation does not restart playback.
            bindVoicemail(viewModel, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A proximity screen-off wake lock; it is acquired and released by onForeground and
        // onBackground while the app changes visibility.
        wakeLock = WakeLockUtil.newWakeLock2(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        makeCallHelper = new CallbackCallerIdPresenter(requireContext(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setupMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // Dropping the reference makes any later lifecycle callback hand null to WakeLockUtil
        // rather than reuse the old lock.
        wakeLock = null;
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_mark_read) {
            // updateMarkReadItem checks the item when the voicemail is unread, so checked means
            // the tap marks it read and unchecked marks it unread.
            boolean isMarkRead = item.isChecked();
            // viewModel is not null-checked here; the item is only visible after bindVoicemail has
            // set it.
            markReadStatus(viewModel.getCurrentVoicemail(), isMarkRead);
            @StringRes int stringResId = isMarkRead ? R.string.mark_as_read : R.string.mark_as_unread;
            getView().announceForAccessibility(getString(stringResId));

            // log
            CallLogAnalytics.trackVoicemailDetailButtonTapped(isMarkRead ? "mark as read" : "mark as unread");
            return true;
        } else if (itemId == R.id.menu_share) {
            shareVoicemail(viewModel.getCurrentVoicemail());

            // Log
            CallLogAnalytics.trackVoicemailDetailButtonTapped("share");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentContainer = view.findViewById(R.id.voicemail_content_container);

        smsButton = view.findViewById(R.id.sms_button);
        smsButton.setOnClickListener(this);

        callButton = view.findViewById(R.id.call_button);
        callButton.setOnClickListener(this);

        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        // The detail body is inflated separately from the fragment layout so
        // onConfigurationChanged can swap it without touching the action buttons.
        View contentView = inflateLayout(getResources().getConfiguration());
        contentContainer.addView(contentView);
        bindViews(contentView);

        loadVoicemailFromArguments();
        AppPermissionManager.getInstance().requestPermissionWithDialog(this);
    }

    /**
     * Picks the body layout: tablets always get the portrait layout, and phones get the landscape
     * layout only in landscape. For example, a phone in landscape gets voicemail_detail_land,
     * while a tablet in landscape still gets voicemail_detail_portrait. The view is inflated with
     * contentContainer as parent for layout params but not attached; callers add it.
     */
    private View inflateLayout(Configuration configuration) {
        int layout;
        boolean isTablet = ResourceUtils.isTablet(requireContext());
        if (isTablet
                || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            layout = R.layout.voicemail_detail_portrait;
        } else {
            layout = R.layout.voicemail_detail_land;
        }
        return getLayoutInflater().inflate(layout, contentContainer, false);
    }

    /**
     * Re-resolves every body view from the new layout; it must run after each inflation, since the
     * old references point at removed views.
     */
    private void bindViews(View parent) {
        fromLabel = parent.findViewById(R.id.from_label);
        fromText = parent.findViewById(R.id.from_text);
        locationText = parent.findViewById(R.id.location_text);
        timeText = parent.findViewById(R.id.time_text);
        toLabel = parent.findViewById(R.id.to_label);
        toText = parent.findViewById(R.id.to_text);
        seeMoreText = parent.findViewById(R.id.see_more_text);
        transcriptionLoading = parent.findViewById(R.id.transcription_loading);
        transcriptionText = parent.findViewById(R.id.transcription_text);
        transcriptionText.setMovementMethod(LinkMovementWithLongClickMethod.getSharedInstance());
        seeMoreText.setOnClickListener(this::onSeeMoreClick);
        // Re-evaluates the See more link whenever the collapsible text is resized, because whether
        // it can collapse depends on its laid-out size.
        transcriptionText.setOnSizeChangedListener(this::updateSeeMoreVisibility);

        voicemailPlayButton = parent.findViewById(R.id.button_voicemail_play);
        // Must come after transcriptionLoading is assigned above, since bindAudioViews registers a
        // click listener on it.
        bindAudioViews(parent);
    }

    private void bindAudioViews(View parent) {
        audioLoading = parent.findViewById(R.id.audio_loading);
        SeekBar playerProgress = parent.findViewById(R.id.player_progress);
        FontIconTextView sourceButton = parent.findViewById(R.id.button_audio_indicator);
        audioPlayButton = parent.findViewById(R.id.button_audio_play);
        TextView playedTime = parent.findViewById(R.id.runtime);
        TextView totalTime = parent.findViewById(R.id.total_time);
        // Clicks on the transcription progress view are forwarded to audioLoading, so both
        // progress views share whatever click handling the player control attaches to
        // audioLoading.
        transcriptionLoading.setOnClickListener(this::onPlayClick);
        audioPlayer = new AudioPlayerControl.Builder(this)
                .seekBar(playerProgress)
                .currentTime(playedTime)
                .totalTime(totalTime)
                .lifecycleListener(this)
                .setSourceNotReady(this::onPlayRequested)
                .playClick(audioPlayButton, VoiceMailDetailFragment::logPlay)
                .progressClick(audioLoading, this::onPlayError)
                .routeClick(sourceButton, VoiceMailDetailFragment::logSwitchAudioSource)
                .playbackCallback(new PlayerListenerAdapter() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResume() {
                    }

                    @Override
                    public void onPrepared() {
                        // Duration and position are passed to the presenter rather than shown
                        // directly; the player control also updates its own time views.
                        presenter.updateDuration(audioPlayer.getDuration());
                    }

                    @Override
                    public void onProgress(int position) {
                        presenter.updatePlayTime(position);
                    }

                    @Override
                    public void onStop() {
                        presenter.onPlaybackStopped();
                    }
                })
                .build();
    }

    private void onDownloadCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Retry reruns the same load path as first creation, using the id still held in the arguments.
     */
    private void onRetry(DialogInterface dialogInterface, int i) {
        loadVoicemailFromArguments();
    }

    /**
     * Shows a blocking progress dialog while the presenter deletes; showCannotDeleteError
     * dismisses it on failure.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        showProgressDialog();
        presenter.deleteVoicemail(viewModel.getCurrentVoicemail());
    }

    private void onPlayClick(View view) {
        audioLoading.performClick();
    }

    private Unit onPlayRequested() {
        presenter.play();
        return null;
    }

    /**
     * Logs a play tap only when the callback's flag is false.
     */
    private static Unit logPlay(Boolean play) {
        if (!play) {
            CallLogAnalytics.trackVoicemailDetailButtonTapped("play");
        }
        return null;
    }

    private Unit onPlayError() {
        presenter.release();
        audioPlayer.onPlayerStatusChanged(PlayerState.ERROR);
        return null;
    }

    private static Unit logSwitchAudioSource() {
        CallLogAnalytics.trackVoicemailDetailButtonTapped("switch audio source");
        return null;
    }

    /**
     * Pauses playback before opening the full transcript, passing the untruncated original text
     * rather than the collapsed display text.
     */
    private void onSeeMoreClick(View view) {
        // pause player first
        SharedAudioPlayer.getInstance().pause();
        CallNavigator.openVoiceMailSeeMore(
                requireContext(), transcriptionText.getOriginText().toString());
    }

    /**
     * Does nothing when there are no arguments. getLong defaults to 0, so a missing id and an
     * explicit 0 both show the download failure dialog instead of loading.
     */
    private void loadVoicemailFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            long vmId = args.getLong(ARG_VOICE_MAIL_ID, 0);
            if (vmId != 0) {
                onPermissionUpdated();
                presenter.loadVoicemailList(vmId);
            } else {
                showDownloadFailure();
            }
        }
    }

    @Override
    public void updateTranscriptionStatus(IVoicemail voicemail) {
        // The player buttons depend on the transcription status: with no transcription the compact
        // voicemail play button is used, otherwise the standalone audio controls.
        EVoiceMailTranscriptionStatus status = voicemail.vmTranscriptionStatus();
        toggleAudioButtons(status == EVoiceMailTranscriptionStatus.NOT_AVAILABLE);
        updateTranscription(status, voicemail);
    }

    private void markReadStatus(IVoicemail voicemail, boolean newStatus) {
        presenter.markAsRead(voicemail, newStatus);
    }

    public static VoiceMailDetailFragment newInstance(long voiceMailId) {
        VoiceMailDetailFragment fragment = new VoiceMailDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_VOICE_MAIL_ID, voiceMailId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shares only when the voicemail's local path exists as a file; a null voicemail or an audio
     * file not yet downloaded does nothing.
     */
    private void shareVoicemail(IVoicemail voicemail) {
        if (voicemail != null) {
            File file = new File(voicemail.localUri());
            if (file.exists()) {
                IntentUtils.shareFile(getLifecycleActivity(), file);
            }
        }
    }

    private void setupMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.voice_mail_detail_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        shareItem.setIcon(DrawableUtils.createIcon(getLifecycleActivity(), R.string.icon_share));
        // Visibility is decided at menu creation, so invalidateOptionsMenu must be called whenever
        // the voicemail or its download state changes.
        updateShareItem(shareItem);

        MenuItem markRead = menu.findItem(R.id.menu_mark_read);
        updateMarkReadItem(markRead);
    }

    private void updateMarkReadItem(MenuItem markRead) {
        if (viewModel != null) {
            boolean isMarkRead = viewModel.getCurrentVoicemail().readStatus() == EVoicemailReadStatus.UNREAD;
            @ColorRes int resId = isMarkRead ? R.color.colorInteractiveF01 : R.color.colorHeaderIconMa;
            markRead.setChecked(isMarkRead);
            @StringRes int stringResId = isMarkRead ? R.string.icon_mark_read : R.string.icon_mark_read;
            markRead.setIcon(DrawableUtils.createColoredIcon(getLifecycleActivity(), stringResId, resId));
            markRead.setVisible(true);
            stringResId = isMarkRead ? R.string.mark_as_read : R.string.mark_as_unread;
            markRead.setTitle(getString(stringResId));
        } else {
            markRead.setVisible(false);
        }
    }

    private void updateShareItem(MenuItem shareItem) {
        if (viewModel != null) {
            IVoicemail voicemail = viewModel.getCurrentVoicemail();
            // Hidden until the audio is downloaded, because shareVoicemail needs the local file.
            shareItem.setVisible(voicemail != null && voicemail.isVoiceMailDownloaded());
        } else {
            shareItem.setVisible(false);
        }
    }

    @Override
    public void onForeground() {
        WakeLockUtil.acquireWakeLock(wakeLock);
    }

    @Override
    public void onBackground() {
        WakeLockUtil.releaseWakeLock(wakeLock);
    }

    /**
     * Moves the shared player's play button and progress view between the two layouts' controls,
     * so only one visible button drives playback. The hidden button stays inflated.
     */
    private void toggleAudioButtons(boolean showSource) {
        if (showSource) {
            voicemailPlayButton.setVisibility(View.VISIBLE);
            audioPlayButton.setVisibility(View.GONE);
            audioPlayer.bindPlayButton(voicemailPlayButton);
            audioPlayer.bindProgressView(transcriptionLoading);
        } else {
            voicemailPlayButton.setVisibility(View.GONE);
            audioPlayButton.setVisibility(View.VISIBLE);
            audioPlayer.bindPlayButton(audioPlayButton);
            audioPlayer.bindProgressView(audioLoading);
        }
    }

    private void updateTranscription(EVoiceMailTranscriptionStatus status, IVoicemail vm) {
        switch (status) {
            case NOT_AVAILABLE:
                transcriptionText.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the See more link's space, so the layout does
                // not shift when it appears later.
                seeMoreText.setVisibility(View.INVISIBLE);
                transcriptionLoading.setVisibility(View.GONE);
                break;
            case IN_PROGRESS:
                transcriptionText.setVisibility(View.GONE);
                seeMoreText.setVisibility(View.INVISIBLE);
                transcriptionLoading.setVisibility(View.VISIBLE);
                break;
            // Partial and complete transcriptions are both shown as text, and See more is
            // recomputed for the new content.
            case COMPLETED_PARTIALLY:
            case COMPLETED:
                transcriptionLoading.setVisibility(View.GONE);
                transcriptionText.setVisibility(View.VISIBLE);
                transcriptionText.setText(vm.vmTranscription());
                updateSeeMoreVisibility();
                break;
            case FAILED:
            case TIME_OUT:
                transcriptionLoading.setVisibility(View.GONE);
                // Failure states show a centered placeholder, and the See more link keeps whatever
                // visibility it already had.
                transcriptionText.setGravity(Gravity.CENTER);
                transcriptionText.setVisibility(View.VISIBLE);
                transcriptionText.setText(R.string.transcription_not_available);
                break;
            default:
                // do nothing
        }
    }

    /**
     * Shows See more only when the text is long enough to collapse, then rebinds the original full
     * text through TranscriptTextHelper for display.
     */
    private void updateSeeMoreVisibility() {
        seeMoreText.setVisibility(transcriptionText.isCollapsible() ? View.VISIBLE : View.INVISIBLE);
        TranscriptTextHelper.bindTranscriptText(requireActivity(), transcriptionText, transcriptionText.getOriginText().toString());
    }

    /**
     * Only the first formatted receiver number is shown; a null voicemail or an empty list hides
     * both the label and the value.
     */
    private void updateReceiverNumber(IVoicemail voicemail) {
        String receiver = "";
        if (voicemail != null && !voicemail.getFormatedReceiversNumbers().isEmpty()) {
            receiver = voicemail.getFormatedReceiversNumbers().get(0);
        }
        if (TextUtils.isEmpty(receiver)) {
            toLabel.setVisibility(View.GONE);
            toText.setVisibility(View.GONE);
        } else {
            toLabel.setVisibility(View.VISIBLE);
            toText.setVisibility(View.VISIBLE);
            toText.setText(receiver);
        }
    }

    //
    // implement callback
    //
    @Override
    public void autoPlay() {
        audioPlayer.togglePlayback();
    }

    @Override
    public void showDownloadFailure() {
        hideProgress();
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.unable_to_download_title)
                .setMessage(R.string.unable_to_download_voicemail_message)
                .setNegativeButton(R.string.cancel, (dialog, which) -> onDownloadCancel(dialog, which))
                .setPositiveButton(R.string.retry, (dialog, which) -> onRetry(dialog, which))
                .show();
    }

    @Override
    public void showDownloadError() {
        audioPlayer.onPlayerStatusChanged(PlayerState.ERROR);
        DialogUtils.showDialogWithResIds(requireContext(), R.string.unable_to_download_title,
                R.string.unable_to_download_voicemail_message);
    }

    @Override
    public void disablePlayer() {
        audioPlayer.setAutoPause(false);
    }

    @Override
    public void showCannotDeleteError() {
        dismissProgressDialog();
        DialogUtils.showDialogWithText(getLifecycleActivity(), getString(R.string.cannot_delete),
                getResources().getQuantityString(R.plurals.cannot_delete_voicemail_message, 1));
    }

    @Override
    public void setPreparingState() {
        audioPlayer.onPlayerStatusChanged(PlayerState.PREPARING);
    }

    @Override
    public void setMediaSource(@NonNull MediaSource audioSource) {
        // Hands the presenter-prepared source to the player control; onConfigurationChanged
        // carries it over to the rebuilt control.
        audioPlayer.setAudioDataSource(audioSource);
    }

    @Override
    public void onPageStatusChanged(int totalCount, int currentIndex) {
        if (getLifecycleActivity() instanceof VoiceMailDetailHost) {
            ((VoiceMailDetailHost) getLifecycleActivity()).onPageRangeChanged(totalCount, currentIndex);
        }
    }

    @Override
    public void onNextPage() {
        presenter.playPrevious();
        CallLogAnalytics.trackVoicemailDetailButtonTapped("turn page");
    }

    @Override
    public void onPreviousPage() {
        presenter.playNext();
        CallLogAnalytics.trackVoicemailDetailButtonTapped("turn page");
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void refreshMenu(IVoicemail voicemail) {
        // The voicemail argument is ignored; rebuilding the whole menu re-reads the current
        // voicemail from viewModel in setupMenu.
        getLifecycleActivity().invalidateOptionsMenu();
    }

    @Override
    public void bindVoicemail(IVoiceMailDetailViewModel viewModel, boolean autoPlay) {
        // Stores the view model first, since the menu, delete and share paths read the current
        // voicemail from it.
        hideProgress();
        this.viewModel = viewModel;
        IVoicemail voicemail = viewModel.getCurrentVoicemail();
        IPhoneNumberItemViewModel phoneNumberItem = viewModel.getPhoneNumberViewModel();
        boolean isUnread = voicemail.readStatus() == EVoicemailReadStatus.UNREAD;
        fromText.setText(voicemail.getFromCallerName());
        // The selected state on the sender views marks an unread voicemail, for styling by the
        // layout.
        fromText.setSelected(isUnread);
        fromLabel.setSelected(isUnread);
        String location = voicemail.getFromCallerLocation();
        locationText.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
        locationText.setText(voicemail.getFromCallerLocation());
        timeText.setText(getString(R.string.received_time, DurationFormatter.formatTime(voicemail.getCreationTime(),
                BaseApplication.getInstance())));
        updateReceiverNumber(voicemail);

        // The message button needs both a reachable sender (messageable, SMS-capable or a GLIP
        // contact) and an account feature allowing SMS or pager sends; either check failing hides
        // it.
        boolean chatVisible = phoneNumberItem.canBeMessaged() || phoneNumberItem.canBeSms()
                || voicemail.getFromCallerContactType() == EContactType.GLIP;
        chatVisible = chatVisible && canSendMessages();
        smsButton.setVisibility(chatVisible ? View.VISIBLE : View.GONE);
        callButton.setVisibility(phoneNumberItem.canBeCalled() ? View.VISIBLE : View.GONE);

        // Binds the player to the matching play button before the voicemail is handed to the
        // presenter, which may then trigger autoPlay.
        updateTranscriptionStatus(voicemail);

        presenter.updateVoicemail(voicemail, autoPlay);
        // Rebuilds the menu so the share and mark-read items reflect the newly bound voicemail.
        getLifecycleActivity().invalidateOptionsMenu();

        if (getLifecycleActivity() instanceof VoiceMailDetailHost) {
            ((VoiceMailDetailHost) getLifecycleActivity()).onVoicemailDisplayed(voicemail.getId());
        }
    }

    /**
     * True when either SMS_SEND or PAGER_SEND is enabled for the account.
     */
    private boolean canSendMessages() {
        return RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)
                || RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND);
    }

    @Override
    public void showDeactivatedState(IVoicemail voicemail) {
        // A deactivated voicemail puts the player into the error state and tells the user it was
        // deleted; otherwise the player becomes ready.
        if (voicemail.getDeactivated()) {
            audioPlayer.onPlayerStatusChanged(PlayerState.ERROR);
            DialogUtils.showDialogWithResIds(requireContext(), R.string.voicemail_is_deleted_title,
                    R.string.voicemail_is_deleted);
        } else {
            audioPlayer.onPlayerStatusChanged(PlayerState.READY);
        }
    }

    @Override
    public void showCallFallback(@NonNull String phoneNumber, @NonNull String rawPhoneNumber) {
        presenter.startCallBack(this, phoneNumber, rawPhoneNumber);
    }

    @Override
    public void observeValidation(ListField<Pair<Boolean, String>> dialogData) {
        // Shows the caller-id choice for a call back with this fragment as callback, so the
        // selection arrives in onConfirmed. The negative button label is 0 when touch exploration
        // is on and the cancel text otherwise.
        DialogFragmentLauncher.showListFieldDialog(getParentFragmentManager(),
                dialogData,
                0,
                AccessibilityUtils.isTouchExplorationEnabled(requireContext()) ? 0 : R.string.cancel_capital,
                this);
    }

    @Override
    public void callNumber(String number, String normalizedNumber) {
        // Starts the caller-id flow for a call back; the helper reports back through the
        // MakeCallAlertView callbacks implemented here.
        makeCallHelper.fetchCallerIds(number, normalizedNumber);
    }

    @Override
    public void onConfirmed(AbstractField field) {
        // Passes the caller id picked in the list dialog to the helper, which places the call.
        makeCallHelper.onCallerIdSelected(field);
    }

    @Override
    public void onCancelled(AbstractField field) {
    }
}
