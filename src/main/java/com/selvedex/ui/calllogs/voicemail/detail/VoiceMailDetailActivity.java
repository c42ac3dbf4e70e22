/*
 * Shows one voicemail's details in a fragment placed in the detail container, with backward and
 * forward buttons and an "index of total" label above it. The fragment drives the chrome: it calls
 * updateIndicator with its position and setVoiceMailId with the voicemail it now shows. The
 * activity keeps that id so a recreated screen reopens the voicemail the user paged to. Button
 * clicks are passed to the fragment when it implements VoiceMailPageControls. Volume keys go to
 * the player's stream, and a media choice made in a dialog field sets MediaHelper's media type.
 */
package com.selvedex.ui.calllogs.voicemail.detail;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.ui.fcm.FcmNotificationHelper;
import com.selvedex.ui.media.MediaHelper;
import com.selvedex.ui.media.player.AudioStreamHelper;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.dialogfragment.DialogCallback;
import com.selvedex.uikit.base.field.BaseField;
import com.selvedex.uikit.base.field.DialogField;
import com.selvedex.widgets.button.FontIconButton;

public class VoiceMailDetailActivity extends AbstractBaseActivity implements View.OnClickListener, ScreenTrackable, VoiceMailDetailFragment.DetailCallback, DialogCallback {
    /**
     * Id of the voicemail on screen. It is first read from the intent, then updated by the
     * fragment through setVoiceMailId, and written to the saved state under "voice_mail_id".
     */
    private long voiceMailId;
    private FontIconButton backwardButton;
    private FontIconButton forwardButton;
    private TextView indicateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voicemail_detail_activity);
        backwardButton = (FontIconButton) findViewById(R.id.backward_button);
        forwardButton = (FontIconButton) findViewById(R.id.forward_button);
        indicateText = (TextView) findViewById(R.id.indicate_text);
        com.appdynamics.eumagent.runtime.c_2.a(backwardButton, this);
        com.appdynamics.eumagent.runtime.c_2.a(forwardButton, this);
        // A fresh launch reads the id from the intent extras. A recreation reads it from the saved
        // bundle, which holds the last id the fragment reported.
        loadVoiceMail(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
    }

    private void loadVoiceMail(Bundle params) {
        // A missing key yields 0.
        voiceMailId = params.getLong("voice_mail_id", 0);
        // commitNow attaches the fragment before onCreate returns. Because this is a replace, any
        // fragment restored into the container is swapped for a new one built from the current id.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.voicemail_detail_container, VoiceMailDetailFragment.newInstance(voiceMailId)).commitNow();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // 0 is the default when the extra is absent, so only a non-zero id leads to a cancel.
        int notificationId = intent.getIntExtra("notification_id", 0);
        if (notificationId != 0) {
            FcmNotificationHelper.getInstance().cancel(2, notificationId);
        }
    }

    @Override
    protected int getAppBarViewLayoutId() {
        return R.layout.voicemail_detail_app_bar_view;
    }

    @Override
    public void onClick(View v) {
        // The fragment is looked up at click time. If it is absent or does not implement
        // VoiceMailPageControls, the click does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.voicemail_detail_container);
        if (fragment instanceof VoiceMailPageControls) {
            VoiceMailPageControls controls = (VoiceMailPageControls) fragment;
            switch (v.getId()) {
                case R.id.backward_button:
                    controls.showPrevious();
                    break;
                case R.id.forward_button:
                    controls.showNext();
                    break;
            }
        }
    }

    @Override
    public void updateIndicator(int index, int total) {
        // index is 1-based. Backward shows only past the first item, and forward only before the
        // last. For example, 1 of 3 hides backward, 3 of 3 hides forward, and 1 of 1 hides both.
        indicateText.setText(getString(R.string.index_indicate, index, total));
        backwardButton.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
        forwardButton.setVisibility(index < total ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVoiceMailId(long voiceMailId) {
        this.voiceMailId = voiceMailId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("voice_mail_id", voiceMailId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMediaItemSelected(BaseField field) {
        // Only a DialogField is handled. The selected option's value must match a MediaType
        // constant name exactly, or Enum.valueOf throws IllegalArgumentException.
        if (field instanceof DialogField) {
            DialogField dialogField = (DialogField) field;
            MediaHelper.getInstance().setMediaType(
                    com.ixlevan.media.player.MediaType.valueOf(dialogField.getOptions()[dialogField.getSelectedIndex()].getValue()));
        }
    }

    @Override
    public void onMediaItemDeselected(BaseField field) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed on a volume press, so the system does not also change its default
        // stream. FLAG_SHOW_UI shows the volume panel and FLAG_PLAY_SOUND plays the feedback tone.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volume keys adjust the player's audio stream
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioStreamHelper.getStreamType(), AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioStreamHelper.getStreamType(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                // Any other key keeps the default handling.
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Category and screen name reported for this screen through ScreenTrackable.
        return new ScreenInfo("Phone", "Voicemail Details");
    }

}
